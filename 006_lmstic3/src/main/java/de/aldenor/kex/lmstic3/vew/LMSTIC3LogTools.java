package de.aldenor.kex.lmstic3.vew;

import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.zalsaro.daf.LogTools;

/**
 * Protokolliert die Ausgaben des LMS-TIC3-Kodierers.
 */
public final class LMSTIC3LogTools {

	private LMSTIC3LogTools() {
	}

	/**
	 * @param debug
	 *            der Logger
	 * @param msg
	 *            die Ausgabe
	 * @param argumente
	 *            die Werte fuer ihre Platzhalter
	 */
	public static void log(final Debug debug, final LmsMsg msg, final Object... argumente) {
		// Accepts only LmsMsg values and passes the message and the arguments on to LogTools
		// unchanged.
		LogTools.log(debug, msg, argumente);
	}
}
