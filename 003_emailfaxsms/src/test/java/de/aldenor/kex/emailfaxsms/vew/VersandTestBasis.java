/*
 * Gives each test a freshly started service and a data distributor connection of its own. starte
 * runs the service with the connection arguments and a module, then subscribes to that module's
 * status so each published record lands in a queue. sendeAuftrag publishes an order with
 * application ID 77 and the given sequence number, and naechsterStatus takes the next status from
 * the queue as text. starte must run before the other instance methods, since they use the
 * connection and module it sets; the service is stopped after each test.
 */
package de.aldenor.kex.emailfaxsms.vew;

import static org.junit.Assert.assertNotNull;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.application.StandardApplicationRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Startet KexEmailFaxSMS wie sein main über StandardApplicationRunner an einem Versandmodul der Testkonfiguration,
 * sendet Aufträge an das Modul und empfängt dessen Versandstatus.
 */
public abstract class VersandTestBasis {

	/**
	 * Connection arguments shared by the service and the test's own connection.
	 */
	static final String[] DAV = { "-datenverteiler=localhost:8083", "-benutzer=Tester", "-authentifizierung=passwd" };

	/** Festgehaltene Logger, damit ihre Handler bleiben */
	private static final List<Logger> LOGGER = new ArrayList<>();

	/**
	 * Filled by the receiver callback and drained by naechsterStatus on the test thread, which is
	 * why a blocking queue is used.
	 */
	private final BlockingQueue<Data> status = new LinkedBlockingQueue<>();

	private KexEmailFaxSMS efs;

	private ClientDavConnection dav;

	private SystemObject modul;

	@BeforeClass
	public static void konfiguration() throws Exception {
		// The test configuration file is found on the class path and passed as a system property
		// before any test starts.
		System.setProperty("dav.konfiguration", new File(VersandTestBasis.class.getResource("/dav-test.txt").toURI()).getPath());
	}

	@After
	public void beende() {
		// efs is still null when a test fails before starte is called.
		if (efs != null) {
			efs.beenden();
		}
	}

	/** Startet den Dienst am Modul mit den weiteren Argumenten. */
	void starte(final String modulPid, final String... argumente) throws Exception {
		final List<String> alle = new ArrayList<>(Arrays.asList(DAV));
		// -EmailFaxSMS names the module PID the service attaches to; extra test arguments such as
		// queue limits follow it.
		alle.add("-EmailFaxSMS=" + modulPid);
		alle.addAll(Arrays.asList(argumente));
		efs = new KexEmailFaxSMS();
		StandardApplicationRunner.run(efs, alle.toArray(new String[0]));
		// A second connection with the same credentials sends the orders and receives the
		// statuses.
		dav = new ClientDavConnection(new ClientDavParameters(DAV));
		dav.connect();
		dav.login();
		modul = dav.getDataModel().getObject(modulPid);
		dav.subscribeReceiver(ergebnisse -> {
			for (final ResultData r : ergebnisse) {
				// Records without data are skipped, so the queue holds only real statuses.
				if (r.hasData()) {
					status.add(r.getData());
				}
			}
		}, modul, beschreibung("atg.versandStatus", "asp.zustand"), ReceiveOptions.normal(), ReceiverRole.receiver());
	}

	/** Sendet einen Auftrag der Attributgruppe an das Modul. */
	void sendeAuftrag(final String atg, final long laufendeNummer, final Consumer<Data> fuelle) throws Exception {
		final DataDescription dd = beschreibung(atg, "asp.auftrag");
		// A new sender subscription is made for every order; the sender ignores data requests and
		// publishes right after subscribing.
		dav.subscribeSender(new ClientSenderInterface() {
			@Override
			public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
			}

			@Override
			public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
				return false;
			}
		}, modul, dd, SenderRole.sender());
		final Data data = dav.createData(dd.getAttributeGroup());
		// The application ID is always 77, so tests tell orders apart only by their sequence
		// number.
		data.getItem("MeldungsID").getUnscaledValue("ApplikationsID").set(77);
		data.getItem("MeldungsID").getUnscaledValue("LaufendeNummer").set(laufendeNummer);
		fuelle.accept(data);
		dav.sendData(new ResultData(modul, dd, System.currentTimeMillis(), data));
	}

	/** Der nächste Versandstatus (laufende Nummer, Erfolg, Meldung), höchstens 10 s gewartet. */
	String naechsterStatus() throws InterruptedException {
		final Data d = status.poll(10, TimeUnit.SECONDS);
		assertNotNull("kein Versandstatus", d);
		// Sequence 3, VersandErfolg 0 and message "Warteschlange voll" give "3 nein Warteschlange
		// voll", the state text of the success value showing as ja or nein.
		return d.getItem("MeldungsID").getUnscaledValue("LaufendeNummer").longValue() + " "
				+ d.getUnscaledValue("VersandErfolg").getValueText() + " " + d.getTextValue("VersandFehlerMeldung").getText();
	}

	/**
	 * Resizes the array attribute to exactly the given texts and fills it in order; with no texts
	 * the array ends up empty.
	 */
	static void setzeTexte(final Data data, final String item, final String... texte) {
		data.getArray(item).setLength(texte.length);
		for (int i = 0; i < texte.length; i++) {
			data.getArray(item).getItem(i).asTextValue().setText(texte[i]);
		}
	}

	/** Sammelt die Meldungen des Loggers der Klasse. */
	static List<String> meldungen(final Class<?> klasse) {
		// Copy-on-write, because logging threads add to the list while the test reads it.
		final List<String> meldungen = new CopyOnWriteArrayList<>();
		final Logger logger = Logger.getLogger(klasse.getName());
		LOGGER.add(logger);
		logger.addHandler(new Handler() {
			@Override
			public void publish(final LogRecord record) {
				// Keeps the message text of each record, one entry per published record.
				meldungen.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return meldungen;
	}

	/**
	 * Resolves attribute group and aspect PIDs in the test connection's data model.
	 */
	private DataDescription beschreibung(final String atg, final String asp) {
		return new DataDescription(dav.getDataModel().getAttributeGroup(atg), dav.getDataModel().getAspect(asp));
	}
}
