// Stand-in for the function library's Debug logger (de.aldenor.sys.funclib.debug): a thin layer over java.util.logging.
package de.aldenor.sys.funclib.debug;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;

/** Logger per calling class on java.util.logging; ERROR is SEVERE. */
public class Debug {

	public static final Level ERROR = Level.SEVERE;
	public static final Level WARNING = Level.WARNING;
	public static final Level INFO = Level.INFO;
	public static final Level CONFIG = Level.CONFIG;
	public static final Level FINE = Level.FINE;
	public static final Level FINER = Level.FINER;
	public static final Level FINEST = Level.FINEST;
	public static final String NEWLINE = System.lineSeparator();

	private final Logger logger;

	private Debug(String name) {
		logger = Logger.getLogger(name);
	}

	/** Logger named after the calling class. */
	public static Debug getLogger() {
		return new Debug(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName());
	}

	/**
	 * Sets the levels from the arguments -debugLevelStdErrText=LEVEL (root logger and its console handler) and
	 * -debugSetLoggerAndLevel=name:LEVEL (one logger; empty name = root). Other arguments stay unfetched.
	 */
	public static void init(String applikation, ArgumentList argumente) {
		if (argumente.hasArgument("-debugLevelStdErrText")) {
			Level level = parse(argumente.fetchArgument("-debugLevelStdErrText").asNonEmptyString());
			Logger root = Logger.getLogger("");
			root.setLevel(level);
			for (Handler h : root.getHandlers()) {
				h.setLevel(level);
			}
		}
		if (argumente.hasArgument("-debugSetLoggerAndLevel")) {
			String wert = argumente.fetchArgument("-debugSetLoggerAndLevel").asNonEmptyString();
			int i = wert.lastIndexOf(':');
			Logger.getLogger(i < 0 ? "" : wert.substring(0, i)).setLevel(parse(wert.substring(i + 1)));
		}
		Logger.getLogger("").config("Debug initialisiert für " + applikation);
	}

	/** Level by name; ERROR stands for SEVERE. */
	private static Level parse(String name) {
		return "ERROR".equalsIgnoreCase(name) ? ERROR : Level.parse(name.toUpperCase());
	}

	/** Logs the text at the level; a Throwable as argument is logged with its stack trace, other arguments appended. */
	public void log(Level level, String text, Object arg) {
		if (!logger.isLoggable(level)) {
			return;
		}
		if (arg instanceof Throwable) {
			logger.logp(level, logger.getName(), null, text, (Throwable) arg);
		} else {
			logger.logp(level, logger.getName(), null, arg == null ? text : text + " " + arg);
		}
	}

	public void error(String text) { log(ERROR, text, null); }
	public void error(String text, Object arg) { log(ERROR, text, arg); }
	public void warning(String text) { log(WARNING, text, null); }
	public void warning(String text, Object arg) { log(WARNING, text, arg); }
	public void info(String text) { log(INFO, text, null); }
	public void info(String text, Object arg) { log(INFO, text, arg); }
	public void config(String text) { log(CONFIG, text, null); }
	public void fine(String text) { log(FINE, text, null); }
	public void fine(String text, Object arg) { log(FINE, text, arg); }
	public void finer(String text) { log(FINER, text, null); }
	public void finer(String text, Object arg) { log(FINER, text, arg); }
	public void finest(String text) { log(FINEST, text, null); }
	public void finest(String text, Object arg) { log(FINEST, text, arg); }
}
