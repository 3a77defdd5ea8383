/*
 * Holds the messages of one parsed file in file order. Only code in this package can append, and
 * getMeldungen returns the live list itself rather than a copy.
 */
package de.aldenor.kex.lmstic3.empfang.dekoder;

import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3MeldungsDaten;

import java.util.ArrayList;
import java.util.List;

/**
 * Die Meldungen einer TIC3-Infodatei in Dateireihenfolge.
 */
public class TIC3InfoDateiDaten {

	private final List<TIC3MeldungsDaten> meldungen = new ArrayList<TIC3MeldungsDaten>();

	void addMeldung(final TIC3MeldungsDaten meldung) {
		meldungen.add(meldung);
	}

	public List<TIC3MeldungsDaten> getMeldungen() {
		return meldungen;
	}
}
