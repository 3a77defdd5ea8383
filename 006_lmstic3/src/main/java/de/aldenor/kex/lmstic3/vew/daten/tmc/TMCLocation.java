/*
 * An immutable TMC location: primary and secondary location numbers, their two distances, and a
 * direction, all set once in the constructor. The four numbers are boxed Integers, and the
 * constructor does not check them, so any of them may be null. Callers must check before unboxing
 * or doing arithmetic.
 */
package de.aldenor.kex.lmstic3.vew.daten.tmc;

/**
 * Eine TMC-Lokation: Primaer- und Sekundaerlokation, deren Entfernungen und die Richtung.
 */
public class TMCLocation {

	private final Integer primaerLokation;

	private final Integer sekundaerLokation;

	private final Integer primaerEntfernung;

	private final Integer sekundaerEntfernung;

	/**
	 * There is no null check here either, so a location may come without a direction.
	 */
	private final TMCRichtung.TMCRichtungEnum richtung;

	public TMCLocation(final Integer primaerLokation, final Integer sekundaerLokation, final Integer primaerEntfernung,
			final Integer sekundaerEntfernung, final TMCRichtung.TMCRichtungEnum richtung) {
		this.primaerLokation = primaerLokation;
		this.sekundaerLokation = sekundaerLokation;
		this.primaerEntfernung = primaerEntfernung;
		this.sekundaerEntfernung = sekundaerEntfernung;
		this.richtung = richtung;
	}

	public Integer getPrimaerLokation() {
		return primaerLokation;
	}

	public Integer getSekundaerLokation() {
		return sekundaerLokation;
	}

	public Integer getPrimaerEntfernung() {
		return primaerEntfernung;
	}

	public Integer getSekundaerEntfernung() {
		return sekundaerEntfernung;
	}

	public TMCRichtung.TMCRichtungEnum getRichtung() {
		return richtung;
	}
}
