/*
 * An immutable latitude/longitude pair in degrees. It is set once in the constructor and only read
 * back.
 */
package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Eine WGS84-Koordinate in Grad.
 */
public class TMCKoordinate {

	private final double breite;

	private final double laenge;

	public TMCKoordinate(final double breite, final double laenge) {
		this.breite = breite;
		this.laenge = laenge;
	}

	public double getBreite() {
		return breite;
	}

	public double getLaenge() {
		return laenge;
	}
}
