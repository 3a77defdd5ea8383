package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.dav.daf.main.config.SystemObjectType;

import java.util.GregorianCalendar;

import simu.sba.interfaces.IDe;

/**
 * Verbindung zu einer LVE
 */
public class DeLve
		extends De
		implements ClientReceiverInterface, ClientSenderInterface, IDe
{

	/** Attributgruppen und Aspekte derer die lve als Empfaenger angemeldet ist. */
	private final String m_empfaenger[][] = { { "atg.tlsGloDeFehler", "asp.tlsAntwort"},
			{ "atg.tlsLveNegativeQuittung", "asp.tlsAntwort"},
			{ "atg.tlsLveErgebnisMeldungVersion10Bis23", "asp.tlsAntwort"}};

	/** Attributgruppen und Aspekte derer die lve als sender angemeldet ist. */
	private final String m_quelle[][] = { { "atg.tlsGloDeFehler", "asp.tlsAntwort"}};

	/** Systemobjekt der LVE */
	private SystemObject m_objekt;

	/** Objekttyp des LVE-Systemobjektes */
	private SystemObjectType m_objektTyp;

	/** Merkt wenn es keine Quelle für den LVE Datensatz gibt */
	private boolean m_keineQuelle = true;

	/** Merkt wenn es keine Quelle für den LVE Datensatz gab */
	private boolean m_keineQuelleAlt = true;

	/** Merkt wenn es einen tlsGloDeFehler Datensatz gibt */
	private boolean m_tlsGloDeFehlerVorhanden = false;

	/** Status der LVE */
	private boolean m_tlsGloDeFehlerStatus = false;

	/** Alter Status der LVE */
	private boolean m_tlsGloDeFehlerStatusAlt = false;

	/** Code der negativen Quittung (-1 = keine vorhanden) */
	private int m_tlsLveNegativeQuittungCode = -1;

	/** Ergebnismeldung */
	private ResultData m_tlsLveErgebnisMeldungVersion10Bis23;

	/** Funktionsgruppe */
	private int m_fg = 1;

	/**
	 * Data time of the last result report with data; -1 until the first one arrives, and it is not
	 * reset when a report without data comes in.
	 */
	private long m_zeitpunktLetzterDatensatz = -1;

	/** Sucht das Objekt (lve) zur Pid in m_dataModel. */
	public DeLve(ClientDavInterface connection, String pid)
	{
		super(connection);
		// getType() is called on the lookup result without a check, so a pid unknown to the data
		// model makes construction fail.
		m_objekt = m_dataModel.getObject(pid);
		m_objektTyp = m_objekt.getType();
	}

	/** meldet sich als Quelle und als Empfaenger bei der Datenflussverwaltung an. */
	@Override
	public void datenAnmelden()
	{
		// First the sources, then the receivers in m_empfaenger, which datenAbmelden removes.
		for (int i = 0; i < m_quelle.length; i++)
		{
			quelleAnmeldenObjekt(this, m_objekt, m_quelle[i][0], m_quelle[i][1]);
		}
		for (int i = 0; i < m_empfaenger.length; i++)
		{
			empfaengerAnmeldenObjekt(this, m_objekt, m_empfaenger[i][0], m_empfaenger[i][1]);
		}
	}

	/** meldet sich als Empfaenger bei der Datenflussverwaltung ab. */
	public void datenAbmelden()
	{
		for (int i = 0; i < m_empfaenger.length; i++)
		{
			datenAbmeldenObjekt(this, m_objekt, m_empfaenger[i][0], m_empfaenger[i][1]);
		}
	}

	/**
	 * Wird von der Applikationsverwaltung aufgerufen, wenn neue Daten fuer die angemeldeten
	 * Systemobjekte vorliegen.
	 * 
	 * @param resultate
	 *            Ein Array von Objekten, die jeweils die neuen Daten eines Objektes enthalten.
	 */
	@Override
	public void update(ResultData[] resultate)
	{
		for (int j = 0; j < resultate.length; j++)
		{
			ResultData rdata = resultate[j];
			SystemObject obj = rdata.getObject();

			AttributeGroup atg = rdata.getDataDescription().getAttributeGroup();

			// The three attribute group checks are independent ifs, so a result is tested against
			// every receiver group, and listeners are notified for every result whether or not it
			// matched.
			if (atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[0][0]))) // tlsGloDeFehler
			{
				// noSourceNoData
				if (rdata.isNoSourceAvailable())
				{
					// Losing the source also arms m_keineQuelleAlt, so the next switch to a source
					// without data is reported once by isWechselKeineQuelleKeineDaten.
					m_keineQuelle = true;
					m_keineQuelleAlt = true; // self recovery bei Quellenwechsel
					m_tlsGloDeFehlerVorhanden = false;
				}
				else
				{
					m_keineQuelle = false;

					if (rdata.hasData())
					{
						m_tlsGloDeFehlerVorhanden = true;
						// The previous status is kept only when real data arrives, so isGutmeldung
						// compares two consecutive data sets; a result without data sets the
						// status to false but leaves the old value.
						m_tlsGloDeFehlerStatusAlt = m_tlsGloDeFehlerStatus;
						// Only the exact text "ok" counts as good; any other status text,
						// including a differently spelled one, yields false.
						m_tlsGloDeFehlerStatus = rdata.getData().getScaledValue("DEFehlerStatus").getValueText()
								.equals("ok");
					}
					else
					{
						m_tlsGloDeFehlerVorhanden = false;
						m_tlsGloDeFehlerStatus = false;
					}
				}
				m_debug.fine(obj.getPid() + " tlsGloDeFehlerVorhanden " + m_tlsGloDeFehlerVorhanden);
			}
			if (atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[1][0]))) // NegativeQuittung
			{
				if (rdata.hasData())
				{
					m_tlsLveNegativeQuittungCode = rdata.getData().getUnscaledValue("Code").intValue();
				}
				else
				{
					// -1 is the marker for "no negative acknowledgement";
					// isNegativeQuittungVorhanden relies on it.
					m_tlsLveNegativeQuittungCode = -1;
				}
			}
			if (atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[2][0]))) // ErgebnisMeldung
			{
				if (rdata.hasData())
				{
					m_tlsLveErgebnisMeldungVersion10Bis23 = rdata;
					m_zeitpunktLetzterDatensatz = rdata.getDataTime();
					// A new result report with data clears a pending negative acknowledgement, so
					// a later report supersedes an earlier rejection.
					m_tlsLveNegativeQuittungCode = -1;
				}
				else
				{
					// Null means no current result report; callers of the getter must handle it.
					m_tlsLveErgebnisMeldungVersion10Bis23 = null;
				}
			}
			benachrichtigeListener(obj, rdata);
		}
	}

	/**
	 * Die Pid des Systemobjektes
	 * 
	 * @return Die Pid des Objektes.
	 */
	public String getPid()
	{
		if (m_objekt != null)
			return m_objekt.getPid();
		else
			return null;
	}

	public SystemObjectType getObjektTyp()
	{
		return m_objektTyp;
	}

	/**
	 * Gibt das LVE Objekt zurück
	 */
	public SystemObject getObjekt()
	{
		return m_objekt;
	}

	public boolean isTlsGloDeFehlerVorhanden()
	{
		return m_tlsGloDeFehlerVorhanden;
	}

	public boolean isTlsGloDeFehlerStatus()
	{
		return m_tlsGloDeFehlerStatus;
	}

	public boolean isKeineQuelle()
	{
		return m_keineQuelle;
	}

	/**
	 * Reads and resets: it returns true at most once per switch from no source to a source without
	 * data, because m_keineQuelleAlt is cleared here and set again only when the source is lost.
	 */
	public boolean isWechselKeineQuelleKeineDaten()
	{
		if (m_keineQuelleAlt == true && m_keineQuelle == false && m_tlsGloDeFehlerVorhanden == false)
		{
			m_keineQuelleAlt = m_keineQuelle;
			return true;
		}
		return false;
	}

	public boolean isGutmeldung()
	{
		// True while the current data set is good and the one before was not; it does not reset
		// itself, so it stays true until the next data set.
		if (m_tlsGloDeFehlerVorhanden && m_tlsGloDeFehlerStatus && !m_tlsGloDeFehlerStatusAlt)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isNegativeQuittungVorhanden()
	{
		if (m_tlsLveNegativeQuittungCode != -1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public int getFg()
	{
		return m_fg;
	}

	public void setFg(int fg)
	{
		this.m_fg = fg;
	}

	public long getZeitpunktLetzterDatensatz()
	{
		return m_zeitpunktLetzterDatensatz;
	}

	public void setZeitpunktLetzterDatensatz(long zeitpunktLetzterDatensatz)
	{
		this.m_zeitpunktLetzterDatensatz = zeitpunktLetzterDatensatz;
	}

	public int getTlsLveNegativeQuittungCode()
	{
		return m_tlsLveNegativeQuittungCode;
	}

	public ResultData getTlsLveErgebnisMeldungVersion10Bis23()
	{
		return m_tlsLveErgebnisMeldungVersion10Bis23;
	}

	public void setTlsLveNegativeQuittungCode(int tlsLveNegativeQuittungCode)
	{
		m_tlsLveNegativeQuittungCode = tlsLveNegativeQuittungCode;
	}

	/** Zeitpunkt an dem die Daten das letzte mal abgefragt wurden */
	private GregorianCalendar m_zeitpunktLetzteAbfrage;

	/** Gibt den zeitpunkt der letzten Abfrage zurück */
	public GregorianCalendar getZeitpunktLetzteAbfrage()
	{
		if (m_zeitpunktLetzteAbfrage == null)
			return null;
		// A copy is returned so callers cannot move the stored time; the setter below stores the
		// passed object itself.
		return (GregorianCalendar) m_zeitpunktLetzteAbfrage.clone();
	}

	/** Setzt zeitpunkt der letzten Abfrage */
	public void setZeitpunktLetzteAbfrage(GregorianCalendar zeitpunktLetzteAbfrage)
	{
		this.m_zeitpunktLetzteAbfrage = zeitpunktLetzteAbfrage;
	}

	/** Zeitpunkt an dem die Daten als nächstes abgefragt werden müssen */
	private GregorianCalendar m_zeitpunktNaechsteAbfrage;

	/** Gibt den zeitpunkt der nächsten Abfrage zurück */
	public GregorianCalendar getZeitpunktNaechsteAbfrage()
	{
		if (m_zeitpunktNaechsteAbfrage == null)
			return null;
		return (GregorianCalendar) m_zeitpunktNaechsteAbfrage.clone();
	}

	/** Verschiebt den zeitpunkt der nächsten Abfrage um die angegebenen Stunden */
	public void setZeitpunktNaechsteAbfrage(int stunden)
	{
		// Shifts the stored time in place; with no time set yet the call does nothing.
		if (m_zeitpunktNaechsteAbfrage != null)
			m_zeitpunktNaechsteAbfrage.add(GregorianCalendar.HOUR_OF_DAY, stunden);
	}

	/** Setzt zeitpunkt der nächsten Abfrage, falls noch keiner gesetzt ist */
	public void setZeitpunktNaechsteAbfrage(GregorianCalendar gk)
	{
		if (m_zeitpunktNaechsteAbfrage == null)
		{ // nur beim ersten aufruf!
			// Only the first call takes effect; later calls are ignored, and the passed calendar
			// is copied.
			m_zeitpunktNaechsteAbfrage = (GregorianCalendar) gk.clone();
		}
	}

	/** Setzt zeitpunkt der nächsten Abfrage auf Zeitstempel plus Offset in Stunden, falls noch keiner gesetzt ist */
	public void setZeitpunktNaechsteAbfrage(long zeitstempel, int offsetStunden)
	{
		// Timestamps of 0 or below (such as the initial -1 of m_zeitpunktLetzterDatensatz) set
		// nothing. Example: timestamp of 10:00 with offset 24 gives 10:00 on the next day.
		if (m_zeitpunktNaechsteAbfrage == null && zeitstempel > 0)
		{
			m_zeitpunktNaechsteAbfrage = new GregorianCalendar();
			m_zeitpunktNaechsteAbfrage.setTimeInMillis(zeitstempel);
			m_zeitpunktNaechsteAbfrage.add(GregorianCalendar.HOUR_OF_DAY, offsetStunden);
		}
	}

	/**
	 * Sendet tlsGloDeFehlerSzenario Antwort zu Daten vom Typ tlsGloDeFehler an den Datenverteiler.
	 */
	private void tlsGloDeFehlerToDav()
	{
		AttributeGroup atg;
		Aspect asp;
		DataDescription dd;
		Data data;

		// Datenbeschreibung erfragen
		atg = m_dataModel.getAttributeGroup(m_quelle[0][0]);
		asp = m_dataModel.getAspect(m_quelle[0][1]);
		dd = new DataDescription(atg, asp);

		data = m_connection.createData(m_dataModel.getAttributeGroup(m_quelle[0][0]));
		// If no data object could be created, null is still sent, which publishes an empty data
		// set.
		if (data != null)
		{
			data.getScaledValue("DEFehlerStatus").setText("ok");
			data.getScaledValue("DEKanalStatus").setText("aktiv");
			data.getScaledValue("DEProjektierungsStatus").setText("Projektierung ok");
			data.getUnscaledValue("HerstellerDefinierterCode").set(0);
			data.getScaledValue("Hersteller").setText("Dambach");
		}

		try
		{
			// Send errors are only printed; the caller gets no indication that the reply was not
			// sent.
			m_connection.sendData(new ResultData(m_objekt, dd, m_connection.getTime(), data));
		}
		catch (DataNotSubscribedException e)
		{
			e.printStackTrace();
		}
		catch (SendSubscriptionNotConfirmed e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void dataRequest(SystemObject obj, DataDescription dataDescription, byte state)
	{
		if (state == ClientSenderInterface.START_SENDING)
		{
			// A good, active state is sent once when the data distributor asks the source to start
			// sending; stop requests are ignored.
			tlsGloDeFehlerToDav();
		}
	};

	@Override
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription)
	{
		return true;
	};
}
