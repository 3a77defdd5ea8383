// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Fehler der Datenverteiler-Schnittstelle. */
public class CommunicationError extends Exception {
	public CommunicationError(String message) {
		super(message);
	}
}
