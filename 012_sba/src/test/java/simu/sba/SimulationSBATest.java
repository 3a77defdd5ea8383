/*
 * Starts SimulationSBA through its main inside the test JVM, then opens a second connection with
 * the same arguments to send and receive data. Every received record is stored in one concurrent
 * map keyed by "objectPid atgPid", where later records replace earlier ones. The helper empfange
 * subscribes and then polls that map through warte. Everything printed to System.out is also
 * copied into a buffer, so tests can check the simulation's log text through ausgabe.
 */
package simu.sba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Startet SimulationSBA wie ihr main mit der mitgelieferten Konfiguration und spricht sie über eine zweite Verbindung zum
 * selben Datenverteiler an.
 */
public class SimulationSBATest {

	/**
	 * The simulation and the test connection use the same arguments, so both reach the same data
	 * distributor.
	 */
	private static final String[] ARGUMENTE = {"-datenverteiler=localhost:8083", "-benutzer=Tester", "-authentifizierung=passwd"};
	/**
	 * Holds every byte printed since starte and is never cleared, so checks search the whole
	 * output history.
	 */
	private static final ByteArrayOutputStream AUSGABE = new ByteArrayOutputStream();
	private static ClientDavConnection verbindung;
	private static DataModel modell;

	/** Letzter empfangener Datensatz je "objektPid atgPid". */
	private static final Map<String, ResultData> EMPFANGEN = new ConcurrentHashMap<>();

	/**
	 * Runs on the distributor's delivery thread, hence the concurrent map. Only the newest record
	 * per key is kept.
	 */
	private static final ClientReceiverInterface EMPFAENGER = ergebnisse -> {
		for (ResultData r : ergebnisse) {
			EMPFANGEN.put(r.getObject().getPid() + " " + r.getDataDescription().getAttributeGroup().getPid(), r);
		}
	};

	/**
	 * Data requests are ignored, and sende sends right after subscribing without waiting for one.
	 */
	private static final ClientSenderInterface SENDER = new ClientSenderInterface() {
		@Override
		public void dataRequest(SystemObject objekt, DataDescription dd, byte zustand) {
		}

		@Override
		public boolean isRequestSupported(SystemObject objekt, DataDescription dd) {
			return false;
		}
	};

	@BeforeClass
	public static void starte() throws Exception {
		final PrintStream original = System.out;
		// Copies each byte to the original stdout and to the buffer. Autoflush pushes each println
		// through at once, so ausgabe sees lines as soon as they are printed.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				original.write(b);
				AUSGABE.write(b);
			}
		}, true, "UTF-8"));
		// Set before main, so the code that main starts can read it.
		System.setProperty("dav.konfiguration", "konfiguration/dav.txt");
		SimulationSBA.main(ARGUMENTE);

		// Connect and login must both be done before getDataModel and the subscriptions.
		verbindung = new ClientDavConnection(new ClientDavParameters(ARGUMENTE));
		verbindung.connect();
		verbindung.login();
		modell = verbindung.getDataModel();
	}

	private static DataDescription dd(String atg, String asp) {
		return new DataDescription(modell.getAttributeGroup(atg), modell.getAspect(asp));
	}

	private static Data empfange(String objekt, String atg, String asp) throws InterruptedException {
		// If the key is already in the map from an earlier call, warte passes at once and the
		// stored record is returned, even if it is older.
		verbindung.subscribeReceiver(EMPFAENGER, modell.getObject(objekt), dd(atg, asp), ReceiveOptions.normal(), ReceiverRole.receiver());
		warte(() -> EMPFANGEN.containsKey(objekt + " " + atg));
		return EMPFANGEN.get(objekt + " " + atg).getData();
	}

	private static void warte(BooleanSupplier bedingung) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, which stays inside the 10 s test timeout. The
		// final check after the loop makes the test fail with a message instead of returning stale
		// data.
		for (int i = 0; i < 100 && !bedingung.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue("Bedingung nicht erfüllt", bedingung.getAsBoolean());
	}

	private static String ausgabe() {
		synchronized (AUSGABE) {
			// Decodes with UTF-8, the same charset the PrintStream writes, so umlauts in the log
			// compare correctly.
			return new String(AUSGABE.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	private static void sende(String objekt, String atg, String asp, SenderRole rolle, Data daten) throws Exception {
		// Subscribes again on every call and then sends at once, stamped with the connection's
		// current time.
		verbindung.subscribeSender(SENDER, modell.getObject(objekt), dd(atg, asp), rolle);
		verbindung.sendData(new ResultData(modell.getObject(objekt), dd(atg, asp), verbindung.getTime(), daten));
	}

	@Test(timeout = 10000)
	public void desMeldenFehlerstatusAufAnfrage() throws Exception {
		// Each of these five DEs must report status ok, channel aktiv and the manufacturer.
		for (String de : new String[] {"de.lve1", "de.ufd1", "de.wzg1", "de.vlt1", "de.sys1"}) {
			Data fehler = empfange(de, "atg.tlsGloDeFehler", "asp.tlsAntwort");
			assertEquals(de, "ok", fehler.getScaledValue("DEFehlerStatus").getValueText());
			assertEquals(de, "aktiv", fehler.getScaledValue("DEKanalStatus").getValueText());
			assertEquals(de, "Dambach", fehler.getScaledValue("Hersteller").getValueText());
		}
		assertEquals("T\u00fcr geschlossen",
				empfange("de.vlt1", "atg.tlsVltT\u00fcrKontakt", "asp.tlsAntwort").getScaledValue("T\u00fcrkontakt").getValueText());
		assertEquals("Netzspannung ok",
				empfange("de.vlt1", "atg.tlsVltStromVersorung", "asp.tlsAntwort").getScaledValue("Netzspannung").getValueText());

		// ein DE auf Kanal 255 wird nicht simuliert
		verbindung.subscribeReceiver(EMPFAENGER, modell.getObject("de.lve255"), dd("atg.tlsGloDeFehler", "asp.tlsAntwort"),
				ReceiveOptions.normal(), ReceiverRole.receiver());
		// A record arrives even without a source, which is why the key appears and the next line
		// can check isNoSourceAvailable.
		warte(() -> EMPFANGEN.containsKey("de.lve255 atg.tlsGloDeFehler"));
		assertTrue(EMPFANGEN.get("de.lve255 atg.tlsGloDeFehler").isNoSourceAvailable());
	}

	@Test(timeout = 10000)
	public void anzeigeUndQuerschnittMeldenSollAlsIst() throws Exception {
		// erst die Vorgabe der Konfiguration (1 s nach dem Start) abwarten
		empfange("aq.1", "atg.anzeigeQuerschnittEigenschaftIst", "asp.aqZustand");
		// Helligkeit 60 marks the arrival of the configured value. Waiting for it keeps that value
		// from arriving after the test's own value of 80.
		warte(() -> EMPFANGEN.get("aq.1 atg.anzeigeQuerschnittEigenschaftIst").getData().getItem("Eigenschaft")
				.getUnscaledValue("Helligkeit").intValue() == 60);

		Data soll = verbindung.createData(modell.getAttributeGroup("atg.anzeigeEigenschaftSoll"));
		soll.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(modell.getObject("wvzInhalt.dunkel"));
		soll.getItem("Eigenschaft").getScaledValue("Blinken").setText("Ja");
		soll.getItem("Eigenschaft").getScaledValue("Blinktakt").set(500);
		soll.getItem("Eigenschaft").getScaledValue("Passiviert").setText("Ja");
		// Subscribed before sending, so the Ist reply to this setpoint is delivered to the map.
		verbindung.subscribeReceiver(EMPFAENGER, modell.getObject("anz.2"), dd("atg.anzeigeEigenschaftIst", "asp.aqZustand"),
				ReceiveOptions.normal(), ReceiverRole.receiver());
		sende("anz.2", "atg.anzeigeEigenschaftSoll", "asp.aqVorgabe", SenderRole.sender(), soll);
		// vorher kann der Ist-Zustand ohne Vorgabe (ohne Inhalt) da sein
		warte(() -> EMPFANGEN.containsKey("anz.2 atg.anzeigeEigenschaftIst") && EMPFANGEN.get("anz.2 atg.anzeigeEigenschaftIst")
				.getData().getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").getSystemObject() != null);
		Data ist = EMPFANGEN.get("anz.2 atg.anzeigeEigenschaftIst").getData();
		assertEquals("wvzInhalt.dunkel", ist.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").getSystemObject().getPid());
		assertEquals("Ja", ist.getItem("Eigenschaft").getScaledValue("Blinken").getValueText());
		assertEquals(500, ist.getItem("Eigenschaft").getScaledValue("Blinktakt").intValue());
		assertEquals("Ja", ist.getItem("Eigenschaft").getScaledValue("Passiviert").getValueText());
		assertEquals("OK", ist.getScaledValue("Status").getValueText());

		Data aqSoll = verbindung.createData(modell.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftSoll"));
		aqSoll.getItem("Eigenschaft").getUnscaledValue("Helligkeit").set(80);
		aqSoll.getItem("Eigenschaft").getScaledValue("Betriebszustand").setText("AQNormalbetrieb");
		aqSoll.getItem("Eigenschaft").getScaledValue("Passiviert").setText("Ja");
		// The array needs its length set to 1 before index 0 can be filled.
		aqSoll.getReferenceArray("Anzeigen").setLength(1);
		aqSoll.getReferenceArray("Anzeigen").getReferenceValue(0).setSystemObject(modell.getObject("anz.2"));
		sende("aq.1", "atg.anzeigeQuerschnittEigenschaftSoll", "asp.aqVorgabe", SenderRole.sender(), aqSoll);
		// Helligkeit 80 shows that the Ist state now reflects this setpoint and not the configured
		// one.
		warte(() -> EMPFANGEN.get("aq.1 atg.anzeigeQuerschnittEigenschaftIst").getData().getItem("Eigenschaft")
				.getUnscaledValue("Helligkeit").intValue() == 80);
		Data aqIst = EMPFANGEN.get("aq.1 atg.anzeigeQuerschnittEigenschaftIst").getData();
		assertEquals("AQNormalbetrieb", aqIst.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText());
		assertEquals("Ja", aqIst.getItem("Eigenschaft").getScaledValue("Passiviert").getValueText());
		assertEquals(1, aqIst.getReferenceArray("Anzeigen").getLength());
		assertEquals("anz.2", aqIst.getReferenceArray("Anzeigen").getSystemObject(0).getPid());
	}

	@Test(timeout = 10000)
	public void datenEinesDeErreichenSeinSteuermodul() throws Exception {
		Data ergebnis = verbindung.createData(modell.getAttributeGroup("atg.tlsLveErgebnisMeldungVersion10Bis23"));
		ergebnis.getUnscaledValue("Anzahl").set(1);
		// Sent in the source role, as the device itself would send its result report.
		sende("de.lve1", "atg.tlsLveErgebnisMeldungVersion10Bis23", "asp.tlsAntwort", SenderRole.source(), ergebnis);
		// der Thread des Steuermoduls verarbeitet die Ergebnismeldung
		warte(() -> ausgabe().contains("LVE 1 ") && ausgabe().contains("Langzeitdaten empfangen"));

		// zwei Anschlusspunkte führen zum selben Steuermodul: es entsteht nur eines
		assertEquals(1, ausgabe().split("Steuermodul : sm.1", -1).length - 1);
	}
}
