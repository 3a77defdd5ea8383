// Stand-in for the function library's object factory (de.aldenor.sys.funclib.zalsaro.modell.ObjektFactory): it holds
// the connection; its only caller (006 MeldungenLoeschen) wraps no objects in model classes, so
// registerStandardFactories has nothing to register.
package de.aldenor.sys.funclib.zalsaro.modell;

import de.aldenor.dav.daf.main.ClientDavInterface;

public class ObjektFactory {

	private static ObjektFactory instanz;

	private ClientDavInterface verbindung;

	public static synchronized ObjektFactory getInstanz() {
		if (instanz == null) {
			instanz = new ObjektFactory();
		}
		return instanz;
	}

	public void setVerbindung(ClientDavInterface verbindung) {
		this.verbindung = verbindung;
	}

	public void registerStandardFactories() {
	}
}
