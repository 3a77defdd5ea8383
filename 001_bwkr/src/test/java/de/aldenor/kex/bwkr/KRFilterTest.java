/*
 * Each test drives the KR filter end to end: starte brings up a KR and the filter for its own
 * device and ports, verbindeBlak optionally attaches the downstream client, and telegrams sent
 * from the KR side are then checked where they arrive. Results are read from three places:
 * telegrams collected at the KR (amKR), telegrams at the downstream client (naechstesAnBlak), and
 * the sequence file in SEQDIR.
 */
package de.aldenor.kex.bwkr;

import de.aldenor.kex.bwkr.mgmt.FilterChannel;
import de.aldenor.kex.bwkr.telegram.WANComTelegram51;
import org.junit.Test;

import java.io.File;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Die Aufgaben des KR-Filters, gestartet ueber KExKRApplication.main.
 */
public class KRFilterTest extends KRFilterBasis {

	/** Das 600, das aus einem 601/602 mit TLS-Teil t werden muss. */
	private static byte[] als600(byte[] t) {
		// The expected 600 has version 35 and a size of 28 plus the TLS part, with no sequence
		// number or time, because those fields of the 601/602 are not passed on.
		byte[] erwartet = frame(35, 600, t);
		System.arraycopy(new byte[] {9, 9, 9, 9}, 0, erwartet, 20, 4);
		return erwartet;
	}

	@Test(timeout = 15000)
	public void echoUndDownstreamPort() throws Exception {
		aeltestes = 3;
		neuestes = 7;
		starte("dev.t1", 20110);
		warte("51-Echo", () -> amKR(51).size() == 1);
		ByteBuffer echo = amKR(51).get(0);
		// 36 is the 28-byte header plus two ints, the oldest and newest sequence numbers.
		assertEquals(36, echo.getInt(4));
		// The echo carries the range the KR announced: 3 at offset 28 and 7 at offset 32, taken
		// from aeltestes and neuestes.
		assertEquals(3, echo.getInt(28));
		assertEquals(7, echo.getInt(32));
		warte("Downstream-Port offen", () -> {
			// A connect succeeds only once the filter listens on its downstream port, one above
			// the KR port.
			try (Socket s = new Socket("127.0.0.1", 20111)) {
				return true;
			}
			catch (Exception e) {
				return false;
			}
		});
	}

	@Test(timeout = 15000)
	public void onlineUndNachgeliefert() throws Exception {
		starte("dev.t2", 20112);
		verbindeBlak(20113, 1);
		zumFilter(kr60x(601, 2));
		assertArrayEquals(als600(TLS), naechstesAnBlak());
		zumFilter(kr60x(602, 3));
		byte[] nachgeliefert = TLS.clone();
		// The buffered 602 must raise bit 0x20 in each QKZ byte of the TLS part: 0x05 at index 9
		// becomes 0x25 and 0x85 at index 13 becomes 0xA5.
		nachgeliefert[9] = 0x25;
		nachgeliefert[13] = (byte) 0xA5;
		assertArrayEquals(als600(nachgeliefert), naechstesAnBlak());
	}

	private String sequenzdatei(String ap) {
		try {
			return new String(Files.readAllBytes(new File(SEQDIR, ap + ".txt").toPath()), "ISO-8859-1");
		}
		catch (Exception e) {
			// An unreadable or missing file gives an empty string, so the wait condition stays
			// false until the filter has written it.
			return "";
		}
	}

	@Test(timeout = 20000)
	public void lueckeWirdAngefordertGespeichertUndGefuellt() throws Exception {
		// Statusreport (logstatus=1) mitschreiben
		StringBuffer berichte = new StringBuffer();
		Logger filterLog = Logger.getLogger(FilterChannel.class.getName());
		filterLog.setLevel(Level.INFO);
		filterLog.setUseParentHandlers(false);
		filterLog.addHandler(new Handler() {
			public void publish(LogRecord r) { berichte.append(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		neuestes = 20;
		starte("dev.t3", 20114);
		verbindeBlak(20115, 10);
		// Online 14 after 10 leaves sequence numbers 11 to 13 missing.
		zumFilter(kr60x(601, 14));
		warte("Luecke in der Sequenzdatei", () -> sequenzdatei("ap.t3").contains("SequenceGap1=11-13"));
		// Ein 51 weckt den BufferRequester
		zumFilter(new WANComTelegram51(0, 20).getBytes());
		warte("52", () -> amKR(52).size() == 1);
		ByteBuffer anforderung = amKR(52).get(0);
		assertEquals(36, anforderung.getInt(4));
		// The 52 asks from 11 (offset 28) for 3 telegrams (offset 32), which covers 11 to 13.
		assertEquals(11, anforderung.getInt(28));
		assertEquals(3, anforderung.getInt(32));
		assertEquals(127, anforderung.get(20));
		for (int seq = 11; seq <= 13; seq++) zumFilter(kr60x(602, seq));
		warte("Luecke gefuellt", () -> {
			String datei = sequenzdatei("ap.t3");
			return datei.contains("LastSequenceNumber=14") && datei.contains("AvailableOnKR") && !datei.contains("SequenceGap1");
		});
		assertTrue(berichte.toString(), berichte.indexOf("ap.t3:Statusreport") >= 0);
		// Sequenzprotokoll (logseq=1)
		String log = new String(Files.readAllBytes(new File(SEQDIR, "ap.t3_seqnummer.txt").toPath()), "ISO-8859-1");
		assertTrue(log, log.contains(":ONLINE:14") && log.contains(":BUFFER:12"));
	}

	@Test(timeout = 20000)
	public void durchreichenUndWiederverbinden() throws Exception {
		starte("dev.t4", 20116);
		verbindeBlak(20117, 1);
		byte[] vomBlak = frame(35, 600, new byte[] {1, 2, 3, 4, 5});
		blak.send(vomBlak);
		warte("Downstream -> KR", () -> amKR(600).size() == 1);
		ByteBuffer amKR = amKR(600).get(0);
		byte[] angekommen = new byte[amKR.remaining()];
		amKR.get(angekommen);
		assertArrayEquals(vomBlak, angekommen);
		// KR bricht ab und nimmt wieder Verbindungen an
		kr.disconnect();
		// connect() wiederholt: ein Aufruf, bevor der KR-Thread nach dem Abbruch wartet, weckt ihn nicht
		warte("neue KR-Verbindung", () -> {
			// connect() runs inside the condition so it is repeated until the KR thread is waiting
			// again.
			kr.connect();
			return krVerbindungen.get() == 2 && amKR(51).size() == 2;
		});
		assertTrue("nach dem Wiederverbinden kommt nichts an", bisAnBlak(2) != null);
	}

	@Test(timeout = 20000)
	public void falscheVersionOderGroesseBautNeuAuf() throws Exception {
		starte("dev.t5", 20118);
		warte("51-Echo", () -> amKR(51).size() == 1);
		// Version 36 instead of 35 must make the filter drop the KR connection, so a second
		// connect and a second 51 echo follow.
		zumFilter(frame(36, 600, new byte[4]));
		warte("Neuaufbau nach falscher Version", () -> krVerbindungen.get() == 2 && amKR(51).size() == 2);
		byte[] zuGross = frame(35, 600, new byte[4]);
		// The size field now declares 2205 bytes while only 32 are sent; the filter must rebuild
		// the connection a third time.
		ByteBuffer.wrap(zuGross).order(ByteOrder.LITTLE_ENDIAN).putInt(4, 2205);
		zumFilter(zuGross);
		warte("Neuaufbau nach falscher Groesse", () -> krVerbindungen.get() == 3 && amKR(51).size() == 3);
	}
}
