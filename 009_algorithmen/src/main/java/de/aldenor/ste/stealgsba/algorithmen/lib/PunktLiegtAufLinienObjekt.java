/*
 * Pairs a line object with a long offset on it as a plain mutable holder; until the setters run,
 * the reference is null and the offset 0.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.config.SystemObject;

public class PunktLiegtAufLinienObjekt {

	private SystemObject m_linienReferenz;

	private long m_offset;

	public long getOffset() {
		return m_offset;
	}

	public SystemObject getLinienReferenz() {
		return m_linienReferenz;
	}

	public void setLinienReferenz(SystemObject linienReferenz) {
		m_linienReferenz = linienReferenz;
	}

	public void setOffset(long offset) {
		m_offset = offset;
	}

	@Override
	public String toString() {
		return "PunktLiegtAufLinienObjekt [m_linienReferenz=" + m_linienReferenz + ", m_offset=" + m_offset + "]";
	}

}
