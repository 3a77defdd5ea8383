package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3InfoAttribut;

/**
 * TIC3Quelle-Objekt: die Quelle einer Meldung.
 */
public class TIC3Quelle extends AbstractTIC3InfoElement {

	/**
	 * Konstruktor
	 */
	public TIC3Quelle() {
		// Published into an array item of the parent, so it has no DAV attribute name of its own.
		super("Source", null);
		// Attribute description becomes the DAV text Beschreibung, and child element Name becomes
		// Name.
		addAttribut(new TIC3InfoAttribut("description", "Beschreibung"));
		addKindElement(new TIC3Text("Name", "Name"));
	}
}
