// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Eine Änderung der Konfiguration ist misslungen. */
public class ConfigurationChangeException extends Exception {
	public ConfigurationChangeException(String message) {
		super(message);
	}
}
