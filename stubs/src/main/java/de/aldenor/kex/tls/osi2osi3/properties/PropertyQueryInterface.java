/*
 * Stand-in for the parameter source interface of the TLS OSI-2/OSI-3 layer (outside code): hands
 * out the raw string value of a parameter.
 */
package de.aldenor.kex.tls.osi2osi3.properties;

public interface PropertyQueryInterface {

	/**
	 * @param key Name des Parameters
	 * @return Wert des Parameters oder <code>null</code>, wenn er fehlt
	 */
	String getProperty(String key);
}
