// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/** Eine Ursacheneinheit, die eigene Daten empfängt und als Quelle versendet. */
public class UrsacheneinheitErweiterung extends Ursacheneinheit {
	private static final Debug m_debug = Debug.getLogger();

	public UrsacheneinheitErweiterung(ClientDavInterface connection, SystemObject objekt, Aspect aspekt) {
		super(connection, objekt, aspekt);
	}

	public void empfaengerAnmeldenObjekt(ClientReceiverInterface empfaenger, SystemObject objekt, AttributeGroup atg, Aspect asp) {
		m_connection.subscribeReceiver(empfaenger, objekt, new DataDescription(atg, asp), ReceiveOptions.normal(), ReceiverRole.receiver());
	}

	public void quelleAnmeldenObjekt(ClientSenderInterface sender, SystemObject objekt, AttributeGroup atg, Aspect asp) {
		try {
			m_connection.subscribeSender(sender, objekt, new DataDescription(atg, asp), SenderRole.source());
		} catch (OneSubscriptionPerSendData e) {
			m_debug.error("Quelle für " + objekt.getPid() + " " + atg.getPid() + " schon angemeldet", e);
		}
	}
}
