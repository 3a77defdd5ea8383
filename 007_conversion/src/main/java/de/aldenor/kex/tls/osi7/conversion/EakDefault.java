package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.SingleTelegram;
import de.aldenor.kex.tls.osi7.Sm;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Konvertierung auf Ebene eines EAK. Der Host übergibt jedes empfangene Einzeltelegramm, bevor er dessen DE-Blöcke
 * an die Module der DE gibt; der Zeitstempel, den diese Module verwenden, wird hier gesetzt.
 */
public class EakDefault {

	private static final Debug debug = Debug.getLogger();

	private final ClientDavInterface _dav;

	private final Eak _eak;

	public EakDefault(final ClientDavInterface dav, final Sm sm, final Eak eak) {
		_dav = dav;
		_eak = eak;
	}

	/** Ohne Zeitangabe im Telegramm gilt die Empfangszeit. */
	public void processSingleTelegram(final SingleTelegram tlsTelegramm) {
		// The time comes from the DAV connection and not from the telegram. It must be set before
		// the DE blocks are handed on, because the DE modules stamp their data with it.
		setTimeStamp(_dav.getTime());
		debug.finest("Einzeltelegramm am EAK von SM " + _eak.getSm().getOsi7Adress() + ": " + tlsTelegramm);
	}

	/** Setzt den Zeitstempel (ms) des EAK. */
	public void setTimeStamp(final long zeitStempel) {
		// The DE modules read this value through getTimeStamp of the EAK.
		_eak.setTimeStamp(zeitStempel);
	}
}
