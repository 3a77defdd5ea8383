// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

import de.aldenor.dav.daf.main.Data;

/** Ein Objekt der Konfiguration. */
public interface SystemObject {
	long getId();
	String getPid();
	String getName();
	String getNameOrPidOrId();
	SystemObjectType getType();
	boolean isOfType(String typPid);
	boolean isValid();
	ConfigurationArea getConfigurationArea();
	Data getConfigurationData(AttributeGroup atg);
	void invalidate() throws ConfigurationChangeException;
}
