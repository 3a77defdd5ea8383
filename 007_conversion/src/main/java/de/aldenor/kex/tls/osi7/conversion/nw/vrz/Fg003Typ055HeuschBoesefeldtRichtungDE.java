/*
 * Lists the type-55 rows in davToTls, namely the error row and the deNrNach 55 row, while tlsToDav
 * stays empty. The constructor passes both to the inherited subscribeAllData.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 55 der Funktionsgruppe 3 (Umfelddaten), Daten in Richtung DE
 *
 *
 */
public class Fg003Typ055HeuschBoesefeldtRichtungDE extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	/**
	 * Only the asp.tlsAntwort rows appear here, and the asp.ufdsBoschungVorgabe row of the
	 * three-row type-55 table is left out.
	 */
	private final Object[][] davToTls = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungRelativeLuftFeuchteRLF", "asp.tlsAntwort", "3", "55", "4", "typ.deUfd"}
	};

	private final Object[][] tlsToDav = new Object[][]{
	};


	public Fg003Typ055HeuschBoesefeldtRichtungDE(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		// The argument order is tlsToDav, then davToTls, opposite to the declaration order.
		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
