// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Rolle eines Empfängers: Empfänger oder Senke. */
public class ReceiverRole {
	private static final ReceiverRole RECEIVER = new ReceiverRole();
	private static final ReceiverRole DRAIN = new ReceiverRole();

	private ReceiverRole() {
	}

	public static ReceiverRole receiver() {
		return RECEIVER;
	}

	public static ReceiverRole drain() {
		return DRAIN;
	}
}
