package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3InfoAttribut;

/**
 * TIC3TICLocation-Objekt: eine TIC3-Lokation (nur beschrieben).
 */
public class TIC3TICLocation extends AbstractTIC3InfoElement {

	/**
	 * Konstruktor
	 */
	public TIC3TICLocation() {
		// Published into an array item of the parent, so it has no DAV attribute name of its own.
		super("Tic3Location", null);
		// description is registered as an attribute and Name as a child element; each keeps its
		// own DAV attribute name.
		addAttribut(new TIC3InfoAttribut("description", "Beschreibung"));
		addKindElement(new TIC3Text("Name", "Name"));
	}
}
