package de.aldenor.ste.stealgsba.algorithmen.lib;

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
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.Date;
import java.util.Vector;

/**
 * Abstrakte Basis-Klasse fuer den Datenversand
 */
public abstract class DaVKommunikation implements ClientReceiverInterface, Runnable, ClientSenderInterface {

	/** Debug-Logger */
    private static final Debug m_debug = Debug.getLogger();
    
	/** Verbindung zum Datenverteier. */
	protected ClientDavConnection m_connection;

	/** Systemobjekt (Grunddaten aus dem Konfigurationsbereich). */
	protected ConfigurationObject m_konfigurationsObjekt;
	
	/** Liste mit Resultaten, die im Puffer zur Bearbeitung bereit stehen */
    private Vector <ResultData> m_resultInput = new Vector <ResultData> ();
    
    /**
	 * Standardkonstruktor
	 * @param connection Verbindung zum Datenverteier.
	 * @param konfigurationsObjekt Objekt aus der Konfiguration, dem die Daten zugeordnet werden.
	 */
	public DaVKommunikation (ClientDavConnection connection, ConfigurationObject konfigurationsObjekt) {
		// Subclasses get their records through update into a buffer; a thread running run()
		// evaluates them in arrival order via auswerteAttributgruppen.
		m_connection = connection;
		m_konfigurationsObjekt = konfigurationsObjekt;
	}
	
	
	/**
	 * Standardkonstruktor
	 * @param connection Verbindung zum Datenverteier.
	 */
	public DaVKommunikation (ClientDavConnection connection) {
		m_connection = connection;
		m_konfigurationsObjekt = null;
	}

	
	/**
	 * Methode zum Anmelden eines Objektes zum Empfang von einer Attributgruppe von einem Aspekt vom Datenverteier.
	 * @param objektPid Objektpid.
	 * @param attributGruppenPid Attributgruppenpid.
	 * @param aspektPid Aspektpid.
	 * @param role Empfaengerrolle
	 */
	public void anmeldeLeseDaV(String objektPid, String attributGruppenPid, String aspektPid, ReceiverRole role) {
		final ClientDavInterface connection = m_connection;
		final AttributeGroup atg = connection.getDataModel().getAttributeGroup(attributGruppenPid);
		final Aspect asp = connection.getDataModel().getAspect(aspektPid);
		final DataDescription datenBeschreibung = new DataDescription(atg, asp);
		final SystemObject object = m_connection.getDataModel().getObject(objektPid);
		
		// The subscribed object becomes the configuration object. The cast throws if the object is
		// not a configuration object.
		m_konfigurationsObjekt = (ConfigurationObject)object;
		m_connection.subscribeReceiver(this, object, datenBeschreibung, ReceiveOptions.normal(), role);
		
	}

	
	/**
	 * Methode zum Abmelden eines Objektes vom Empfang von einer Attributgruppe von einem Aspekt vom Datenverteier.
	 * @param objektPid Objektpid.
	 * @param attributGruppenPid Attributgruppenpid.
	 * @param aspektPid Aspektpid.
	 */
	public void abmeldeLeseDaV(String objektPid, String attributGruppenPid, String aspektPid) {
		final ClientDavInterface connection = m_connection;
		final AttributeGroup atg = connection.getDataModel().getAttributeGroup(attributGruppenPid);
		final de.aldenor.dav.daf.main.config.Aspect asp = connection.getDataModel().getAspect(aspektPid);
		final DataDescription datenBeschreibung = new DataDescription(atg, asp);
		final SystemObject object = m_connection.getDataModel().getObject(objektPid);
		this.m_connection.unsubscribeReceiver(this, object, datenBeschreibung);
	}

	
	/**
	 * Methode zum Anmelden eines Objektes zum Empfang von einer Attributgruppe von einem Aspekt vom Datenverteier.
	 * Zusätzlich werden die einmalig vorliegenden Daten geholt.
	 * @param objektPid Objektpid.
	 * @param attributGruppenPid Attributgruppenpid.
	 * @param aspektPid Aspektpid.
	 * @param role Empfaengerrolle
	 */
	public void anmeldeLeseDirektUndUpdate(String objektPid, String attributGruppenPid, String aspektPid, ReceiverRole role) {
		// The direct read comes first, so the current value is buffered ahead of the records from
		// the subscription.
		leseDatenDirektVonDaV(objektPid, attributGruppenPid, aspektPid);
		anmeldeLeseDaV(objektPid, attributGruppenPid, aspektPid, role);
	}

	
	/**
	 * Methode zum Anmelden einer Attributgruppe zum Senden von einem Aspekt an den Datenverteier.
	 * @param objektPid Objektpid.
	 * @param attributGruppenPid Attributgruppenpid.
	 * @param aspektPid Aspektpid.
	 * @param role Senderrolle
	 * @return info Datenbeschreibung.
	 */
	public DataDescription anmeldeSendeDaV(String objektPid, String attributGruppenPid, String aspektPid, SenderRole role) {
		final ClientDavInterface connection = m_connection;
		final AttributeGroup atg = connection.getDataModel().getAttributeGroup(attributGruppenPid);
		final de.aldenor.dav.daf.main.config.Aspect asp = connection.getDataModel().getAspect(aspektPid);
		final DataDescription datenBeschreibung = new DataDescription(atg, asp);
		final SystemObject object = connection.getDataModel().getObject(objektPid);

		try {
			connection.subscribeSender(this, object, datenBeschreibung, role);
		} catch (OneSubscriptionPerSendData e) {
			e.printStackTrace();
		}
		return datenBeschreibung;
	}

	
	/**
	 * Methode zum Senden von einem Ergebnisdatum von einem Aspekt an den Datenverteier.
	 * @param resultData Ergebnisdatum, was versendet werden soll.
	 * @param aspektPid Aspektpid.
	 * @param role Senderrolle
	 */
	public void sendResultData(ResultData resultData, String aspektPid, SenderRole role) {
		final AttributeGroup atg = resultData.getDataDescription().getAttributeGroup();
		final SystemObject object = resultData.getObject();
		sendData(resultData.getData(), object.getPid(), atg.getPid(), aspektPid, role);
	}

	
	/**
	 * Methode zum Senden von Daten von einem Aspekt an den Datenverteier.
	 * @param data Datum, was versendet werden soll.
	 * @param aspektPid Aspektpid.
	 * @param objektPid Objektpid.
	 * @param attributGruppenPid Attributgruppenpid.
	 * @param role Senderrolle
	 */
	public void sendData(final Data data, final String objektPid, final String attributGruppenPid, String aspektPid, SenderRole role) {
		// Null data sends nothing.
		if (data != null) {
			final AttributeGroup atg = m_connection.getDataModel().getAttributeGroup(attributGruppenPid);
			final Aspect asp = m_connection.getDataModel().getAspect(aspektPid);
			final DataDescription datenBeschreibung = new DataDescription(atg, asp);
			final SystemObject object = m_connection.getDataModel().getObject(objektPid);
			// The record is stamped with the current local time at sending.
			final ResultData daten = new ResultData(object, datenBeschreibung, new Date().getTime(), data);
			try {
				m_connection.sendData(daten);
			} catch (DataNotSubscribedException e) {
				// If no sender subscription exists, one is made and the send is retried once. A
				// second failure is only printed.
				anmeldeSendeDaV(object.getPid(), atg.getPid(), asp.getPid(), role);
				try {
					m_connection.sendData(daten);
				} catch (DataNotSubscribedException e1) {
					e1.printStackTrace();
					System.out.println(e1.toString());
				} catch (SendSubscriptionNotConfirmed e1) {
					e1.printStackTrace();
					System.out.println(e1.toString());
				}
			} catch (SendSubscriptionNotConfirmed e) {
				e.printStackTrace();
				System.out.println(e.toString());
			}
		}
	}

	
	/**
	 * Methode zum Anmelden (anfragen an den Datenverteier) von Daten von einer Attributgruppe von einem Aspekt.
	 * @param objektPid Objektpid.
	 * @param attributGruppenPid Attributgruppenpid.
	 * @param aspektPid Aspektpid.
	 */
	public void leseDatenDirektVonDaV(String objektPid, String attributGruppenPid, String aspektPid) {
		final ClientDavInterface connection = m_connection;
		final AttributeGroup atg = connection.getDataModel().getAttributeGroup(attributGruppenPid);
		final de.aldenor.dav.daf.main.config.Aspect asp = connection.getDataModel().getAspect(aspektPid);
		final DataDescription datenBeschreibung = new DataDescription(atg, asp);
		final SystemObject object = connection.getDataModel().getObject(objektPid);
		
		try {
			// Waits up to 1000 ms. The result goes through the same buffer as subscribed records,
			// so it is evaluated on the worker thread, not here. On any exception nothing is
			// queued.
			final ResultData resultat = connection.getData(object, datenBeschreibung, 1000);
			update(new ResultData[]{resultat});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Die von einem Datenverteier empfangenen Resultate werden hier eingepflegt.
	 * Sie werden nicht direkt verarbeitet (Abspeichern), sondern alle in einem Puffer gehalten.
	 *
	 * @param resultate Resultate vom Datenverteier.
	 */
	public void update(ResultData[] resultate) {
		try {
			for(int i = 0; i < resultate.length; i++) {
				final ResultData resultat = resultate[i];
				synchronized(m_resultInput) {
					// notifyAll wakes the worker waiting in run().
					m_resultInput.add(resultat);
					m_resultInput.notifyAll();
				}
			}
		} catch (final Exception e) {
			m_debug.error("" + e);
		}
	}


	/**
	 * Verarbeitet die Resultate von den Datenverteiern.
	 * Bleibt so lange hier in der wartestellung bis ein Datum von Interesse, welches mit der update Methode reingeschrieben wurde, erscheint.
	 */
	@Override
	public void run() {
		// The loop never ends. An interrupt is only logged, and the loop waits again.
		while (true) {
			boolean hatDaten = false;
			synchronized(m_resultInput) {
				if(m_resultInput.size() < 1) {
					try {
						m_resultInput.wait();
						// Also set after a wakeup with an empty buffer; verarbeiten then finds
						// nothing and returns.
						hatDaten = true;
					} catch (final InterruptedException e) {
						m_debug.error("" + e);
					}
				} else {
					hatDaten = true;
				}
			}
			if(hatDaten) {
				verarbeiten();
			}
		}
	}


	/**
	 * Entnimmt alle Resultate aus dem Puffer und uebergibt diese an die auswerteAttributgruppen Methode.
	 */
	public void verarbeiten() {
		// Drains the buffer in batches until it is empty. Records added during an evaluation form
		// the next batch.
		while (true) {
			ResultData[] resultate = null;
			int anzahl = 0;
			synchronized(m_resultInput) {
				if(m_resultInput.size() > 0) {
					anzahl = m_resultInput.size();
					resultate = new ResultData[anzahl];
					for(int i = 0; i < anzahl; i++) {
						// Removing from the front keeps arrival order.
						resultate[i] = m_resultInput.remove(0);
					}
				}
			}
			if(anzahl != 0) {
				// Evaluation runs outside the lock, so update() is not blocked while records are
				// processed.
				auswerteAttributgruppen(resultate);
			} else {
				break;
			}
		}
	}

	/**
	 * Wertet die aus dem Puffer entnommenen Datensaetze aus.
	 * @param resultate Datensaetze vom Datenverteier.
	 */
	public abstract void auswerteAttributgruppen(ResultData[] resultate);

	
	/**
	 * Sendesteuerung des Datenverteilers, wird hier nicht ausgewertet.
	 * @param senderObject ClientSender.
	 * @param resultatBeschreibung Datenbeschreibung.
	 * @param sendeArt Zustand der Sendesteuerung.
	 */
	public void dataRequest(SystemObject senderObject, DataDescription resultatBeschreibung, byte sendeArt){}

	
	/**
	 * Gibt an, ob die Sendesteuerung unterstuetzt wird.
	 * @param senderObject ClientSender.
	 * @param resultatBeschreibung Datenbeschreibung.
	 * @return immer false.
	 */
	public boolean isRequestSupported(SystemObject senderObject, DataDescription resultatBeschreibung){
		// dataRequest is empty as well, so sender control is not evaluated.
		return false;
	}
	
	
	/**
	 * Liefert zu einem Systemobjekt das Konfigurationsobjekt.
	 * @param connection Verbindung zum Datenverteier.
	 * @param systemObjekt Systemobjekt.
	 * @return das Konfigurationsobjekt zu systemObjekt
	 */
	public static ConfigurationObject bestimmeKonfigurationsObjekt(ClientDavConnection connection, SystemObject systemObjekt){
		ConfigurationObject configObject = null;

		// A null connection yields null. A null systemObjekt with a connection throws at getPid.
		if(connection==null)
			return configObject;

		final String pid = systemObjekt.getPid();
		// The cast throws ClassCastException if the object found is not a configuration object.
		configObject = (ConfigurationObject)connection.getDataModel().getObject(pid);

		return configObject;
	}

	
	public ConfigurationObject getKonfigurationsObjekt() {
		return m_konfigurationsObjekt;
	}

	
	public void setKonfigurationsObjekt(final ConfigurationObject konfigurationsObjekt) {
		m_konfigurationsObjekt = konfigurationsObjekt;
	}
	
    /**
     * Returns null when the one-argument constructor was used and neither anmeldeLeseDaV nor
     * setKonfigurationsObjekt has set an object.
     */
    public SystemObject getSystemObjekt() {
        return getKonfigurationsObjekt();
    }

}
