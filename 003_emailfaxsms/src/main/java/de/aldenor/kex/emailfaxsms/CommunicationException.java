package de.aldenor.kex.emailfaxsms;

/**
 * Exception in case of any communication fault across serial line to modem
 *
 *
 *
 */
public class CommunicationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message gets the prefix "AT Resp: ". The two-argument form joins command and text.
	 */
	public CommunicationException(final String antwort) {
		super("AT Resp: " + antwort);
	}
	public CommunicationException(final String cmd, final String fehlermeldung) {
		super("CMD: " + cmd + " " + fehlermeldung);
	}
}
