package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3InfoAttribut;

/**
 * TIC3Umleitung-Objekt: eine Umleitungsempfehlung.
 */
public class TIC3Umleitung extends AbstractTIC3InfoElement {

	/**
	 * Konstruktor
	 */
	public TIC3Umleitung() {
		// Published into an array item of the parent, so it has no DAV attribute name of its own.
		super("DiversionRoute", null);
		// Same layout as TIC3TICLocation: a description attribute and a Name child.
		addAttribut(new TIC3InfoAttribut("description", "Beschreibung"));
		addKindElement(new TIC3Text("Name", "Name"));
	}
}
