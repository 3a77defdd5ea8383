package de.aldenor.kex.lmstic3.vew;

import java.io.File;
import java.util.List;

/**
 * Beobachter des FTP-Versands.
 */
public interface LMSFTPListener {

	/**
	 * Dateien wurden empfangen.
	 * 
	 * @param dateien
	 *            die Dateien
	 */
	void empfangen(List<File> dateien);

	/**
	 * Dateien wurden (nicht) versendet.
	 * 
	 * @param dateien
	 *            die Dateien
	 * @param status
	 *            NICHT_GESTOERT, wenn sie angekommen sind
	 */
	void versendet(List<File> dateien, LMSKommunikationsstatus status);

	/**
	 * Der Kommunikationsstatus nach jedem Versuch.
	 * 
	 * @param status
	 *            der Status
	 */
	void kommunikationsStatus(LMSKommunikationsstatus status);
}
