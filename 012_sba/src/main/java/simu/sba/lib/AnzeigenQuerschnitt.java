package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.NonMutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageCauser;
import de.aldenor.sys.funclib.operatingMessage.MessageGrade;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;
import de.aldenor.sys.funclib.operatingMessage.MessageState;
import de.aldenor.sys.funclib.operatingMessage.MessageType;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Klasse zum Emulieren von Anzeigenquerschnittobjekten
 */
public class AnzeigenQuerschnitt implements ClientSenderInterface, ClientReceiverInterface {

	/** Debug-Objekt zum Service */
	private static Debug m_debug;

	/** Verbindung zum Datenverteiler */
	private static ClientDavConnection m_connection;

	private DataModel m_dataModel;

	private String m_pid;
	private ConfigurationObject m_objekt;

	private HashMap<String, Anzeige> m_anzeigen = new HashMap<String, Anzeige>();

	private List<SystemObject> m_listeAnzeigen = new ArrayList<SystemObject>();

	/** Anzeigen des Querschnitts sind schaltbar (NBA-Ueberwachung aktiv) */
	private boolean m_schaltbar = false;
	
	private boolean m_schaltbarAlt = false;
	
	private boolean m_sollIstFehler;

	private int m_anzahlNachschaltungenMax = 5;
	private int m_anzahlNachschaltungen = 0;
	private long m_timeoutSollIst = 60000;
	private Long m_zeitpunktSchaltung = null;

	/**
	 * Selectors for the art parameter. m_befehle adds the display references; m_eigenschaft sends
	 * properties only.
	 */
	private final int m_befehle = 1;
	private final int m_eigenschaft = 3;

	/** Helligkeitssteuerung Anzeigen des Querschnitts entspricht LVE */
	private boolean m_steuerungHelligkeitLokal = false;

	/**
	 * Row 0 holds attribute group at index 0 and aspect at index 1. Ist data is sent under
	 * aqZustand.
	 */
	private final String[][] m_atgAspSenden = { { "atg.anzeigeQuerschnittEigenschaftIst", "asp.aqZustand" } };

	/**
	 * Soll data is received under aqVorgabe.
	 */
	private final String[][] m_atgAspEmfangen = { { "atg.anzeigeQuerschnittEigenschaftSoll", "asp.aqVorgabe" } };

	private AnzeigeQuerschnittEigenschaftIst m_anzeigeQuerschnittEigenschaftIst;

	/**
	 * Standardkonstruktor
	 * 
	 * @param connection
	 *            Verbindung zum Datenverteier
	 * @param pid
	 *            PID des Objektes
	 * @throws Exception
	 *             bei Fehlern beim Erzeugen der Anzeigeobjekte
	 */
	public AnzeigenQuerschnitt(ClientDavInterface connection, String pid) throws Exception {
		// Both fields are static, so each new instance replaces the logger and connection for all
		// instances. The cast requires a ClientDavConnection.
		m_debug = Debug.getLogger();
		m_connection = (ClientDavConnection) connection;
		m_dataModel = m_connection.getDataModel();

		m_pid = pid;
		m_objekt = (ConfigurationObject) m_dataModel.getObject(m_pid);

		// Anzeigeobjekte erzeugen
		if (m_objekt != null) {
			NonMutableSet set = m_objekt.getNonMutableSet("Anzeigen");
			List<SystemObject> liste = set.getElements();
			Iterator iter = liste.iterator();
			while (iter.hasNext()) {
				SystemObject object = (SystemObject) iter.next();
				// Displays are keyed by PID; an element with a repeated PID replaces the earlier
				// entry.
				m_anzeigen.put(object.getPid(), new Anzeige(m_connection, object.getPid()));
				m_debug.fine("Objekt für Anzeige " + object.getPid() + " erstellen");
			}

			m_listeAnzeigen = liste;
		}

		// Anmelden
		senderAnmeldenObjekt(this, m_objekt, m_atgAspSenden[0][0], m_atgAspSenden[0][1]);
		empfaengerAnmeldenObjekt(this, m_objekt, m_atgAspEmfangen[0][0], m_atgAspEmfangen[0][1]);
	}

	/**
	 * Aktualisiert den Befehl einer Anzeige
	 * 
	 * @param pid
	 *            PID der Anzeige
	 * @param data
	 *            Dataset mit dem Standarbefehl der Anzeige
	 * @return true, wenn die jeweilige Anzeige gefunden wurde
	 */
	public boolean updateBefehlAnzeige(String pid, Data data) {
		Anzeige anzeige = m_anzeigen.get(pid);

		if (anzeige != null) {
			anzeige.updateBefehlAnzeige(data);
			return true;
		}

		return false;
	}

	/**
	 * Löscht die Datensätze aller Anzeigebefehle
	 */
	public void loescheBefehlAnzeigen() {
		String key;
		Anzeige anzeige;
		Iterator<String> iter = m_anzeigen.keySet().iterator();
		while (iter.hasNext()) {
			key = iter.next();
			anzeige = m_anzeigen.get(key);
			if (anzeige != null) {
				// A null dataset clears the display's command.
				anzeige.updateBefehlAnzeige(null);
			}
		}
	}

	/**
	 * Liefert ein Feld mit ResultData-Objekten fuer alle in dieser Klasse intern verwalteten Anzeigen
	 * 
	 * @return ResultData[]
	 */
	public ResultData[] getResultDataAnzeigen() {
		// One timestamp is shared by all displays in this batch.
		long zeitstempel = m_connection.getTime();
		int anzAnzeigen = m_anzeigen.size();
		// The array length equals the map size; a skipped entry leaves its slot null.
		ResultData[] rdAnzeigen = new ResultData[anzAnzeigen];
		String key;
		Anzeige anzeige;

		int index = 0;
		Iterator<String> iter = m_anzeigen.keySet().iterator();
		while (iter.hasNext()) {
			key = iter.next();
			anzeige = m_anzeigen.get(key);
			if (anzeige != null) {
				rdAnzeigen[index++] = anzeige.getResultDataBefehl(zeitstempel);
			}
		}

		return rdAnzeigen;
	}

	/**
	 * Liefert anhand der eigentlichen Anzeigeobjekts den SystemObject-Inhalt
	 * 
	 * @param anzeige
	 *            Anzeigeobjekt
	 * @return SystemObject oder null, wenn keins existiert
	 */
	public SystemObject getAnzeigeInhaltAnzeige(SystemObject anzeige) {
		if (anzeige != null) {
			Iterator<String> iter = m_anzeigen.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// Lookup is a linear scan that compares the given object's PID with each key. A
				// null argument returns null.
				if (anzeige.getPid().equals(key)) {
					Anzeige _anzeige = m_anzeigen.get(key);
					if (_anzeige != null) {
						return _anzeige.getAnzeigeInhalt();
					}
				}
			}

			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Liefert anhand des eigentlichen Anzeigeobjekts den SystemObject-Inhalt zum Anzeigen der mit dem Anzeigenquerschnitt
	 * verknuepft ist
	 * 
	 * @param anzeige
	 *            Anzeigeobjekt zum Anzeigen
	 * @return SystemObject oder null, wenn keins existiert
	 */
	public SystemObject getAnzeigeInhaltBefehlAnzeige(SystemObject anzeige) {
		if (anzeige != null) {
			Iterator<String> iter = m_anzeigen.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if (anzeige.getPid().equals(key)) {
					Anzeige _anzeige = m_anzeigen.get(key);
					if (_anzeige != null) {
						return _anzeige.getBefehl();
					}
				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Sendet die Befehle der AnzeigeQuerschnitt an alle mit dem AQ verknuepften Anzeigeobjekte
	 * 
	 * @param neueBefehle
	 *            true, wenn durch den GUI-Thread neue Befehle erzeugt wurden
	 */
	public void befehleAnzeigenSenden(boolean neueBefehle) {
		long zeitstempel = m_connection.getTime();
		String key;
		Anzeige anzeige;
		Iterator<String> iter = m_anzeigen.keySet().iterator();
		while (iter.hasNext()) {
			key = iter.next();
			anzeige = m_anzeigen.get(key);
			if (anzeige != null) {
				// New commands from the GUI go to every display. Otherwise a display is resent
				// only when its feedback differs from its command.
				if (neueBefehle == true) {
					// Es wurden durch den GUI-Thread Befehle geaendert, dann senden
					anzeige.befehleToDav(zeitstempel);
				} else if (anzeige.befehlUngleichRueckmeldung() == true) {
					// Befehl und Rueckmeldung weichen ab, erneut senden
					anzeige.befehleToDav(zeitstempel);
				}
			}
		}
	}

	/**
	 * Vergleicht den Befehl mit der Rueckmeldung fuer jede Anzeige
	 * 
	 * @return true, wenn irgend eine Befehl != Rueckmeldung
	 */
	public boolean befehlUngleichRueckmeldung() {
		boolean falsch = false;
		String key;
		Anzeige anzeige;
		Iterator<String> iter = m_anzeigen.keySet().iterator();
		while (iter.hasNext()) {
			key = iter.next();
			anzeige = m_anzeigen.get(key);
			if ((anzeige != null)) {
				// Stops at the first display whose command and feedback differ.
				if (anzeige.befehlUngleichRueckmeldung() == true) {
					falsch = true;
					break;
				}
			}
		}
		return falsch;
	}

	/**
	 * Stellt fest, ob der Nutzer am Steuerungsmodul Befehle geaendert hat - wenn eine Anzeige irgend welche Befehle aendert
	 * 
	 * @return true, wenn der Nutzer Befehle geaendert hat
	 */
	public boolean isAenderungBefehl() {
		boolean aenderung = false;

		// Schaltbar hat sich geaendert
		if(m_schaltbar != m_schaltbarAlt){
			// Only a change from not switchable to switchable counts as a command change. Either
			// change updates the old value, so this method consumes the transition and reports it
			// once.
			if((m_schaltbarAlt == false) && (m_schaltbar == true)){
				aenderung = true;
			}
			
			m_schaltbarAlt = m_schaltbar;
		}
		
		String key;
		Anzeige anzeige;
		Iterator<String> iter = m_anzeigen.keySet().iterator();
		while (iter.hasNext()) {
			key = iter.next();
			anzeige = m_anzeigen.get(key);
			if ((anzeige != null)) {
				// Any changed display clears the Soll-Ist error. The loop stops at the first
				// changed display, so the remaining displays are not asked.
				if (anzeige.aenderungBefehl() == true) {
					setSollIstFehler(false);
					aenderung = true;
					break;
				}
			}
		}

		return aenderung;
	}

	/**
	 * Die Befehle an die Anzeigenelemente senden
	 */
	public void anzeigenQuerschnittSchalten() {
		m_anzahlNachschaltungen = 0;

		befehleToDav();

		// Passing null stamps the switching time as now and starts the timeout window checked by
		// isZeitpunktNachschalten.
		setZeitpunktSchaltung(null);
	}

	/**
	 * Die Befehle an die Anzeigenelemente senden
	 */
	public void anzeigenQuerschnittNachschalten() {
		// The counter is raised before the check. With a maximum of 5, calls 1 to 5 resend the
		// commands, and only the first of them opens a new message. From call 6 on, every call
		// sends an error message and sets the Soll-Ist error. Only anzeigenQuerschnittSchalten
		// resets the counter.
		m_anzahlNachschaltungen++;

		MessageState mState = MessageState.CHANGE_MESSAGE;

		if (m_anzahlNachschaltungen <= m_anzahlNachschaltungenMax) {
			if (m_anzahlNachschaltungen == 1) {
				mState = MessageState.NEW_MESSAGE;
			}

			MessageSender.getInstance().sendMessage("AQ Nachschalten", MessageType.APPLICATION_DOMAIN, " ", MessageGrade.WARNING,
					m_objekt, mState, new MessageCauser(null, "", ""),
					"Nachschaltung Objekt '" + m_objekt.getPid() + "' # " + m_anzahlNachschaltungen);

			befehleToDav();

			setZeitpunktSchaltung(null);
		} else {
			MessageSender.getInstance().sendMessage("AQ Nachschalten", MessageType.APPLICATION_DOMAIN, " ", MessageGrade.ERROR,
					m_objekt, mState, new MessageCauser(null, "", ""),
					"Soll-Ist Fehler Objekt '" + m_objekt.getPid() + "' aufgetreten ");

			setZeitpunktSchaltung(null);

			setSollIstFehler(true);
		}
	}

	/**
	 * Die Eigenschaften an die Anzeigenelemente senden
	 */
	public void anzeigenQuerschnittEigenschaftSchalten() {
		eigenschaftToDav();
	}

	/**
	 * Erzeugt ein Dataset mit aktuellen Eigenschaften und/oder Befehlen der Anzeige innerhalb des Querschnitts
	 * 
	 * @param art
	 *            {@link #m_befehle} oder {@link #m_eigenschaft} der Nutzdaten
	 * @return Data
	 */
	private Data erzeugeDataAnzeigenQuerschnittEigenschaftSoll(int art) {
		String key;
		Anzeige anzeige;
		// Attributegruppe bestimmen
		AttributeGroup atg = m_dataModel.getAttributeGroup(m_atgAspSenden[0][0]);
		// Datensatz mit Attributegruppe bilden
		Data dataOut = m_connection.createData(atg);

		if (dataOut != null) {
			// These fixed default values go into every outgoing dataset, whatever art is
			// requested.
			dataOut.getItem("Eigenschaft").getScaledValue("Helligkeit").setText("nicht ermittelbar/fehlerhaft");
			dataOut.getItem("Eigenschaft").getScaledValue("Betriebszustand").setText("Undefiniert");
			dataOut.getItem("Eigenschaft").getScaledValue("Passiviert").setText("Nein");

			// Sollzeitpunkt ist jetzt
			GregorianCalendar gk = new GregorianCalendar();
			// SollZeitpunkt uses the local clock, while the ResultData timestamp uses the
			// connection time.
			dataOut.getTimeValue("SollZeitpunkt").setMillis(gk.getTimeInMillis());

			// Anzeigen
			dataOut.getReferenceArray("Anzeigen").setLength(0);

			if (art == m_befehle) {
				int anzAnzeigen = 0;

				// Anzeigen hinzufügen
				Iterator<String> iter = m_anzeigen.keySet().iterator();
				while (iter.hasNext()) {
					key = iter.next();
					anzeige = m_anzeigen.get(key);
					if (anzeige != null) {
						// The timestamp passed here is irrelevant; only whether the display holds
						// command data is checked. A display is listed if it holds data or if its
						// command changed.
						if ((anzeige.getResultDataBefehl(0).hasData() == true) || (anzeige.aenderungBefehl() == true)) {
							dataOut.getReferenceArray("Anzeigen").setLength(anzAnzeigen + 1);
							dataOut.getReferenceArray("Anzeigen").getReferenceValue(anzAnzeigen).setText(key);
							anzAnzeigen++;
						}
					}
				}
			}

			return dataOut;

		} else
			return null;
	}

	/**
	 * Erzeugt ein ResultData explicite nur mit Eigenschaften oder mit Eigenschaften und Befehlen
	 * 
	 * @param art
	 *            m_befehle oder m_eigenschaft
	 * @return ResultData oder null, wenn kein Dataset erstellt werden konnte
	 */
	public ResultData erzeugeResultDataAnzeigenQuerschnittEigenschaftSoll(int art) {
		Data dataIn = erzeugeDataAnzeigenQuerschnittEigenschaftSoll(art);

		if (dataIn != null) {
			// The result is built with the same attribute group and aspect as the sender
			// registration, so sendData finds the registration.
			AttributeGroup atg = m_dataModel.getAttributeGroup(m_atgAspSenden[0][0]);
			Aspect asp = m_dataModel.getAspect(m_atgAspSenden[0][1]);
			DataDescription dd = new DataDescription(atg, asp);

			ResultData erg = new ResultData(m_objekt, dd, m_connection.getTime(), dataIn);

			return erg;
		} else
			return null;
	}

	/**
	 * Sendet einen Datensatz fuer den Anzeigenquerschnitt, der alle aktuellen Anzeigendaten (Befehle) enthaelt
	 */
	private void befehleToDav() {
		ResultData rdata = erzeugeResultDataAnzeigenQuerschnittEigenschaftSoll(m_befehle);

		if (rdata != null) {
			try {
				m_debug.fine("AnzeigenQuerschnitt.befehleToDav() " + rdata);
				m_connection.sendData(rdata);
			} catch (DataNotSubscribedException e1) {
				e1.printStackTrace();
			} catch (SendSubscriptionNotConfirmed e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Sendet einen Datensatz fuer den Anzeigenquerschnitt, der alle aktuellen Anzeigeneigenschaften enthaelt
	 */
	private void eigenschaftToDav() {
		ResultData rdata = erzeugeResultDataAnzeigenQuerschnittEigenschaftSoll(m_eigenschaft);

		if (rdata != null) {
			try {
				m_debug.fine("AnzeigenQuerschnitt.befehleToDav() " + rdata);
				m_connection.sendData(rdata);
			} catch (DataNotSubscribedException e1) {
				e1.printStackTrace();
			} catch (SendSubscriptionNotConfirmed e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Anmelden fuer Datensatz, der systemseitig verwendet wird (Senden)
	 * 
	 * @param instanz
	 *            ClientSenderInterface
	 * @param objekt
	 *            Objekt der Daten
	 * @param atg
	 *            Attributgruppe
	 * @param asp
	 *            Aspekt
	 * @return true, wenn Daten erfolgreich beim Datenverteier angemeldet wurde
	 */
	private boolean senderAnmeldenObjekt(ClientSenderInterface instanz, SystemObject objekt, String atg, String asp) {
		boolean ok = false;
		m_debug.fine("SenderAnmeldenObjekt " + atg + " " + asp + " für " + objekt);

		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);

			// A second source registration for the same data throws OneSubscriptionPerSendData,
			// which is only logged and yields false.
			m_connection.subscribeSender(instanz, objekt, dd, SenderRole.source());
			ok = true;
		} catch (OneSubscriptionPerSendData e) {
			m_debug.finest("OneSubscriptionPerSendData " + e.getMessage());
		}

		return ok;
	}

	/**
	 * Anmelden fuer Datensatz, der systemseitig verwendet wird (Empfangen)
	 * 
	 * @param instanz
	 *            ClientReceiverInterface
	 * @param objekt
	 *            Objekt der Daten
	 * @param atg
	 *            Attributgruppe
	 * @param asp
	 *            Aspekt
	 * @return true, wenn Daten erfolgreich beim Datenverteier angemeldet wurde
	 */
	public boolean empfaengerAnmeldenObjekt(ClientReceiverInterface instanz, SystemObject objekt, String atg, String asp) {
		boolean ok = false;
		m_debug.fine("DatenAnmeldenObjekte " + atg + " " + asp + " für " + objekt);

		if (objekt == null) {
			return ok;
		}

		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);

			// The Soll data is received as a drain with normal receive options.
			m_connection.subscribeReceiver(instanz, objekt, dd, ReceiveOptions.normal(), ReceiverRole.drain());
			ok = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Senden angemeldet " + e.getMessage());
		}

		return ok;
	}

	/**
	 * Meldet fuer ein Objekt Daten als Quelle an
	 * 
	 * @param instanz
	 *            ClientSenderInterface
	 * @param objekt
	 *            SystemObject also konfigurationsobjekt
	 * @param atg
	 *            Attributgruppe
	 * @param asp
	 *            Aspekt
	 * @return true, wenn angemeldet
	 */
	public boolean quelleAnmeldenObjekt(ClientSenderInterface instanz, SystemObject objekt, String atg, String asp) {
		boolean ok = false;
		m_debug.fine("DatenAnmeldenObjekte " + atg + " " + asp + " fr " + objekt);
		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);

			m_connection.subscribeSender(instanz, objekt, dd, SenderRole.source());
			ok = true;
		} catch (OneSubscriptionPerSendData e) {
			m_debug.error("Fehler beim Anmelden der Daten als Quelle");
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * Interne Methode
	 * 
	 * @param object
	 *            SystemObject
	 * @param dataDescription
	 *            dataDescription
	 * @param state
	 *            state
	 */
	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
	}

	/**
	 * Interne Methode
	 * 
	 * @param object
	 *            SystemObject
	 * @param dataDescription
	 *            dataDescription
	 * @return false
	 */
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		// Requests are not supported, so sending does not depend on dataRequest callbacks.
		return false;
	}

	/**
	 * Liefert den Zeitpunkt, wenn das letzte Schalten der Anzeigen ausgeloest wurde
	 * 
	 * @return long
	 */
	public long getZeitpunktSchaltung() {
		return (m_zeitpunktSchaltung != null) ? m_zeitpunktSchaltung : 0L;
	}

	/**
	 * Setzt den Zeitpunkt der Schaltung auf jetzt, wenn keine milliSekunden angegeben werden oder auf einen anderen Wert
	 * 
	 * @param milliSekunden
	 *            Wenn null, dann Jetzt, sonst der Wert in MilliSekunden
	 */
	public void setZeitpunktSchaltung(Long milliSekunden) {
		// Null means now, taken from the local clock.
		if (milliSekunden != null) {
			m_zeitpunktSchaltung = milliSekunden;
		} else {
			GregorianCalendar gk = new GregorianCalendar();
			m_zeitpunktSchaltung = gk.getTimeInMillis();
		}
	}

	/**
	 * Untersucht, ob der Nachschaltzeitpunkt erreicht oder ueberschritten worden ist
	 * 
	 * @return true, wenn der Zeitpunkt ueberschritten bzw. erreicht worden ist, sonst false
	 */
	public boolean isZeitpunktNachschalten() {
		if (m_zeitpunktSchaltung != null) {
			GregorianCalendar gk = new GregorianCalendar();
			long akt_sekunden = gk.getTimeInMillis();

			// Example: with a switching time of 1000 and a timeout of 60000, this is true from
			// 61000 on. The time is then reset to now, so the next true comes one full timeout
			// later. With no switching time set, this is always false.
			if (akt_sekunden >= (m_zeitpunktSchaltung + m_timeoutSollIst)) {
				setZeitpunktSchaltung(null);

				return true;
			}
		}

		return false;
	}

	/**
	 * Liefert den Zustand der KM-Funktelegramm-Ueberwachung, ob der Anzeigenquerschnitt geschaltet werden kann
	 * 
	 * @return true, wenn Anzeigen des Querschnitts geschaltet werden koennen (NBA Ueberwachung)
	 */
	public boolean getSchaltbar() {
		return m_schaltbar;
	}

	/**
	 * Setzt den Zustand der KM-Funktelegramm-Ueberwachung
	 * 
	 * @param schaltbar
	 *            true, wenn Anzeigen des Querschnitts geschaltet werden koennen
	 */
	public void setSchaltbar(boolean schaltbar) {
		m_schaltbar = schaltbar;

		// Turning switching off also clears any Soll-Ist error.
		if (m_schaltbar == false) {
			setSollIstFehler(false);
		}
	}

	/**
	 * Liefert einen Soll-Ist-Fehler
	 * 
	 * @return true, wenn ein Soll-Ist-Fehler aufgetreten ist
	 */
	public boolean isSollIstFehler() {
		return m_sollIstFehler;
	}

	/**
	 * Setzt einen Soll-Ist-Fehler
	 * 
	 * @param sollistFehler
	 *            true, wenn ein Fehler aufgetreten ist
	 */
	public void setSollIstFehler(boolean sollistFehler) {
		m_sollIstFehler = sollistFehler;
	}

	/**
	 * Aktualisiert die Rueckmeldung/Eigenschaften der Anzeigen im Querschnitt
	 * 
	 * @param ergebnisse
	 *            ResultData[]
	 */
	public void update(ResultData[] ergebnisse) {
		for (int i = 0; i < ergebnisse.length; i++) {
			ResultData resultData = ergebnisse[i];

			// Only results with the Soll attribute group are handled; all others are ignored. The
			// first result creates the Ist holder, and later ones update it. Every handled result
			// sends an Ist dataset.
			if (resultData.getDataDescription().getAttributeGroup().equals(
					m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftSoll"))) {
				if (m_anzeigeQuerschnittEigenschaftIst == null) {
					m_anzeigeQuerschnittEigenschaftIst = new AnzeigeQuerschnittEigenschaftIst(resultData);
				} else {
					m_anzeigeQuerschnittEigenschaftIst.setData(resultData);
				}

				eigenschaftenIstToDav(m_anzeigeQuerschnittEigenschaftIst.erzeugeDatensatz(m_connection));
			}
		}
	}
	
	/**
	 * Sendet die aktuellen Eigenschaften im Datenverteiler
	 * 
	 * @param data
	 *            Eigenschaften und Status
	 */
	private void eigenschaftenIstToDav(Data data) {
		AttributeGroup atg = m_dataModel.getAttributeGroup(m_atgAspSenden[0][0]);
		Aspect asp = m_dataModel.getAspect(m_atgAspSenden[0][1]);
		DataDescription dd = new DataDescription(atg, asp);

		try {
			m_connection.sendData(new ResultData(m_objekt, dd, m_connection.getTime(), data));
		} catch (DataNotSubscribedException e) {
			e.printStackTrace();
		} catch (SendSubscriptionNotConfirmed e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uebernimmt Timeoutzeit und Anzahl der Nachschaltungen
	 */
	private void datenNbaUeberwachungUebernehmen(Data data) {
		// The timeout is taken in milliseconds. The retry count is the unscaled value cast to int.
		m_timeoutSollIst = data.getTimeValue("Timeout").getMillis();
		m_anzahlNachschaltungenMax = (int) data.getUnscaledValue("Nachschaltungen").longValue();
	}

	/**
	 * Liefert die Helligkeitssteuerung Anzeigen des Querschnitts entspricht LVE
	 * 
	 * @return Status der Helligkeitssteuerung
	 */
	public boolean isSteuerungHelligkeitLokal() {
		return m_steuerungHelligkeitLokal;
	}

	/**
	 * Gibt die Liste der angeschlossenen Anzeigen zurueck
	 * 
	 * @return m_listeAnzeigen
	 */
	public List<SystemObject> getListeAnzeigen() {
		return m_listeAnzeigen;
	}
}
