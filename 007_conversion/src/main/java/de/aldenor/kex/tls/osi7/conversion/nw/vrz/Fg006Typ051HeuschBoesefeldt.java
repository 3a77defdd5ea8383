/*
 * Adds one incoming row, the power-supply telegram "6","51","4", to the rows the parent
 * constructor already registered; the parent's Fg006Typ051Id004 handler carries the same numbers,
 * and davToTls adds nothing.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Stromversorgungsüberwachung
 */
public class Fg006Typ051HeuschBoesefeldt extends Fg006HeuschBoesefeldt {

	private static final Debug debug = Debug.getLogger();
	
	public Fg006Typ051HeuschBoesefeldt(ClientDavInterface dav, Eak eak, De de) {
		super(dav, eak, de);
		
		final Object[][] davToTls = {
		};
	
		final Object[][] tlsToDav = {
			{"atg.tlsVltStromVersorung", "asp.tlsAntwort", "6", "51", "4", "typ.deVlt"},
		};
	
		subscribeAllData(tlsToDav, davToTls);
	}
}
