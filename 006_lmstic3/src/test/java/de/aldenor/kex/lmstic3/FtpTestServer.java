package de.aldenor.kex.lmstic3;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.DataConnectionConfigurationFactory;

/**
 * FTP-Server der Tests (Apache FtpServer) auf 127.0.0.1:20631, passive Ports 20640-20649, Nutzer lms/lms.
 */
public class FtpTestServer {

	public final File verzeichnis;

	private final FtpServer server;

	private final UserManager nutzer;

	/**
	 * @param mitNutzer
	 *            false: der Nutzer lms fehlt, jede Anmeldung wird abgelehnt (bis {@link #nutzerAnlegen()})
	 */
	public FtpTestServer(final boolean mitNutzer) throws Exception {
		// A new temporary directory per instance, so files from earlier runs are never counted.
		verzeichnis = Files.createTempDirectory("lms-ftp").toFile();
		final FtpServerFactory sf = new FtpServerFactory();
		final ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		// Fixed port: only one instance can listen at a time, so each test must call stopp before
		// the next one starts.
		lf.setPort(20631);
		final DataConnectionConfigurationFactory dcf = new DataConnectionConfigurationFactory();
		// Data connections use only this loopback range and fail if these ports are taken.
		dcf.setPassivePorts("20640-20649");
		dcf.setPassiveAddress("127.0.0.1");
		lf.setDataConnectionConfiguration(dcf.createDataConnectionConfiguration());
		sf.addListener("default", lf.createListener());
		// The server uses this same manager, so a user added with nutzerAnlegen after start can
		// log in from then on.
		nutzer = new PropertiesUserManagerFactory().createUserManager();
		sf.setUserManager(nutzer);
		if (mitNutzer) {
			nutzerAnlegen();
		}
		server = sf.createServer();
		server.start();
	}

	public void nutzerAnlegen() throws Exception {
		final BaseUser u = new BaseUser();
		u.setName("lms");
		u.setPassword("lms");
		u.setHomeDirectory(verzeichnis.getAbsolutePath());
		// Write permission lets the client upload into the home directory.
		u.setAuthorities(Collections.singletonList(new WritePermission()));
		nutzer.save(u);
	}

	/** Die angekommenen Dateien mit diesem Praefix. */
	public File[] dateien(final String praefix) {
		// Matches names by prefix only. listFiles returns null if the directory no longer exists.
		return verzeichnis.listFiles((d, n) -> n.startsWith(praefix));
	}

	/**
	 * Publiziert (als Quelle) die Parameter von lms.test aus der Konfiguration, nur mit diesem Server als Ziel und
	 * dem angegebenen Versandzyklus.
	 */
	public static void parametriere(final ClientDavConnection dav, final long versandzyklus) throws Exception {
		final DataModel m = dav.getDataModel();
		final SystemObject lms = m.getObject("lms.test");
		final DataDescription dd = new DataDescription(m.getAttributeGroup("atg.lmsKommunikationsParameter"),
				m.getAspect("asp.parameterSoll"));
		// Starts from the configured values and changes only the host and the cycle.
		final Data d = dav.getData(lms, dd, 0).getData().createModifiableCopy();
		d.getTextValue("LMSHostRechner").setText("127.0.0.1:20631");
		d.getTimeValue("Versandzyklus").setMillis(versandzyklus);
		// The sender must be registered before sendData.
		quelle(dav, lms, dd);
		dav.sendData(new ResultData(lms, dd, System.currentTimeMillis(), d));
	}

	/** Meldet die Verbindung als Quelle fuer Objekt und Datenbeschreibung an; Sendesteuerung wird nicht ausgewertet. */
	public static void quelle(final ClientDavConnection dav, final SystemObject objekt, final DataDescription dd)
			throws Exception {
		dav.subscribeSender(new ClientSenderInterface() {
			@Override
			public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
			}

			@Override
			public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
				// false: no send-control callbacks are wanted, so dataRequest stays empty.
				return false;
			}
		}, objekt, dd, SenderRole.source());
	}

	/**
	 * Empfaengt die vom Kodierer vorgegebene laufende Nummer von lms.test (asp.parameterVorgabe).
	 *
	 * @return ein Feld, dessen einziger Wert die zuletzt empfangene Nummer ist (-1, solange keine kam)
	 */
	public static long[] laufendeNummer(final ClientDavConnection dav) throws Exception {
		final DataModel m = dav.getDataModel();
		// A one-element array so the receiver lambda can update the value.
		final long[] laufendeNummer = { -1 };
		dav.subscribeReceiver(r -> {
			// Records without data leave the last number in place.
			if (r[0].hasData()) {
				laufendeNummer[0] = r[0].getData().getUnscaledValue("LaufendeNummer").longValue();
			}
		}, m.getObject("lms.test"), new DataDescription(m.getAttributeGroup("atg.lmsKommunikationsParameter"), m
				.getAspect("asp.parameterVorgabe")), new ReceiveOptions(false), ReceiverRole.receiver());
		return laufendeNummer;
	}

	/** Eine Verbindung zum Datenverteiler-Stand-in dieser JVM. */
	public static ClientDavConnection verbinde() throws Exception {
		final ClientDavConnection dav = new ClientDavConnection();
		dav.connect();
		dav.login();
		return dav;
	}

	/** Wartet bis zu 15 s, bis die Bedingung gilt. */
	public static void warte(final java.util.function.BooleanSupplier bedingung) throws InterruptedException {
		final long ende = System.currentTimeMillis() + 15000;
		// Returns quietly on timeout; the caller's assertions then report the failure.
		while (!bedingung.getAsBoolean() && System.currentTimeMillis() < ende) {
			Thread.sleep(100);
		}
	}

	public void stopp() {
		server.stop();
	}
}
