/*
 * Runs the real algorithm in-process against the test configuration and steers it only through the
 * data manager. The test publishes event validity, the system calendar entry and parameters as a
 * source, and waits for the status, measure request and passivated lanes the algorithm publishes.
 * All tests share one running algorithm and the static map LETZTE of latest received records, so
 * each test first restores every input to valid. warte has no limit of its own; the timeout of the
 * test ends a wait that never succeeds.
 */
package de.aldenor.ste.stealgsba.algorithmen.seitenstreifenfreigabeereigniszeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.ConfigurationArea;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Startet den Algorithmus über main (Zyklus 1 s) gegen die Testkonfiguration; der Test ist Quelle der Ereignisse, des
 * Systemkalendereintrags und der Parameter einer zur Laufzeit angelegten Ursacheneinheit und empfängt Status,
 * Maßnahmenanforderungen und passivierte Fahrstreifen.
 */
public class SeitenstreifenFreigabeEreignisZeitAlgTest {
	/**
	 * A source that refuses requests; it is registered as the source for every record the test
	 * publishes.
	 */
	private static final ClientSenderInterface QUELLE = new ClientSenderInterface() {
		public void dataRequest(SystemObject o, DataDescription dd, byte state) {
		}

		public boolean isRequestSupported(SystemObject o, DataDescription dd) {
			return false;
		}
	};
	/**
	 * The key is the pid, a space and the attribute-group pid. It is concurrent because the
	 * receiver callbacks fill it on the data manager's thread while test threads read it.
	 */
	private static final Map<String, ResultData> LETZTE = new ConcurrentHashMap<>();
	private static ClientDavConnection dav;

	@BeforeClass
	public static void starten() throws Exception {
		// The path is relative, so the test must run with the module directory as its working
		// directory.
		System.setProperty("dav.konfiguration", "src/test/resources/dav-test.txt");
		dav = new ClientDavConnection();
		dav.connect();
		dav.login();
		// The inputs are made valid before the algorithm starts, so its first computation already
		// sees valid events and calendar.
		alleGueltig();
		// The cycle length is 1 s, which keeps each state change well within the 10 s test
		// timeout.
		SeitenstreifenFreigabeEreignisZeitAlg.main(new String[] {"-zyklusLaenge=1"});
		// Receivers for ue.1 are registered once for the whole class; ue.2 gets its own
		// registration when it is created.
		empfangen("ue.1");
	}

	@Test(timeout = 10000)
	public void freigabeNurMitAllenEreignissenSonstPassivierteHauptfahrstreifen() throws Exception {
		// The earlier test may have left an event or the calendar entry invalid, so the state is
		// reset before waiting for Ja.
		alleGueltig();
		warte(() -> "Ja".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		warte(() -> "Nein".equals(wert("ue.1", "atg.sswSbaMassnahmenAnforderung", "Löschen")));
		// No passivated lanes are published or the last list is empty, because fahrstreifen also
		// returns an empty set when nothing was received.
		assertEquals("[]", fahrstreifen("ue.1").toString());

		setze("ev.verkehr.1", "atg.ereignis", "zeitlichGültig", "Nein");
		warte(() -> "Nein".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		// One invalid event blocks release. Both main lanes of the unit's measuring sections are
		// then passivated, and deletion is requested.
		assertEquals("[fs.1.hfs, fs.2.hfs]", fahrstreifen("ue.1").toString());
		warte(() -> "Ja".equals(wert("ue.1", "atg.sswSbaMassnahmenAnforderung", "Löschen")));

		setze("ev.verkehr.1", "atg.ereignis", "zeitlichGültig", "Ja");
		warte(() -> "Ja".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		assertEquals("[]", fahrstreifen("ue.1").toString());
	}

	@Test(timeout = 10000)
	public void ungueltigerKalendereintragSperrt() throws Exception {
		alleGueltig();
		warte(() -> "Ja".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		// Only the calendar entry becomes invalid; all events stay valid, so the calendar alone is
		// enough to block release.
		setze("ske.1", "atg.systemKalenderEintragZustand", "Gültig", "Nein");
		warte(() -> "Nein".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		assertEquals("[fs.1.hfs, fs.2.hfs]", fahrstreifen("ue.1").toString());
	}

	/** Jedes Ereignis eines Ereignistyps zählt, nicht nur das erste. */
	@Test(timeout = 10000)
	public void zweitesEreignisEinesTypsSperrt() throws Exception {
		alleGueltig();
		warte(() -> "Ja".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		// ev.verkehr.1 stays valid here, so the change in status comes from the second event of
		// the same type.
		setze("ev.verkehr.2", "atg.ereignis", "zeitlichGültig", "Nein");
		warte(() -> "Nein".equals(wert("ue.1", "atg.sswSbaUrsacheneinheitStatus", "Status")));
	}

	/**
	 * Eine zur Laufzeit angelegte Ursacheneinheit wird berechnet; ein nicht mehr parametrierter Ereignistyp zählt nicht
	 * mehr; der Kalendereintrag zählt auch nach dem Anlegen einer weiteren Ursacheneinheit.
	 */
	@Test(timeout = 10000)
	public void neueUrsacheneinheitUndEntfernterEreignistyp() throws Exception {
		alleGueltig();
		// This invalid event is left in place on purpose: it makes ue.2 report Nein until its
		// event type is removed from the parameters.
		setze("ev.verkehr.1", "atg.ereignis", "zeitlichGültig", "Nein");
		SystemObject ue = ((ConfigurationArea) dav.getDataModel().getObject("kb.test")).createDynamicObject(
				(DynamicObjectType) dav.getDataModel().getType("typ.sswSbaUeSeitenstreifenFreigabeEreignisZeit"), "ue.2", "UE 2");
		// Receivers are registered before any parameter is sent, so the first results of the new
		// unit are not missed.
		empfangen("ue.2");
		Data mq = dav.createData(dav.getDataModel().getAttributeGroup("atg.sswSbaUeMqZuordnungBereich"));
		mq.getReferenceArray("MessQuerschnitt").getReferenceValue(0).setSystemObject(dav.getDataModel().getObject("mq.2"));
		// Only mq.2 is assigned, which is why just fs.2.hfs is expected as passivated below.
		sende(ue, "atg.sswSbaUeMqZuordnungBereich", "asp.parameterSoll", mq);
		Data para = dav.createData(dav.getDataModel().getAttributeGroup("atg.sswSbaUeSeitenstreifenFreigabeEreignisZeit"));
		para.getReferenceArray("EreignisTyp").getReferenceValue(0).setSystemObject(dav.getDataModel().getObject("et.geraeumt"));
		para.getReferenceArray("EreignisTyp").getReferenceValue(1).setSystemObject(dav.getDataModel().getObject("et.verkehr"));
		para.getReferenceValue("SystemKalenderEintrag").setSystemObject(dav.getDataModel().getObject("ske.1"));
		sende(ue, "atg.sswSbaUeSeitenstreifenFreigabeEreignisZeit", "asp.parameterSoll", para);
		warte(() -> "Nein".equals(wert("ue.2", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		assertEquals("[fs.2.hfs]", fahrstreifen("ue.2").toString());

		// Shortening the array to one element keeps et.geraeumt and drops et.verkehr, so the
		// invalid ev.verkehr.1 no longer counts.
		para.getReferenceArray("EreignisTyp").setLength(1);
		sende(ue, "atg.sswSbaUeSeitenstreifenFreigabeEreignisZeit", "asp.parameterSoll", para);
		warte(() -> "Ja".equals(wert("ue.2", "atg.sswSbaUrsacheneinheitStatus", "Status")));
		assertEquals("[]", fahrstreifen("ue.2").toString());

		// The calendar entry still blocks the new unit after the parameter change.
		setze("ske.1", "atg.systemKalenderEintragZustand", "Gültig", "Nein");
		warte(() -> "Nein".equals(wert("ue.2", "atg.sswSbaUrsacheneinheitStatus", "Status")));
	}

	private static void alleGueltig() throws Exception {
		for (String ereignis : new String[] {"ev.geraeumt", "ev.verkehr.1", "ev.verkehr.2"}) {
			setze(ereignis, "atg.ereignis", "zeitlichGültig", "Ja");
		}
		setze("ske.1", "atg.systemKalenderEintragZustand", "Gültig", "Ja");
	}

	/**
	 * Publishes a record with a single text-valued attribute under asp.zustand, the aspect every
	 * event and calendar input uses here.
	 */
	private static void setze(String pid, String atg, String attribut, String wert) throws Exception {
		Data daten = dav.createData(dav.getDataModel().getAttributeGroup(atg));
		daten.getUnscaledValue(attribut).setText(wert);
		sende(dav.getDataModel().getObject(pid), atg, "asp.zustand", daten);
	}

	/**
	 * Subscribes as source before each send, so an object and data description not used before can
	 * be published at once. The data time is the connection's current time.
	 */
	private static void sende(SystemObject objekt, String atg, String asp, Data daten) throws Exception {
		DataDescription dd = new DataDescription(dav.getDataModel().getAttributeGroup(atg), dav.getDataModel().getAspect(asp));
		dav.subscribeSender(QUELLE, objekt, dd, SenderRole.source());
		dav.sendData(new ResultData(objekt, dd, dav.getTime(), daten));
	}

	private static void empfangen(String pid) {
		String[][] beschreibungen = {{"atg.sswSbaUrsacheneinheitStatus", "asp.zustand"},
				{"atg.sswSbaMassnahmenAnforderung", "asp.sswSbaMassnahmenAnforderung"},
				{"atg.sswSbaPassivierungFahrStreifen", "asp.sswSbaSeitenstreifenFreigabeEreignisZeit"}};
		for (String[] b : beschreibungen) {
			// Records without data are skipped, so LETZTE always holds the last record that had
			// data.
			dav.subscribeReceiver(resultate -> {
				for (ResultData r : resultate) {
					if (r.hasData()) {
						LETZTE.put(pid + " " + b[0], r);
					}
				}
			}, dav.getDataModel().getObject(pid), new DataDescription(dav.getDataModel().getAttributeGroup(b[0]),
					dav.getDataModel().getAspect(b[1])), ReceiveOptions.normal(), ReceiverRole.receiver());
		}
	}

	private static String wert(String pid, String atg, String attribut) {
		ResultData r = LETZTE.get(pid + " " + atg);
		// A missing record gives null, so a wait comparing with Ja or Nein keeps polling until
		// something arrives.
		return r == null ? null : r.getData().getUnscaledValue(attribut).getValueText();
	}

	/** Die zuletzt als passiviert veröffentlichten Fahrstreifen (leer, wenn keine veröffentlicht wurden). */
	private static Set<String> fahrstreifen(String pid) {
		// A TreeSet sorts the pids, which makes the toString comparisons independent of the order
		// in the published array.
		Set<String> pids = new TreeSet<>();
		ResultData r = LETZTE.get(pid + " atg.sswSbaPassivierungFahrStreifen");
		if (r != null) {
			Data.ReferenceArray feld = r.getData().getItem("FahrStreifen").getReferenceArray("FahrStreifen");
			for (int i = 0; i < feld.getLength(); i++) {
				pids.add(feld.getSystemObject(i).getPid());
			}
		}
		return pids;
	}

	/**
	 * Polls every 50 ms.
	 */
	private static void warte(BooleanSupplier bedingung) throws InterruptedException {
		while (!bedingung.getAsBoolean()) {
			Thread.sleep(50);
		}
	}
}
