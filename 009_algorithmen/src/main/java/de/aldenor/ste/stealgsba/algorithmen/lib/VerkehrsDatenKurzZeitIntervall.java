package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;

/**
 * Kurzzeitdaten eines Fahrstreifens aus atg.verkehrsDatenKurzZeitIntervall (Aspekt asp.messWertErsetzung):
 * Verkehrsstärke und Geschwindigkeit der Kfz, jeweils mit Güte
 */
public class VerkehrsDatenKurzZeitIntervall {

	private long			m_zeitStempel = -1;
	private GueteWertePaar	m_qKfz = new GueteWertePaar();
	private GueteWertePaar	m_vKfz = new GueteWertePaar();

	public VerkehrsDatenKurzZeitIntervall(ResultData resultat) {
		setDaten(resultat);
	}

	/**
	 * Übernimmt einen neuen Datensatz; ohne Daten werden die Werte auf -1 (keine Daten) gesetzt.
	 */
	public void setDaten(ResultData resultat) {
		m_zeitStempel = resultat.getDataTime();
		Data daten = resultat.hasData() ? resultat.getData() : null;
		m_qKfz = new GueteWertePaar(daten == null ? null : daten.getItem("qKfz"));
		m_vKfz = new GueteWertePaar(daten == null ? null : daten.getItem("vKfz"));
	}
}
