/*
 * A device-level conversion hook that does no device-specific work. It keeps the datenverteiler
 * connection and the device passed to the constructor and returns the connection on request. For
 * each incoming OSI-7 telegram it only logs the telegram at finer level, without changing or
 * forwarding it.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.Device;
import de.aldenor.kex.tls.osi7.Osi7Telegram;
import de.aldenor.kex.tls.osi7.conversion.DeviceConversionInterface;
import de.aldenor.sys.funclib.debug.Debug;

public class SmHeuschBoesefeldt implements DeviceConversionInterface {
	
	private static final Debug debug = Debug.getLogger();
	
	private final ClientDavInterface _daf;

	private final Device _device;
	
	public SmHeuschBoesefeldt(ClientDavInterface daf, Device device) {
	      _daf = daf;
	      _device = device;
	      debug.finer("DeviceDefault Klasse wurde erfolgreich geladen und instanziert.");
	}
	
	@Override
	public ClientDavInterface getClientDavInterface(){
		return _daf;
	}
	
    @Override
    public void processOsi7Telegram(Osi7Telegram osi7Telegram){
        debug.finer("Keine spezielle Verarbeitung für Osi7Telegramm: " + Debug.NEWLINE + osi7Telegram);
    }

}
