package de.aldenor.kex.emailfaxsms;

import de.aldenor.sys.funclib.zalsaro.daf.LogTools;
import de.aldenor.sys.funclib.debug.Debug;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.io.File;

/**
 * Verbindung zum Modem an einer seriellen Schnittstelle: öffnet den Port mit Namen, sendet AT-Kommandos und Daten über
 * den {@link AsyncSerialPortWriter} und wertet die Antworten des {@link AsyncSerialPortReader} aus. Der Port wird mit
 * der Systemeigenschaft kex.emailfaxsms.modemPort eingestellt (ohne Angabe: /dev/ttyS0); ist gnu.io.rxtx.SerialPorts
 * nicht gesetzt, wird er gnu.io damit genannt.
 *
 *
 *
 */
public class AsyncSerialPort implements SwFlowCtrlListener {
	protected static final Debug LOGGER = Debug.getLogger();

	/**
	 * Ende eines AT-Kommandos
	 */
	public static final byte[] ENDL = { '\r' };

	/**
	 * Wartezeit auf das Senden und auf eine Antwort in ms
	 */
	public static final long TIMEOUT = 10000;

	private static final int PUFFER_GROESSE = 256;

	/**
	 * Checked only after the expected answers, so an expected prefix always takes priority.
	 */
	private static final String[] FEHLER = { "ERROR", "+CMS ERROR", "+CME ERROR", "NO CARRIER", "BUSY", "NO DIALTONE",
			"NO ANSWER" };

	private final String portName;

	private SerialPort port;

	private AsyncSerialPortReader reader;

	private AsyncSerialPortWriter writer;

	/**
	 * Konstruktor für den eingestellten Port
	 */
	public AsyncSerialPort() {
		portName = System.getProperty("kex.emailfaxsms.modemPort", "/dev/ttyS0");
	}

	/**
	 * Öffnet den Port und startet Reader und Writer
	 *
	 * @param swFlowControl
	 *            Daten nur nach XON senden (Fax)
	 * @throws PortBesetztException
	 *             wenn der Port belegt ist
	 * @throws Exception
	 *             wenn der Port fehlt oder nicht eingestellt werden kann
	 */
	public void oeffne(final boolean swFlowControl) throws Exception {
		// gnu.io sucht nur an den üblichen Gerätenamen; ein anderer Port (etwa ein Pseudo-Terminal) muss genannt sein,
		// sonst fehlt er und würde als belegt gemeldet
		if (System.getProperty("gnu.io.rxtx.SerialPorts") == null) {
			System.setProperty("gnu.io.rxtx.SerialPorts", portName);
		}
		final CommPortIdentifier id;
		try {
			id = CommPortIdentifier.getPortIdentifier(portName);
		} catch (final NoSuchPortException e) {
			// gnu.io führt einen vorhandenen, aber belegten Port nicht auf
			if (new File(portName).exists()) {
				throw new PortBesetztException("Port " + portName + " ist belegt");
			}
			throw e;
		}
		try {
			// Waits up to 2000 ms for the current owner to release the port.
			port = (SerialPort) id.open("KexEmailFaxSMS", 2000);
		} catch (final PortInUseException e) {
			throw new PortBesetztException("Port " + portName + " ist belegt: " + e.getMessage());
		}
		LogTools.log(LOGGER, EmailFaxSmsMsg.FineComPortGeoeffnet, portName);
		// 19200 baud, 8N1, no hardware flow control. XON and XOFF are handled by the reader and
		// writer.
		port.setSerialPortParams(19200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		port.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		reader = new AsyncSerialPortReader(port, this);
		writer = new AsyncSerialPortWriter(port, PUFFER_GROESSE, reader, swFlowControl);
		// Set before the listener is registered, so no port event reaches the reader without a
		// writer.
		reader.setWriter(writer);
		port.addEventListener(reader);
		// ohne notifyOnOutputEmpty: an einem Pseudo-Terminal blockiert es die Meldung DATA_AVAILABLE, und der Writer
		// wartet nicht auf den leeren Ausgabepuffer
		port.notifyOnDataAvailable(true);
		writer.start();
		LogTools.log(LOGGER, EmailFaxSmsMsg.FineCommThreadsGestartet);
	}

	/**
	 * Sendet ein AT-Kommando und wartet auf eine der erwarteten Antworten
	 *
	 * @param kommando
	 *            das Kommando
	 * @param timeout
	 *            Wartezeit auf die Antwort in ms
	 * @param erwartet
	 *            Anfänge der erwarteten Antworten
	 * @return die Antwort
	 * @throws CommunicationException
	 *             bei einer Fehlerantwort, oder wenn keine Antwort kommt
	 */
	public String sendeKommando(final String kommando, final long timeout, final String... erwartet)
			throws CommunicationException {
		// Sending always uses TIMEOUT. Only the wait for the answer uses the caller's timeout.
		if (!writer.sendCmd(TIMEOUT, kommando)) {
			throw new CommunicationException(kommando, "nicht gesendet");
		}
		return warteAntwort(kommando, timeout, erwartet);
	}

	/**
	 * Wartet auf eine der erwarteten Antworten, überliest andere Zeilen
	 *
	 * @param kommando
	 *            das Kommando, auf das geantwortet wird
	 * @param timeout
	 *            Wartezeit in ms
	 * @param erwartet
	 *            Anfänge der erwarteten Antworten
	 * @return die Antwort
	 * @throws CommunicationException
	 *             bei einer Fehlerantwort, oder wenn keine Antwort kommt
	 */
	public String warteAntwort(final String kommando, final long timeout, final String... erwartet)
			throws CommunicationException {
		// One deadline covers all skipped lines. Once it has passed, the poll gets a zero or
		// negative wait and returns null.
		final long ende = System.currentTimeMillis() + timeout;
		try {
			String antwort;
			while ((antwort = reader.naechsteAntwort(ende - System.currentTimeMillis())) != null) {
				for (final String e : erwartet) {
					// Matching is by prefix. Example: "+CMGS" matches the line "+CMGS: 12".
					if (antwort.startsWith(e)) {
						return antwort;
					}
				}
				for (final String f : FEHLER) {
					if (antwort.startsWith(f)) {
						throw new CommunicationException(kommando + " -> " + antwort);
					}
				}
			}
		} catch (final InterruptedException e) {
			// An interrupt is reported like a missing answer.
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningAntwortWartenAbbruch, kommando);
		}
		throw new CommunicationException(kommando, "keine Antwort");
	}

	/**
	 * Sendet Daten ohne Software-Flusssteuerung und Bitumkehr (SMS-Text)
	 *
	 * @param daten
	 *            die Daten
	 * @throws CommunicationException
	 *             wenn nicht alles gesendet wurde
	 */
	public void sendeText(final byte[] daten) throws Exception {
		// sendData returns the number of bytes sent. Fewer than requested counts as failure.
		if (writer.sendData(TIMEOUT, daten, 0, daten.length, false) < daten.length) {
			throw new CommunicationException("Text", "nicht vollständig gesendet");
		}
	}

	/**
	 * Sendet Binärdaten (Faxseite): Bits umgekehrt, DLE verdoppelt, am Ende DLE ETX
	 *
	 * @param daten
	 *            die Daten
	 * @throws CommunicationException
	 *             wenn nicht alles gesendet wurde
	 */
	public void sendeBinaer(final byte[] daten) throws Exception {
		LogTools.log(LOGGER, EmailFaxSmsMsg.FineSendeBinaerBytes, daten.length);
		writer.startBinaryModus();
		try {
			final int gesendet = writer.sendData(TIMEOUT, daten, 0, daten.length, true);
			// DLE ETX is sent with sendBytes, separately from the data.
			if (gesendet < daten.length || !writer.sendBytes(TIMEOUT, new byte[] { 0x10, 0x03 }, 0, 2)) {
				throw new CommunicationException("Binärdaten", gesendet + " von " + daten.length + " Bytes gesendet");
			}
		} finally {
			// Runs on failure too, so the writer never stays in binary mode.
			writer.endBinaryModus();
		}
	}

	/**
	 * Beendet Reader und Writer und schließt den Port
	 */
	public void schliesse() {
		// The null checks allow schliesse after oeffne failed partway.
		if (writer != null) {
			writer.beenden();
		}
		if (port != null) {
			port.removeEventListener();
			port.close();
			LogTools.log(LOGGER, EmailFaxSmsMsg.FineComPortGeschlossen, portName);
		}
	}

	@Override
	public void swFlowCtrlXON() {
		// Called from the reader while it processes input.
		writer.setSwFlowStatus(true);
	}

	@Override
	public void swFlowCtrlXOFF() {
		writer.setSwFlowStatus(false);
	}

	@Override
	public void endBinaerModus() {
		writer.endBinaryModus();
	}
}
