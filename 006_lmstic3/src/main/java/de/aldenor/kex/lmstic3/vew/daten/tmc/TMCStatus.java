package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Status einer TMC-Meldung.
 */
public final class TMCStatus {

	/**
	 * Die Werte; im DAV steht ihre Ordnungszahl.
	 */
	public enum TMCStatusEnum {
		/**
		 * Reordering or inserting values changes the numbers stored in DAV.
		 */
		Neu, Geaendert, Geloescht, Unbekannt
	}

	private TMCStatus() {
	}
}
