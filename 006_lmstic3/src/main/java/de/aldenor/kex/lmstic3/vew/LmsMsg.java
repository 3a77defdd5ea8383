/*
 * Log texts, each paired with a java.util.logging level, for LMSTIC3LogTools. The name prefix of
 * each constant matches its level, and toString returns the raw pattern with any {0} placeholder
 * still in it.
 */
package de.aldenor.kex.lmstic3.vew;

import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageGrade;
import de.aldenor.sys.funclib.zalsaro.daf.LogNachricht;

import java.util.logging.Level;

/**
 * Die Ausgaben des LMS-TIC3-Kodierers; das Praefix des Namens gibt das Level. Betriebsmeldungen versendet
 * LMTIC3Betriebsmeldungen.
 */
public enum LmsMsg implements LogNachricht {

	ErrorAppException(Debug.ERROR, "Fehler: {0}"),

	WarningStoerungAusgehend(Debug.WARNING, "Die ausgehende Kommunikation von {0} ist gestört"),

	InfoStatusAusgehendOK(Debug.INFO, "Die ausgehende Kommunikation von {0} ist wieder in Ordnung"),

	InfoWarteParameter(Debug.INFO, "Warte auf Parameter"),

	InfoKeinVersand(Debug.INFO, "Kein LMS-Zielrechner parametriert, es wird nicht versendet"),

	FineDateiGeloescht(Debug.FINE, "Die Datei {0} wird gelöscht");

	private final Level level;

	private final String text;

	private LmsMsg(final Level level, final String text) {
		this.level = level;
		this.text = text;
	}

	@Override
	public MessageGrade getBmvLevel() {
		// Every constant returns null here, so no entry carries an operating-message grade.
		return null;
	}

	@Override
	public Level getLogLevel() {
		return level;
	}

	@Override
	public String toString() {
		return text;
	}
}
