/*
 * Sends the two fixed operating messages about outgoing communication to the LMS through the
 * MessageSender singleton. Each enum constant carries its grade, state and text. sendeMeldung
 * passes these unchanged, together with a fixed application name and a causer that has no object.
 */
package de.aldenor.kex.lmstic3.vew;

import de.aldenor.sys.funclib.operatingMessage.MessageCauser;
import de.aldenor.sys.funclib.operatingMessage.MessageGrade;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;
import de.aldenor.sys.funclib.operatingMessage.MessageState;
import de.aldenor.sys.funclib.operatingMessage.MessageType;

/**
 * Die Betriebsmeldungen des LMS-TIC3-Kodierers; sie gehen ueber den MessageSender, der vorher initialisiert sein muss.
 */
public final class LMTIC3Betriebsmeldungen {

	/**
	 * Die Betriebsmeldungen.
	 */
	public enum LMTIC3Betriebsmeldung {

		/**
		 * A disturbance opens a new message at error grade, while a recovery is sent as a change
		 * message at information grade.
		 */
		KOMMUNIKATION_AUSGEHEND_GESTOERT(MessageGrade.ERROR, MessageState.NEW_MESSAGE,
				"Die ausgehende Kommunikation zum LMS ist gestört"),

		KOMMUNIKATION_AUSGEHEND_OK(MessageGrade.INFORMATION, MessageState.CHANGE_MESSAGE,
				"Die ausgehende Kommunikation zum LMS ist wieder in Ordnung");

		private final MessageGrade grad;

		private final MessageState zustand;

		private final String text;

		LMTIC3Betriebsmeldung(final MessageGrade grad, final MessageState zustand, final String text) {
			this.grad = grad;
			this.zustand = zustand;
			this.text = text;
		}
	}

	private LMTIC3Betriebsmeldungen() {
	}

	/**
	 * Versendet eine Betriebsmeldung.
	 * 
	 * @param meldung
	 *            die Betriebsmeldung
	 */
	public static void sendeMeldung(final LMTIC3Betriebsmeldung meldung) {
		// getInstance must already be initialised, as LmsTic3Kodierer does before creating the
		// encoder; the empty strings and null arguments are passed as they stand.
		MessageSender.getInstance().sendMessage("LMS-TIC3", MessageType.APPLICATION_DOMAIN, "", meldung.grad, null,
				meldung.zustand, new MessageCauser(null, "", "LMS-TIC3"), meldung.text);
	}
}
