/*
 * Passes three rows to subscribeAllData's first table and nothing to its second. The rows are the
 * global error row, the WFD result row and the Boschung sensor row, with the latter two sharing
 * the numeric strings 3, 72, 4.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

public class Fg003Typ072HeuschBoesefeldt extends Fg003HeuschBoesefeldt {

	@SuppressWarnings("unused")
	private static final Debug	debug	= Debug.getLogger();

	private final Object[][]	davToTls	= new Object[][] {};
	
	/**
	 * Unlike the RichtungDE variant, this table adds the third, Boschung row. Its first two rows
	 * match that variant's davToTls.
	 */
	private final Object[][] tlsToDav = 
		new Object[][] {
		{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
		{"atg.tlsUfdErgebnisMeldungWasserFilmDickeWFD", "asp.tlsAntwort", "3", "72", "4", "typ.deUfd"},
		{"atg.ufdsBoschungWasserFilmDicke", "asp.ufdsBoschungVorgabe", "3", "72", "4", "typ.ufdSensorBoschungWasserFilmDicke"},
	};

	public Fg003Typ072HeuschBoesefeldt(final ClientDavInterface connection, final Eak eakObject, final De dObject) {
		super(connection, eakObject, dObject);
		subscribeAllData(tlsToDav, davToTls);
	}
}
