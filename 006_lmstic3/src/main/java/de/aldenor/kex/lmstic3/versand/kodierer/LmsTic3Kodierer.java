/*
 * Command-line entry point that hands itself to StandardApplicationRunner. parseArguments stores
 * the mandatory -lms PID, and initialize reads it, so initialize depends on parseArguments having
 * run first. initialize then resolves the PID to a configuration object, sets up the
 * operating-message sender and creates a Meldungskodierer for that object.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.application.StandardApplication;
import de.aldenor.sys.funclib.application.StandardApplicationRunner;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

/**
 * Startet den Meldungskodierer fuer ein LMS-Objekt: -lms=&lt;pid&gt; und die Argumente des Datenverteilers.
 */
public class LmsTic3Kodierer implements StandardApplication {

	private String lmsPid;

	@Override
	public void parseArguments(final ArgumentList argumentList) throws Exception {
		lmsPid = argumentList.fetchArgument("-lms").asNonEmptyString();
	}

	@Override
	public void initialize(final ClientDavInterface connection) throws Exception {
		final SystemObject lms = connection.getDataModel().getObject(lmsPid);
		// instanceof is also false for null, so a null lookup result ends in this exception too.
		if (!(lms instanceof ConfigurationObject)) {
			throw new IllegalArgumentException("Kein LMS-Objekt: " + lmsPid);
		}
		// Must run before the encoder is created, because LMTIC3Betriebsmeldungen sends through
		// this MessageSender singleton.
		MessageSender.getInstance().init(connection, "LMS-TIC3", "LMS-TIC3");
		new Meldungskodierer(connection, (ConfigurationObject)lms, false);
	}

	public static void main(final String[] args) {
		StandardApplicationRunner.run(new LmsTic3Kodierer(), args);
	}
}
