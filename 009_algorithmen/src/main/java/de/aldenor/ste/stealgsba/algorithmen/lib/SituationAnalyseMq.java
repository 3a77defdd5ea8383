package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.Vector;

/**
 * Diese Klasse stellt die Werte für das Datenobjekt Situationsanalyse zur Verfügung.
 */
public class SituationAnalyseMq {

	/**
	 * Einschaltkriterium für die Situationsanalyse
	 */
	private boolean m_einschaltkriterium;

	/**
	 * Ausschaltkriterium für die Situationsanalyse
	 */
	private boolean m_ausschaltkriterium;

	/**
	 * Liste der einzelnen Situationsanalysedaten für einen Messquerschnitt.
	 */
	private Vector<SituationAnalyseMqWerte> m_situationAnalyse;

	/**
	 * The list stays null: getLength returns 0, and getItem and getSituationAnalyse return null.
	 */
	public SituationAnalyseMq() {
	}

	/**
	 * Erzeugt die Situationsanalyse aus einem Datensatz.
	 */
	public SituationAnalyseMq(ResultData resultat) {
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
				Data situationAnalyseMqAttributWert = situationAnalyse.getArray("Status").getItem(i);
				if (situationAnalyseMqAttributWert != null) {
					addAnalyseMq(situationAnalyseMqAttributWert.getReferenceValue("MessQuerschnitt")
							.getSystemObject(), situationAnalyseMqAttributWert.getScaledValue("Aktiv").getValueText().equals(
							"Ja"));
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" EinKrit " + m_einschaltkriterium + " AusKrit " + m_ausschaltkriterium + " Status MQs "
				+ m_situationAnalyse);
		return buffer.toString();
	}

	/**
	 * Fügt dem Vektor für Situationsanalysewerte für die Messquerschnitte einen Messquerschnittswert für die Situationsanalyse
	 * hinzu.
	 * 
	 * @param messQuerschnitt Objekt des Messquerschnittes.
	 * @param aktiv true = Situationsanalyse liegt an; false = Situationsanalyse liegt nicht an
	 */
	public void addAnalyseMq(SystemObject messQuerschnitt, boolean aktiv) {
		// The list is created on the first add.
		if (m_situationAnalyse == null) {
			m_situationAnalyse = new Vector<SituationAnalyseMqWerte>();
		}
		SituationAnalyseMqWerte situationAnalyseMqWert = new SituationAnalyseMqWerte();
		situationAnalyseMqWert.setMessQuerschnitt(messQuerschnitt);
		// The flag is stored as the text "Ja" or "Nein", the same form the constructor reads.
		situationAnalyseMqWert.setAktiv("Nein");
		if (aktiv) {
			situationAnalyseMqWert.setAktiv("Ja");
		}
		m_situationAnalyse.add(situationAnalyseMqWert);
	}

	/**
	 * Entfernt alle Elemente aus dem Vektor für Situationsanalysewerte für Messquerschnitte.
	 */
	public void clear() {
		// Clears only the list; both criteria keep their values.
		if (m_situationAnalyse != null) {
			m_situationAnalyse.clear();
		}
	}

	/**
	 * Liefert die Anzahl Elemente in der Liste für die Situationsanalysewerte für Messquerschnitte.
	 * 
	 * @return Anzahl der Elemente in der Liste für Situationsanalysewerte für Messquerschnitte.
	 */
	public int getLength() {
		if (m_situationAnalyse != null) {
			return m_situationAnalyse.size();
		}
		return 0;
	}

	/**
	 * Liefert einen Zeiger auf eine bestimmte Position für einen Messquerschnittswert für die SIT.
	 * 
	 * @param index Position des Messquerschnittes, dessen Wert geliefert werden soll.
	 * @return Ein Zeiger auf Messquerschnittswert.
	 */
	public SituationAnalyseMqWerte getItem(int index) {
		if (m_situationAnalyse != null) {
			// With a list, an index out of range throws ArrayIndexOutOfBoundsException. Without a
			// list, every index returns null.
			return m_situationAnalyse.get(index);
		}
		return null;
	}

	/**
	 * Klasse für Attributwerte Messquerschnitt für die Situationsanalyse.
	 */
	public class SituationAnalyseMqWerte {

		/**
		 * Bezug der Situationsanalyse zu einem Messquerschnitt.
		 */
		private SystemObject m_messQuerschnitt;

		/**
		 * Kennung für das Vorhandensein einer Situation (Ja oder Nein).
		 */
		private String m_aktiv;

		@Override
		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" MQ " + m_messQuerschnitt + " Aktiv " + m_aktiv);
			return buffer.toString();
		}

		/**
		 * Liefert einen Zeiger auf das Messquerschnitts-Systemobjects für die Situationsanalyse für diesen Messquerschnitt.
		 * 
		 * @return Messquerschnitts-Systemobjects für die Situationsanalyse für diesen Messquerschnitt.
		 */
		public SystemObject getMessQuerschnitt() {
			return m_messQuerschnitt;
		}

		/**
		 * Setzt die Messquerschnitts-Systemobjects für die Situationsanalyse für diesen Messquerschnitt.
		 * 
		 * @param messQuerschnitt Messquerschnitts-Systemobjects für die Situationsanalyse für diesen Messquerschnitt.
		 */
		public void setMessQuerschnitt(SystemObject messQuerschnitt) {
			m_messQuerschnitt = messQuerschnitt;
		}

		/**
		 * Liefert die Kennung für das Vorhandensein einer Situation für diesen Messquerschnitt.
		 * 
		 * @return die Kennung für das Vorhandensein einer Situation (Ja oder Nein).
		 */
		public String getAktiv() {
			return m_aktiv;
		}

		/**
		 * Setzt die Kennung für das Vorhandensein einer Situation für diesen Messquerschnitt.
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
	public Vector<SituationAnalyseMqWerte> getSituationAnalyse() {
		return m_situationAnalyse;
	}

	public void setSituationAnalyse(Vector<SituationAnalyseMqWerte> situationAnalyse) {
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
