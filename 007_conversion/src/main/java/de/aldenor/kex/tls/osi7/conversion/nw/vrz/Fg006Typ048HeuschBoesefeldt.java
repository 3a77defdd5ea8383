/*
 * Adds one incoming row, the door-contact telegram "6","48","4", to the rows the parent
 * constructor already registered; the parent's Fg006Typ048Id004 handler carries the same numbers,
 * and davToTls adds nothing.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Türkontaktüberwachung
 */
public class Fg006Typ048HeuschBoesefeldt extends Fg006HeuschBoesefeldt {

	private static final Debug debug = Debug.getLogger();
	
	public Fg006Typ048HeuschBoesefeldt(ClientDavInterface dav, Eak eak, De de) {
		super(dav, eak, de);
		
		final Object[][] davToTls = {
		};
	
		final Object[][] tlsToDav = {
			{"atg.tlsVltTürKontakt", "asp.tlsAntwort", "6", "48", "4", "typ.deVlt"},
		};
	
		subscribeAllData(tlsToDav, davToTls);
	}
}
