package de.aldenor.kex.lmstic3.vew.daten;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;

/**
 * Schnittstelle für eine Externe Meldung.
 *
 */
public interface ExterneMeldung {

	/**
	 * Meldung am DaV Anmelden.
	 * 
	 * @param dav
	 *            Die Verbindung zum DaV.
	 * @throws TIC3Exception
	 *             Wenn die Anmeldung schief gelaufen ist.
	 */
	void anmeldenDav(ClientDavInterface dav) throws TIC3Exception;

	/**
	 * Meldung am DaV Abmelden.
	 * 
	 * @param dav
	 *            Die Verbindung zum DaV.
	 * @throws TIC3Exception
	 *             Wenn die Abmeldung schief gelaufen ist.
	 */
	void abmeldenDavEmpfang(ClientDavInterface dav) throws TIC3Exception;

	/**
	 * Bilde PID der Meldung.
	 * 
	 * @return Die PID der Meldung
	 */
	String bildePid();

	/**
	 * Gibt das Systemobjekt zurueck.
	 * 
	 * @return Das Systemobjekt zurueck.
	 */
	SystemObject getSystemObject();

	/**
	 * Setzt das Systemobjekt.
	 * 
	 * @param object
	 *            Das Systemobjekt.
	 */
	void setSystemObject(SystemObject object);

	/**
	 * Publiziert die Meldung im DaV.
	 * 
	 * @param dav
	 *            Die Verbindung zum DaV.
	 * @param params
	 *            Die LMS-Parameter.
	 * @throws TIC3Exception
	 *             Wenn die Meldung nicht publiziert werden konnte
	 */
	void publiziereDav(final ClientDavInterface dav, LMSParameter params) throws TIC3Exception;

	/**
	 * Liefert den DaV-Typ der Meldung.
	 * 
	 * @return Der DaV-Typ der Meldung.
	 */
	String getDavTyp();

	/**
	 * Liefert die Meldungsdaten
	 * 
	 * @return die Meldungsdaten
	 */
	ExterneMeldungsDaten getMeldungsDaten();

	/**
	 * Nutzdaten setzen
	 * 
	 * @param meldungsDaten
	 *            Nutzdaten
	 */
	void setMeldungsDaten(ExterneMeldungsDaten meldungsDaten);

	/**
	 * Liefert die Datenkennung der Meldung.
	 * 
	 * @return Die Datenkennung.
	 */
	String getID();
}
