/*
 * Tracks one boolean status for the Ursacheneinheit object by receiving
 * atg.sswSbaEinzelsituationVorstufe under asp.zustand from the data distributor. The constructor
 * registers at once when a connection is given. auswerteAttributgruppen keeps only records of that
 * attribute group. It updates m_status under m_mutex and then fires a property change, after which
 * listeners read the new value with isStatus.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Hält Informationen über eine Vorstufe
 */
public class EinzelsituationVorstufe extends DaVKommunikation {

	private String				_pidAtg = "atg.sswSbaEinzelsituationVorstufe";
	private SystemObject		m_ursacheneinheit;	
	private PropertyChangeSupport m_pcs = new PropertyChangeSupport(this);
	private Object m_mutex = new Object();

	// Daten
	private boolean				m_status;
		
	public EinzelsituationVorstufe(ClientDavConnection connection, SystemObject ursacheneinheit) {
		super(connection);
		m_ursacheneinheit = ursacheneinheit;
			
		if (connection != null) {
			// Without a connection nothing is registered, so m_status stays false until anmeldeDav
			// is called explicitly.
			anmeldeDav();
		}
	}
	
	/**
	 * Reads the current record once, starts a thread named after the class that runs this object,
	 * then subscribes as receiver for further records of the same attribute group and aspect.
	 */
	public void anmeldeDav() {
		// DAV Initialisieren
		leseDatenDirektVonDaV(m_ursacheneinheit.getPid(), _pidAtg, "asp.zustand");

		Thread sucherDaV = new Thread(this);
		sucherDaV.setName(this.getClass().getName());
		sucherDaV.start();
		anmeldeLeseDaV(m_ursacheneinheit.getPid(), _pidAtg, "asp.zustand", ReceiverRole.receiver());
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		m_pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		m_pcs.removePropertyChangeListener(l);
	}
	
	private void benachrichtigeListener() {
		// Old and new values are both null, so PropertyChangeSupport always fires; the event
		// carries no value and listeners must call isStatus.
		m_pcs.firePropertyChange("Aktualisierung", null, null);		
	}

	@Override
	public void auswerteAttributgruppen(ResultData[] resultate) {
		for (ResultData resultObjekt : resultate) {
			if (resultObjekt.getDataDescription().getAttributeGroup().getPid().equals(_pidAtg)) {
				auswerteAttributgruppe(resultObjekt);
				benachrichtigeListener();
			}
		}
	}
	
	private void auswerteAttributgruppe(ResultData resultObjekt) {
		synchronized(m_mutex) {
			if (resultObjekt != null) {
				if (!resultObjekt.hasData()) {
					// A record without data resets the status to false; only the exact text Ja of
					// Status sets it true, any other text gives false.
					m_status = false;
				} else {
					m_status = resultObjekt.getData().getScaledValue("Status").getValueText().equals("Ja");
				}
			}
		}
	}
	
	public SystemObject getUrsacheneinheit() {
		return m_ursacheneinheit;
	}

	public void setUrsacheneinheit(SystemObject ursacheneinheit) {
		m_ursacheneinheit = ursacheneinheit;
	}

	public boolean isStatus() {
		return m_status;
	}

}
