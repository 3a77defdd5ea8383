package de.aldenor.kex.lmstic3.vew;

/**
 * Status der Kommunikation zum LMS-Zielrechner.
 */
public enum LMSKommunikationsstatus {
	/**
	 * LMSFTPClient reports NICHT_GESTOERT only when every upload of an attempt succeeded.
	 */
	GESTOERT, NICHT_GESTOERT
}
