package de.aldenor.kex.bwkr;

import de.aldenor.kex.bwkr.client.BwWANComClient;
import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.FilterChannel;
import de.aldenor.kex.bwkr.mgmt.seq.SequenceData;
import de.aldenor.kex.bwkr.state.ChannelState;
import de.aldenor.kex.bwkr.telegram.InvalidTelegramException;
import de.aldenor.kex.bwkr.telegram.WANComTelegram51;
import de.aldenor.kex.bwkr.telegram.WANComTelegram600;
import de.aldenor.kex.bwkr.telegram.WANComTelegram602;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Regeln, auf denen die Aufgaben des KR-Filters ruhen: Luecken, Pufferanfragen, Kennzeichnung
 * nachgelieferter Telegramme, Verbindungszustaende.
 */
public class KRFilterRegelnTest extends KRFilterBasis {

	@Test(timeout = 20000)
	public void pufferanfrageEndetNachBufferReqCount() throws Exception {
		neuestes = 20;
		starte("dev.t6", 20120);
		verbindeBlak(20121, 10);
		zumFilter(kr60x(601, 14));
		zumFilter(new WANComTelegram51(0, 20).getBytes());
		// Der KR antwortet nie: bufferReqCount=2 Anfragen, je 1 s Wartezeit, dann nichts mehr
		warte("zwei 52", () -> amKR(52).size() == 2);
		Thread.sleep(3000);
		assertEquals(2, amKR(52).size());
	}

	@Test(timeout = 20000)
	public void lueckeAusserhalbDesKRPuffersWirdNichtAngefordert() throws Exception {
		// Luecke 11-13 aus einem frueheren Lauf; der KR haelt nur noch 400..505
		Files.write(new File(SEQDIR, "ap.t9.txt").toPath(), "LastSequenceNumber=500\nSequenceGap1=11-13\n".getBytes("ISO-8859-1"));
		aeltestes = 400;
		neuestes = 505;
		starte("dev.t9", 20126);
		verbindeBlak(20127, 501);
		zumFilter(kr60x(601, 505));
		naechstesAnBlak();
		zumFilter(new WANComTelegram51(400, 505).getBytes());
		// Nur die spaetere Luecke 502-504 wird angefordert, und nach den Antworten kommt nichts doppelt
		warte("52", () -> amKR(52).size() == 1);
		assertEquals(502, amKR(52).get(0).getInt(28));
		assertEquals(3, amKR(52).get(0).getInt(32));
		for (int seq = 502; seq <= 504; seq++) zumFilter(kr60x(602, seq));
		for (int i = 0; i < 3; i++) naechstesAnBlak();
		assertNull("doppeltes 600", anBlak.poll(2, TimeUnit.SECONDS));
		assertEquals(1, amKR(52).size());
	}

	@Test(timeout = 20000)
	public void krAbbruchVorDemDownstreamSchliesstDenPort() throws Exception {
		starte("dev.t7", 20122);
		warte("51-Echo", () -> amKR(51).size() == 1);
		// KR faellt aus, bevor sich der Downstream-Client verbindet; dieser versucht es in der Zeit
		kr.disconnect();
		Thread.sleep(500);
		starteBlak(20123);
		Thread.sleep(1500);
		kr.connect();
		warte("neue KR-Verbindung", () -> amKR(51).size() == 2);
		assertTrue("Kanal wird nach dem KR-Ausfall nicht wieder VERBUNDEN", bisAnBlak(1) != null);
	}

	@Test(timeout = 30000)
	public void krUndDownstreamFallenZugleichAus() throws Exception {
		// Eine langsame Protokollausgabe in den Threads des Kanals (wie auf der Konsole) laesst die
		// beiden Abbrueche im Filter zusammentreffen
		Logger log = Logger.getLogger("de.aldenor.kex.bwkr");
		log.setLevel(Level.INFO);
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			public void publish(LogRecord r) {
				try {
					if (Thread.currentThread().getName().endsWith(":ap.t8")) Thread.sleep(10);
				}
				catch (InterruptedException e) {
				}
			}
			public void flush() {}
			public void close() {}
		});
		starte("dev.t8", 20124);
		verbindeBlak(20125, 1);
		for (int runde = 2; runde <= 4; runde++) {
			final int verbindungen = runde;
			blak.disconnect();
			kr.disconnect();
			anBlak.clear();
			// Beide Enden kommen wieder: ein neuer Downstream-Client, der KR nimmt wieder Verbindungen an
			starteBlak(20125);
			warte("neue KR-Verbindung", () -> {
				kr.connect();
				return amKR(51).size() >= verbindungen;
			});
			assertTrue("Kanal wird nach dem Ausfall beider Enden nicht wieder VERBUNDEN", bisAnBlak(runde) != null);
		}
	}

	@Test
	public void krAbbruchNachdemDerClientDenKanalVerbundenHat() throws Exception {
		// Der Thread des KR hat noch KR_CONNECTED gelesen, der des Clients hat den Kanal schon auf CONNECTED gesetzt
		Properties p = new Properties();
		p.setProperty("wancom.krfilter.logseq", "0");
		FilterChannel kanal = new FilterChannel("ap.t10", SEQDIR.getPath(), p);
		kanal.setTestmode(true);
		kanal.setState(ChannelState.CONNECTED);
		ChannelState.KR_CONNECTED.handleEvent(kanal, new DataEvent(DataEvent.Type.KR_DISCONNECTED, null));
		assertEquals(ChannelState.DISCONNECTED, kanal.getState());
	}

	@Test(timeout = 30000)
	public void antwortAuf51BeiVollerSendewarteschlange() throws Exception {
		try (ServerSocket krPort = new ServerSocket(20128, 1, InetAddress.getLoopbackAddress())) {
			// der Client des Filters zum KR, hier ohne Filter gegen einen rohen KR
			starteBlak(20128);
			BwWANComClient client = blak;
			Socket kr = krPort.accept();
			// Der KR liest nicht: der Client sendet, bis seine Sendewarteschlange voll ist und send() wartet
			AtomicInteger gesendet = new AtomicInteger();
			AtomicBoolean genug = new AtomicBoolean();
			Thread sender = new Thread(() -> {
				while (!genug.get()) {
					try {
						client.send(frame(35, 600, new byte[2204]));
						gesendet.incrementAndGet();
					}
					catch (IllegalStateException nochNichtVerbunden) {
						Thread.yield();
					}
				}
			});
			sender.setDaemon(true);
			sender.start();
			// voll ist sie, wenn die Zahl der gesendeten Telegramme 1 s lang stehen bleibt; dann meldet der KR ein 51
			for (int vorher = -1; vorher != gesendet.get() || vorher == 0; Thread.sleep(1000)) vorher = gesendet.get();
			genug.set(true);
			kr.getOutputStream().write(new WANComTelegram51(0, 0).getBytes());
			Thread.sleep(500);
			// Jetzt liest der KR; das Echo des 51 kommt nach den wartenden Telegrammen
			kr.setSoTimeout(5000);
			DataInputStream ein = new DataInputStream(kr.getInputStream());
			int typ = 0;
			while (typ != 51) {
				byte[] kopf = new byte[28];
				ein.readFully(kopf);
				ByteBuffer b = ByteBuffer.wrap(kopf).order(ByteOrder.LITTLE_ENDIAN);
				ein.readFully(new byte[b.getInt(4) - 28]);
				typ = b.getInt(8);
			}
			kr.close();
		}
	}

	@Test
	public void lueckenWerdenAngelegtVerkleinertGeteiltUndGeloescht() {
		SequenceData daten = new SequenceData();
		daten.onlineSeqReceived(10);
		assertNull(daten.getFirstGap());
		daten.onlineSeqReceived(11);
		daten.onlineSeqReceived(20);
		daten.onlineSeqReceived(23);
		assertEquals("12-19", luecke(daten));
		daten.bufferedSeqReceived(12);
		daten.bufferedSeqReceived(19);
		assertEquals("13-18", luecke(daten));
		daten.bufferedSeqReceived(15);
		assertEquals("13-14", luecke(daten));
		daten.bufferedSeqReceived(13);
		daten.bufferedSeqReceived(14);
		assertEquals("16-18", luecke(daten));
		daten.bufferedSeqReceived(16);
		daten.bufferedSeqReceived(17);
		daten.bufferedSeqReceived(18);
		assertEquals("21-22", luecke(daten));
	}

	private static String luecke(SequenceData daten) {
		return daten.getFirstGap().getFrom() + "-" + daten.getFirstGap().getTo();
	}

	@Test
	public void nachgelieferteEinzeltelegramme() throws Exception {
		// Sondertelegramm (AnzahlS=0): ein Einzeltelegramm, QKZ 33 bleibt
		byte[] tls = {0x00, 0x01, 0x02, 0x03, 0, 3, 0x40, 33, 0x66};
		assertEquals(33, als600(tls)[28 + 7]);
		tls[7] = 32;
		assertEquals(64, als600(tls)[28 + 7]);
		tls[3 + 1] = 47;
		try {
			als600(tls);
			fail("AnzahlS=47 angenommen");
		}
		catch (InvalidTelegramException erwartet) {
		}
	}

	@Test
	public void einzeltelegrammMitLaengenbyteAb128() throws Exception {
		// Zwei Einzeltelegramme, das erste 130 Byte lang (QKZ 5), das zweite 3 Byte (QKZ 6)
		byte[] tls = new byte[140];
		tls[4] = 2;
		tls[5] = (byte) 130;
		tls[7] = 5;
		tls[136] = 3;
		tls[138] = 6;
		byte[] erwartet = tls.clone();
		erwartet[7] = 37;
		erwartet[138] = 38;
		assertArrayEquals(frame(35, 600, erwartet), als600(tls));
	}

	private static byte[] als600(byte[] tls) throws InvalidTelegramException {
		byte[] nutzdaten = new byte[8 + tls.length];
		System.arraycopy(tls, 0, nutzdaten, 8, tls.length);
		return WANComTelegram600.createFromTelegram(new WANComTelegram602(frame(35, 602, nutzdaten))).getBytes();
	}
}
