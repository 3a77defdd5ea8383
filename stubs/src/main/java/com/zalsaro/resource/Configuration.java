// Stand-in for the configuration reader of an outside library (com.zalsaro.resource.Configuration).
package com.zalsaro.resource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Settings from a properties file (UTF-8): the file named by the system property {@value #PROPERTY}, else the
 * resource {@value #RESOURCE} on the class path.
 */
public class Configuration {

	private static final String PROPERTY = "konfiguration";
	private static final String RESOURCE = "/configuration.properties";

	private static Configuration instanz;

	private final Properties werte = new Properties();

	private Configuration() {
		String datei = System.getProperty(PROPERTY);
		try (InputStream in = datei != null ? new FileInputStream(datei) : Configuration.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new IllegalStateException("Keine Konfiguration: weder -D" + PROPERTY + "=<datei> noch " + RESOURCE);
			}
			werte.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("Konfiguration " + datei + " nicht lesbar", e);
		}
	}

	public static synchronized Configuration getConfiguration() {
		if (instanz == null) {
			instanz = new Configuration();
		}
		return instanz;
	}

	/** @throws IllegalArgumentException if the key is missing */
	public String getString(String schluessel) {
		String wert = werte.getProperty(schluessel);
		if (wert == null) {
			throw new IllegalArgumentException("Konfigurationswert fehlt: " + schluessel);
		}
		return wert.trim();
	}

	public int getInt(String schluessel) {
		return Integer.parseInt(getString(schluessel));
	}
}
