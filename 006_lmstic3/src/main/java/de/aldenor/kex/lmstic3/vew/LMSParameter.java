package de.aldenor.kex.lmstic3.vew;

import de.aldenor.dav.daf.main.Data;

/**
 * Die Kommunikationsparameter des LMS (atg.lmsKommunikationsParameter): FTP-Zielrechner ("host" oder
 * "host:port"; leer = kein Versand), Nutzer, Passwort, Ausgangsverzeichnis, Praefix der Versanddateien, spontaner
 * oder zyklischer Versand mit dem Versandzyklus (ms), die eigene ID als Datenproduzent und die laufende Nummer.
 */
public class LMSParameter {

	/**
	 * Empty means no FTP target and so no sending.
	 */
	private String lmsHostRechner = "";

	private String lmsHostNutzer = "";

	private String lmsHostPasswort = "";

	private String ausgangsverzeichnis = "";

	/**
	 * These defaults hold until the first data set arrives; 60000 ms is one minute.
	 */
	private String versandDateiNamePrefix = "TIC3";

	private boolean versandSpontan = true;

	private long versandzyklus = 60000;

	private String eigeneID = "";

	/** die zuletzt im DAV stehende laufende Nummer. */
	private long laufendeNummer;

	/** die zuletzt vergebene laufende Nummer. */
	private long aktuelleLaufendeNummer;

	/**
	 * Uebernimmt einen Parameterdatensatz.
	 * 
	 * @param daten
	 *            der Datensatz; null (keine Parameter) laesst alles, wie es ist
	 */
	public synchronized void aktualisieren(final Data daten) {
		// null keeps all previous values, including the numbers.
		if (daten == null) {
			return;
		}
		lmsHostRechner = daten.getTextValue("LMSHostRechner").getText();
		lmsHostNutzer = daten.getTextValue("LMSHostNutzer").getText();
		lmsHostPasswort = daten.getTextValue("LMSHostPasswort").getText();
		ausgangsverzeichnis = daten.getTextValue("Ausgangsverzeichnis").getText();
		versandDateiNamePrefix = daten.getTextValue("VersandDateiNamePrefix").getText();
		// Any nonzero value counts as spontaneous sending.
		versandSpontan = daten.getUnscaledValue("VersandSpontan").intValue() != 0;
		versandzyklus = daten.getTimeValue("Versandzyklus").getMillis();
		eigeneID = daten.getTextValue("EigeneID").getText();
		laufendeNummer = daten.getUnscaledValue("LaufendeNummer").longValue();
		// The assigned number never goes back. Example: current 17 and 12 in the DAV keeps 17; 20
		// in the DAV raises it to 20.
		if (aktuelleLaufendeNummer < laufendeNummer) {
			aktuelleLaufendeNummer = laufendeNummer;
		}
	}

	public String getLMSHostRechner() {
		return lmsHostRechner;
	}

	public void setLMSHostRechner(final String lmsHostRechner) {
		this.lmsHostRechner = lmsHostRechner;
	}

	public String getLMSHostNutzer() {
		return lmsHostNutzer;
	}

	public void setLMSHostNutzer(final String lmsHostNutzer) {
		this.lmsHostNutzer = lmsHostNutzer;
	}

	public String getLMSHostPasswort() {
		return lmsHostPasswort;
	}

	public void setLMSHostPasswort(final String lmsHostPasswort) {
		this.lmsHostPasswort = lmsHostPasswort;
	}

	public String getAusgangsverzeichnis() {
		return ausgangsverzeichnis;
	}

	public void setAusgangsverzeichnis(final String ausgangsverzeichnis) {
		this.ausgangsverzeichnis = ausgangsverzeichnis;
	}

	public String getVersandDateiNamePrefix() {
		return versandDateiNamePrefix;
	}

	public boolean isVersandSpontan() {
		return versandSpontan;
	}

	public long getVersandzyklus() {
		return versandzyklus;
	}

	public String getEigeneID() {
		return eigeneID;
	}

	public synchronized long getLaufendeNummer() {
		return laufendeNummer;
	}

	public synchronized long getAktuelleLaufendeNummer() {
		return aktuelleLaufendeNummer;
	}

	/**
	 * Die aktuelle laufende Nummer gilt als publiziert.
	 */
	public synchronized void resetLaufendeNummer() {
		// From now on the DAV value counts as equal to the last number that was handed out.
		laufendeNummer = aktuelleLaufendeNummer;
	}

	/**
	 * @return die naechste laufende Nummer fuer eine Meldung
	 */
	public synchronized long getLaufendeNummerMeldung() {
		// Increments first: after 20 the next message gets 21.
		return ++aktuelleLaufendeNummer;
	}
}
