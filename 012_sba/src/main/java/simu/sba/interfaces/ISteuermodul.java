package simu.sba.interfaces;

import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

/**
 * Interface, damit alle Steuermodultypen gleich behandelt werden können.
 */
public interface ISteuermodul {

	/**
	 * Neue Daten eines De
	 *
	 * @param de
	 *            das De, von dem neue Daten angekommen sind.
	 * @param datenZeit
	 *            die Datenzeit der Daten.
	 * @param wert
	 *            der Wert, der neu angekommen ist.
	 */
	public void neueDaten(SystemObject de, long datenZeit, int wert);

	/**
	 * Neues Datum von einer Anzeige
	 *
	 * @param anzeige
	 *            Die Anzeige, die Daten hat.
	 * @param dat
	 *            Datensatz mit neuen Daten.
	 */
	void neueDaten(SystemObject anzeige, ResultData dat);

}
