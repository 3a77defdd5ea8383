package de.aldenor.kex.lmstic3.vew.daten;

import de.aldenor.dav.daf.main.Data;

/**
 * Interface für die Konvertierung von Meldungsdaten zwischen DaV und TMC.
 *
 */
public interface ExterneVerkehrsmeldungenAdapterIf {

	/**
	 * Erzeugt Externe Meldungsdaten, basierend auf einem DAV Datensatz
	 * 
	 * @param daten
	 *            DAV Datensatz
	 * @param id
	 *            Meldungsidentifkaor
	 * @return Externe Meldung
	 * @throws TMCKonvertierungException
	 *             Wenn die Konvertierung scheitert
	 */
	ExterneMeldungsDaten erzeugeExterneMeldungsdaten(final Data daten, final String id)
			throws TMCKonvertierungException;

	/**
	 * Erzeugt DAV Daten basierend auf den vorliegenden TMC-Daten.
	 * 
	 * @param data
	 *            DAV Datensatz
	 * @throws TMCKonvertierungException
	 *             Wenn die Konvertierung scheitert
	 */
	void erzeugeDAVDaten(final Data data) throws TMCKonvertierungException;

	/**
	 * Liegen TMC-Daten vor?
	 * 
	 * @return true, wenn TMC-Daten vorliegen.
	 */
	boolean hasTmcDaten();
}
