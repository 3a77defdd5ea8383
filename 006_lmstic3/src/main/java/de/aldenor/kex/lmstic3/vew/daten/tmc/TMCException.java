package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Exception bei der Verarbeitung von TMC-Meldungen.
 */
public class TMCException extends Exception {

	/**
	 * A checked exception, so callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public TMCException(final String message) {
		super(message);
	}
}
