// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

/** Empfänger angemeldeter Daten. */
public interface ClientReceiverInterface {
	void update(ResultData[] results);
}
