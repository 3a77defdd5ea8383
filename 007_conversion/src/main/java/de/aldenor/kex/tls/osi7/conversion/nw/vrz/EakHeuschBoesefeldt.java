/*
 * Adds a timestamp step to the inherited single-telegram handling. After the superclass has run, a
 * first DE block on channel 255 with type 250 to 253 supplies four data bytes, and those bytes
 * become the stored timestamp in milliseconds.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.SingleTelegram;
import de.aldenor.kex.tls.osi7.Sm;
import de.aldenor.kex.tls.osi7.TlsData;
import de.aldenor.kex.tls.osi7.conversion.EakDefault;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Eak, herstellerspezifisch
 *
 *
 */
public class EakHeuschBoesefeldt extends EakDefault {

	private static final Debug debug = Debug.getLogger();

	public EakHeuschBoesefeldt(final ClientDavInterface dav, final Sm sm, final Eak eak) {
		super(dav, sm, eak);

		debug.finer("EakHeuschBoesefeldt Klasse wurde erfolgreich geladen und instanziert."); //$NON-NLS-1$
	}


	@Override
	public void processSingleTelegram(final SingleTelegram tlsTelegramm) {
		super.processSingleTelegram(tlsTelegramm);

		// The count check keeps the [0] access from failing on a telegram without blocks. Only the
		// first block is ever examined.
		if (tlsTelegramm.getCountDeBlock() > 0) {
			// globale Defaultbloecke der VRZ
			if (tlsTelegramm.getDeBlock()[0].getDeChannel() == 255) {
				final DeBlock block = tlsTelegramm.getDeBlock()[0];
				debug.finest("Verabeitung durch den EAK: " + Debug.NEWLINE + block.toString()); //$NON-NLS-1$

				switch (block.getTyp()) {
					case 250:
					case 251:
					case 252:
					case 253:
						this.processTimeStampUnixTime(block.getDeData().readNextTlsDataBlock(4));
						break;
				}
			}
		}
	}

	/**
	 * Adding -3600L widens the int read to long, so the multiply by 1000 cannot overflow int. For
	 * example, a raw 7200 gives (7200 - 3600) * 1000 = 3600000, and raw values below 3600 give
	 * negative timestamps.
	 */
	void processTimeStampUnixTime(final TlsData tlsData) {
		// eine Stunde (3600 s) abziehen, dann in Millisekunden umrechnen
		this.setTimeStamp((tlsData.readUnsignedVeryHighExtraHighHighLowByteAsInt() + -3600L) * 1000L);

	}
}
