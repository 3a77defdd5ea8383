package de.aldenor.kex.emailfaxsms;

import de.aldenor.dav.daf.main.Data;

/**
 * Schnittstelle für Versandaufträge
 *
 *
 *
 */
public interface IVersandAuftrag {

	/**
	 * liefert die App ID des Absenders
	 *
	 * @return App ID des Absenders
	 */
	long getAppID();

	/**
	 * liefert die Laufende Nummer des Auftrags
	 *
	 * @return Laufende Nummer des Auftrags
	 */
	long getLaufNr();

	/**
	 * Ermittelt aus den Daten die wichtigen Informationen
	 *
	 * @param datum
	 *            Das Datum mit dem Auftrag
	 */
	void init(Data datum);

}
