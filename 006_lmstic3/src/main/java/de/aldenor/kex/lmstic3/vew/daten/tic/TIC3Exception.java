package de.aldenor.kex.lmstic3.vew.daten.tic;

/**
 * Exception bei der Verarbeitung von TIC3-Meldungen.
 */
public class TIC3Exception extends Exception {

	/**
	 * Exception is serialisable, so a fixed version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor mit Zeichenkette.
	 * 
	 * @param message
	 *            die Meldung
	 */
	public TIC3Exception(final String message) {
		super(message);
	}
}
