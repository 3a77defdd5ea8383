package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.NonMutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IUpdateNeuedaten;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Diese Klasse repräsentiert eine Anzeige im Straßennetz und erhält Daten direkt vom DAV.
 */
public class Anzeige implements ClientReceiverInterface {
	/**
	 * Every instance shares this logger.
	 */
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
	 * Anzeige Objekt
	 */
	private SystemObject m_anzeige;

	/**
	 * Anzeigetyp der Anzeige
	 */
	private SystemObject m_anzeigeTyp;

	/**
	 * WVZ Inhalte
	 */
	private Vector<String> m_wvzInhalte;

	/**
	 * mapt BildInhalt auf die pid des WVZ
	 */
	private HashMap <String, String> m_pidWvzInhalt = new HashMap<String, String>();

	/**
	 * meldet sich für diese Attributgruppe/Simulationsvariante als Empfänger an.
	 */
	private final String[][] m_UeEmpfaenger = { { "atg.anzeigeEigenschaftIst", "asp.aqZustand" } };

	/**
	 * DAV Objekt zum speichern der Daten der Anzeige
	 */
	private AnzeigenStatus m_anzeigenStatus;

	/**
	 * Liste aller Fahrstreifen für die die Anzeige steht
	 */
	private List<SystemObject> m_fahrstreifen;

	/**
	 * Liste von Lauschern für Neuedaten
	 */
	private Vector<IUpdateNeuedaten> m_listener = new Vector<IUpdateNeuedaten>();

	/**
	 * Standardkonstruktor
	 * 
	 * @param anzeige
	 *            Anzeige Objekt
	 * @param connection
	 *            Verbindung zum Datenverteiler
	 */
	public Anzeige(SystemObject anzeige, ClientDavConnection connection) {
		m_connection = connection;
		// The data model must be set before bestimmeAnzeigeTyp and bestimmeWvzInhalte run, because
		// both look up attribute groups through it.
		m_dataModel = m_connection.getDataModel();
		m_anzeige = anzeige;
		// The list must exist before bestimmeWvzInhalte appends to it. The constructor does not
		// subscribe to the DAV; datenDavAnmelden must be called separately.
		m_wvzInhalte = new Vector<String>();

		// ermittle die Anzeigen Objekt Typ
		bestimmeAnzeigeTyp(anzeige);
		// ermittle WVZ-Inhalte der Anzeige
		bestimmeWvzInhalte(m_anzeigeTyp);

	}

	/**
	 * Hilfsmethode zur Ermittlung des Anzeige Objekt Typs
	 * 
	 * @param objekt
	 *            Anzeige Objekt
	 */
	private void bestimmeAnzeigeTyp(SystemObject objekt) {
		// The object must be a ConfigurationObject, or the cast throws ClassCastException. Without
		// atg.anzeige data the type stays null.
		if (objekt != null) {
			ConfigurationObject konfigurationsObjekt = (ConfigurationObject) objekt;
			if (konfigurationsObjekt != null) {
				Data konfigurationsDaten = konfigurationsObjekt
						.getConfigurationData(m_dataModel
								.getAttributeGroup("atg.anzeige"));

				if (konfigurationsDaten != null) {
					m_anzeigeTyp = konfigurationsDaten.getReferenceValue(
							"AnzeigeTyp").getSystemObject();
				}

			}
		}
	}

	/**
	 * Hilfsmethode zur Ermittlung der WVZ Inhalte eines Anzeige Typ Objekts
	 * 
	 * @param objekt
	 *            Anzeige Typ Objekt
	 */
	private void bestimmeWvzInhalte(SystemObject objekt) {
		// Only set elements that carry atg.wvzInhalt data contribute. Each one adds its Bildinhalt
		// text to m_wvzInhalte and maps that text to its pid.
		if (objekt != null) {
			ConfigurationObject konfigurationsObjekt = (ConfigurationObject) objekt;
			if (konfigurationsObjekt != null) {
				NonMutableSet configArray = konfigurationsObjekt
						.getNonMutableSet("WvzInhalt");
				List wvzObjekte = configArray.getElements();
				if (wvzObjekte != null) {
					Iterator itr = wvzObjekte.iterator();
					while (itr.hasNext()) {
						SystemObject wvzInhaltObjekt = (SystemObject) itr
								.next();
						ConfigurationObject konfigurationsObjektWvz = (ConfigurationObject) wvzInhaltObjekt;
						if (konfigurationsObjektWvz != null) {
							Data konfigurationsDaten = konfigurationsObjektWvz
									.getConfigurationData(m_dataModel
											.getAttributeGroup("atg.wvzInhalt"));
							if (konfigurationsDaten != null) {
								String bildinhalt = konfigurationsDaten
										.getTextValue("Bildinhalt").getValueText();
								m_wvzInhalte.add(bildinhalt);
								// If two elements share a Bildinhalt, the list holds the text
								// twice. The map keeps only the pid of the element read last.
								m_pidWvzInhalt.put(bildinhalt, new String(wvzInhaltObjekt.getPid()));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Angabe der DAV Anmeldungen für die Anzeige
	 */
	public void datenDavAnmelden() {
		// This object is the receiver, so incoming data arrives in update.
		for (int i = 0; i < m_UeEmpfaenger.length; i++) {
			datenAnmeldenObjekt(this, m_anzeige, m_UeEmpfaenger[i][0],
					m_UeEmpfaenger[i][1]);
		}
	}

	/**
	 * Methode zum durchführen der DAV Anmeldungen
	 * 
	 * @param empfaenger
	 * @param objekt
	 * @param attributgruppenPid
	 * @param aspektPid
	 * @return Erfolgreichkeit der DAV Anmeldungen
	 */
	public boolean datenAnmeldenObjekt(ClientReceiverInterface empfaenger,
			SystemObject objekt, String attributgruppenPid, String aspektPid) {
		// Returns true unless subscribeReceiver throws DataNotSubscribedException. Other runtime
		// exceptions reach the caller.
		boolean r = false;
		m_debug.fine("DatenAnmeldenObjekte " + attributgruppenPid + " "
				+ aspektPid + " für " + objekt);
		try {
			AttributeGroup attributeGroup = m_dataModel
					.getAttributeGroup(attributgruppenPid);
			Aspect aspect = m_dataModel.getAspect(aspektPid);
			DataDescription dataDescription = new DataDescription(
					attributeGroup, aspect);
			m_connection.subscribeReceiver(empfaenger, objekt,
					dataDescription, ReceiveOptions.normal(),
					ReceiverRole.receiver());
			r = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Senden angemeldet "
					+ e.getMessage());
			r = false;
		}

		return r;
	}

	/**
	 * Empfange Neuedaten. Wenn Daten der Attributgruppe atg.anzeigeEigenschaftIst
	 * ankommen, wird eine Instanz der Klasse AnzeigenStatus erzeugt und die Listener
	 * benachrichtigt.
	 * 
	 * @param resultData
	 */
	public void update(ResultData[] resultData) {
		// Only atg.anzeigeEigenschaftIst results are used. Each matching result replaces the whole
		// status and notifies the listeners once, so a batch with two such results fires twice.
		for (int i = 0; i < resultData.length; i++) {
			ResultData result = resultData[i];

			if (result.getDataDescription().getAttributeGroup().equals(
					m_dataModel.getAttributeGroup("atg.anzeigeEigenschaftIst"))) {
				m_anzeigenStatus = new AnzeigenStatus(result.getData());
				fireEvent();
			}
		}
	}

	/**
	 * DAV Objekt zur Speicherung der Daten der Anzeige
	 *
	 * @see Anzeige
	 *
	 */
	private class AnzeigenStatus {
		/**
		 * Status der Anzeige
		 */
		private String m_status;

		/**
		 * hält alle gestörten WVZ Inhalte
		 */
		private Vector<String> m_gestoerteInhalte;

		/**
		 * hält den aktuellen Inhalt der Anzeige
		 */
		private SystemObject m_anzeigenInhalt;
		
		private Data m_schaltbildDaten;

		public AnzeigenStatus() {
		}

		/**
		 * A null Data gives the status "Undefiniert" and no content.
		 */
		public AnzeigenStatus(Data daten) {
			if (daten != null) {
				// The state text is what isAnzeigeGestoert compares against "Gestört" and
				// "Kommunikationsausfall".
				m_status = daten.getScaledValue("Status").getValueText();

				if (m_gestoerteInhalte == null) {
					m_gestoerteInhalte = new Vector<String>();
				}
				// The disturbed contents are stored as pids, so isWvzInhaltGestoert and
				// isAnzeigeGesperrt must compare against pids, not Bildinhalt texts.
				int zaehlerInhalte = daten.getReferenceArray("GestörteInhalte")
						.getLength();
				for (int i = 0; i < zaehlerInhalte; i++) {
					m_gestoerteInhalte.add(daten.getReferenceArray(
							"GestörteInhalte").getSystemObject(i).getPid());
				}
				m_anzeigenInhalt = daten.getItem("Eigenschaft")
						.getReferenceValue("AnzeigeInhalt").getSystemObject();
				
				// The whole Eigenschaft item is kept as the switching image data returned by
				// getSchaltbildDaten.
				m_schaltbildDaten = daten.getItem("Eigenschaft");
				
			} else {
				// In a new instance the list is still null here, so after null data
				// getGestoerteInhalte returns null rather than an empty list.
				m_status = "Undefiniert";
				if (m_gestoerteInhalte != null) {
					m_gestoerteInhalte.clear();
				}
				m_anzeigenInhalt = null;
				m_schaltbildDaten = null;
			}
		}

		public String toString() {
			StringBuffer s = new StringBuffer();
			s.append("Status : " + m_status + " gestörte Inhalte : "
					+ m_gestoerteInhalte + " AnzeigeInhalt : "
					+ m_anzeigenInhalt);
			return s.toString();
		}

		public String getStatus() {
			return m_status;
		}

		public void setStatus(String status) {
			this.m_status = status;
		}

		public Vector<String> getGestoerteInhalte() {
			return m_gestoerteInhalte;
		}

		public void setGestoerteInhalte(Vector<String> gestoerteInhalte) {
			this.m_gestoerteInhalte = gestoerteInhalte;
		}

		public SystemObject getAnzeigenInhalt() {
			return m_anzeigenInhalt;
		}

		public void setAnzeigenInhalt(SystemObject anzeigenInhalt) {
			this.m_anzeigenInhalt = anzeigenInhalt;
		}

		/**
		 * @return Returns the schaltbildDaten.
		 */
		public Data getSchaltbildDaten() {
			return m_schaltbildDaten;
		}

		/**
		 * @param schaltbildDaten The schaltbildDaten to set.
		 */
		public void setSchaltbildDaten(Data schaltbildDaten) {
			m_schaltbildDaten = schaltbildDaten;
		}

	}

	/**
	 * Wenn kein Anzeigenstatus vorhanden ist wird null zurückgeliefert. Sonst wird ein
	 * String "Undefiniert" bzw. der aktuelle Status der Anzeige zurückgeliefert.
	 * 
	 * @return Andzeigenstatus
	 */
	public String getStatusAnzeige() {
		// This is null until the first matching update arrives.
		if (m_anzeigenStatus != null) {
			return m_anzeigenStatus.getStatus();
		} else {
			return null;
		}
	}

	/**
	 * Bestimmt WVZ Inhalt
	 * 
	 * @return Inhalt der Anzeige. Wenn Null dann Text "undefiniert".
	 */
	public String getAnzeigeInhalt() {
		if (m_anzeigenStatus != null) {
			if (m_anzeigenStatus.getAnzeigenInhalt() != null) {
				return m_anzeigenStatus.getAnzeigenInhalt().getPid();
			} else {
				return "undefiniert";
			}
		} else {
			return "undefiniert";
		}
	}

	/**
	 * Zeigt ob die Anzeige gestört ist
	 * 
	 * @return True wenn gestört, sonst falsch.
	 */
	public boolean isAnzeigeGestoert() {
		// Only "Gestört" and "Kommunikationsausfall" count as disturbed. Any other text, including
		// "Undefiniert", and the absence of any status both yield false.
		if (m_anzeigenStatus != null) {
			String status = m_anzeigenStatus.getStatus();
			if (status.equals("Gestört")
					|| status.equals("Kommunikationsausfall")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Zeigt ob die ungestörte Anzeige aktuell das ungestörte WVZ Kreuz anzeigt.
	 * 
	 * @return True, wenn die Anzeige gesperrt ist, sonst falsch.
	 */
	public boolean isAnzeigeGesperrt() {
		// The result is true only if the display is not disturbed, the type offers a
		// Definitionen.KREUZ content, that content's pid is not disturbed, and the current content
		// pid equals that pid.
		if (!isAnzeigeGestoert()) {
		// ermittle die pid des WVZ Kreuz
		String pidKreuz = m_pidWvzInhalt.get(Definitionen.KREUZ);
		if (pidKreuz != null) {
			if (isWvzInhaltGestoert(pidKreuz) == false) {
				// ermittel ob der Inhalt der Anzeige aktuell der des WVZ Kreuz ist
				if (getAnzeigeInhalt().equals(pidKreuz)) {
					return true;
				}
			}
		}
		}
		return false;
	}
	/**
	 * Bestimme die PID der gestörten Inhalte der Anzeige.
	 * 
	 * @return PID der gestörten Inhalte. null wenn kein Anzeigenstatus
	 *         vorhanden ist.
	 */
	public Vector<String> getGestoerteInhalte() {
		// Returns the snapshot's own Vector, not a copy. The result is null before any data
		// arrives and after an update without data.
		if (m_anzeigenStatus != null) {
			return m_anzeigenStatus.getGestoerteInhalte();
		}
		return null;
	}
	
	/**
	 * @return aktueller Schaltbildstatus der Anzeige
	 */
	public Data getSchaltbildDaten() {
		if (m_anzeigenStatus != null) {
			return m_anzeigenStatus.getSchaltbildDaten();
		}
		return null;
	}

	/**
	 * Zeigt ob Inhalt gestört ist
	 * 
	 * @param inhalt
	 *            Inhalt des WVZ
	 * @return True, wenn WVZ Inhalt gestört ist, sonst falsch.
	 */
	public boolean isWvzInhaltGestoert(String inhalt) {
		// Pids are matched by exact string equality. A null argument or a missing status gives
		// false.
		boolean r = false;
		if (m_anzeigenStatus != null
				&& inhalt != null) {
			Vector<String> gestoerteInhalte = m_anzeigenStatus
					.getGestoerteInhalte();
			if (gestoerteInhalte != null) {
				for (int i = 0; i < gestoerteInhalte.size(); i++) {
					if (gestoerteInhalte.get(i).equals(inhalt)) {
						r= true;
						break;
					}
				}
			}
		}
		return r;
	}

	/**
	 * Zeigt ob ein WVZ Kreuz zum Anzeigen vorhanden ist. Muss nicht unbedingt funktionieren.
	 * 
	 * @return True, wenn Wvz Kreuz zum Anzeigen vorhanden ist, sonst falsch
	 */
	public boolean isSpurSperrungVorhanden() {
		// Checks only the configured contents of the type, not whether the cross is currently
		// disturbed or shown.
		if (m_wvzInhalte != null) {
			if (m_wvzInhalte.contains(Definitionen.KREUZ)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Zeigt ob die Andzeige in der Liste die Inhalte Alle Verbote aufheben zur Darstellung
	 * besitzt.
	 * 
	 * @return True, wenn WVZ Inhalt vorhanden, sonst falsch.
	 */
	public boolean isAufhebungVorhanden() {
		// Uses configuration only, like isSpurSperrungVorhanden. One of the four cancel contents
		// is enough.
		if (m_wvzInhalte != null) {
			if (m_wvzInhalte.contains(Definitionen.EALL)
					|| m_wvzInhalte.contains(Definitionen.EUALL)
					|| m_wvzInhalte.contains(Definitionen.EULKW)
					|| m_wvzInhalte.contains(Definitionen.EUPKW)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Zeigt ob die Anzeige in der Liste mindestens eine Geschwindigkeit zur Darstellung
	 * besitzt
	 * 
	 * @return True, wenn Geschwindigkeit vorhanden, sonst falsch.
	 */
	public boolean isGeschwindigkeitVorhanden() {
		// Any one of the five speed contents is enough.
		if (m_wvzInhalte != null) {
			if (m_wvzInhalte.contains(Definitionen.V120)
					|| m_wvzInhalte.contains(Definitionen.V100)
					|| m_wvzInhalte.contains(Definitionen.V80)
					|| m_wvzInhalte.contains(Definitionen.V60)
					|| m_wvzInhalte.contains(Definitionen.V40)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Liefert das zu dieser Anzeige gehörende Typenobjekt
	 * 
	 * @return Anzeigentyp
	 * @see SystemObject
	 */
	public SystemObject getAnzeigeTyp() {
		return m_anzeigeTyp;
	}

	/**
	 * Liefert den PID des Objekts
	 * 
	 * @return PID des Objekts
	 */
	public String getPid() {
		if (m_anzeige != null) {
			return m_anzeige.getPid();
		} else {
			return null;
		}
	}

	/**
	 * zugeordnete Fahrstreifen Objekte abfragen
	 * 
	 * @return Fahrstreifen die diese Anzeige anzeigen darf
	 */
	public List<SystemObject> getFahrstreifen() {
		return m_fahrstreifen;
	}

	/**
	 * Weist dieser Anzeige eine Liste von Fahrstreifen zu
	 * 
	 * @param fahrstreifen
	 *            Liste von Fahrstreifen
	 */
	public void setFahrstreifen(List<SystemObject> fahrstreifen) {
		m_fahrstreifen = fahrstreifen;
	}

	/**
	 * Fuegt einen Listener hinzu, der ueber neue Daten ueber den Anzeigenstatus
	 * informiert wird.
	 * 
	 * @param listener
	 */
	public void addListener(IUpdateNeuedaten listener) {
		// Duplicates by equals are ignored, so a listener is notified at most once per event.
		if (!m_listener.contains(listener)) {
			m_listener.add(listener);
		}
	}

	/**
	 * Entfernt einen Listener, der ueber neue Daten ueber den Anzeigenstatus
	 * informiert wird.
	 * 
	 * @param listener
	 */
	public void removeListener(IUpdateNeuedaten listener) {
		if (m_listener.contains(listener)) {
			m_listener.remove(listener);
		}
	}

	/**
	 * Alle Listener aktualisieren
	 */
	protected void fireEvent() {
		// Listeners run synchronously on the thread that calls update. Adding or removing a
		// listener inside neueDatenErhalten makes the fail-fast Vector iterator throw
		// ConcurrentModificationException.
		for (java.util.Iterator iter = m_listener.iterator(); iter.hasNext();) {
			IUpdateNeuedaten listener = (IUpdateNeuedaten) iter.next();
			listener.neueDatenErhalten();
		}
	}
}
