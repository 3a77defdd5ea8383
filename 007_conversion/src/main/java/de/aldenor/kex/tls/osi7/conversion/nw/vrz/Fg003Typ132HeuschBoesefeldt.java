/*
 * Sets up the global error row and the FahrbahnGlätteWarnung result row as subscribeAllData's
 * first table. The second table is empty, and there is no Boschung sensor row.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

public class Fg003Typ132HeuschBoesefeldt extends Fg003HeuschBoesefeldt {

	@SuppressWarnings("unused")
	private static final Debug	debug	= Debug.getLogger();

	private final Object[][]	davToTls	= new Object[][] {};
	
	private final Object[][] tlsToDav = 
		new Object[][] {
		{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
		{"atg.tlsUfdErgebnisMeldungFahrbahnGlätteWarnung", "asp.tlsAntwort", "3", "132", "4", "typ.deUfd"},
	};

	public Fg003Typ132HeuschBoesefeldt(final ClientDavInterface connection, final Eak eakObject, final De dObject) {
		super(connection, eakObject, dObject);
		subscribeAllData(tlsToDav, davToTls);
	}
}
