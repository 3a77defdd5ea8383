/*
 * Holds the type-48 mapping in the opposite table: davToTls carries the error row and the deNrNach
 * 48 row, tlsToDav is empty, and both are passed to the inherited subscribeAllData when the object
 * is built.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * DE vom Typ 48 der Funktionsgruppe 3 (Umfelddaten), Daten in Richtung DE
 *
 *
 */
public class Fg003Typ048HeuschBoesefeldtRichtungDE extends Fg003HeuschBoesefeldt {
	private static final Debug debug = Debug.getLogger();


	/**
	 * No asp.ufdsBoschungVorgabe row is listed here, unlike in the three-row type-48 tlsToDav
	 * table.
	 */
	private final Object[][] davToTls = new Object[][]{
			// atg, aspNach, indexNach, deNrNach, bitLaenge, TypBereich
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungLuftTemperaturLT", "asp.tlsAntwort", "3", "48", "4", "typ.deUfd"}
	};

	private final Object[][] tlsToDav = new Object[][]{
	};


	public Fg003Typ048HeuschBoesefeldtRichtungDE(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);

		// The argument order is tlsToDav first, the reverse of declaration order, and swapping
		// them would give each table to the other parameter.
		this.subscribeAllData(this.tlsToDav, this.davToTls);

	}
}
