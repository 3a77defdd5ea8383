package de.aldenor.kex.lmstic3.vew.daten;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.config.DataModel;

/**
 * Verwaltet den Zugriff auf das DAV Datenmodell.
 *
 */
public class DavDatenModell {

	/** Singleton der DAV-Daten */
	private static DavDatenModell singleton = null;

	/** Datenverteier-Verbindung */
	private ClientDavConnection dav;

	/**
	 * Zugriff auf die DAV-Datenbeschreibungen.
	 *
	 * @return das Objekt, das die Singleton-Instanz der DAV-Datenbeschreibungen repraesentiert
	 */
	public static DavDatenModell getInstanz() {
		// Created on the first call. setVerbindung must run before getDataModel, otherwise dav is
		// null when it is dereferenced.
		if (singleton == null) {
			singleton = new DavDatenModell();
		}
		return singleton;
	}


	/**
	 * Zugriff auf das Datenmodell.
	 *
	 * @return das Datenmodell
	 */
	public DataModel getDataModel() {
		return dav.getDataModel();
	}

	/**
	 * Setzen der Datenverteier Verbindung.
	 *
	 * @param dav
	 *            Datenverteil Verbindung zum Aufbau einer Kommunikation an dem Datenverteiler
	 */
	public void setVerbindung(final ClientDavConnection dav) {
		this.dav = dav;
	}

}
