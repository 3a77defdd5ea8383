package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.config.SystemObject;

/**
 * Hilfsfunktionen für Textausgaben
 */
public class Tools {

	/**
	 * @return Name, sonst Pid, sonst Id des Objekts; "null" ohne Objekt
	 */
	public static String getObjektName(SystemObject objekt) {
		// Returns the text "null" for a missing object, so callers can build log text without
		// checking.
		return objekt == null ? "null" : objekt.getNameOrPidOrId();
	}

	/**
	 * @return Textdarstellung eines WVZ Inhalts; "null" ohne Inhalt
	 */
	public static String getWVZInhalt(WVZInhalt inhalt) {
		return inhalt == null ? "null" : inhalt.toString();
	}
}
