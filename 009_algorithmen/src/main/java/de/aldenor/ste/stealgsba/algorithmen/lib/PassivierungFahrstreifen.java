package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The getter and setter pass the list itself, with no copy in either direction.
 */
public class PassivierungFahrstreifen 
{
	private List<SystemObject> m_passivierteFahrstreifen = new ArrayList<SystemObject>();

	
	public List<SystemObject> getFahrStreifen() {
		return m_passivierteFahrstreifen;
	}

	public void setPassivierteFahrstreifen(List<SystemObject> passivierteFahrstreifen) {
		m_passivierteFahrstreifen = passivierteFahrstreifen;
	}

	public void addFahrstreifen(SystemObject fahrStreifen) {
		m_passivierteFahrstreifen.add(fahrStreifen);
	}

	/**
	 * @param alt vorherige Liste der passivierten Fahrstreifen
	 * @return true, wenn sich die aktuelle Liste von der vorherigen unterscheidet (Reihenfolge egal)
	 */
	public boolean isUnterschied(List<SystemObject> alt) {
		return alt.size() != m_passivierteFahrstreifen.size() || !alt.containsAll(m_passivierteFahrstreifen);
	}
}
