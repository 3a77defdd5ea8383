// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Wird benachrichtigt, wenn ein dynamisches Objekt ungültig wird. */
public interface InvalidationListener {
	void invalidObject(DynamicObject objekt);
}
