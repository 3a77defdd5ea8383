// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Die Daten sind nicht angemeldet. */
public class DataNotSubscribedException extends RuntimeException {
	public DataNotSubscribedException(String message) {
		super(message);
	}
}
