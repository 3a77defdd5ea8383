/*
 * Carries the type-56 mapping in davToTls: the error row and the deNrNach 56 row are listed there,
 * tlsToDav is empty, and both are given to the inherited subscribeAllData at construction.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 56 der Funktionsgruppe 3 (Umfelddaten), Daten in Richtung DE
 *
 *
 */
public class Fg003Typ056HeuschBoesefeldtRichtungDE extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	/**
	 * These two rows match the asp.tlsAntwort rows of the three-row type-56 table, and no
	 * asp.ufdsBoschungVorgabe row is listed.
	 */
	private final Object[][] davToTls = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungWindRichtungWR", "asp.tlsAntwort", "3", "56", "4", "typ.deUfd"}
	};

	private final Object[][] tlsToDav = new Object[][]{
	};


	public Fg003Typ056HeuschBoesefeldtRichtungDE(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		// The empty tlsToDav is the first argument and the filled davToTls the second.
		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
