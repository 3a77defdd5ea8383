// Stand-in for the function library's object factory (de.aldenor.sys.funclib.zalsaro.modell.ObjektFactory), written by
// helper 006 for 006 MeldungenLoeschen: it holds the connection; its only caller wraps no objects in model classes,
// so registerStandardFactories has nothing to register.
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
