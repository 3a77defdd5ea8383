/*
 * Reads the TIC3 info files named in the configuration, turns each message in them into a dynamic
 * configuration object, and publishes that message's data as a source. beforeClass must run first,
 * because it fills the static configuration and connection that every other method uses.
 * erzeugeMeldungen drives the run: bildeMeldungenAusDateien and bildeMeldungenAusDatei parse the
 * files, and neueMeldung looks up or creates each object by its PID. Each object then joins the
 * station's TMCMeldungen set, gets a source subscription and has one data set sent. As a sender
 * the class answers no requests.
 */
package de.aldenor.kex.lmstic3.vew;

import com.zalsaro.resource.Configuration;
import com.zalsaro.util.logging.LoggerTools;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.ConfigurationArea;
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.MeldungenLoeschen;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDatei;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDateiDaten;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDateiException;
import de.aldenor.kex.lmstic3.vew.daten.DavDatenModell;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Meldung;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3MeldungsDaten;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class VersendeMeldungen implements ClientSenderInterface {

	private static Logger log = Logger.getLogger(MeldungenLoeschen.class.getName());

	private static ClientDavConnection verbindung;

	private static Configuration konfig;

	@BeforeClass
	public static void beforeClass() throws Exception {

		konfig = Configuration.getConfiguration();

		// Level.parse takes a level name such as INFO or a number and throws
		// IllegalArgumentException for anything else, which makes the whole test class fail before
		// any connection is made.
		final Level level = Level.parse(konfig.getString("debug.level"));
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);

		log.info("Stelle Verbindung zum Datenverteiler her ...");
		verbindung = new ClientDavConnection();
		verbindung.getClientDavParameters().setDavCommunicationAddress(konfig.getString("dav.host"));
		verbindung.getClientDavParameters().setDavCommunicationSubAddress(konfig.getInt("dav.port"));
		// The connection must exist before login can run.
		verbindung.connect();
		verbindung.login(konfig.getString("dav.benutzer"), konfig.getString("dav.kennwort"));
	}

	private final String       meldungsPidPrefix     = "rdsmeldungtest.";

	/**
	 * PID of the station object whose TMCMeldungen set receives every sent message.
	 */
	private final String       landesmeldeStelle     = "lms.test";

	private List<TIC3Meldung> bildeMeldungenAusDatei(final String dateiname) throws TIC3InfoDateiException, TIC3Exception {

		final TIC3InfoDatei tid = new TIC3InfoDatei(new File(dateiname));

		final List<TIC3Meldung> meldungen = new ArrayList<TIC3Meldung>();

		// Every entry in the parsed data becomes one TIC3Meldung, kept in file order.
		final TIC3InfoDateiDaten bildeMeldungen = tid.bildeMeldungen(false);
		for( final TIC3MeldungsDaten meldungsdaten : bildeMeldungen.getMeldungen() ) {
			meldungen.add(neueMeldung(meldungsdaten));
		}

		return meldungen;
	}

	private List<TIC3Meldung> bildeMeldungenAusDateien() throws TIC3InfoDateiException, TIC3Exception {
		final List<TIC3Meldung> meldungen = new ArrayList<TIC3Meldung>();
		final String dateiliste = konfig.getString("VersandMeldungen");
		// File names are split on plain commas and not trimmed, so "a.tic, b.tic" yields " b.tic"
		// with a leading space.
		for( final String datei : dateiliste.split(",") ) {
			meldungen.addAll(bildeMeldungenAusDatei(datei));
		}

		return meldungen;
	}

	public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
	}

	@Test
	public void erzeugeMeldungen() {
		// The cast to ConfigurationObject further down needs this object to be one; any exception
		// there is caught and ends in Assert.fail.
		final SystemObject lms = verbindung.getDataModel().getObject(landesmeldeStelle);

		try {
			final DataDescription dd = new DataDescription(verbindung.getDataModel().getAttributeGroup("atg.tmcVerkehrsMeldung"),
					verbindung.getDataModel().getAspect("asp.tmcSenden"));

			// The shared data model gets the connection before any message is built or published.
			DavDatenModell.getInstanz().setVerbindung(verbindung);

			final MutableSet meldungsmenge = ((ConfigurationObject)lms).getMutableSet("TMCMeldungen");
			for( final TIC3Meldung meldung : bildeMeldungenAusDateien() ) {

				// Each message joins the station's set before its data is sent.
				meldungsmenge.add(meldung.getSystemObject());
				System.out.println("Sende Daten für die Meldung '" + meldung + "', PID: " + meldung.getSystemObject().getPid());
				// A source subscription lets data be sent without waiting for a receiver request,
				// so dataRequest can stay empty.
				verbindung.subscribeSender(this, meldung.getSystemObject(), dd, SenderRole.source());

				final Data data = verbindung.createData(dd.getAttributeGroup());
				meldung.getMeldungsDaten().publizieren(data, null);

				// Each data set carries the current system time as its timestamp.
				final ResultData meldungsdaten = new ResultData(meldung.getSystemObject(), dd, System.currentTimeMillis(), data);
				verbindung.sendData(meldungsdaten);
			}
			// Sleeping 2,000,000 ms, about 33 minutes, keeps the test running so the source
			// subscriptions stay registered.
			Thread.sleep(2000000);
		}
		catch( final Exception e ) {
			e.printStackTrace();
			// Every failure, including one in parsing or creating objects, is reported as a failed
			// test.
			Assert.fail(e.getMessage());
		}

	}

	public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
		return false;
	}

	/**
	 * Erzeugt eine Meldung in der Datenverteilerkonfiguration
	 * 
	 * @param meldungsdaten
	 *            Meldungsdaten der neu anzulegenden Meldung
	 * @return {@link TIC3Meldung} das Objekt das der neuen Systemobjektmeldung
	 *         Meldung entspricht
	 * @throws TIC3Exception
	 *             Bei Fehlern
	 */
	private TIC3Meldung neueMeldung(final TIC3MeldungsDaten meldungsdaten) throws TIC3Exception {
		// New messages are created in the configuration area of the local configuration authority.
		final ConfigurationArea area = verbindung.getLocalConfigurationAuthority().getConfigurationArea();
		final String pid = meldungsdaten.bildePid();
		SystemObject so = verbindung.getDataModel().getObject(pid);

		// An existing object with the same PID is reused, so the same message in two files maps to
		// one system object.
		if( so == null ) {
			try {
				so = area.createDynamicObject((DynamicObjectType)verbindung.getDataModel().getType("typ.tmcVerkehrsMeldung"), pid, pid);
				System.out.println("Die Meldung " + pid + " wurde angelegt");
			}
			catch( ConfigurationChangeException e ) {
				// Only the message of the configuration error is kept; the original exception is
				// not passed on.
				throw new TIC3Exception(e.getMessage());
			}
		}
		else {
			System.out.println("Die Meldung " + pid + " existiert bereits");
		}

		final TIC3Meldung rdsmeldung = new TIC3Meldung(so, meldungsdaten);
		return rdsmeldung;
	}

}
