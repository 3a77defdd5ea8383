// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Rolle eines Senders: Quelle oder Sender. */
public class SenderRole {
	private static final SenderRole SOURCE = new SenderRole(true);
	private static final SenderRole SENDER = new SenderRole(false);
	final boolean quelle;

	private SenderRole(boolean quelle) {
		this.quelle = quelle;
	}

	public static SenderRole source() {
		return SOURCE;
	}

	public static SenderRole sender() {
		return SENDER;
	}

	@Override
	public String toString() {
		return quelle ? "source" : "sender";
	}
}
