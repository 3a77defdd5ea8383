// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main.config;

/** Ein Aspekt. */
public interface Aspect extends ConfigurationObject {
}
