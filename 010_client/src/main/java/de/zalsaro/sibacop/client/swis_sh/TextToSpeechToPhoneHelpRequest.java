/*
 * Help request whose topic the constructor sets to "TTSTP", the same command name
 * AbstractTextToSpeechToPhoneRequest passes to its superclass.
 */
package de.zalsaro.sibacop.client.swis_sh;

import de.zalsaro.sibacop.client.AbstractConnection;
import de.zalsaro.sibacop.client.AbstractHelpRequest;
import de.zalsaro.sibacop.client.Connection;

public class TextToSpeechToPhoneHelpRequest extends
		AbstractHelpRequest<TextToSpeechToPhoneHelpRequest> {

	public TextToSpeechToPhoneHelpRequest(AbstractConnection._Friend _f, Connection cn)
			throws IllegalAccessException {

		super(_f, cn);
		setTopic("TTSTP");
	}

}
