/*
 * Configures a type-51 DE by handing its tables to the inherited subscribeAllData during
 * construction; only tlsToDav has entries.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 51 der Funktionsgruppe 3 (Umfelddaten)
 *
 *
 */
public class Fg003Typ051HeuschBoesefeldt extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	private final Object[][] davToTls = new Object[][]{
	};

	/**
	 * The error row carries deNrNach 1 and bitLaenge 1, and the result row carries deNrNach 51 and
	 * bitLaenge 4. Both take typ.deUfd as TypBereich.
	 */
	private final Object[][] tlsToDav = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungFahrbahnOberFläche", "asp.tlsAntwort", "3", "51", "4", "typ.deUfd"}
	};


	public Fg003Typ051HeuschBoesefeldt(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		// tlsToDav goes first in this call, although davToTls is declared first.
		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
