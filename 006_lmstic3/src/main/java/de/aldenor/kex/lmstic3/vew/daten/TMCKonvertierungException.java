package de.aldenor.kex.lmstic3.vew.daten;

/**
 * Exception für die Konvertierung in das TMC-Format.
 *
 */
public class TMCKonvertierungException extends Exception {

	/**
	 * Keep this value fixed unless the serialized form of the exception changes.
	 */
	private static final long serialVersionUID = -5123255674903317454L;

	/**
	 * Konstruktor mit Zeichenkette.
	 * 
	 * @param message
	 */
	public TMCKonvertierungException(final String message) {
		super(message);
	}

}
