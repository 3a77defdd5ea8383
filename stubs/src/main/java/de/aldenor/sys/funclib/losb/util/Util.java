// Stand-in for the function library's helpers (de.aldenor.sys.funclib.losb.util.Util).
package de.aldenor.sys.funclib.losb.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util {

	private Util() {
	}

	/** The stack trace as text. */
	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
