package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.Vector;

/**
 * Diese Klasse stellt die Werte für das Datenobjekt Situationsanalyse zur Verfügung.
 */
public class SituationAnalyseUfd {

	/**
	 * Einschaltkriterium für die Situationsanalyse
	 */
	private boolean m_einschaltkriterium;

	/**
	 * Ausschaltkriterium für die Situationsanalyse
	 */
	private boolean m_ausschaltkriterium;

	/**
	 * Liste der einzelnen Situationsanalysedaten für einen Umfelddatensensor.
	 */
	private Vector<SituationAnalyseUfdWerte> m_situationAnalyse;

	/**
	 * The list stays null: getLength returns 0, and getItem and getSituationAnalyse return null.
	 */
	public SituationAnalyseUfd() {
	}

	/**
	 * Erzeugt die Situationsanalyse aus einem Datensatz.
	 */
	public SituationAnalyseUfd(ResultData resultat) {
		// A null result or one without data leaves both criteria false and the list null.
		if ((resultat != null) && (resultat.hasData())) {
			Data situationAnalyse = resultat.getData();
			// Only the exact text "Ja" counts as true; any other text gives false.
			boolean eKrit = situationAnalyse.getScaledValue("Einschaltkriterium").getValueText().equals("Ja");
			setEinschaltkriterium(eKrit);
			boolean aKrit = situationAnalyse.getScaledValue("Ausschaltkriterium").getValueText().equals("Ja");
			setAusschaltkriterium(aKrit);
			// Null items are skipped; the others are appended in array order.
			for (int i = 0; i < situationAnalyse.getArray("Status").getLength(); i++) {
				Data situationAnalyseUfdAttributWert = situationAnalyse.getArray("Status").getItem(i);
				if (situationAnalyseUfdAttributWert != null) {
					addAnalyseUfdms(situationAnalyseUfdAttributWert.getReferenceValue("UmfeldDatenSensor").getSystemObject(),
							situationAnalyseUfdAttributWert.getScaledValue("Aktiv").getValueText().equals("Ja"));
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" EinKrit " + m_einschaltkriterium + " AusKrit " + m_ausschaltkriterium + " Status UFD "
				+ m_situationAnalyse);
		return buffer.toString();
	}

	/**
	 * Fügt dem Vektor für Situationsanalysewerte für die Umfelddatensensoren einen Wert für die Situationsanalyse
	 * hinzu.
	 * 
	 * @param ufdms Objekt des Umfelddatensensors.
	 * @param aktiv true = Situationsanalyse liegt an; false = Situationsanalyse liegt nicht an
	 */
	public void addAnalyseUfdms(SystemObject ufdms, boolean aktiv) {
		// The list is created on the first add.
		if (m_situationAnalyse == null) {
			m_situationAnalyse = new Vector<SituationAnalyseUfdWerte>();
		}
		SituationAnalyseUfdWerte situationAnalyseUfdWert = new SituationAnalyseUfdWerte();
		situationAnalyseUfdWert.setUfdms(ufdms);
		// The flag is stored as the text "Ja" or "Nein", the same form the constructor reads.
		situationAnalyseUfdWert.setAktiv("Nein");
		if (aktiv) {
			situationAnalyseUfdWert.setAktiv("Ja");
		}
		m_situationAnalyse.add(situationAnalyseUfdWert);
	}

	/**
	 * Entfernt alle Elemente aus dem Vektor für Situationsanalysewerte für Umfelddatensensoren.
	 */
	public void clear() {
		// Clears only the list; both criteria keep their values.
		if (m_situationAnalyse != null) {
			m_situationAnalyse.clear();
		}
	}

	/**
	 * Liefert die Anzahl Elemente in der Liste für die Situationsanalysewerte für Umfelddatensensoren.
	 * 
	 * @return Anzahl der Elemente in der Liste für Situationsanalysewerte für Umfelddatensensoren.
	 */
	public int getLength() {
		if (m_situationAnalyse != null) {
			return m_situationAnalyse.size();
		}
		return 0;
	}

	/**
	 * Liefert einen Zeiger auf eine bestimmte Position für einen Umfelddatensensorwert für die SIT.
	 * 
	 * @param index Position des Umfelddatensensors, dessen Wert geliefert werden soll.
	 * @return Ein Zeiger auf den Umfelddatensensorwert.
	 */
	public SituationAnalyseUfdWerte getItem(int index) {
		if (m_situationAnalyse != null) {
			// With a list, an index out of range throws ArrayIndexOutOfBoundsException. Without a
			// list, every index returns null.
			return m_situationAnalyse.get(index);
		}
		return null;
	}

	/**
	 * Klasse für Attributwerte Umfelddatensensor für die Situationsanalyse.
	 */
	public class SituationAnalyseUfdWerte {

		/**
		 * Bezug der Situationsanalyse zu einem Umfelddatensensor.
		 */
		private SystemObject m_ufdms;

		/**
		 * Kennung für das Vorhandensein einer Situation (Ja oder Nein).
		 */
		private String m_aktiv;

		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" MQ " + m_ufdms + " Aktiv " + m_aktiv);
			return buffer.toString();
		}

		/**
		 * Liefert das Umfelddatensensor-Systemobjekt für die Situationsanalyse.
		 * 
		 * @return Umfelddatensensor-Systemobjekt für die Situationsanalyse.
		 */
		public SystemObject getUfdms() {
			return m_ufdms;
		}

		/**
		 * Setzt das Umfelddatensensor-Systemobjekt für die Situationsanalyse.
		 * 
		 * @param ufdms Umfelddatensensor-Systemobjekt für die Situationsanalyse.
		 */
		public void setUfdms(SystemObject ufdms) {
			m_ufdms = ufdms;
		}

		/**
		 * Liefert die Kennung für das Vorhandensein einer Situation für diesen Umfelddatensensor.
		 * 
		 * @return die Kennung für das Vorhandensein einer Situation (Ja oder Nein).
		 */
		public String getAktiv() {
			return m_aktiv;
		}

		/**
		 * Setzt die Kennung für das Vorhandensein einer Situation für diesen Umfelddatensensor.
		 * 
		 * @param aktiv die Kennung für das Vorhandensein einer Situation (Ja oder Nein).
		 */
		public void setAktiv(String aktiv) {
			m_aktiv = aktiv;
		}
	}

	/**
	 * Returns the internal Vector itself, so changes to it change this object.
	 */
	public Vector<SituationAnalyseUfdWerte> getSituationAnalyse() {
		return m_situationAnalyse;
	}

	public void setSituationAnalyse(Vector<SituationAnalyseUfdWerte> situationAnalyse) {
		m_situationAnalyse = situationAnalyse;
	}

	public boolean isEinschaltkriterium() {
		return m_einschaltkriterium;
	}

	public void setEinschaltkriterium(boolean einschaltkriterium) {
		m_einschaltkriterium = einschaltkriterium;
	}

	public boolean isAusschaltkriterium() {
		return m_ausschaltkriterium;
	}

	public void setAusschaltkriterium(boolean ausschaltkriterium) {
		m_ausschaltkriterium = ausschaltkriterium;
	}
}
