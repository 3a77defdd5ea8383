/*
 * Stand-in for the typed parameter access of the TLS OSI-2/OSI-3 layer (outside code): reads the
 * parameters through a PropertyQueryInterface and converts them.
 */
package de.aldenor.kex.tls.osi2osi3.properties;

public class PropertyConsultant {

	private final PropertyQueryInterface _source;

	public PropertyConsultant(PropertyQueryInterface source) {
		_source = source;
	}

	/**
	 * @return Wert des Parameters oder <code>null</code>, wenn er fehlt
	 */
	public String getProperty(String key) {
		return _source.getProperty(key);
	}

	/**
	 * @throws IllegalArgumentException wenn der Parameter fehlt oder keine Zahl ist
	 */
	public int getIntProperty(String key) {
		String value = getProperty(key);
		if (value == null) throw new IllegalArgumentException("Parameter fehlt: " + key);
		try {
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException("Parameter " + key + " ist keine Zahl: " + value, e);
		}
	}
}
