/*
 * Handles the response telegram for the global error attribute group. The inherited Fg255 handler
 * builds the result, and the decoded DEFehlerStatus then decides the side effects: either initial
 * block requests for the block key or a no-data write for _de.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.dwista;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.IntegerValueState;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.kex.tls.osi7.conversion.Fg004DefaultMitAusschaltCode0;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class Fg004Tls1993 extends Fg004DefaultMitAusschaltCode0 {

	private static final Debug debug = Debug.getLogger();

	public Fg004Tls1993(final ClientDavInterface clientDavInterface, final Eak eakConversionModul,
			final De de) {
		super(clientDavInterface, eakConversionModul, de);
	}

	@Override
	public ResultData Fg004Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock deBlock, final Data telegramData, final DataDescription telegrammBeschreibung) {
		// This result is returned unchanged whatever the status; the steps below only add side
		// effects.
		final ResultData initialDeBlockResultData = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, telegramData, telegrammBeschreibung);
		final IntegerValueState DEFehlerStatus = telegramData.getUnscaledValue("DEFehlerStatus").getState();
		// A null state means the unscaled value matched no named state, so nothing is sent or
		// written.
		if(DEFehlerStatus != null) {
			debug.fine("DEFehlerStatus: " + DEFehlerStatus.getName());
			if(DEFehlerStatus.getName().equals("ok")) {
				// A cluster sends one request (17, 2); otherwise two go out in order, (29, 2) then
				// (32, 3).
				if (_de.isCluster()) {
					sendInitialDeBlock(deBlock.getKey(), 17, 2);
				} else {
					sendInitialDeBlock(deBlock.getKey(), 29, 2);
					sendInitialDeBlock(deBlock.getKey(), 32, 3);
				}
			} else {
				// Wrapped in a single-element list because writeNoDataToUnreachableDe takes a
				// list.
				final List<De> deList = new ArrayList<>();
				deList.add(_de);
				TlsApplicationLayer.writeNoDataToUnreachableDe(deList, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}
		return initialDeBlockResultData;
	}

}
