// Stand-in for the function library's subscription helper (de.aldenor.sys.funclib.losb.kernsoftware.ConnectionManager).
package de.aldenor.sys.funclib.losb.kernsoftware;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;

/** Sender subscriptions on a connection. */
public class ConnectionManager {

	private ConnectionManager() {
	}

	public static void subscribeSender(ClientDavInterface dav, ClientSenderInterface sender, SystemObject objekt,
			DataDescription dd, SenderRole rolle) throws OneSubscriptionPerSendData {
		dav.subscribeSender(sender, objekt, dd, rolle);
	}

	public static void unsubscribeSender(ClientDavInterface dav, ClientSenderInterface sender, SystemObject objekt,
			DataDescription dd) {
		dav.unsubscribeSender(sender, objekt, dd);
	}
}
