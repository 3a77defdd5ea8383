// Stand-in for the function library's sender exception (de.aldenor.sys.funclib.losb.exceptions.SenderException).
package de.aldenor.sys.funclib.losb.exceptions;

/** A failure while subscribing or sending, with an error code. */
public class SenderException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public SenderException(String text, int code) {
		super(text);
		this.code = code;
	}

	@Override
	public String toString() {
		return super.toString() + " (Code " + code + ")";
	}
}
