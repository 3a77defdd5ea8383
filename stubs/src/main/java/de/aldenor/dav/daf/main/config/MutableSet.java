// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Eine änderbare Menge. */
public interface MutableSet extends ObjectSet {
	void add(SystemObject objekt);
	void remove(SystemObject objekt);
	void addChangeListener(MutableSetChangeListener listener);
}
