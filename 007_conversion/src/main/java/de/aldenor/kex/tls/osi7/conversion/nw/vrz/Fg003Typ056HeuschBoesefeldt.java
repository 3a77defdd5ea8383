/*
 * Configures a type-56 DE: the constructor passes a three-row tlsToDav and an empty davToTls to
 * the inherited subscribeAllData.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 56 der Funktionsgruppe 3 (Umfelddaten)
 *
 *
 */
public class Fg003Typ056HeuschBoesefeldt extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	private final Object[][] davToTls = new Object[][]{
	};

	/**
	 * After the error row with deNrNach 1 and bitLaenge 1, two rows use deNrNach 56 and bitLaenge
	 * 4. One is under asp.tlsAntwort and one under asp.ufdsBoschungVorgabe.
	 */
	private final Object[][] tlsToDav = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungWindRichtungWR", "asp.tlsAntwort", "3", "56", "4", "typ.deUfd"},
			{"atg.ufdsBoschungWindRichtung", "asp.ufdsBoschungVorgabe", "3", "56", "4", "typ.ufdSensorBoschungWindRichtung"}
	};


	public Fg003Typ056HeuschBoesefeldt(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		// Java has already run the field initializers once super returned, so both tables are
		// populated here.
		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
