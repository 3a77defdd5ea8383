/*
 * Fluent builder for "TTSTP" requests. The recipient goes in as the argument, the message text as
 * data, and every other setting as a named header through addHeader. Each method returns the
 * subtype T, so calls chain on the concrete class without casts.
 */
package de.zalsaro.sibacop.client.swis_sh;

import de.zalsaro.sibacop.client.AbstractConnection;
import de.zalsaro.sibacop.client.AbstractRequest;
import de.zalsaro.sibacop.client.Connection;

public abstract class AbstractTextToSpeechToPhoneRequest<T extends AbstractTextToSpeechToPhoneRequest<T>>
		extends AbstractRequest<T> {

	public AbstractTextToSpeechToPhoneRequest(AbstractConnection._Friend _f, Connection cn)
			throws IllegalAccessException {
		super(_f, cn, "TTSTP");
	}

	public T setRcptNumber(String rcpt) {
		return super.setArguments(rcpt);
	}

	public T setSalutation(String fmt) {
		return addHeader("Salutation", fmt);
	}

	public T appendMessagePreface(String fmt) {
		return addHeader("Preface", fmt);
	}

	public T appendMessageText(String text) {
		return addData(text);
	}

	public T appendMessagePostface(String fmt) {
		return addHeader("Postface", fmt);
	}

	public T setClosing(String fmt) {
		return addHeader("Closing", fmt);
	}

	/**
	 * The char becomes a one-character header value, and the timeouts become decimal strings, e.g.
	 * 30 gives "30".
	 */
	public T setConfirmButton(char chr) {
		return addHeader("Confirm-Button", Character.toString(chr));
	}

	public T setAnswerTimeout(int timeout) {
		return addHeader("Answer-Timeout", Integer.toString(timeout));
	}

	public T setResponseTimeout(int timeout) {
		return addHeader("Response-Timeout", Integer.toString(timeout));
	}

	public T setResponseWaitTones(String fmt) {
		return addHeader("Response-Wait-Tones", fmt);
	}

}
