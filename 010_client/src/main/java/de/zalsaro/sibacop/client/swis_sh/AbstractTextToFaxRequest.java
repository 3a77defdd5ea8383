package de.zalsaro.sibacop.client.swis_sh;

import de.zalsaro.sibacop.client.AbstractConnection;
import de.zalsaro.sibacop.client.AbstractRequest;
import de.zalsaro.sibacop.client.Connection;

public abstract class AbstractTextToFaxRequest<T extends AbstractTextToFaxRequest<T>>
		extends AbstractRequest<T> {

	public AbstractTextToFaxRequest(AbstractConnection._Friend _f, Connection cn)
			throws IllegalAccessException {
		// Every fax request is sent with the method "TEXT2FAX".
		super(_f, cn, "TEXT2FAX");
	}

	public T setRcptNumber(String nr) {
		return super.setArguments(nr);
	}

	/**
	 * Replaces the arguments as a whole, just as setRcptNumber does, so a later call drops earlier
	 * numbers.
	 */
	public T setRcptNumbers(String... nr) {
		return super.setArguments(nr);
	}

	public T appendMessageText(String text) {
		// a line break (LF, CRLF or CR) followed by another one or by the end
		// of the text gets a space after it, so no line stays empty
		String fmt = text.replaceAll("(\\r?\\n)(?=\\r?\\n|$)|(\\r)(?=\\r|$)", "$1$2 ");
		return addData(fmt);
	}

}
