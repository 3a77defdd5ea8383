/*
 * Represents one event object and whether it is currently valid in time. The two-argument
 * constructor reads the event type from the object's atg.ereignisEigenschaften configuration data.
 * It then subscribes itself as receiver for atg.ereignis under asp.zustand. Each incoming record
 * in update overwrites one flag, which callers read with isZeitlichGueltig. The no-argument
 * constructor leaves every field unset, so such an instance has no connection and its flag stays
 * false.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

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
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

public class Ereignis implements ClientReceiverInterface {
	private static Debug		m_debug = Debug.getLogger();
	
	private ClientDavInterface _connection;
	private DataModel			m_dataModel;
	private SystemObject		m_objekt;
	private AttributeGroup		m_atgEreignis;
	private Aspect				m_aspZustand;
	/**
	 * Starts false and becomes true only when a record with data reports Ja.
	 */
	private boolean				m_zeitlichGueltig = false;
	private SystemObject		m_ereignisTyp;

	public Ereignis() {}

	/**
	 * The connection must be non-null because its data model is read immediately; subscribing
	 * comes last, after the attribute group, aspect and event type are set, so update can already
	 * compare against m_atgEreignis.
	 */
	public Ereignis(ClientDavInterface connection, SystemObject objekt) {
		_connection = connection;
		m_dataModel = _connection.getDataModel();
		m_objekt = objekt;

		m_atgEreignis = m_dataModel.getAttributeGroup("atg.ereignis");
		m_aspZustand = m_dataModel.getAspect("asp.zustand");

		// Ereignistyp bestimmen
		m_ereignisTyp = bestimmeEreignisTyp();
		
		// und Daten anmelden
		empfaengerAnmeldenObjekt(this, m_objekt, m_atgEreignis, m_aspZustand);
	}
	
	/**
	 * Bestimmt den Typ dieses Ereignis-Objektes
	 * @return	Das Ereignistyp-Objekt
	 */
	private SystemObject bestimmeEreignisTyp() {
		if (m_objekt != null) {
			// Returns null when the object is null or has no atg.ereignisEigenschaften
			// configuration data.
			Data ereignisEigenschaft = m_objekt.getConfigurationData(m_dataModel.getAttributeGroup("atg.ereignisEigenschaften"));
			if (ereignisEigenschaft != null) {
				return ereignisEigenschaft.getReferenceValue("EreignisTypReferenz").getSystemObject();
			}
		}
		return null;
	}
	
	public void update(ResultData[] resultate) {
		for (int i = 0; i < resultate.length; i++) {
			ResultData resultat = resultate[i];

			// Records of any other attribute group leave the flag unchanged.
			if (resultat.getDataDescription().getAttributeGroup().equals(m_atgEreignis)) {
				if (resultat.hasData()) {
					// Only the exact text Ja counts as valid; a record without data resets the
					// flag to false.
					m_zeitlichGueltig = resultat.getData().getScaledValue("zeitlichGültig").getValueText().equals("Ja");
				} else {
					m_zeitlichGueltig = false;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer text = new StringBuffer();
		text.append(" " + m_objekt + " eTyp " + m_ereignisTyp + " zeitlichGültig = " + m_zeitlichGueltig);
		return text.toString();
	}
	
	/**
	 * Hiermit kann man sich auf die Parameter (Datenbeschreibung) eines Objektes anmelden.
	 * @param empfaenger    das jeweilige Objekt, das die Ergebnisdaten erhalten soll
	 * @param obj           ein Systemobjekt
	 * @param atg           Attributgruppe
	 * @param asp           Aspekt
	 * @return true, wenn Anmeldung erfolgreich war
	 */
	public boolean empfaengerAnmeldenObjekt(ClientReceiverInterface empfaenger,
			SystemObject obj,
			AttributeGroup atg,
			Aspect asp) {
		// Returns false when subscribeReceiver throws DataNotSubscribedException; the error is
		// logged and not rethrown.
		boolean ok = false;
		m_debug.fine("DatenAnmeldenObjekt " + atg.getPid() + " " + asp.getPid() + " für " + obj);
		try {
			DataDescription dd = new DataDescription(atg, asp);
			_connection.subscribeReceiver(empfaenger, obj, dd, ReceiveOptions.normal(), ReceiverRole.receiver());
			ok = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Empfangen angemeldet " + e.getMessage());
		}
		return ok;
	}

	/**
	 * @return true, wenn dieses Ereignis zeitlich gültig ist; ansonsten false
	 */
	public boolean isZeitlichGueltig() {
		return m_zeitlichGueltig;
	}

	/**
	 * @return m_ereignisTyp
	 */
	public SystemObject getEreignisTyp() {
		return m_ereignisTyp;
	}
}
