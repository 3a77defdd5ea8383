/*
 * Helper that builds a Datenverteiler connection from a fixed argument array holding a local
 * address, user, authentication file and debug levels. initDav initialises Debug with these
 * arguments, then connects and logs in. It returns true on success, or prints any exception and
 * returns false. getDav returns null until initDav has created the connection.
 */
package de.aldenor.kex.lmstic3.vew;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Hilfsklasse für den Aufbau einer Datenverteiler-Verbindung innerhalb
 * eines Junit-Tests
 * 
 *
 */
public class TestDav {
	
	private ClientDavConnection dav;

	public ClientDavConnection getDav() {
		return dav;
	}

	public boolean initDav() {
		System.out.println("Die Datenverteilerverbindung wird initialisiert");
		String[] commandArguments = new String[] { 
				"-datenverteiler=127.0.0.1:8083",
				"-benutzer=Tester",
				"-authentifizierung=/daten/workspace_TIC3/Kernsoftware-Basissystem/properties/passwd",
				"-debugSetLoggerAndLevel=:INFO", 
				"-debugLevelStdErrText=INFO" };
		ArgumentList argumentList = new ArgumentList(commandArguments);
			try {
				String myname = "TEST-LMS";
				Debug.init(myname, argumentList); 
				// The same array is read twice, once by ArgumentList for Debug and once by
				// ClientDavParameters for the connection.
				ClientDavParameters parameters = new ClientDavParameters(commandArguments);
				parameters.setApplicationName(myname);
				dav = new ClientDavConnection(parameters);
				dav.connect();
				// login gets no credentials itself; the only user and authentication settings here
				// are those in commandArguments.
				dav.login();
				return true;
			} catch( Exception e ) {
				e.printStackTrace();
				return false;
			}
	}
}
