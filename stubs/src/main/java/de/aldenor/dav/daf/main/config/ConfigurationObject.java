// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Ein Konfigurationsobjekt mit Mengen. */
public interface ConfigurationObject extends SystemObject {
	ObjectSet getObjectSet(String name);
	MutableSet getMutableSet(String name);
	NonMutableSet getNonMutableSet(String name);
}
