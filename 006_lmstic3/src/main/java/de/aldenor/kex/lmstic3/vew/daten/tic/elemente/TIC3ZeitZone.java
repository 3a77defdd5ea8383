package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

/**
 * Die Zeitzone einer Meldung (Text, z.B. "W. Europe Standard Time").
 */
public class TIC3ZeitZone extends TIC3Text {

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3ZeitZone(final String xmlName, final String davName) {
		// Only a different name for TIC3Text; the zone is kept as text and never converted.
		super(xmlName, davName);
	}
}
