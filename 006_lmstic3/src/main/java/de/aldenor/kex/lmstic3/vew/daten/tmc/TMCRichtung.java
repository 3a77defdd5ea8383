package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Richtung einer TMC-Lokation.
 */
public final class TMCRichtung {

	/**
	 * Die Werte; im DAV steht ihre Ordnungszahl.
	 */
	public enum TMCRichtungEnum {
		/**
		 * Ordinals 0, 1 and 2 match the TIC3 direction codes; keep this order.
		 */
		Positiv, Negativ, OhneRichtung
	}

	private TMCRichtung() {
	}
}
