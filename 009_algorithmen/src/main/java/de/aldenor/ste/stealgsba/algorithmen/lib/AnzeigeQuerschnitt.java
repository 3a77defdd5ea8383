package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Diese Klasse repräsentiert einen AnzeigeQuerschnitt mit seiner Linienreferenzierung.
 */
public class AnzeigeQuerschnitt {
	
	static final private Debug m_debug = Debug.getLogger();

	/**
	 * Verbindung zum Datenverteiler
	 */
	private ClientDavConnection m_connection;
	
	/**
	 * Standardmäßige Referenz zum Datenmodell
	 */
	private DataModel m_dataModel;
	
	/**
	 * ANzeigeQuerschnitt Objekt
	 */
	private SystemObject m_anzeigeQuerschnitt;
	
	/**
	 * Offset des Querschnitts entlang der Linie
	 */
	private long m_offset= -1;
	
	/**
	 * Straßen segment dem der Querschnitt zugeordnet ist
	 */
	private SystemObject m_strassenSegment = null;
	
	/**
	 * Konfiguration Linienobjektreferenzierung für diesen Querschnitt
	 */
	private PunktLiegtAufLinienObjekt m_punktLiegtAufLinienObjekt;
	
	
	
	public AnzeigeQuerschnitt(ClientDavConnection connection, SystemObject anzeigeQuerschnitt) {
		m_connection = connection;
		// The connection must not be null. Configuration is read only once, here.
		m_dataModel = m_connection.getDataModel();
		m_anzeigeQuerschnitt = anzeigeQuerschnitt;
		
		bestimmeKonfigurationsDaten(anzeigeQuerschnitt);
		
	}
	
	/**
	 * Bestimmt alle benötigten Konfigurationsdaten des Objektes AnzeigeQuerschnitt
	 * 
	 * @param objekt AnzeigeQuerschbnitt
	 */
	private void bestimmeKonfigurationsDaten(SystemObject objekt) {
		// With a null object the line reference object stays null.
		if (objekt != null) {
			ConfigurationObject konfigurationsObjekt = (ConfigurationObject)objekt;
			if (konfigurationsObjekt != null) {
				m_punktLiegtAufLinienObjekt = new PunktLiegtAufLinienObjekt();
				
				Data konfigurationsDaten = konfigurationsObjekt.getConfigurationData(m_dataModel.getAttributeGroup("atg.punktLiegtAufLinienObjekt"));
				if (konfigurationsDaten != null) {
					// Uses the raw stored value, not a scaled one.
					m_offset = konfigurationsDaten.getUnscaledValue("Offset").longValue();
					m_strassenSegment = konfigurationsDaten.getReferenceValue("LinienReferenz").getSystemObject();
					m_punktLiegtAufLinienObjekt.setLinienReferenz(m_strassenSegment);	
					m_punktLiegtAufLinienObjekt.setOffset(m_offset);
				} else {
					// ohne Konfigurationsdaten bleibt die Linienreferenzierung unbestimmt
					m_punktLiegtAufLinienObjekt.setLinienReferenz(m_strassenSegment);
					m_punktLiegtAufLinienObjekt.setOffset(m_offset);
				}
				
			}
		}
	}

	
	/**
	 * Liefert den PiD des Objekts.
	 * @return Objekt als Zeichenkette
	 */
	public String getPid (){
		if(m_anzeigeQuerschnitt != null){
			return m_anzeigeQuerschnitt.getPid();
		}else{
			return null;
		}
	}
	
	/**
	 * Liefert das Objekt AnzeigeQuerschnitt
	 * @return AnzeigeQuerschnitt Objekt
	 */
	public SystemObject getObjektAnzeigeQuerschnitt(){
		return m_anzeigeQuerschnitt;
	}

	/**
	 * Offset des Punktes auf der STraße
	 * @return Offset des Querschnitts
	 */
	public long getOffset() {
		return m_offset;
	}

	/**
	 * Liefert das Strassen segment für diesen Querschnitt
	 * @return Strassen segment
	 */
	public SystemObject getStrassenSegment() {
		return m_strassenSegment;
	}
	
	/**
	 * Liefert die Linienreferenzierung für diesen Querschnitt
	 * 
	 * @return Linienreferenzierend
	 * @see PunktLiegtAufLinienObjekt
	 */
	public PunktLiegtAufLinienObjekt getPunktLiegtAufLinienObjekt() {
		return m_punktLiegtAufLinienObjekt;
	}
}
