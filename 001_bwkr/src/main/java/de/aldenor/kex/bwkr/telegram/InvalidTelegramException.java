/*
 * Checked exception for telegram bytes that cannot be converted; WANComTelegram600 throws it for
 * telegrams that are too short, have a bad destination count or a bad count of single telegrams.
 * The constructors pass straight to Exception.
 */
package de.aldenor.kex.bwkr.telegram;

public class InvalidTelegramException extends Exception {

	private static final long serialVersionUID = -3846976512068952099L;

	/**
	 * @see java.lang.Exception#Exception()
	 */
	public InvalidTelegramException() {
		super();
	}

	/**
	 * @see java.lang.Exception#Exception(java.lang.String)
	 */
	public InvalidTelegramException(String message) {
		super(message);
	}

	/**
	 * @see java.lang.Exception#Exception(java.lang.String, java.lang.Throwable)
	 */
	public InvalidTelegramException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @see java.lang.Exception#Exception(java.lang.Throwable)
	 */
	public InvalidTelegramException(Throwable cause) {
		super(cause);
	}

}
