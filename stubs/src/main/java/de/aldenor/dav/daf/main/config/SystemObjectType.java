// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

import java.util.List;

/** Ein Objekttyp. */
public interface SystemObjectType extends ConfigurationObject {
	/** Alle Objekte dieses Typs und seiner Untertypen. */
	List<SystemObject> getElements();
}
