package de.aldenor.kex.emailfaxsms;

import de.aldenor.sys.funclib.zalsaro.daf.LogTools;
import de.aldenor.sys.funclib.debug.Debug;

import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Überwacht den 'Input Buffer Empty'-Zustand auf neue Daten, welche gesendet werden sollen. Schreibt gegebenenfalls Daten auf den Port.
 *
 *
 *
 *
 */
public class AsyncSerialPortWriter extends Thread {
	protected static final Debug LOGGER = Debug.getLogger();

	protected OutputStream os;
	protected InputStream is;
	protected boolean mitDebug = false;
	protected int extraDLE = 0;

	protected String atKommando = null; // zu sendendes AT Kommando
	protected byte[] bytePuffer = null; // Puffer zum versenden von Daten
	protected int bytePufferDatenGroesse = 0; // Menge der zu versendenden Daten im Buffer.
	protected boolean beenden = false;
	protected int versendeteBytes = 0;
	protected int versendeteBytesTotal = 0;
	protected SerialPort port;
	protected AsyncSerialPortReader reader;

	/**
	 * Soll Software-Datenfluss-Steuerung erfolgen?
	 */
	protected boolean swDatenFlussSteuerung = true;
	/**
	 * Darf die SW derzeit senden? (hierfür muss der empfangende den Sender auffordern senden zu dürfen.
	 */
	protected boolean datenFlussGeeignet = false;
	/**
	 * Monitor für das Senden des Daten.
	 */
	protected Object mutex = new Object();



	/**
	 * Konstruktor
	 *
	 * @param port
	 * @param pufferSize
	 * @param read
	 * @param swFlowControl
	 * @throws IOException
	 */
	public AsyncSerialPortWriter(final SerialPort port, final int pufferSize, final AsyncSerialPortReader read,
			final boolean swFlowControl) throws IOException {
		// Both streams come from the same port. The input stream is read here only while software
		// flow control holds output, to catch XON and XOFF.
		os = port.getOutputStream();
		is = port.getInputStream();
		// The buffer size limits each chunk. sendData fills at most length - 1 source positions
		// per pass, so a doubled DLE still fits.
		bytePuffer = new byte[pufferSize];
		swDatenFlussSteuerung = swFlowControl;
		reader = read;
		this.port = port;
	}

	/**
	 * Beenden dieses Threads.
	 */
	public synchronized void beenden() {
		// The flag is set before closing and notifying, so the woken run loop exits instead of
		// waiting again.
		beenden = true;
		try {
			os.close();
		} catch (final IOException e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningDatenSchreiben, e.getMessage());
		}
		// This runs under the same monitor as run(), so the notify reaches its wait().
		notify();
	}

	/**
	 * Verlässt den Binärmodus
	 */
	public void endBinaryModus() {
		// Leaving binary mode withdraws send permission and calls setStopped(false) on the reader.
		setSwFlowStatus(false);
		reader.setStopped(false);
		if (mitDebug) {
			if (versendeteBytes > 0) {
				System.out.println("## SENT: " + versendeteBytes + " Bytes");
			}
		}
		versendeteBytesTotal += versendeteBytes;
		if (mitDebug) {
			System.out.println("\n### TOTAL BYTES SENT : " + versendeteBytesTotal);
			System.out.println("\n### EXTRA DLEs SENT : " + extraDLE);
		}
	}

	/**
	 * Wird von der Reader Instanz aufgerufen wenn die Daten aus den Ausgabepuffer vollständig versendet wurden.
	 */
	public void outputPufferLeer() {
		synchronized (mutex) {
			mutex.notify();
		}
	}

	public boolean ready() {
		return this.ready;
	}

	/***
	 * Bits in einem Byte spiegeln (zur Umrechnung zwischen MSB und LSB vorderst)
	 *
	 * @param b
	 *            Byte mit 8 Bits
	 * @return Manipuliertes Byte mit invertierten Bits
	 */
	private byte reverseBits(final byte b) {
		byte c = 0;
		if ((b & 0x01) != 0) {
			c = (byte) (c | 0x80);
		}
		if ((b & 0x02) != 0) {
			c = (byte) (c | 0x40);
		}
		if ((b & 0x04) != 0) {
			c = (byte) (c | 0x20);
		}
		if ((b & 0x08) != 0) {
			c = (byte) (c | 0x10);
		}
		if ((b & 0x10) != 0) {
			c = (byte) (c | 0x08);
		}
		if ((b & 0x20) != 0) {
			c = (byte) (c | 0x04);
		}
		if ((b & 0x40) != 0) {
			c = (byte) (c | 0x02);
		}
		if ((b & 0x80) != 0) {
			c = (byte) (c | 0x01);
		}
		return c;
	}

	@Override
	public synchronized void run() {
		// Each pass sends at most one pending item, and an AT command goes before buffered bytes.
		// The notify then wakes the caller that is waiting with its timeout.
		while (!beenden) {
			try {
				// Kommando oder Daten zu versenden ?
				// Ausgabe AT-Kommando
				if (atKommando != null) {
					LogTools.log(Debug.getLogger(), EmailFaxSmsMsg.FinestModemCommand, atKommando);
					// getBytes uses the platform default charset. ENDL is written straight after.
					os.write(atKommando.getBytes());
					os.write(AsyncSerialPort.ENDL);
					os.flush();
					// Clearing the command is the success signal sendCmd checks after its wait.
					atKommando = null;
					notify();
					// Ausgabe Bytes
				} else if (bytePufferDatenGroesse > 0) {
					LogTools.log(Debug.getLogger(), EmailFaxSmsMsg.FineModemWriteBytes, bytePufferDatenGroesse);
					for (int i = 0; i < bytePufferDatenGroesse; i++) {
						writeByte(bytePuffer[i]);
					}
					// Resetting the count to 0 is the success signal that sendByte, sendBytes and
					// sendData check.
					bytePufferDatenGroesse = 0;
					os.flush();
					notify();
				}
				ready = true;
			} catch (final IOException e) {
				// The item stays pending; the thread waits for the next call instead of retrying at once.
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler, e.getMessage());
			}
			try {
				// beenden is only set under this monitor, so this check keeps the thread from
				// waiting after the stream was closed.
				if (!beenden) {
					wait();
				}
			} catch (final InterruptedException e) {
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningThreadUnterbrochen);
			}
		} // while
		LogTools.log(LOGGER, EmailFaxSmsMsg.FinerThreadBeendet, getClass()
				.getName());
	} // run

	/**
	 * Ready, Senden erfolgreich ?
	 */
	private boolean ready = false;

	/**
	 * Sendet ein einzelnes Byte
	 *
	 * @param timeout
	 *            Timeout
	 * @param b
	 *            zu Sendene Byte
	 * @return war das senden erfolgreich ?
	 */
	public synchronized boolean sendByte(final long timeout, final byte b) {
		// Only slot 0 is used. On timeout or interrupt the count is reset, so the byte is not sent
		// later.
		bytePuffer[0] = b;
		bytePufferDatenGroesse = 1;

		notify(); // Aufwecken Thread
		try {
			// As with Object.wait, a timeout of 0 waits without limit.
			wait(timeout); // Warten Timeout
			if (bytePufferDatenGroesse == 0) {
				return true; // Versand erfolgreich
			}
		} catch (final InterruptedException e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler);
		}
		bytePufferDatenGroesse = 0;
		return false;
	}


	/**
	 * Bytes direkt senden ohne Änderung
	 *
	 * @param timeout
	 *            Timeout
	 * @param cmd
	 *            zu sendende Bytes
	 * @param off
	 *            Offset erstes nutzbares Byte
	 * @param len
	 *            Anzahl Bytes
	 * @return Kommando gesendet ?
	 */
	public synchronized boolean sendBytes(final long timeout, final byte cmd[], final int off, final int len) {
		// Only the array length is compared with the buffer, whatever off and len are.
		if (cmd.length > bytePuffer.length) {
			return false;
		}
		System.arraycopy(cmd, off, bytePuffer, 0, len);
		bytePufferDatenGroesse = len;

		notify(); // Aufwecken Thread
		try {
			wait(timeout); // Warten Ende
			if (bytePufferDatenGroesse == 0) {
				return true; // Versand erfolgreich
			}
		} catch (final InterruptedException e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler);
		}
		bytePufferDatenGroesse = 0;
		return false;
	}

	/**
	 * Sendet ein AT-Modem einen Befehl
	 *
	 * @param timeout
	 *            Timeout senden
	 * @param cmd
	 *            zu sendender AT Befehl
	 * @return Kommando wurde gesendet ?
	 */
	public synchronized boolean sendCmd(final long timeout, final String cmd) {
		// On timeout the command stays pending, so the writer thread may still send it after false
		// is returned.
		atKommando = cmd;

		notify(); // Wecken Thread
		try {
			wait(timeout); // Warten Ende
			if (atKommando != null) {
				return false; // Senden fehlgeschlagen
			} else {
				return true; // Senden erfolgreich
			}
		} catch (final InterruptedException e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningDatenVersandUnterbrochen);
		}
		return false;
	}

	/**
	 * Sendet Daten über den Port
	 *
	 * @param timeout
	 *            Timeout versenden
	 * @param data
	 *            Daten Array
	 * @param off
	 *            ab welcher Position wird gesendet
	 * @param len
	 *            wie viele Bytes sollen gesendet werden
	 * @param reverseBitOrder
	 *            boolean, sollen Bits im byte umgedreht werden ? \n
	 *            MSB-first, LSB vorderst
	 * @return versendete Bytes
	 * @throws Exception
	 *             generic Exception
	 */
	public synchronized int sendData(final long timeout,
			final byte[] data, final int off, int len, final boolean reverseBitOrder) throws Exception {
		// Splits data into chunks, doubling each DLE (0x10). Returns the number of source bytes
		// confirmed, not the bytes on the wire.
		int versendet = 0;
		int i = 0;
		int j = off;
		int extradle = 0;
		// One time budget covers all chunks and shrinks by each wait's duration.
		long resttime = timeout;
		if (mitDebug) {
			System.out.print("\n######## Bytes TO send:" + len + "\nSEND:");
		}

		while (versendet < len) {
			i = 0;
			extradle = 0;
			// With length - 1 as the limit, a DLE at the last free place can still be doubled.
			// Example: with a buffer of 4, the data 0x10 0x10 0x41 gives 0x10 0x10 0x10 0x10, i =
			// 4, and 0x41 goes in the next chunk.
			for (; i < bytePuffer.length - 1 && j < (len + off); i++, j++) {
				byte wb = data[j];
				// Bits are reversed before the DLE check, so a source byte 0x08 becomes 0x10 and
				// is doubled.
				if (reverseBitOrder) {
					wb = reverseBits(wb);
				}

				// Std Replacement of DLE - DLE
				if (wb == (byte) 0x10 ) { // DLE wird verdoppelt
					bytePuffer[i++] = (byte) 0x10;
					extradle++;
					extraDLE++;
				}
				bytePuffer[i] = wb;
			}

			// i counts the stuffed bytes, including extra DLEs.
			bytePufferDatenGroesse = i;

			notify(); // Wecken Thread
			try {
				long start = System.currentTimeMillis();
				wait(resttime); // Warten Ende
				resttime -= (System.currentTimeMillis() - start);
			} catch (final InterruptedException e) {
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler);
			}

			// If the chunk is not confirmed in time, only earlier chunks count, and the buffer
			// count is left as it is.
			if (bytePufferDatenGroesse != 0) {
				// Daten nichts vollständig versendet
				return versendet;
			}
			// Extra DLEs are subtracted. In the example above, i = 4 and extradle = 2 add 2.
			versendet += (i - extradle);
			// When the budget is used up, the method returns after a fully confirmed chunk.
			if (resttime < 0) {
				return versendet;
			}
		}
		if (mitDebug) {
			if (versendeteBytes > 0) {
				System.out.println("\n## SENT: " + versendeteBytes + " Bytes");
			}
		}
		versendeteBytesTotal += versendeteBytes;
		versendeteBytes = 0;
		bytePufferDatenGroesse = 0;
		return versendet;
	}

	/**
	 * Debug on / off
	 *
	 * @param debug
	 *            Debug-Ausgaben der gesendeten Daten einschalten
	 */
	public void setDebug(final boolean debug) {
		mitDebug = debug;
	}

	/**
	 * Setzt den Status der Software-Flusssteuerung
	 *
	 * @param flussGeeignet
	 *            darf gesendet werden ?
	 */
	public void setSwFlowStatus(final boolean flussGeeignet) {
		datenFlussGeeignet = flussGeeignet;
	}

	/**
	 * Startet Binärmodus
	 */
	public void startBinaryModus() {
		// Binary mode starts with permission set, so the first bytes go out without waiting for
		// XON.
		setSwFlowStatus(true);
		reader.setStopped(true);
	}

	/**
	 * Schreibt ein Byte auf den Port
	 *
	 * @param b
	 *            zu sendendes Byte
	 */
	protected synchronized void writeByte(final byte b) {

		// Under flow control the byte is held until XON (17) arrives on the input. The port is
		// polled every 1 ms, with no time limit; the wait gives up the writer's monitor, so a
		// sender's timeout and beenden() still come through, and beenden() drops the byte.
		if (swDatenFlussSteuerung) {
			synchronized (mutex) {
				if (!datenFlussGeeignet) {
					if (mitDebug) {
						if (versendeteBytes > 0) {
							System.out.println("## SENT: " + versendeteBytes + " Bytes");
						}
						System.out.println("SW Flow : OFF, wait");
						versendeteBytesTotal += versendeteBytes;
						versendeteBytes = 0;
					}
					if (mitDebug) {
						System.out.print("SW Flow :" + (datenFlussGeeignet ? "ON" : "OFF") + "\nSEND:");
					}
				}
				while (!datenFlussGeeignet && !beenden) { // auf Erlaubnis warten
					try {
						// XOFF (19) read here keeps the wait going; any other byte read here is
						// discarded.
						if (is.available() > 0) {
							int x = is.read();
							if (x == 17) { // XON
								datenFlussGeeignet = true;
								System.out.println("WRITER:<XON>");
							} else if (x == 19) { // XOFF
								datenFlussGeeignet = false;
								System.out.println("WRITER:<XOFF>");
							}
						}
						wait(1);
					} catch (final InterruptedException e) {
						LogTools.log(LOGGER, EmailFaxSmsMsg.WarningThreadUnterbrochen);
					} catch (final IOException e) {
						LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler, e.getMessage());
					}
				}
				if (beenden) {
					return;
				}
				try {
					os.write(b);
					versendeteBytes++;
					// Only the first 19 bytes since the last counter reset are printed.
					if (mitDebug && versendeteBytes < 20) {
						System.out.print(String.format(" 0x%xh", b));
					}
				} catch (final IOException e) {
					LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler);
				}
			}
		} else {
			try {
				os.write(b);
				versendeteBytes++;
				if (mitDebug && versendeteBytes < 20) {
					System.out.print(String.format(" 0x%xh", b));
				}
			} catch (final IOException e) {
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningSchreibFehler, e.getMessage());
			}
		}

	}

}
