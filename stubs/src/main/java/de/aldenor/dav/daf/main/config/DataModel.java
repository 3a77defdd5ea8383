// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Das Datenmodell der Konfiguration. */
public interface DataModel {
	SystemObject getObject(String pid);
	SystemObject getObject(long id);
	SystemObjectType getType(String pid);
	AttributeGroup getAttributeGroup(String pid);
	Aspect getAspect(String pid);
}
