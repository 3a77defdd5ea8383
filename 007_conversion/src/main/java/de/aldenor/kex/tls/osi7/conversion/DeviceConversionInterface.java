package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.Osi7Telegram;

/**
 * Herstellerspezifische Konvertierung eines Geräts (SM): der Host übergibt ihr jedes OSI-7-Telegramm des Geräts.
 */
public interface DeviceConversionInterface {

	/**
	 * The connection used by this device's conversion.
	 */
	ClientDavInterface getClientDavInterface();

	/**
	 * Called for every OSI-7 telegram of the device.
	 */
	void processOsi7Telegram(Osi7Telegram osi7Telegram);
}
