// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IMassnahmenbearbeitung;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.ISituationsbearbeitung;

/**
 * Leitet aus den Situationen der Ursacheneinheiten Maßnahmenanforderungen ab: je Ursacheneinheit eine, wenn
 * sich ihre Bearbeitung (Situation liegt vor oder nicht) seit dem letzten Aufruf geändert hat.
 */
public class Massnahmenbearbeitung {
	private final ISituationsbearbeitung m_situationen;
	private final Map<Ursacheneinheit, Boolean> m_letzteBearbeitung = new HashMap<>();

	/** @param versender der Algorithmus, der die Anforderungen versendet oder löscht (er holt sie hier ab) */
	public Massnahmenbearbeitung(ISituationsbearbeitung situationen, IMassnahmenbearbeitung versender) {
		m_situationen = situationen;
	}

	/** @return die Anforderungen der Ursacheneinheiten, deren Bearbeitung sich geändert hat */
	public synchronized List<Massnahmenanforderung> erzeugeMassnahmenanforderungen() {
		List<Massnahmenanforderung> anforderungen = new ArrayList<>();
		List<Ursacheneinheit> ues = m_situationen.gibUrsacheneinheiten();
		m_letzteBearbeitung.keySet().retainAll(ues);
		for (Ursacheneinheit ue : ues) {
			boolean bearbeitung = ue.isBearbeitung();
			Boolean alt = m_letzteBearbeitung.put(ue, bearbeitung);
			if (alt == null || alt != bearbeitung) {
				anforderungen.add(new Massnahmenanforderung(ue.getObjekt()));
			}
		}
		return anforderungen;
	}
}
