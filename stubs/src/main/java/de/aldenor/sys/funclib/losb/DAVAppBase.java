// Stand-in for the function library's base of distributor applications (de.aldenor.sys.funclib.losb.DAVAppBase).
package de.aldenor.sys.funclib.losb;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

/** Keeps the arguments and the connection to the distributor of an application. */
public class DAVAppBase {

	protected ArgumentList argList;

	private final String[] args;
	private final String applikation;
	private ClientDavConnection davCon;

	/** Sets up Debug from the -debug* arguments. */
	public DAVAppBase(String[] args, String applikation) throws Exception {
		this.args = args.clone();
		this.applikation = applikation;
		argList = new ArgumentList(args);
		Debug.init(applikation, argList);
	}

	/** Connects and logs in with -datenverteiler, -benutzer and -authentifizierung. */
	public void connectToDav() throws Exception {
		ClientDavConnection verbindung = new ClientDavConnection(new ClientDavParameters(args));
		verbindung.connect();
		verbindung.login();
		davCon = verbindung;
		Debug.getLogger().info(applikation + ": Verbindung zum Datenverteiler hergestellt");
	}

	/** Gives the connection up; the in-process distributor needs no logout. */
	public void disconnectFromDav() {
		if (davCon != null) {
			davCon = null;
			Debug.getLogger().info(applikation + ": Verbindung zum Datenverteiler getrennt");
		}
	}

	public ClientDavInterface getDavCon() {
		return davCon;
	}
}
