package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Versendet die Passivierung einer Fundstelle als Quelle an den Datenverteiler.
 */
public class PassivierungFs implements ClientSenderInterface {

	private Debug m_debug = Debug.getLogger();

	private ClientDavConnection m_connection;

	private DataModel m_dataModel;

	private SystemObject m_objekt;

	/**
	 * Both values start at -1 ("keine Daten"). Nothing counts as a change until setPassivierung
	 * stores a value other than -1.
	 */
	private int m_passiviert = -1;

	private int m_passiviertAlt = -1;

	private AttributeGroup m_atgVersand;

	private Aspect m_aspVersand;

	private boolean m_datenAngemeldet = false;

	/**
	 * Standardkonstruktor
	 *
	 * @param connection Objekt für die Schnittstelle zum Datenverteiler
	 * @param objekt Das Systemobjekt dieser Fundstelle
	 */
	public PassivierungFs(ClientDavInterface connection, SystemObject objekt) {
		// The connection must be a ClientDavConnection, otherwise this cast throws
		// ClassCastException.
		m_connection = (ClientDavConnection)connection;
		m_dataModel = m_connection.getDataModel();
		m_objekt = objekt;
		m_atgVersand = m_dataModel.getAttributeGroup("atg.passivierungFs");
		m_aspVersand = m_dataModel.getAspect("asp.zustand");
	}

	/**
	 * Damit die Verbindung zum Datenverteiler hergestellt wird, muss die Methode
	 * "datenAmDavAnmelden()" aufgerufen werden.
	 *
	 */
	public void datenAmDavAnmelden() {
		// The flag blocks a second subscription. quelleAnmeldenObjekt sets it only after a
		// successful subscribeSender.
		if (!m_datenAngemeldet) {
			quelleAnmeldenObjekt(this, m_objekt, m_atgVersand, m_aspVersand);
		}
	}

	/**
	 * Damit die Verbindung zum Datenverteiler getrennt wird, muss die Methode
	 * "datenAmDavAbmelden()" aufgerufen werden.
	 *
	 */
	public void datenAmDavAbmelden() {
		if (m_datenAngemeldet) {
			quelleAbmeldenObjekt(this, m_objekt, m_atgVersand, m_aspVersand);
		}
	}

	/**
	 * Diese Methode setzt für die Fundstelle den Wert der PASSIVIERUNG (1 = passiviert, -1 = keine Daten).
	 *
	 * @param passiviert Kennung für die Passivierung (1 = passiviert, -1 = keine Daten)
	 */
	public void setPassivierung(int passiviert) {
		// The previous value is kept so that isAenderung can compare it with the new one.
		m_passiviertAlt = m_passiviert;
		m_passiviert = passiviert;
	}

	/**
	 * Test ob Daten für Passivierung zu senden sind
	 */
	public boolean isAenderung() {
		// This test consumes the change: a second call returns false until a different value is
		// set.
		if (m_passiviert != m_passiviertAlt) {
			m_passiviertAlt = m_passiviert;
			return true;
		}
		return false;
	}

	/**
	 * Diese Methode sendet die aktuellen Daten für PASSIVIERUNG an den Datenverteiler.
	 */
	public void sendePassivierungToDav() {
		int passiviertAlt = m_passiviertAlt;
		if (isAenderung()) {
			Data data = null;
			// For -1 the record is sent with null data, i.e. as "no data". Only 1 is sent as "Ja";
			// every other value is sent as "Nein".
			if (m_passiviert != -1) {
				data = m_connection.createData(m_atgVersand);
				data.getScaledValue("passiviert").setText((m_passiviert == 1 ? "Ja" : "Nein"));
			}
			DataDescription dataDescription = new DataDescription(m_atgVersand, m_aspVersand);
			ResultData resultat = new ResultData(m_objekt, dataDescription, m_connection.getTime(), data);

			// Send errors are printed and the previous value is restored, so the change stays
			// pending and is sent again on the next call.
			try {
				m_connection.sendData(resultat);
			} catch (DataNotSubscribedException e) {
				m_passiviertAlt = passiviertAlt;
				e.printStackTrace();
			} catch (SendSubscriptionNotConfirmed e) {
				m_passiviertAlt = passiviertAlt;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Diese Methode meldet beim Datenverteiler Quelldaten des übergebenen Objektes/Datenbeschreibungs-Kombination an.
	 * 
	 * @param clientSenderInterface Sender, der angemeldet wird
	 * @param objekt Objekt, für das die Daten angemeldet werden
	 * @param attributGruppe Attributgruppe der Daten
	 * @param aspekt Aspekt der Daten
	 * @return true, wenn die Anmeldung erfolgreich war
	 */
	public boolean quelleAnmeldenObjekt(ClientSenderInterface clientSenderInterface, SystemObject objekt,
			AttributeGroup attributGruppe, Aspect aspekt) {
		boolean erfolgreich = false;
		m_debug.fine("QuelleAnmeldenObjekt " + attributGruppe.getPid() + " " + aspekt.getPid() + " für " + objekt);

		try {
			DataDescription dataDescription = new DataDescription(attributGruppe, aspekt);
			m_connection.subscribeSender(clientSenderInterface, objekt, dataDescription, SenderRole.source());
			// The flag is set only when subscribeSender did not throw OneSubscriptionPerSendData.
			m_datenAngemeldet = true;
			erfolgreich = true;

		} catch (OneSubscriptionPerSendData e) {
			e.printStackTrace();
		}
		return erfolgreich;
	}

	/**
	 * Meldet die Quelldaten des übergebenen Objektes/Datenbeschreibungs-Kombination beim Datenverteiler ab.
	 */
	private void quelleAbmeldenObjekt(ClientSenderInterface clientSenderInterface, SystemObject objekt,
			AttributeGroup attributGruppe, Aspect aspekt) {

		m_debug.fine("QuelleAbmeldenObjekt " + attributGruppe + " " + aspekt + " für " + objekt);
		DataDescription dataDescription = new DataDescription(attributGruppe, aspekt);
		m_connection.unsubscribeSender(clientSenderInterface, objekt, dataDescription);
		m_datenAngemeldet = false;
	}

	/**
	 * Send control is ignored; sendePassivierungToDav sends whenever the value has changed.
	 */
	@Override
	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
	}

	/**
	 * false means no dataRequest callbacks are asked for.
	 */
	@Override
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		return false;
	}

}
