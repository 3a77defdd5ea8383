/*
 * Holds one e-mail dispatch job. init reads it from a Data record: application ID and sequence
 * number from the nested MeldungsID item, then recipient, sender, subject and text, plus CC and
 * BCC lists with empty entries dropped. Until init runs, the numbers are 0 and the strings null.
 * The getters return the fields directly, and toString joins everything into one line for logging.
 */
package de.aldenor.kex.emailfaxsms;

import de.aldenor.dav.daf.main.Data;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Ein EMail Versand Auftrag
 *
 *
 *
 */
public class EmailVersandAuftrag implements IVersandAuftrag {

	// Die interessanten Bestandteile des Versandauftrags
	private long applikationsID;

	private long laufendeNummer;

	private String empfaenger;

	/**
	 * Final and filled only by init. A second init call appends to both lists but overwrites the
	 * other fields.
	 */
	private final List<String> ccEmpfaenger = new LinkedList<String>();

	private final List<String> bccEmpfaenger = new LinkedList<String>();

	private String absender;

	private String betreff;

	private String text;

	/**
	 * Standardkonstruktor
	 */
	public EmailVersandAuftrag() {
	}

	/**
	 * Liefert den Absender
	 *
	 * @return der Absender
	 */
	public String getAbsender() {
		return absender;
	}

	@Override
	public long getAppID() {
		return applikationsID;
	}

	/**
	 * Liefert die BCC-Empfänger
	 *
	 * @return die BCC-Empfänger
	 */
	public Collection<String> getBCCEmpfaenger() {
		// Returns the internal list itself, so a caller that changes it changes this job.
		return bccEmpfaenger;
	}

	/**
	 * Liefert den Betreff
	 *
	 * @return Betreff der Email
	 */
	public String getBetreff() {
		return betreff;
	}

	/**
	 * Liefert die CC-Empfänger
	 *
	 * @return die CC-Empfänger
	 */
	public Collection<String> getCCEmpfaenger() {
		return ccEmpfaenger;
	}

	/**
	 * Liefert den Empfänger
	 *
	 * @return der Empfänger
	 */
	public String getEmpfaenger() {
		return empfaenger;
	}

	@Override
	public long getLaufNr() {
		return laufendeNummer;
	}

	/**
	 * Liefert den Inhalt der Email
	 *
	 * @return der Text
	 */
	public String getText() {
		return text;
	}

	@Override
	public void init(final Data data) {
		applikationsID = data.getItem("MeldungsID").getItem("ApplikationsID").asUnscaledValue().longValue();
		laufendeNummer = data.getItem("MeldungsID").getItem("LaufendeNummer").asUnscaledValue().longValue();
		empfaenger = data.getItem("Empfaenger").asTextValue().getText();
		// The array item is fetched again on each pass, for both the length check and the value.
		// Example: CCEmpfaenger ["a", "", "b"] yields the list [a, b].
		for (int i = 0; i < data.getItem("CCEmpfaenger").asTextArray().getLength(); i++) {
			final String s = data.getItem("CCEmpfaenger").asTextArray().getTextValue(i).getText();
			if (!s.equals("")) {
				ccEmpfaenger.add(s);
			}
		}
		for (int i = 0; i < data.getItem("BCCEmpfaenger").asTextArray().getLength(); i++) {
			final String s = data.getItem("BCCEmpfaenger").asTextArray().getTextValue(i).getText();
			if (!s.equals("")) {
				bccEmpfaenger.add(s);
			}
		}
		absender = data.getItem("Absender").asTextValue().getText();
		betreff = data.getItem("Betreff").asTextValue().getText();
		text = data.getItem("Text").asTextValue().getText();
	}

	@Override
	public String toString() {
		// The lists print through List.toString, for example "[a, b]"; null strings print as
		// "null".
		return "# Email Auftrag # AppID: " + String.valueOf(applikationsID) + " LaufendeNr: "
		+ String.valueOf(laufendeNummer) + " Absender: " + absender + " Empfaenger: " + empfaenger
		+ " CCEmpfaenger: " + ccEmpfaenger + " BCCEmpfaenger: " + bccEmpfaenger + " Betreff: " + betreff
		+ " Text: " + text;
	}
}
