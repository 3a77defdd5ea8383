// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Fehler in der Konfiguration. */
public class ConfigurationException extends RuntimeException {
	public ConfigurationException(String message) {
		super(message);
	}
}
