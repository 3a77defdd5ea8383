package de.aldenor.ste.stealgsba.algorithmen.seitenstreifenfreigabeereigniszeit;

import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The getter and setter pass the list itself, with no copy in either direction.
 */
public class PassivierungFahrstreifen 
{
	private List<SystemObject> m_passivierteFahrstreifen = new ArrayList<SystemObject>();

	
	public List<SystemObject> getPassivierteFahrstreifen() {
		return m_passivierteFahrstreifen;
	}

	public void setPassivierteFahrstreifen(List<SystemObject> passivierteFahrstreifen) {
		m_passivierteFahrstreifen = passivierteFahrstreifen;
	}
}
