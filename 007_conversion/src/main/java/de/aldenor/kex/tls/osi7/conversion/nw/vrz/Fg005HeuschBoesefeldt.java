/*
 * Subscribes three rows plus one second-table row through the inherited subscribeAllData. It adds
 * a handler for the global error group that reports its own De through writeNoDataToUnreachableDe
 * whenever DEFehlerStatus is not ok. The handler first lets the inherited Fg255Typ001Id001 handler
 * build the result, then inspects the status. The constructor stores the De before subscribing, so
 * a handler call during subscription already finds it.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.IntegerValueState;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;

/**
 * Funktionsgruppe 5 eines T-LS.
 */
public class Fg005HeuschBoesefeldt extends FgAllHeuschBoesefeldt {

	private static final Debug debug = Debug.getLogger();
	/**
	 * Set before subscribeAllData, which may already deliver data.
	 */
	private De _de; 
	private final Object[][] davToTls = new Object[][] {
		{"atg.tlsGloDeBlockAbruf", "asp.tlsAbruf",
				"255","255","255", "typ.deWww"
		}
	};

	private final Object[][] tlsToDav = new Object[][] {
		{"atg.tlsGloDeFehler","asp.tlsAntwort",
			"5","1","1", "typ.deWww"},
		{"atg.tlsGloKanalSteuerung","asp.parameterIst",
			"255","29","2", "typ.deWww"},
		{"atg.tlsGloGeographischeKenndaten","asp.tlsZustand",
			"255","36","3", "typ.deWww"},
	};

	public Fg005HeuschBoesefeldt(final ClientDavInterface connection, final Eak eakObject, final De dObject) {
		super(connection, eakObject, dObject);
		this._de = dObject;
		subscribeAllData(tlsToDav, davToTls);
	}

	@SuppressWarnings("unused")
	public ResultData Fg005Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock switchedDeBlock, final Data data, final DataDescription dataDescription) {
		final ResultData resultData = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(switchedDeBlock, data, dataDescription);
		
		final IntegerValueState deFehlerStatus = data.getUnscaledValue("DEFehlerStatus").getState();
		// When there is no state, neither branch runs and nothing is written.
		if(deFehlerStatus != null) {
			debug.fine("DEFehlerStatus: " + deFehlerStatus.getName());
		
			if(deFehlerStatus.getName().equals("ok")) { // DE ist ok
				int[][] channels = new int[0][];
			} else { // DEFehlerStatus war NICHT ok!
				final ArrayList<De> den = new ArrayList<De>();
				den.add(_de);
				// Any state name other than ok passes this single De, wrapped in a one-element
				// list, to writeNoDataToUnreachableDe. The call also carries the conversion
				// module's timestamp and the error attribute group.
				TlsApplicationLayer.writeNoDataToUnreachableDe(den, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			} // else
		} // if
		
		return resultData;
	}
}
