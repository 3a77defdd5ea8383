package de.aldenor.kex.lmstic3.vew.daten;

import de.aldenor.dav.daf.main.Data;

/**
 * Interface für die Konvertierung von Meldungsdaten zwischen DaV und TMC.
 *
 */
public interface TmcAdapterIf {

	/**
	 * Erzeugt DAV Daten basierend auf den vorliegenden TMC-Daten.
	 * 
	 * @param davData
	 *            DAV Datensatz
	 * @throws TMCKonvertierungException
	 *             Wenn die Konvertierung scheitert
	 */
	void toDAV(Data davData) throws TMCKonvertierungException;

	/**
	 * Liegen TMC-Daten vor?
	 * 
	 * @return true, wenn TMC-Daten vorliegen.
	 */
	boolean hasTmcDaten();
}
