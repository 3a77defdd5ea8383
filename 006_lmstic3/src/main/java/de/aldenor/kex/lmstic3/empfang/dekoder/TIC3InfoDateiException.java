/*
 * Checked exception carrying only a message text; TIC3InfoDatei throws it for every kind of read
 * failure.
 */
package de.aldenor.kex.lmstic3.empfang.dekoder;

/**
 * Exception beim Lesen einer TIC3-Infodatei.
 */
public class TIC3InfoDateiException extends Exception {

	private static final long serialVersionUID = 1L;

	public TIC3InfoDateiException(final String message) {
		super(message);
	}
}
