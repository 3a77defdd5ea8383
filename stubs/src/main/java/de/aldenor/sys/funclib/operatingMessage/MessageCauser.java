// Stand-in for the function library's operating message causer (de.aldenor.sys.funclib.operatingMessage.MessageCauser).
package de.aldenor.sys.funclib.operatingMessage;

import de.aldenor.dav.daf.main.config.SystemObject;

/** Who caused a message: a user object, a cause and the acting person or program. */
public class MessageCauser {

	private final String text;

	public MessageCauser(SystemObject benutzer, String ursache, String veranlasser) {
		text = (benutzer == null ? "" : benutzer.getPid() + " ") + ursache + " " + veranlasser;
	}

	@Override
	public String toString() {
		return text.trim();
	}
}
