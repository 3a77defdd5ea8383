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

import simu.sba.interfaces.IDe;

public class DeSys
		extends De
		implements ClientReceiverInterface, IDe, ClientSenderInterface
{

	/** Attributgruppen und Aspekte derer das DE als Empfaenger angemeldet ist. */
	private final String m_empfaenger[][] = { { "atg.tlsGloDeFehler", "asp.tlsAntwort"},
			{ "atg.tlsSysErgänzendeDeFehlerMeldung", "asp.tlsAntwort"}};

	/** Attributgruppen und Aspekte derer das DE als sender angemeldet ist. */
	private final String m_quelle[][] = { { "atg.tlsGloDeFehler", "asp.tlsAntwort"}};

	/** Systemobjekt des DE */
	private SystemObject m_objekt;

	/** Objekttyp des Systemobjektes */
	private SystemObjectType m_objektTyp;

	/** Merkt wenn es keine Quelle für den tlsGloDeFehler Datensatz gibt */
	private boolean m_keineQuelle = true;

	/** Merkt wenn es keine Quelle für den tlsGloDeFehler Datensatz gab */
	private boolean m_keineQuelleAlt = true;

	/** Merkt wenn es einen tlsGloDeFehler Datensatz gibt */
	private boolean m_tlsGloDeFehlerVorhanden = false;

	/** Status des DE */
	private boolean m_tlsGloDeFehlerStatus = false;

	/** Alter Status des DE */
	private boolean m_tlsGloDeFehlerStatusAlt = false;

	/** Merkt wenn es einen tlsSysErgaenzendeDeFehlerMeldung Datensatz gibt */
	private boolean m_tlsSysErgaenzendeDeFehlerMeldungVorhanden = false;

	/** Funktionsgruppe */
	private int m_fg = 254;

	/** Sucht das Objekt zur Pid in m_dataModel. */
	public DeSys(ClientDavInterface connection, String pid)
	{
		// getType() is called on the lookup result without a check, so a pid unknown to the data
		// model makes construction fail.
		super(connection);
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
						// The previous status is updated only on real data, so isGutmeldung
						// compares two consecutive data sets.
						m_tlsGloDeFehlerStatusAlt = m_tlsGloDeFehlerStatus;
						// Only the exact text "ok" counts as good.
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
			// Unlike DeLve, this class does not notify listeners about received results.
			if (atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[1][0])))
			{
				// tlsSysErgaenzendeDeFehlerMeldung
				if (rdata.isNoSourceAvailable())
				{
					// Both no source and an empty data set count as no supplementary error report.
					m_tlsSysErgaenzendeDeFehlerMeldungVorhanden = false;
				}
				else
				{
					if (rdata.hasData())
					{
						m_tlsSysErgaenzendeDeFehlerMeldungVorhanden = true;
					}
					else
					{
						m_tlsSysErgaenzendeDeFehlerMeldungVorhanden = false;
					}
				}
			}
		}

	}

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
	 * Gibt das Systemobjekt zurück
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

	/**
	 * The name says Lve, but it returns the supplementary error report flag of this object.
	 */
	public boolean isTlsLveErgaenzendeDeFehlerMeldungVorhanden()
	{
		return m_tlsSysErgaenzendeDeFehlerMeldungVorhanden;
	}

	public boolean isKeineQuelle()
	{
		return m_keineQuelle;
	}

	public boolean isWechselKeineQuelleKeineDaten()
	{
		// Reads and resets: it returns true at most once per switch from no source to a source
		// without data.
		if (m_keineQuelleAlt == true && m_keineQuelle == false && m_tlsGloDeFehlerVorhanden == false)
		{
			m_keineQuelleAlt = m_keineQuelle;
			return true;
		}
		return false;
	}

	/**
	 * Methode zum erkennen das der tlsGloDeFehleStatus (von schlecht-to-gut ) wechselte
	 */
	public boolean isGutmeldung()
	{
		if (m_tlsGloDeFehlerVorhanden && m_tlsGloDeFehlerStatus && !m_tlsGloDeFehlerStatusAlt)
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
			// Send errors are only printed and not passed on.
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
		// A good, active state is sent when sending is requested; other states are ignored.
		if (state == ClientSenderInterface.START_SENDING)
		{
			tlsGloDeFehlerToDav();
		}
	};

	@Override
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription)
	{
		return true;
	};

	@Override
	public boolean isNegativeQuittungVorhanden()
	{
		// This type receives no negative acknowledgements, so the answer is always false.
		return false;
	}
}
