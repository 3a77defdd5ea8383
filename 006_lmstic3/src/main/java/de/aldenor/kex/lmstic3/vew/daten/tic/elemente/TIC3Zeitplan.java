package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;

/**
 * Der Zeitplan (Dauer) einer Meldung: Beginn und Ende.
 */
public class TIC3Zeitplan extends AbstractTIC3InfoElement {

	/**
	 * Both timestamps stay null until they are read or set, and a null one is not written to DAV.
	 */
	private final TIC3Zeitstempel beginn = new TIC3Zeitstempel("StartTime", "Beginn");

	private final TIC3Zeitstempel ende = new TIC3Zeitstempel("EndTime", "Ende");

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3Zeitplan(final String xmlName, final String davName) {
		super(xmlName, davName);
		addKindElement(beginn);
		addKindElement(ende);
	}
}
