/*
 * Subscribes only the global error row through subscribeAllData's first table. It passes no
 * result-specific row and no second-table row.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

public class Fg003Typ128HeuschBoesefeldt extends Fg003HeuschBoesefeldt {

	@SuppressWarnings("unused")
	private static final Debug	debug	= Debug.getLogger();

	private final Object[][]	davToTls	= new Object[][] {};
	
	/**
	 * A single row whose numeric strings 3, 1, 1 match the first row of every Fg003 class shown.
	 */
	private final Object[][] tlsToDav = 
		new Object[][] { 	
		{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
	};

	public Fg003Typ128HeuschBoesefeldt(final ClientDavInterface connection, final Eak eakObject, final De dObject) {
		super(connection, eakObject, dObject);
		subscribeAllData(tlsToDav, davToTls);
	}
}
