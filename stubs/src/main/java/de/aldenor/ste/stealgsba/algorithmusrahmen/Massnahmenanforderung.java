// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.SystemObject;

/** Eine Maßnahmenanforderung zu einer Ursacheneinheit (Referenz), als Datensatz der atg.sswSbaMassnahmenAnforderung. */
public class Massnahmenanforderung {
	private final SystemObject m_referenz;
	private String m_absenderAlgorithmus = "";
	private long m_absenderApplikation;
	private long m_nummer;
	private boolean m_spontan;
	private boolean m_loeschen;

	public Massnahmenanforderung(SystemObject referenz) {
		m_referenz = referenz;
	}

	public SystemObject getReferenz() {
		return m_referenz;
	}

	public void setAbsenderAlgorithmus(String absenderAlgorithmus) {
		m_absenderAlgorithmus = absenderAlgorithmus;
	}

	public void setAbsenderApplikation(long absenderApplikation) {
		m_absenderApplikation = absenderApplikation;
	}

	public void setNummer(long nummer) {
		m_nummer = nummer;
	}

	public void setSpontan(boolean spontan) {
		m_spontan = spontan;
	}

	public void setLoeschen(boolean loeschen) {
		m_loeschen = loeschen;
	}

	/** Schreibt die Anforderung in einen Datensatz der Attributgruppe. */
	void schreibe(Data daten) {
		daten.getReferenceValue("Referenz").setSystemObject(m_referenz);
		daten.getTextValue("AbsenderAlgorithmus").setText(m_absenderAlgorithmus);
		daten.getUnscaledValue("AbsenderApplikation").set(m_absenderApplikation);
		daten.getUnscaledValue("Nummer").set(m_nummer);
		daten.getUnscaledValue("Spontan").setText(m_spontan ? "Ja" : "Nein");
		daten.getUnscaledValue("Löschen").setText(m_loeschen ? "Ja" : "Nein");
	}

	@Override
	public String toString() {
		return "Massnahmenanforderung[" + m_referenz.getPid() + ", Nr " + m_nummer + ", " + m_absenderAlgorithmus
				+ (m_loeschen ? ", löschen" : "") + "]";
	}
}
