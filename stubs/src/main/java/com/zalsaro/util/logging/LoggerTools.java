// Stand-in for the logging helpers of an outside library (com.zalsaro.util.logging.LoggerTools).
package com.zalsaro.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerTools {

	private LoggerTools() {
	}

	/** Sets the level of the root logger and of its handlers. */
	public static void setLoggerLevel(Level level) {
		Logger root = Logger.getLogger("");
		root.setLevel(level);
		for (Handler h : root.getHandlers()) {
			h.setLevel(level);
		}
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
