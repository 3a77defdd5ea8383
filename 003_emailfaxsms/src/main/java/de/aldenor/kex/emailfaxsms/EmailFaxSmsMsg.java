/*
 * Lists the application's log and operator messages, each tied to a java.util.logging level. The
 * message text is not kept in the code: toString looks it up in a resource bundle named after this
 * enum's canonical class name, using the constant's name as the key. The bundle is loaded once,
 * when the enum class is first used. getBmvLevel maps only the warning and error levels to a
 * MessageGrade.
 */
package de.aldenor.kex.emailfaxsms;

import com.zalsaro.i18n.MessageHandler;

import de.aldenor.sys.funclib.zalsaro.daf.LogNachricht;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageGrade;

import java.util.ResourceBundle;
import java.util.logging.Level;

/**
 * Alle Ausgaben der Applikation
 *
 *
 *
 */
public enum EmailFaxSmsMsg implements MessageHandler, LogNachricht {

	/**
	 * ErrorBeimSendenFuzzyWert is the only constant with the ERROR level, so it is the only one
	 * for which getBmvLevel returns MessageGrade.ERROR.
	 */
	ErrorBeimSendenFuzzyWert(Debug.ERROR),

	WarningWarteSchlangeVoll(Debug.WARNING),

	WarningWarteschlangeFuellgrad(Debug.WARNING),

	WarningWarteschlangeAbbruch(Debug.WARNING),

	WarningAntwortWartenAbbruch(Debug.WARNING),

	WarningThreadUnterbrochen(Debug.WARNING),

	WarningLeseFehler(Debug.WARNING),

	WarningSchreibFehler(Debug.WARNING),

	WarningDatenLesen(Debug.WARNING),

	WarningDatenSchreiben(Debug.WARNING),

	WarningWartenThreadEndeUnterbrochen(Debug.WARNING),

	WarningWartenThreadEnde(Debug.WARNING),

	WarningDatenVersandUnterbrochen(Debug.WARNING),

	WarningStatusVersand(Debug.WARNING),

	WarningNochNichtParametriert(Debug.WARNING),

	WarningAllgemein(Debug.WARNING),

	InfoVersandUnterbrochen(Debug.INFO),

	InfoParameterEmpfangen(Debug.INFO),

	InfoAuftragEmpfangen(Debug.INFO),

	ConfigMesswertEmpfaengerBereit(Debug.CONFIG),

	FineAlleThreadsGestartet(Debug.FINE),

	FineVerwaltungKomplett(Debug.FINE),

	FineParametrierungEmpfangen(Debug.FINE),

	FineAuftragEingefuegt(Debug.FINE),

	FineCommThreadsGestartet(Debug.FINE),

	FineComPortGeoeffnet(Debug.FINE),

	FineComPortGeschlossen(Debug.FINE),

	FineModemWriteBytes(Debug.FINE),

	FineSendeBinaerBytes(Debug.FINE),

	FinerThreadBeendet(Debug.FINER),

	FinestModemAntwort(Debug.FINEST),

	FinestModemCommand(Debug.FINEST);

	// Eine (lokale) Referenz auf das Ressource Bundle
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(EmailFaxSmsMsg.class
			.getCanonicalName());

	// Das Level der Nachricht
	private final Level level;


	/**
	 * Konstruktor
	 *
	 * @param level
	 *            das Debug Level
	 */
	private EmailFaxSmsMsg(final Level level) {
		this.level = level;
	}

	@Override
	public MessageGrade getBmvLevel() {
		// The level is compared with equals against the Debug constants, so INFO, CONFIG and any
		// FINE level fall through to null; callers must handle a null grade.
		if (level.equals(Debug.WARNING)) {
			return MessageGrade.WARNING;
		} else if (level.equals(Debug.ERROR)) {
			return MessageGrade.ERROR;
		} else {
			return null;
		}
	}


	@Override
	public Level getLogLevel() {
		return level;
	}

	@Override
	public ResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}

	@Override
	public String toString() {
		// ResourceBundle.getString throws MissingResourceException when the bundle has no entry
		// for the name, so each new constant needs a matching key in the properties file.
		return getResourceBundle().getString(name());
	}

}
