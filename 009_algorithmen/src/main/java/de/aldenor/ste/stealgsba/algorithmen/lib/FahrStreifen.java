/*
 * Holds the configuration and the live traffic data of one lane object. The constructor reads the
 * atg.fahrStreifen configuration and resolves attribute groups and aspects, but subscribes
 * nothing. datenDavAnmelden registers this object for four data descriptions, and datenDavAbmelden
 * removes the same four. update dispatches each record by attribute group. Interval and analysed
 * short-term data are kept as the latest record. Each single-vehicle record refreshes one shared
 * current object and adds a copy to a history of at most 50 entries, newest first, before the
 * shared object's benachrichtigeListener is called.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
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
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Hält alle Informationen zu einem Fahrstreifen
 *
 */
public class FahrStreifen implements ClientReceiverInterface {
	private Debug m_debug = Debug.getLogger();

	/**
	 * The constructor casts the given interface to ClientDavConnection, so any other
	 * implementation fails with ClassCastException.
	 */
	private ClientDavConnection m_connection;
	private DataModel			m_dataModel;
	private SystemObject		m_objekt;
	private SystemObject		m_fahrStreifenQuelle;
	private String				m_lage;
	private String				m_typ;

	private AttributeGroup		m_atgVerkehrsDatenKurzZeitIntervall;
	private AttributeGroup		m_atgVerkehrsDatenKurzZeitFs;
	private AttributeGroup		m_atgVerkehrsDatenKurzZeitTrendextraPolationFs;
	private AttributeGroup		m_atgKfzEinzelDatenFs;

	private Aspect				m_aspExterneErfassung;
	private Aspect				m_aspAnalyse;
	private Aspect				m_aspIntervall;
	private Aspect				m_aspPrognoseNormal;

	private VerkehrsDatenKurzZeitFs 		m_verkehrsDatenKurzZeitFs;
	private VerkehrsDatenKurzZeitIntervall	m_verkehrsDatenKurzZeitIntervall;
	/**
	 * One instance is reused for every single-vehicle record, so references and listeners attached
	 * to it survive updates; loescheKfzEinzelDatenFs resets it via init.
	 */
	private KfzEinzelDatenFs				m_kfzEinzelDatenFs = new KfzEinzelDatenFs();

	/**
	 * Index 0 holds the latest record and the last element the oldest one still kept.
	 */
	private Vector<KfzEinzelDatenFs>		m_kfzEinzelDatenFsV = new Vector<KfzEinzelDatenFs>();

	public FahrStreifen(ClientDavInterface connection, SystemObject objekt) {
		m_connection = (ClientDavConnection)connection;
		m_dataModel = m_connection.getDataModel();
		m_objekt = objekt;

		m_atgVerkehrsDatenKurzZeitIntervall = m_dataModel.getAttributeGroup("atg.verkehrsDatenKurzZeitIntervall");
		m_atgVerkehrsDatenKurzZeitFs = m_dataModel.getAttributeGroup("atg.verkehrsDatenKurzZeitFs");
		m_atgVerkehrsDatenKurzZeitTrendextraPolationFs = m_dataModel.getAttributeGroup("atg.verkehrsDatenKurzZeitTrendExtraPolationFs");
		m_atgKfzEinzelDatenFs = m_dataModel.getAttributeGroup("atg.kfzEinzelDatenFs");

		// m_aspIntervall holds asp.messWertErsetzung and is paired with the interval attribute
		// group in both subscribe and unsubscribe.
		m_aspIntervall = m_dataModel.getAspect("asp.messWertErsetzung");
		m_aspAnalyse = m_dataModel.getAspect("asp.analyse");
		m_aspPrognoseNormal = m_dataModel.getAspect("asp.prognoseNormal");
		m_aspExterneErfassung = m_dataModel.getAspect("asp.externeErfassung");

		konfigurationsDatenBestimmen();
	}

	private void konfigurationsDatenBestimmen() {
		if (m_objekt != null) {
			// The cast requires m_objekt to be a ConfigurationObject; without atg.fahrStreifen
			// data, source, Lage and Typ stay null.
			ConfigurationObject object = (ConfigurationObject)m_objekt;
			Data konfigurationsDaten = object.getConfigurationData(m_dataModel.getAttributeGroup("atg.fahrStreifen"));
			if (konfigurationsDaten != null) {
				m_fahrStreifenQuelle = konfigurationsDaten.getReferenceValue("FahrStreifenQuelle").getSystemObject();
				m_lage = konfigurationsDaten.getScaledValue("Lage").getValueText();
				m_typ = konfigurationsDaten.getScaledValue("Typ").getValueText();
			}
		}
	}

	/**
	 * Each of the four subscriptions is attempted on its own; a failing one is logged and the
	 * others still go ahead.
	 */
	public void datenDavAnmelden() {
		// DAV Initialisieren
		empfaengerAnmeldenObjekt(this, m_objekt, m_atgVerkehrsDatenKurzZeitIntervall, m_aspIntervall);
		empfaengerAnmeldenObjekt(this, m_objekt, m_atgVerkehrsDatenKurzZeitFs, m_aspAnalyse);
		empfaengerAnmeldenObjekt(this, m_objekt, m_atgVerkehrsDatenKurzZeitTrendextraPolationFs, m_aspPrognoseNormal);
		empfaengerAnmeldenObjekt(this, m_objekt, m_atgKfzEinzelDatenFs, m_aspExterneErfassung);
	}
	
	/**
	 * Unsubscribes exactly the four pairs used in datenDavAnmelden; both lists must be kept in
	 * step so no subscription is left over.
	 */
	public void datenDavAbmelden() {
		// DAV Abmelden
		empfaengerAbmeldenObjekt(this, m_objekt, m_atgVerkehrsDatenKurzZeitIntervall, m_aspIntervall);
		empfaengerAbmeldenObjekt(this, m_objekt, m_atgVerkehrsDatenKurzZeitFs, m_aspAnalyse);
		empfaengerAbmeldenObjekt(this, m_objekt, m_atgVerkehrsDatenKurzZeitTrendextraPolationFs, m_aspPrognoseNormal);
		empfaengerAbmeldenObjekt(this, m_objekt, m_atgKfzEinzelDatenFs, m_aspExterneErfassung);
	}
	
	/**
	 * Meldet einen Empfänger in der Verbindung zum Datenverteiler an. Der
	 * Empfänger erhält ab da Datensätze auf einer definierten Datenbeschreibung
	 * (siehe Parameter)
	 * 
	 * @param empfaenger   der Empfänger
	 * @param objekt       Objekt, das Datensätze liefern soll
	 * @param attributGruppe   AttributGruppe
	 * @param aspekt       Aspekt
	 * @return true, wenn Anmeldung erfolgreich war
	 */
	private boolean empfaengerAnmeldenObjekt(ClientReceiverInterface empfaenger, SystemObject objekt,
			AttributeGroup attributGruppe, Aspect aspekt) {
		// Returns false only when subscribeReceiver throws DataNotSubscribedException.
		boolean ok = false;
		m_debug.fine("DatenAnmeldenObjekt " + attributGruppe.getPid() + " " + aspekt.getPid() + " für " + objekt);

		try {
			DataDescription datenBeschreibung = new DataDescription(attributGruppe, aspekt);
			m_connection.subscribeReceiver(empfaenger, objekt, datenBeschreibung, ReceiveOptions.normal(),
					ReceiverRole.receiver());
			ok = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Empfangen angemeldet " + e.getMessage());
		}
		
		return ok;
	}

	/**
	 * Meldet einen Empfänger in der Verbindung zum Datenverteiler ab. Der
	 * Empfänger erhält ab dann keine Datensätze auf einer definierten
	 * Datenbeschreibung (siehe Parameter) mehr
	 * 
	 * @param empfaenger   der Empfänger
	 * @param objekt       Objekt, das Datensätze liefern soll
	 * @param attributGruppe   AttributGruppe
	 * @param aspekt       Aspekt
	 * @return true, wenn Abmeldung erfolgreich war
	 */
	private boolean empfaengerAbmeldenObjekt(ClientReceiverInterface empfaenger, SystemObject objekt,
			AttributeGroup attributGruppe, Aspect aspekt) {
		boolean ok = false;
		m_debug.fine("DatenAbmeldenObjekt " + attributGruppe.getPid() + " " + aspekt.getPid() + " für " + objekt);
		// Logs to standard output in addition to the debug logger.
		System.out.println("DatenAbmeldenObjekt " + attributGruppe.getPid() + " " + aspekt.getPid() + " für " + objekt);
		
		try {
			DataDescription datenBeschreibung = new DataDescription(attributGruppe, aspekt);
			m_connection.unsubscribeReceiver(empfaenger, objekt, datenBeschreibung);
			ok = true;
		} catch (Exception e) {		
			m_debug.error("Daten konnten nicht abgemeldet werden " + e.getMessage());
		}
		
		return ok;
	}
	
	public void update(ResultData[] resultate) {
		for (int i = 0; i < resultate.length; i++) {
			ResultData resultat = resultate[i];
			if (resultat.getDataDescription().getAttributeGroup().equals(m_atgVerkehrsDatenKurzZeitIntervall)) {
				// The first record creates the holder; later records overwrite its data in place,
				// so objects already returned by the getter see the new values.
				if (m_verkehrsDatenKurzZeitIntervall == null) {
					m_verkehrsDatenKurzZeitIntervall = new VerkehrsDatenKurzZeitIntervall(resultat);
				} else {
					m_verkehrsDatenKurzZeitIntervall.setDaten(resultat);
				}
			}
			if (resultat.getDataDescription().getAttributeGroup().equals(m_atgVerkehrsDatenKurzZeitFs)) {
				if (m_verkehrsDatenKurzZeitFs == null) {
					m_verkehrsDatenKurzZeitFs = new VerkehrsDatenKurzZeitFs(resultat);
				} else {
					m_verkehrsDatenKurzZeitFs.setDaten(resultat);
				}
			}
			if (resultat.getDataDescription().getAttributeGroup().equals(m_atgVerkehrsDatenKurzZeitTrendextraPolationFs)) {
				
			}
			if (resultat.getDataDescription().getAttributeGroup().equals(m_atgKfzEinzelDatenFs)) {
				System.out.println("Kfz Einzelfahrzeugdaten FS -> " + resultat);
				// The shared object and the history are both updated before listeners are
				// notified, so at notification both already contain the new record.
				m_kfzEinzelDatenFs.auswerteAttributgruppe(resultat);
				listeKfzEinzelDatenVerwalten(resultat, 50);
				m_kfzEinzelDatenFs.benachrichtigeListener();
			}
		}
	}
	
	private void listeKfzEinzelDatenVerwalten(ResultData resultat, int gr) {
		// A fresh object per record keeps history entries independent of the shared
		// m_kfzEinzelDatenFs, which the next record overwrites.
		KfzEinzelDatenFs kfzEinzelDaten = new KfzEinzelDatenFs();
		kfzEinzelDaten.auswerteAttributgruppe(resultat);
		
		// neueste Daten vorne einfügen, höchstens gr Daten speichern
		if (m_kfzEinzelDatenFsV != null) {
			m_kfzEinzelDatenFsV.add(0, kfzEinzelDaten);
			if (m_kfzEinzelDatenFsV.size() > gr) {
				// setSize cuts from the end, dropping the oldest entries; with gr 50, the 51st
				// record inserted at index 0 shrinks the list back to 50 and discards the oldest.
				m_kfzEinzelDatenFsV.setSize(gr);
			}
		}
	}

	
	public VerkehrsDatenKurzZeitFs getVerkehrsDatenKurzZeitFs() {
		return m_verkehrsDatenKurzZeitFs;
	}
	
	public VerkehrsDatenKurzZeitIntervall getVerkehrsDatenKurzZeitIntervall() {
		return m_verkehrsDatenKurzZeitIntervall;
	}

	public SystemObject getFahrStreifenQuelle() {
		return m_fahrStreifenQuelle;
	}

	public String getLage() {
		return m_lage;
	}

	public String getTyp() {
		return m_typ;
	}

	public SystemObject getObjekt() {
		return m_objekt;
	}
	
	/**
	 * Returns null instead of throwing when no lane object is set.
	 */
	public String getPid() {
		if (m_objekt != null) {
			return m_objekt.getPid();
		}
		return null;
	}

	public KfzEinzelDatenFs getKfzEinzelDatenFs() {
		return m_kfzEinzelDatenFs;
	}
	
	public void loescheKfzEinzelDatenFs() {
		m_kfzEinzelDatenFs.init();
	}
	
	/**
	 * Returns a new list, so callers can iterate without touching the history; the entries
	 * themselves are the same objects.
	 */
	public List<KfzEinzelDatenFs> getKfzEinzelDatenFsAll() {
		List<KfzEinzelDatenFs> liste = new ArrayList<KfzEinzelDatenFs>();
		liste.addAll(m_kfzEinzelDatenFsV);
		return liste;
	}

	/**
	 * Consumes history from the oldest end: it takes the oldest entry, removes it, and adds the
	 * next oldest, which stays in the history. With entries [c, b, a], a oldest, the result is [a,
	 * b] and the history becomes [c, b]. It returns null when fewer than two entries exist.
	 */
	public List<KfzEinzelDatenFs> getZweiAufeinanderFolgendeKfzEinzelDatenFs() {
		if (m_kfzEinzelDatenFsV.size() >= 2) {
			List<KfzEinzelDatenFs> liste = new ArrayList<KfzEinzelDatenFs>();
			liste.add(m_kfzEinzelDatenFsV.lastElement());
			m_kfzEinzelDatenFsV.remove(m_kfzEinzelDatenFsV.size()-1);
			liste.add(m_kfzEinzelDatenFsV.lastElement());
			return liste;
		}
		return null;
	}
}
