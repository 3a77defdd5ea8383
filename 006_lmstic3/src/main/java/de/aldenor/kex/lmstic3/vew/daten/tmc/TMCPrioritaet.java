package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Prioritaet einer TMC-Meldung.
 */
public final class TMCPrioritaet {

	/**
	 * Die Werte; im DAV steht ihre Ordnungszahl.
	 */
	public enum TMCPrioritaetEnum {
		/**
		 * Reordering or inserting values changes the numbers stored in DAV.
		 */
		Normal, Eilig, SehrEilig, Unbekannt
	}

	private TMCPrioritaet() {
	}
}
