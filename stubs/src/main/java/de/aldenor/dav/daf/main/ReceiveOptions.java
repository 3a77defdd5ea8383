// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Empfangsoptionen: normal oder auch nachgelieferte Daten. */
public class ReceiveOptions {
	/** Nachgelieferte Daten gibt es hier nicht; die Option wird nur angenommen. */
	public ReceiveOptions(boolean delayed) {
	}

	public static ReceiveOptions normal() {
		return new ReceiveOptions(false);
	}

	public static ReceiveOptions delayed() {
		return new ReceiveOptions(true);
	}
}
