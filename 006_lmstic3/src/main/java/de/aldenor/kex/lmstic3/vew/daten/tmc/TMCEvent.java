/*
 * An immutable pair of an event type and its numeric code. Both are fixed in the constructor and
 * only read back.
 */
package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Ein TMC-Ereignis: Typ und Code.
 */
public class TMCEvent {

	/**
	 * Typ eines TMC-Ereignisses.
	 */
	public enum TMCEventType {
		Ereigniscode, Empfehlungscode, Unbekannt
	}

	private final TMCEventType typ;

	private final int code;

	public TMCEvent(final TMCEventType typ, final int code) {
		this.typ = typ;
		this.code = code;
	}

	public TMCEventType getTyp() {
		return typ;
	}

	public int getCode() {
		return code;
	}
}
