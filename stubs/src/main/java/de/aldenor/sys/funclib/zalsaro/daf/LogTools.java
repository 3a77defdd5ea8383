// Stand-in for the function library's log helper (de.aldenor.sys.funclib.zalsaro.daf.LogTools).
package de.aldenor.sys.funclib.zalsaro.daf;

import java.text.MessageFormat;

import com.zalsaro.i18n.MessageHandler;

import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageCauser;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;
import de.aldenor.sys.funclib.operatingMessage.MessageState;
import de.aldenor.sys.funclib.operatingMessage.MessageType;

/**
 * Logs a LogNachricht at its level, its text from its resource bundle with the arguments filled in; one with a grade
 * also goes out as an operating message.
 */
public class LogTools {

	private LogTools() {
	}

	public static void log(Debug logger, LogNachricht nachricht, Object... argumente) {
		String id = nachricht instanceof Enum ? ((Enum<?>) nachricht).name() : nachricht.getClass().getSimpleName();
		String text = nachricht instanceof MessageHandler
				? ((MessageHandler) nachricht).getResourceBundle().getString(id)
				: nachricht.toString();
		text = argumente.length == 0 ? text : MessageFormat.format(text, argumente);
		logger.log(nachricht.getLogLevel(), text, null);
		if (nachricht.getBmvLevel() != null) {
			MessageSender.getInstance().sendMessage(id, MessageType.APPLICATION_DOMAIN, "",
					nachricht.getBmvLevel(), null, MessageState.NEW_MESSAGE, new MessageCauser(null, "", ""), text);
		}
	}
}
