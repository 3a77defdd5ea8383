// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

import java.util.List;

/** Eine Menge von Objekten. */
public interface ObjectSet {
	List<SystemObject> getElements();
}
