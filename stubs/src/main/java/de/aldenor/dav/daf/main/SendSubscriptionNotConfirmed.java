// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Fehler der Datenverteiler-Schnittstelle. */
public class SendSubscriptionNotConfirmed extends Exception {
	public SendSubscriptionNotConfirmed(String message) {
		super(message);
	}
}
