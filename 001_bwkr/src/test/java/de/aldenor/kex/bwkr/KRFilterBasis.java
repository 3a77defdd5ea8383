package de.aldenor.kex.bwkr;

import de.aldenor.kex.bwkr.client.BwWANComClient;
import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.mgmt.KExKRApplication;
import de.aldenor.kex.bwkr.server.BwWANComServer;
import de.aldenor.kex.bwkr.telegram.WANComTelegram51;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import static org.junit.Assert.assertTrue;

/**
 * Startet den KR-Filter ueber KExKRApplication.main gegen einen KR (gespielt von BwWANComServer)
 * und einen Downstream-Client (gespielt von BwWANComClient), alles auf 127.0.0.1.
 * Jeder Test nutzt ein eigenes Geraet aus src/test/resources/dav-test.txt mit eigenen Ports;
 * Filter, KR und Downstream-Client eines Tests laufen bis zum Ende der JVM weiter.
 */
public abstract class KRFilterBasis {

	/** Sequenzverzeichnis; bleibt bis zum Ende der JVM, denn die Kanaele der Tests laufen weiter */
	protected static final File SEQDIR = new File("target/seq-test");

	static {
		// This must be set before KExKRApplication.main reads its configuration. The static block
		// runs once per JVM, before any test starts.
		System.setProperty("dav.konfiguration", "src/test/resources/dav-test.txt");
		Logger.getLogger("").setLevel(Level.OFF);
		SEQDIR.mkdirs();
		// This clears sequence files left by an earlier run, so an old gap or last number does not
		// leak into a test. The test that needs one writes its own file first.
		for (File f : SEQDIR.listFiles()) f.delete();
	}

	protected BwWANComServer kr;
	protected BwWANComClient blak;
	/** Vom KR empfangene Bytes (rohe Abschnitte) */
	private final ByteArrayOutputStream anKR = new ByteArrayOutputStream();
	/** Vom Downstream-Client empfangene Telegramme */
	protected final LinkedBlockingQueue<byte[]> anBlak = new LinkedBlockingQueue<byte[]>();
	/**
	 * Counts the connections the KR accepts. Tests compare it with the number of 51 echoes to
	 * detect that the filter has reconnected.
	 */
	protected final AtomicInteger krVerbindungen = new AtomicInteger();
	/** Bereich, den der KR bei jeder Verbindung mit einem 51 meldet */
	protected int aeltestes = 0, neuestes = 0;

	/** Startet KR und Filter; der Filter verbindet sich zum KR, der KR sendet ein 51. */
	protected void starte(String geraet, int krPort) throws Exception {
		Properties p = new Properties();
		p.setProperty("wancom.port", "" + krPort);
		kr = new BwWANComServer("KR");
		kr.setProperties(p);
		kr.addEventListener(e -> {
			if (e.getType() == DataEvent.Type.CLIENT_CONNECTED) {
				krVerbindungen.incrementAndGet();
				// Every new connection gets a 51 with the current range. Tests set aeltestes and
				// neuestes before starte so the first 51 already carries them.
				zumFilter(new WANComTelegram51(aeltestes, neuestes).getBytes());
			}
			else if (e.getType() == DataEvent.Type.CLIENT_DATA_RECEIVED) {
				// Bytes are stored as raw chunks with no telegram boundaries. The lock is needed
				// because telegrammeAmKR reads the buffer from the test thread.
				synchronized (anKR) { anKR.write((byte[]) e.getData(), 0, ((byte[]) e.getData()).length); }
			}
		});
		kr.start();
		// The KR takes connections before the filter starts, so the filter's first attempt finds
		// it.
		kr.connect();
		KExKRApplication.main(new String[] {"-datenverteiler=localhost:8083", "-benutzer=Tester", "-authentifizierung=passwd",
				"-device=" + geraet, "-seqdir=" + SEQDIR});
	}

	/** Startet den Downstream-Client gegen den Port des Filters. */
	protected void starteBlak(int port) throws Exception {
		Properties p = new Properties();
		p.setProperty("wancom.version", "35");
		p.setProperty("wancom.connectRetryDelay", "1");
		p.setProperty("wancom.krfilter.host", "127.0.0.1");
		p.setProperty("wancom.krfilter.port", "" + port);
		blak = new BwWANComClient("BLAK");
		blak.setProperties(p);
		blak.addEventListener(e -> {
			if (e.getType() == DataEvent.Type.KR_DATA_RECEIVED) anBlak.add((byte[]) e.getData());
		});
		blak.connect();
		blak.start();
	}

	/** Sendet 601 mit seq, bis eines beim Downstream-Client ankommt (hoechstens 8 s); null, wenn keines ankommt. */
	protected byte[] bisAnBlak(int seq) throws InterruptedException {
		byte[] t = null;
		// 40 tries of 200 ms give 8 s. The 601 is sent again each round because ones sent before
		// the downstream path is up never reach the client.
		for (int i = 0; i < 40 && t == null; i++) {
			zumFilter(kr60x(601, seq));
			t = anBlak.poll(200, TimeUnit.MILLISECONDS);
		}
		return t;
	}

	/** Verbindet den Downstream-Client, sobald der Filter das 51 beantwortet hat, und wartet, bis ein 601 durchkommt. */
	protected void verbindeBlak(int port, int seq) throws Exception {
		starteBlak(port);
		warte("51-Echo", () -> amKR(51).size() >= 1);
		assertTrue("Downstream-Client nicht verbunden", bisAnBlak(seq) != null);
		// Ein 600 vom KR geht unveraendert durch und kommt nach allen noch unterwegs befindlichen an
		byte[] marke = frame(35, 600, new byte[] {7});
		// Reading up to the marker drops the extra 601 copies that bisAnBlak sent. After this, the
		// next naechstesAnBlak sees only what the test sends. If the marker never arrives,
		// naechstesAnBlak fails after 4 s.
		zumFilter(marke);
		while (!Arrays.equals(marke, naechstesAnBlak())) ;
	}

	/** Sendet vom KR zum Filter; schliesst der Filter waehrenddessen, bleibt das unbemerkt (wie beim KR). */
	protected void zumFilter(byte[] telegramm) {
		try {
			kr.send(telegramm);
		}
		catch (Exception e) {
			// BwWANComServer.send ist nicht gegen ein gleichzeitiges Schliessen gesichert
		}
	}

	/** Die beim KR angekommenen Telegramme, nach dem Groessenfeld zerlegt. */
	protected List<ByteBuffer> telegrammeAmKR() {
		byte[] alle;
		synchronized (anKR) { alle = anKR.toByteArray(); }
		List<ByteBuffer> liste = new ArrayList<ByteBuffer>();
		// The size field is the int at offset 4, so at least 8 bytes must remain. Example: a
		// 36-byte 51 at pos 0 moves pos to 36.
		for (int pos = 0; pos + 8 <= alle.length; ) {
			ByteBuffer b = ByteBuffer.wrap(alle, pos, alle.length - pos).slice().order(ByteOrder.LITTLE_ENDIAN);
			int groesse = b.getInt(4);
			// A size below 8 would stop pos from advancing. A telegram still arriving in parts is
			// left for a later call.
			if (groesse < 8 || pos + groesse > alle.length) break;
			b.limit(groesse);
			liste.add(b);
			pos += groesse;
		}
		return liste;
	}

	/** Die beim KR angekommenen Telegramme eines Typs. */
	protected List<ByteBuffer> amKR(int typ) {
		List<ByteBuffer> liste = new ArrayList<ByteBuffer>();
		// The telegram type is the int at offset 8.
		for (ByteBuffer b : telegrammeAmKR()) if (b.getInt(8) == typ) liste.add(b);
		return liste;
	}

	protected byte[] naechstesAnBlak() throws InterruptedException {
		byte[] t = anBlak.poll(4, TimeUnit.SECONDS);
		assertTrue("kein Telegramm beim Downstream-Client", t != null);
		return t;
	}

	protected static void warte(String was, BooleanSupplier bedingung) throws InterruptedException {
		// Polls every 20 ms and fails the test after 6 s.
		long ende = System.currentTimeMillis() + 6000;
		while (!bedingung.getAsBoolean()) {
			assertTrue("Zeit abgelaufen: " + was, System.currentTimeMillis() < ende);
			Thread.sleep(20);
		}
	}

	/** WANCom-Telegramm ohne Zieladressen: Kopf (28 Byte) und Nutzdaten. */
	protected static byte[] frame(int version, int typ, byte[] nutzdaten) {
		ByteBuffer b = ByteBuffer.allocate(28 + nutzdaten.length).order(ByteOrder.LITTLE_ENDIAN);
		// Header layout: version, total size, type, two zero ints, then 9,9,9,9 at offset 20 and
		// four zeros, 28 bytes in all. Example: 5 bytes of payload give size 33.
		b.putInt(version).putInt(28 + nutzdaten.length).putInt(typ).putInt(0).putInt(0);
		b.put(new byte[] {9, 9, 9, 9, 0, 0, 0, 0}).put(nutzdaten);
		return b.array();
	}

	/** TLS-Teil: Steuerbyte mit einem Adressfeld, Adresse, Sondertelegramm mit 2 Einzeltelegrammen (QKZ 0x05, 0x85). */
	protected static final byte[] TLS = {0x08, 0x11, 0x22, 0x01, 0x02, 0x03, 2, 3, 0x40, 0x05, 0x66, 3, 0x41, (byte) 0x85, 0x77};

	/** Ein 601/602 mit Sequenznummer, Zeit und dem TLS-Teil. */
	protected static byte[] kr60x(int typ, int seq) {
		ByteBuffer b = ByteBuffer.allocate(8 + TLS.length).order(ByteOrder.LITTLE_ENDIAN);
		// Payload is the sequence number, the time and the 15-byte TLS part, so 23 bytes and a
		// 51-byte telegram.
		b.putInt(seq).putInt(123456).put(TLS);
		return frame(35, typ, b.array());
	}
}
