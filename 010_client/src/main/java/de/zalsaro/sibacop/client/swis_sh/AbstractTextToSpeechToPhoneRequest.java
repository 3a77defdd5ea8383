package de.zalsaro.sibacop.client.swis_sh;

import de.zalsaro.sibacop.client.AbstractConnection;
import de.zalsaro.sibacop.client.AbstractRequest;
import de.zalsaro.sibacop.client.Connection;

public abstract class AbstractTextToSpeechToPhoneRequest<T extends AbstractTextToSpeechToPhoneRequest<T>>
		extends AbstractRequest<T> {

	public AbstractTextToSpeechToPhoneRequest(AbstractConnection._Friend _f, Connection cn)
			throws IllegalAccessException {
		// Every speech request is sent with the method "TTSTP".
		super(_f, cn, "TTSTP");
	}

	@SuppressWarnings("unchecked")
	public T setRcptNumber(String rcpt) {
		// Sets the arguments, so a second call replaces the earlier number.
		return (T) super.setArguments(rcpt);
	}

	@SuppressWarnings("unchecked")
	public T setSalutation(String fmt) {
		// Each setter adds a header entry and none removes one, so calling it twice sends the
		// header twice.
		return (T) addHeader("Salutation", fmt);
	}

	@SuppressWarnings("unchecked")
	public T appendMessagePreface(String fmt) {
		return (T) addHeader("Preface", fmt);
	}

	@SuppressWarnings("unchecked")
	public T appendMessageText(String text) {
		return (T) addData(text);
	}

	@SuppressWarnings("unchecked")
	public T appendMessagePostface(String fmt) {
		return (T) addHeader("Postface", fmt);
	}

	@SuppressWarnings("unchecked")
	public T setClosing(String fmt) {
		return (T) addHeader("Closing", fmt);
	}

	@SuppressWarnings("unchecked")
	public T setConfirmButton(char chr) {
		// One character, for example '5' is sent as "5".
		return (T) addHeader("Confirm-Button", Character.toString(chr));
	}

	@SuppressWarnings("unchecked")
	public T setAnswerTimeout(int timeout) {
		// The timeout is sent as its decimal text, for example 30 gives "30"; the unit is up to
		// the server.
		return (T) addHeader("Answer-Timeout", Integer.toString(timeout));
	}

	@SuppressWarnings("unchecked")
	public T setResponseTimeout(int timeout) {
		return (T) addHeader("Response-Timeout", Integer.toString(timeout));
	}

	@SuppressWarnings("unchecked")
	public T setResponseWaitTones(String fmt) {
		return (T) addHeader("Response-Wait-Tones", fmt);
	}

}
