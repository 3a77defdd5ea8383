/*
 * Configures a type-48 DE: at construction the inherited subscribeAllData receives a three-row
 * tlsToDav table and an empty davToTls table.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 48 der Funktionsgruppe 3 (Umfelddaten)
 *
 *
 */
public class Fg003Typ048HeuschBoesefeldt extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	private final Object[][] davToTls = new Object[][]{
	};

	/**
	 * Besides the error row and the result row for deNrNach 48, a third row lists the same
	 * deNrNach under asp.ufdsBoschungVorgabe with its own TypBereich.
	 */
	private final Object[][] tlsToDav = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungLuftTemperaturLT", "asp.tlsAntwort", "3", "48", "4", "typ.deUfd"},
			{"atg.ufdsBoschungTemperaturLuft", "asp.ufdsBoschungVorgabe", "3", "48", "4", "typ.ufdSensorBoschungTemperaturLuft"}
	};


	public Fg003Typ048HeuschBoesefeldt(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		// Java runs field initializers right after super returns, so both arrays are filled when
		// passed here, while the superclass constructor itself sees them as null.
		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
