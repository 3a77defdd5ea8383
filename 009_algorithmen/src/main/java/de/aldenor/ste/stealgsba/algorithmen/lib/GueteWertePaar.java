/*
 * Pairs a raw measured value with its quality index, where -1 in both fields marks that no record
 * was given.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;

/**
 * Enthält den Messwert und dessen Güte
 *
 */
public class GueteWertePaar {
	private long	m_wert		= -1;
	private float	m_gueteindex	= -1;

	public GueteWertePaar() {
	}
	
	public GueteWertePaar(long wert, float gueteIndex) {
		m_wert = wert;
		m_gueteindex = gueteIndex;
	}
	
	/**
	 * A null record yields -1 for both fields; with data, the unscaled Wert is stored and the
	 * index falls back to 0 when Güte.Index is not numeric.
	 */
	public GueteWertePaar(Data data) {
		if (data != null) {
			m_wert = data.getUnscaledValue("Wert").longValue();

			m_gueteindex = 0;
			if (data.getItem("Güte").getScaledValue("Index").isNumber()) {
				m_gueteindex = data.getItem("Güte").getScaledValue("Index").floatValue();
			}
		} else {
			init();
		}
	}
	
	private void init() {
		m_wert = -1;
		m_gueteindex = -1;
	}

	public long getWert() {
		return m_wert;
	}

	public void setWert(int wert) {
		m_wert = wert;
	}

	public float getGueteindex() {
		return m_gueteindex;
	}

	public void setGueteindex(float gueteindex) {
		m_gueteindex = gueteindex;
	}
}
