package de.aldenor.kex.lmstic3.vew;

/**
 * Status einer TMC-Meldung im Meldungskodierer.
 */
public enum MeldungsStatus {
	/** gueltig, wird mit jeder Datei versendet. */
	GUELTIG,
	/** neue Daten empfangen. */
	AKTUALISIERT,
	/** erfolgreich versendet. */
	VERSENDET,
	/** abgelaufen oder nicht konvertierbar, wird nicht versendet. */
	FEHLERHAFT
}
