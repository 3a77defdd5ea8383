// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Empfangsoptionen: normal oder auch nachgelieferte Daten. */
public class ReceiveOptions {
	private final boolean delayed;

	public ReceiveOptions(boolean delayed) {
		this.delayed = delayed;
	}

	public static ReceiveOptions normal() {
		return new ReceiveOptions(false);
	}

	public static ReceiveOptions delayed() {
		return new ReceiveOptions(true);
	}

	@Override
	public String toString() {
		return delayed ? "delayed" : "normal";
	}
}
