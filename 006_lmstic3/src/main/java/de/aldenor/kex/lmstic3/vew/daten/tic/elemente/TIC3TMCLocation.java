/*
 * Holds a TMC location as five integer child elements that the base element reads, publishes and
 * writes; the accessors only forward to those children. It passes null as its own DAV attribute
 * name, while each child carries its own name.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

/**
 * TIC3TMCLocation-Objekt: eine TMC-Lokation (Primaer- und Sekundaerlokation, deren Entfernungen und die Richtung
 * 0 = positiv, 1 = negativ, 2 = ohne Richtung).
 */
public class TIC3TMCLocation extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_TMCLOCATION = "TmcLocation";

	/**
	 * Each getter returns null until its value is read from XML or DAV, or set.
	 */
	private final TMCInteger primaerLokation = new TMCInteger("PrimaryLocation", "TIC3PrimaerLokation");

	private final TMCInteger sekundaerLokation = new TMCInteger("SecondaryLocation", "TIC3SekundaerLokation");

	private final TMCInteger primaerEntfernung = new TMCInteger("PrimaryDistance", "TIC3PrimaerEntfernung");

	private final TMCInteger sekundaerEntfernung = new TMCInteger("SecondaryDistance", "TIC3SekundaerEntfernung");

	private final TMCInteger tmcRichtung = new TMCInteger("Direction", "TIC3TmcRichtung");

	/**
	 * Konstruktor
	 */
	public TIC3TMCLocation() {
		super(XML_ELEMENT_TMCLOCATION, null);
		// Registration hands each child to the base element; the fields are kept here so the
		// accessors work on the same instances.
		addKindElement(primaerLokation);
		addKindElement(sekundaerLokation);
		addKindElement(primaerEntfernung);
		addKindElement(sekundaerEntfernung);
		addKindElement(tmcRichtung);
	}

	public Integer getPrimaerLokation() {
		return primaerLokation.getWert();
	}

	/**
	 * Passing null stores null but does not mark the child as holding data, because
	 * TMCInteger.setWert calls setHasData only for non-null values.
	 */
	public void setPrimaerLokation(final Integer wert) {
		primaerLokation.setWert(wert);
	}

	public Integer getSekundaerLokation() {
		return sekundaerLokation.getWert();
	}

	public void setSekundaerLokation(final Integer wert) {
		sekundaerLokation.setWert(wert);
	}

	public Integer getPrimaerEntfernung() {
		return primaerEntfernung.getWert();
	}

	public void setPrimaerEntfernung(final Integer wert) {
		primaerEntfernung.setWert(wert);
	}

	public Integer getSekundaerEntfernung() {
		return sekundaerEntfernung.getWert();
	}

	public void setSekundaerEntfernung(final Integer wert) {
		sekundaerEntfernung.setWert(wert);
	}

	public Integer getTmcRichtung() {
		return tmcRichtung.getWert();
	}

	public void setTmcRichtung(final Integer wert) {
		tmcRichtung.setWert(wert);
	}
}
