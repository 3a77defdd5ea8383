/*
 * Configures a type-35 DE: the constructor hands a two-row tlsToDav table and an empty davToTls
 * table to the inherited subscribeAllData.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 35 der Funktionsgruppe 3 (Umfelddaten)
 *
 *
 */
public class Fg003Typ035HeuschBoesefeldt extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	private final Object[][] davToTls = new Object[][]{

	};

	/**
	 * The error row uses deNrNach 1 and bitLaenge 1, and the result row uses deNrNach 35 and
	 * bitLaenge 4. Both rows share asp.tlsAntwort, indexNach 3 and typ.deUfd.
	 */
	private final Object[][] tlsToDav = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungTyp35", "asp.tlsAntwort", "3", "35", "4", "typ.deUfd"}
	};


	public Fg003Typ035HeuschBoesefeldt(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
