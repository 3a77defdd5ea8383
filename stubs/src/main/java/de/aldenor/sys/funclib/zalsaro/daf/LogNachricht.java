// Stand-in for the function library's log message interface (de.aldenor.sys.funclib.zalsaro.daf.LogNachricht).
package de.aldenor.sys.funclib.zalsaro.daf;

import java.util.logging.Level;

import de.aldenor.sys.funclib.operatingMessage.MessageGrade;

/** A message with its log level and, where it is also an operating message, its grade. */
public interface LogNachricht {

	MessageGrade getBmvLevel();

	Level getLogLevel();
}
