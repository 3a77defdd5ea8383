/*
 * Holds one voice announcement job, read from a Data record by init: the two MeldungsID numbers,
 * the recipient list without empty entries, and the text to speak. getEmpfaenger hands out the
 * internal list itself.
 */
package de.aldenor.kex.emailfaxsms;

import de.aldenor.dav.daf.main.Data;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Ein Sprachansageauftrag
 *
 *
 *
 */
public class SprachAnsageAuftrag implements IVersandAuftrag {

	// Die interessanten Bestandteile des Versandauftrags
	private long applikationsID;

	private long laufendeNummer;

	private final List<String> empfaenger = new LinkedList<String>();

	private String text;

	/**
	 * Standardkonstruktor
	 */
	public SprachAnsageAuftrag() {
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
		for (int i = 0; i < data.getItem("Empfaenger").asTextArray().getLength(); i++) {
			final String s = data.getItem("Empfaenger").asTextArray().getTextValue(i).getText();
			// With the literal first, a null text does not throw here; it is kept in the list,
			// while empty strings are dropped.
			if (!"".equals(s)) {
				empfaenger.add(s);
			}
		}
		text = data.getItem("Text").asTextValue().getText();
	}

	@Override
	public String toString() {
		// The text is wrapped in single quotes so that leading or trailing blanks, or an empty
		// text, show up in the log.
		return "# Sprachnachricht Auftrag # AppID: " + String.valueOf(applikationsID) + " LaufendeNr: "
		+ String.valueOf(laufendeNummer) + " Empfaenger: " + empfaenger + " Text: '" + text + "'";
	}
}
