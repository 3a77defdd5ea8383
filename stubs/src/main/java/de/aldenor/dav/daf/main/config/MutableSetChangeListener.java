// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Wird bei Änderungen einer änderbaren Menge benachrichtigt. */
public interface MutableSetChangeListener {
	void update(MutableSet set, SystemObject[] addedObjects, SystemObject[] removedObjects);
}
