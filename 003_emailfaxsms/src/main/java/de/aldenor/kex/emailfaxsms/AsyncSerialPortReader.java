package de.aldenor.kex.emailfaxsms;

import de.aldenor.sys.funclib.zalsaro.daf.LogTools;
import de.aldenor.sys.funclib.debug.Debug;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Liest die Antworten des Modems zeilenweise, meldet XON, XOFF und das Ende des Binärmodus (DLE ETX) und gibt die
 * Meldung 'Ausgabepuffer leer' an den Writer weiter.
 *
 *
 *
 */
public class AsyncSerialPortReader implements SerialPortEventListener {
	protected static final Debug LOGGER = Debug.getLogger();

	private final InputStream is;

	private final SwFlowCtrlListener listener;

	private AsyncSerialPortWriter writer;

	/**
	 * Unbounded. Lines nobody waited for stay here and are read by the next warteAntwort.
	 */
	private final BlockingQueue<String> antworten = new LinkedBlockingQueue<String>();

	private final StringBuilder zeile = new StringBuilder();

	private volatile boolean stopped = false;

	private boolean dle = false;

	/**
	 * Konstruktor
	 *
	 * @param port
	 *            der geöffnete Port
	 * @param listener
	 *            Empfänger von XON, XOFF und Ende Binärmodus
	 * @throws IOException
	 *             wenn der Port keine Eingabe liefert
	 */
	public AsyncSerialPortReader(final SerialPort port, final SwFlowCtrlListener listener) throws IOException {
		is = port.getInputStream();
		this.listener = listener;
	}

	/**
	 * Setzt den Writer, der über den leeren Ausgabepuffer informiert wird
	 *
	 * @param writer
	 *            der Writer
	 */
	public void setWriter(final AsyncSerialPortWriter writer) {
		this.writer = writer;
	}

	/**
	 * Beginn (true) und Ende (false) des Binärmodus. Im Binärmodus liest der Reader weiter, damit ein XOFF den Writer
	 * anhält; nach dem XOFF bleibt die Eingabe dem Writer, der selbst auf XON wartet. Beim Ende wird gelesen, was
	 * inzwischen angekommen ist.
	 *
	 * @param stopped
	 *            true im Binärmodus
	 */
	public void setStopped(final boolean stopped) {
		this.stopped = stopped;
		if (!stopped) {
			lies();
		}
	}

	@Override
	public void serialEvent(final SerialPortEvent event) {
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
			lies();
		} else if (event.getEventType() == SerialPortEvent.OUTPUT_BUFFER_EMPTY && writer != null) {
			writer.outputPufferLeer();
		}
	}

	/**
	 * Wartet auf die nächste Antwortzeile des Modems
	 *
	 * @param timeout
	 *            Wartezeit in ms
	 * @return die Zeile oder null nach Ablauf der Wartezeit
	 * @throws InterruptedException
	 *             beim Unterbrechen
	 */
	public String naechsteAntwort(final long timeout) throws InterruptedException {
		return antworten.poll(timeout, TimeUnit.MILLISECONDS);
	}

	/**
	 * Synchronized because it runs both from the port's event thread and from setStopped.
	 */
	private synchronized void lies() {
		try {
			while ((!stopped || writer.datenFlussGeeignet) && is.available() > 0) {
				final int b = is.read();
				if (b < 0) {
					break;
				}
				verarbeite(b);
			}
		} catch (final IOException e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningLeseFehler, e.getMessage());
		}
	}

	private void verarbeite(final int b) {
		// XON and XOFF are reported wherever they occur and never become part of a line.
		if (b == 0x11) {
			listener.swFlowCtrlXON();
		} else if (b == 0x13) {
			listener.swFlowCtrlXOFF();
		} else if (dle && b == 0x03) {
			listener.endBinaerModus();
		} else if (b == '\r' || b == '\n') {
			// A CR LF pair yields one line. The empty line between the two characters is skipped.
			if (zeile.length() > 0) {
				antwort(zeile.toString());
				zeile.setLength(0);
			}
		} else if (b == '>' && zeile.length() == 0) {
			// Aufforderung zur Eingabe des SMS-Textes, ohne Zeilenende
			antwort(">");
		} else if (b != 0x10 && (b != ' ' || zeile.length() > 0)) {
			zeile.append((char) b);
		}
		// Updated after every byte, so only the byte right after a DLE is checked for ETX.
		dle = b == 0x10;
	}

	private void antwort(final String antwort) {
		LogTools.log(LOGGER, EmailFaxSmsMsg.FinestModemAntwort, antwort);
		antworten.add(antwort);
	}
}
