// Stand-in for the function library's operating message sender (de.aldenor.sys.funclib.operatingMessage.MessageSender):
// the messages are written to the log instead of being published on the distributor.
package de.aldenor.sys.funclib.operatingMessage;

import java.util.logging.Level;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/** Writes operating messages to the log, at a level after their grade. */
public class MessageSender {

	private static final MessageSender INSTANZ = new MessageSender();

	private final Debug logger = Debug.getLogger();

	private String applikation = "";

	public static MessageSender getInstance() {
		return INSTANZ;
	}

	public void init(ClientDavInterface verbindung, String applikationName, String applikationKennung) {
		setApplicationLabel(applikationName);
	}

	public void setApplicationLabel(String label) {
		applikation = label;
	}

	public void sendMessage(String id, MessageType typ, String typZusatz, MessageGrade grad, SystemObject objekt,
			MessageState zustand, MessageCauser urheber, String text) {
		Level level = grad == MessageGrade.ERROR ? Debug.ERROR : grad == MessageGrade.WARNING ? Debug.WARNING : Debug.INFO;
		logger.log(level, "Betriebsmeldung [" + applikation + "] " + grad + " " + typ + " " + zustand + " id=" + id
				+ (objekt == null ? "" : " objekt=" + objekt.getPid()) + " urheber=" + urheber + ": " + text, null);
	}
}
