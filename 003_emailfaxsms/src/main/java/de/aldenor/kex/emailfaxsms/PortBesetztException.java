package de.aldenor.kex.emailfaxsms;

/**
 * Exception, wenn der Port bereits belegt ist
 *
 *
 *
 */
public class PortBesetztException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message is passed on unchanged, with no prefix.
	 */
	public PortBesetztException(final String meldung) {
		super(meldung);
	}
}
