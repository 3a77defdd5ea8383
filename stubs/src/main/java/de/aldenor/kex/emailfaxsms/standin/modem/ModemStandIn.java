/*
 * Stand-in for the GSM/fax modem on the serial port of KexEmailFaxSMS (003_emailfaxsms). The modem is a device and
 * can't be had here: this one sits on one end of a pseudo-terminal pair (socat), the service opens the other end as
 * its serial port. It answers AT commands as a modem would (OK, ERROR, CONNECT, the '>' prompt of an SMS text, XON
 * after the fax CONNECT, XOFF/XON once during a page, OK after the end of a fax page), keeps every SMS and fax page
 * it received and sends nothing anywhere. For a fax to a number holding the text of -ohneXonBei the XON never comes.
 */
package de.aldenor.kex.emailfaxsms.standin.modem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Modem stand-in. In-process: {@link #starte(String, String)}, then {@link #getEmpfangen()}. As a program:
 * {@code ModemStandIn -port=<pty> [-seiten=<ordner>] [-fehlerBei=<text>] [-ohneXonBei=<text>]}: every command holding
 * the text of -fehlerBei is answered with ERROR; each fax page is written as fax-<n>.png into the -seiten folder.
 */
public class ModemStandIn {

	private static final int DLE = 0x10, ETX = 0x03, XON = 0x11, XOFF = 0x13, CTRL_Z = 0x1A;

	/** What reached the modem: an SMS (number, text) or a fax page (number, T.4 data, MSB first). */
	public static final class Empfang {
		public final String art;
		public final String nummer;
		public final String text;
		public final byte[] seite;

		Empfang(final String art, final String nummer, final String text, final byte[] seite) {
			this.art = art;
			this.nummer = nummer;
			this.text = text;
			this.seite = seite;
		}

		/** The fax page decoded as an image (1728 pixels wide). */
		public BufferedImage seitenBild() throws IOException {
			return ImageIO.read(new ByteArrayInputStream(alsTiff(seite)));
		}

		@Override
		public String toString() {
			return art + " an " + nummer + ": " + (text != null ? text : seite.length + " Bytes Seitendaten");
		}
	}

	private final List<Empfang> empfangen = new CopyOnWriteArrayList<>();
	private final List<String> kommandos = new CopyOnWriteArrayList<>();
	private final String fehlerBei;
	private String ohneXonBei;
	private PrintStream protokoll;
	private File seitenOrdner;
	private InputStream in;
	private OutputStream out;
	private String nummer;

	public ModemStandIn(final String fehlerBei) {
		this.fehlerBei = fehlerBei;
	}

	/** Opens the pty end and answers in a daemon thread. */
	public static ModemStandIn starte(final String pty, final String fehlerBei) throws IOException {
		final ModemStandIn modem = new ModemStandIn(fehlerBei);
		modem.oeffne(pty);
		final Thread t = new Thread(modem::bediene, "ModemStandIn");
		t.setDaemon(true);
		t.start();
		return modem;
	}

	public static void main(final String[] args) throws IOException {
		String pty = null;
		String fehlerBei = null;
		String ohneXonBei = null;
		File seiten = null;
		for (final String arg : args) {
			if (arg.startsWith("-port=")) {
				pty = arg.substring(6);
			} else if (arg.startsWith("-seiten=")) {
				seiten = new File(arg.substring(8));
				seiten.mkdirs();
			} else if (arg.startsWith("-fehlerBei=")) {
				fehlerBei = arg.substring(11);
			} else if (arg.startsWith("-ohneXonBei=")) {
				ohneXonBei = arg.substring(12);
			} else {
				throw new IllegalArgumentException("Unbekanntes Argument: " + arg);
			}
		}
		final ModemStandIn modem = new ModemStandIn(fehlerBei);
		modem.setOhneXonBei(ohneXonBei);
		modem.protokoll = System.out;
		modem.seitenOrdner = seiten;
		modem.oeffne(pty);
		modem.println("Modem an " + pty);
		modem.bediene();
	}

	/** Everything received so far, in order. */
	public List<Empfang> getEmpfangen() {
		return empfangen;
	}

	/** A fax to a number holding this text gets XOFF after its first byte and no XON; the page is dropped, unanswered. */
	public void setOhneXonBei(final String ohneXonBei) {
		this.ohneXonBei = ohneXonBei;
	}

	/** Every AT command received so far, in order. */
	public List<String> getKommandos() {
		return kommandos;
	}

	private void oeffne(final String pty) throws IOException {
		in = new FileInputStream(pty);
		out = new FileOutputStream(pty);
	}

	private void bediene() {
		try {
			final StringBuilder zeile = new StringBuilder();
			int b;
			while ((b = in.read()) >= 0) {
				if (b == '\r') {
					final String kommando = zeile.toString().trim();
					zeile.setLength(0);
					if (!kommando.isEmpty()) {
						kommando(kommando);
					}
				} else if (b != '\n') {
					zeile.append((char) b);
				}
			}
		} catch (IOException e) {
			println("Modem beendet: " + e.getMessage());
		}
	}

	private void kommando(final String kommando) throws IOException {
		kommandos.add(kommando);
		println("Kommando: " + kommando);
		final String k = kommando.toUpperCase();
		if (fehlerBei != null && kommando.contains(fehlerBei)) {
			antworte("ERROR");
		} else if (k.startsWith("AT+CMGS=")) {
			nummer = kommando.substring(8).replace("\"", "");
			out.write("\r\n> ".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			smsText();
		} else if (k.startsWith("ATD")) {
			nummer = kommando.substring(3);
			antworte("+FCON", "OK");
		} else if (k.equals("AT+FDT")) {
			antworte("CONNECT");
			out.write(XON);
			out.flush();
			faxSeite();
		} else if (k.equals("AT+FET=2")) {
			antworte("+FHNG: 0", "OK");
		} else if (k.matches("AT|AT\\+CMGF=1|AT\\+FCLASS=2")) {
			antworte("OK");
		} else {
			antworte("ERROR");
		}
	}

	/** The text of an SMS up to Ctrl-Z. */
	private void smsText() throws IOException {
		final ByteArrayOutputStream text = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != CTRL_Z) {
			text.write(b);
		}
		merke(new Empfang("SMS", nummer, text.toString(StandardCharsets.ISO_8859_1), null));
		antworte("+CMGS: " + empfangen.size(), "OK");
	}

	/**
	 * Page data up to DLE ETX: DLE DLE stands for one DLE, the bits of each byte come LSB first. After the first byte
	 * the modem's buffer is "full" for a moment: XOFF, 100 ms without reading, XON.
	 */
	private void faxSeite() throws IOException {
		final ByteArrayOutputStream seite = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0) {
			if (seite.size() == 1) {
				out.write(XOFF);
				out.flush();
				if (ohneXonBei != null && nummer.contains(ohneXonBei)) {
					// erst nicht lesen, bis die Puffer der Leitung voll sind und das XOFF sicher gilt
					pause(1000);
					bisRuhe();
					return;
				}
				pause(100);
				out.write(XON);
				out.flush();
			}
			if (b == DLE) {
				b = in.read();
				if (b == ETX) {
					break;
				}
			}
			seite.write(Integer.reverse(b) >>> 24);
		}
		final Empfang fax = new Empfang("Fax", nummer, null, seite.toByteArray());
		merke(fax);
		if (seitenOrdner != null) {
			final File datei = new File(seitenOrdner, "fax-" + empfangen.size() + ".png");
			ImageIO.write(fax.seitenBild(), "png", datei);
			println("Seite als " + datei);
		}
		antworte("+FPTS: 1", "OK");
	}

	/** Reads what still comes until the line has been quiet for 2 s. */
	private void bisRuhe() throws IOException {
		for (int still = 0; still < 20; still++) {
			pause(100);
			while (in.available() > 0) {
				in.read();
				still = 0;
			}
		}
		println("Seite an " + nummer + " nach XOFF verworfen");
	}

	private static void pause(final long ms) {
		try {
			Thread.sleep(ms);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void merke(final Empfang empfang) {
		empfangen.add(empfang);
		println("Empfangen: " + empfang);
	}

	private void antworte(final String... zeilen) throws IOException {
		for (final String zeile : zeilen) {
			out.write(("\r\n" + zeile + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		out.flush();
	}

	private void println(final String s) {
		if (protokoll != null) {
			protokoll.println(s);
		}
	}

	/** A one-strip TIFF around T.4 1D data of 1728 pixel rows; the rows are the EOL codes less the six of RTC. */
	static byte[] alsTiff(final byte[] t4) {
		int eol = 0;
		int nullen = 0;
		for (final byte b : t4) {
			for (int i = 7; i >= 0; i--) {
				if ((b >> i & 1) == 0) {
					nullen++;
				} else {
					eol += nullen >= 11 ? 1 : 0;
					nullen = 0;
				}
			}
		}
		final int zeilen = Math.max(1, eol - 6);
		final int[][] felder = { { 256, 1728 }, { 257, zeilen }, { 258, 1 }, { 259, 3 }, { 262, 0 }, { 273, 0 },
				{ 277, 1 }, { 278, zeilen }, { 279, t4.length }, { 292, 0 } };
		final int ifd = 8;
		final int daten = ifd + 2 + felder.length * 12 + 4;
		final ByteBuffer bb = ByteBuffer.allocate(daten + t4.length);
		bb.put((byte) 'M').put((byte) 'M').putShort((short) 42).putInt(ifd).putShort((short) felder.length);
		for (final int[] f : felder) {
			// SHORT for the fields the reader takes as SHORT only, LONG for the others
			final boolean kurz = f[0] == 258 || f[0] == 259 || f[0] == 262 || f[0] == 277;
			bb.putShort((short) f[0]).putShort((short) (kurz ? 3 : 4)).putInt(1);
			if (kurz) {
				bb.putShort((short) f[1]).putShort((short) 0);
			} else {
				bb.putInt(f[0] == 273 ? daten : f[1]);
			}
		}
		bb.putInt(0).put(t4);
		return bb.array();
	}
}
