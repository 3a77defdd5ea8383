/*
 * Holds one fax job: application ID, sequence number, a recipient list and the text. init reads
 * them from a Data record and keeps only non-empty recipient entries. addEmpfaenger can add more
 * recipients afterwards, and getEmpfaenger returns the live list.
 */
package de.aldenor.kex.emailfaxsms;

import de.aldenor.dav.daf.main.Data;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Ein Fax Versand Auftrag
 *
 *
 *
 */
public class FaxVersandAuftrag implements IVersandAuftrag {

	// Die interessanten Bestandteile des Versandauftrags
	private long applikationsID;

	private long laufendeNummer;

	private final List<String> empfaenger = new LinkedList<String>();

	private String text;

	/**
	 * Standardkonstruktor
	 */
	public FaxVersandAuftrag() {
	}

	/**
	 * Fügt einen Nachrichtenempfänger hinzu
	 *
	 * @param neuerEmpfaenger
	 *            Der neue Empfänger
	 */
	public void addEmpfaenger(final String neuerEmpfaenger) {
		// Unlike init, this adds the value unchecked, so an empty string or null ends up in the
		// list.
		empfaenger.add(neuerEmpfaenger);
	}

	@Override
	public long getAppID() {
		return applikationsID;
	}

	/**
	 * Liefert alle Empfänger
	 *
	 * @return alle Empfänger
	 */
	public Collection<String> getEmpfaenger() {
		return empfaenger;
	}

	@Override
	public long getLaufNr() {
		return laufendeNummer;
	}

	/**
	 * Liefert den Nachrichtentext
	 *
	 * @return der Nachrichtentext
	 */
	public String getText() {
		return text;
	}

	@Override
	public void init(final Data data) {
		applikationsID = data.getItem("MeldungsID").getItem("ApplikationsID").asUnscaledValue().longValue();
		laufendeNummer = data.getItem("MeldungsID").getItem("LaufendeNummer").asUnscaledValue().longValue();
		// Example: Empfaenger ["0301", "", "0302"] yields [0301, 0302]. A second init call appends
		// to the earlier entries.
		for (int i = 0; i < data.getItem("Empfaenger").asTextArray().getLength(); i++) {
			final String s = data.getItem("Empfaenger").asTextArray().getTextValue(i).getText();
			if (!s.equals("")) {
				empfaenger.add(s);
			}
		}
		text = data.getItem("Text").asTextValue().getText();
	}

	@Override
	public String toString() {
		return "# Fax Auftrag # AppID: " + String.valueOf(applikationsID) + " LaufendeNr: "
		+ String.valueOf(laufendeNummer) + " Empfaenger: " + empfaenger + " Text: " + text;
	}
}
