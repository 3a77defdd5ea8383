package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Für den GSBA relevante Daten des Querschnitts Signalbildausfall
 */
public class AnzeigeQuerschnittSBA {
	private static final Debug m_debug = Debug.getLogger(); 

	/** Verbindung zum Datenverteier */
	private ClientDavConnection m_connection;
	
	/** Konfigurationsbereich */
	private DataModel m_dataModel;
	
	/** Objekt AnzeigeQuerschnittSBA */
	private SystemObject m_anzeigeQuerschnittSBA; 
	
	/** Anzeigequerschnitt */
	private SystemObject m_anzeigeQuerschnitt;
	
	/** Betriebskilometer */
	private Betriebskilometer m_betriebskilometer;

	
	/**
	 * Konstruktor
	 * @param connection Verbindung zum Datenverteier
	 * @param anzeigeQuerschnittSBA Objekt AnzeigenQuerschnittSBA
	 */
	public AnzeigeQuerschnittSBA (ClientDavConnection connection, SystemObject anzeigeQuerschnittSBA ) {
		m_connection = connection;
		// The connection must not be null; it is used here without a check.
		m_dataModel = m_connection.getDataModel();
		m_anzeigeQuerschnittSBA = anzeigeQuerschnittSBA;
		bestimmeKonfigurationsDaten(anzeigeQuerschnittSBA);
	}

	
	/**
	 * Bestimmt die statischen Daten aus der Konfiguration
	 * @param querschnitt Querschnitt
	 */
	private void bestimmeKonfigurationsDaten(SystemObject querschnitt) {
		// For a null object, m_betriebskilometer stays null, so getBetriebskilometer returns -1
		// and getRichtung returns null.
		if(querschnitt != null) {
			if(m_betriebskilometer == null) {
				m_betriebskilometer = new Betriebskilometer();
			}
		
			// Konfigurationsobjekt
			ConfigurationObject konfigurationsObjekt = (ConfigurationObject)querschnitt;
			// The cast throws ClassCastException if the object is not a configuration object.
			if(konfigurationsObjekt != null) {
				// Anzeige Querschnitt
				Data anzeigeQuerschnittDaten = konfigurationsObjekt.getConfigurationData(m_dataModel.getAttributeGroup("atg.sswSbaAnzeigeQuerschnitt"));
				// Without this data set the Anzeigequerschnitt stays null, and
				// getPidAnzeigeQuerschnitt returns null.
				if(anzeigeQuerschnittDaten != null) {
					m_anzeigeQuerschnitt = anzeigeQuerschnittDaten.getReferenceValue("AnzeigeQuerschnitt").getSystemObject();
				}
				// Betriebskilometer
				Data betriebskilometer = konfigurationsObjekt.getConfigurationData(m_dataModel.getAttributeGroup("atg.sswSbaBetriebsKilometer"));
				// Without this data set the Kilometer stays 0 and the Richtung null, so
				// getBetriebskilometer returns 0, not -1.
				if(betriebskilometer != null) {
					m_betriebskilometer.setKilometer(betriebskilometer.getUnscaledValue("Wert").longValue());
					m_betriebskilometer.setRichtung(betriebskilometer.getScaledValue("Richtung").getValueText());
				}
			}
		}
	}
	
	/**
	 * Gibt die Pid des Objekts AnzeigeQuerschnittSBA zurueck
	 * @return Pid des Objekts AnzeigeQuerschnittSBA
	 */
	public String getPid() {
		if(m_anzeigeQuerschnittSBA!=null)
			return m_anzeigeQuerschnittSBA.getPid();
		return null;
	}
	
	/**
	 * Gibt die Pid des Anzeigequerschnitts zurueck
	 * @return Pid des Anzeigequerschnitts
	 */
	public String getPidAnzeigeQuerschnitt() {
		if(m_anzeigeQuerschnitt!=null)
			return m_anzeigeQuerschnitt.getPid();
		return null;
	}
	
	/**
	 * Gibt das Objekt des Anzeigequerschnitts zurueck
	 * @return Objekt des Anzeigequerschnitts 
	 */
	public SystemObject getObjektAnzeigeQuerschnitt() {
		return m_anzeigeQuerschnitt;
	}
	
	/**
	 * Gibt den Betriebskilometer zurueck
	 * @return Betriebskilometer
	 */
	public long getBetriebskilometer() {
		if(m_betriebskilometer!=null)
			return m_betriebskilometer.getKilometer();
		// -1 is returned only when the constructor got a null object.
		return -1;
	}
	
	/**
	 * Gibt die Richtung zurueck
	 * @return Richtung
	 */
	public String getRichtung() {
		if(m_betriebskilometer!=null)
			return m_betriebskilometer.getRichtung();
		return null;
	}
	
	/**
	 * Hilfsklasse zur Kapselung des Betriebskilometers
	 */
	private class Betriebskilometer {
		
		/** Kilometer */
		private long m_kilometer;
		
		/** Richtung */
		private String m_richtung;
		
		/**
		 * Konstruktor 
		 */
		public Betriebskilometer() {}

		public long getKilometer() {
			return m_kilometer;
		}

		public void setKilometer(long kilometer) {
			this.m_kilometer = kilometer;
		}

		public String getRichtung() {
			return m_richtung;
		}

		public void setRichtung(String richtung) {
			this.m_richtung = richtung;
		}
	}
}
