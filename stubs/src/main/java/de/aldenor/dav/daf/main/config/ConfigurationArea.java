// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Ein Konfigurationsbereich. */
public interface ConfigurationArea extends ConfigurationObject {
	DynamicObject createDynamicObject(DynamicObjectType typ, String pid, String name) throws ConfigurationChangeException;
}
