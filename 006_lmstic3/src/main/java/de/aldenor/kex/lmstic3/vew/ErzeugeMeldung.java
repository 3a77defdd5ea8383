/*
 * JUnit test that connects to the Datenverteiler with host, port, user and password from
 * Configuration. It creates a dynamic object of type typ.tmcVerkehrsMeldung with a time-stamped
 * PID in the "TMCMeldungen" set of "lms.test". It then sends one data record for that object under
 * atg.tmcVerkehrsMeldung and asp.tmcSenden. The static verbindung is set in beforeClass and used
 * by the test, and the instance itself is the sender callback for the subscription.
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
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.MeldungenLoeschen;
import de.aldenor.kex.lmstic3.vew.daten.DavDatenModell;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Erzeugt eine TMC-Meldung
 *
 */
public class ErzeugeMeldung implements ClientSenderInterface {
	
	/** Der statische Logger */
	private static Logger log = Logger.getLogger(
			MeldungenLoeschen.class.getName()); //$NON-NLS-1$
	
	/** Die Datenverteiler-Verbindung, wird innerhalb des Tests initialsiert */
	public static ClientDavConnection verbindung;

	@BeforeClass
	public static void beforeClass() throws Exception {
		Configuration konfig = Configuration.getConfiguration();
		Level level = Level.parse(konfig.getString("debug.level")); //$NON-NLS-1$
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);

		log.info("Stelle Verbindung zum Datenverteiler her ..."); //$NON-NLS-1$
		verbindung = new ClientDavConnection();
		verbindung.getClientDavParameters()
			.setDavCommunicationAddress(konfig.getString("dav.host")); //$NON-NLS-1$
		verbindung.getClientDavParameters()
			.setDavCommunicationSubAddress(konfig.getInt("dav.port")); //$NON-NLS-1$

		// connect has to succeed before login, since login runs over the open connection.
		verbindung.connect();
		verbindung
				.login(konfig.getString("dav.benutzer"),  //$NON-NLS-1$
						konfig.getString("dav.kennwort")); //$NON-NLS-1$
	}

	/** Das Objektprefix, an das die aktuelle Zeit angehängt wird */
	private final String meldungsPidPrefix = "tmcmeldungtest."; //$NON-NLS-1$
	
	/** Der Name der Landesmeldestelle, die die Verkehrsmeldung anlegen soll */
	private final String landesmeldeStelle = "lms.test"; //$NON-NLS-1$	
					
	/** 
	 * {@inheritDoc}
	 */
	public void dataRequest(SystemObject object,
			DataDescription dataDescription, byte state) {
	}

	/** 
	 * {@inheritDoc}
	 */
	public boolean isRequestSupported(SystemObject object,
			DataDescription dataDescription) {
		// Returns false for every object and data description.
		return false;
	}
	
	/** 
	 * Sendet die Daten der Testmeldung
	 */
	@Test
	public void erzeugeMeldung() {
		SystemObject lms = verbindung.getDataModel()
				.getObject(landesmeldeStelle);
		SystemObject meldung = null;
		try {
			MutableSet meldungsmenge = ((ConfigurationObject) lms)
					.getMutableSet("TMCMeldungen"); //$NON-NLS-1$
			DataModel model = verbindung.getDataModel();

			// Appending the current millisecond count gives a new PID on each run, for example
			// "tmcmeldungtest.123456".
			String meldungsPid = meldungsPidPrefix
					+ String.valueOf(System.currentTimeMillis());

			meldung = model.getObject(meldungsPid);

			// Because the PID carries the current time, the lookup normally finds nothing. Only an
			// existing object with that PID skips creation and set insertion.
			if (meldung == null) {
				ConfigurationArea area = verbindung
						.getLocalConfigurationAuthority()
						.getConfigurationArea();
				System.out
						.println("Die neue Meldung '" + meldungsPid + "' wird angelegt"); //$NON-NLS-1$ //$NON-NLS-2$
				meldung = area
						.createDynamicObject(
								(DynamicObjectType) model
										.getType("typ.tmcVerkehrsMeldung"), //$NON-NLS-1$
								meldungsPid, "Testmeldung "  + meldungsPid);//$NON-NLS-1$

				// Adding the new object to the TMCMeldungen set of lms.test links it to that
				// Landesmeldestelle; an object that already existed is not added again.
				meldungsmenge.add(meldung);
			}

			// Die Testmeldung wird gesendet
			System.out.println("Sende Daten für die Meldung '" //$NON-NLS-1$
					+ meldung + "', PID: " + meldung.getPid() //$NON-NLS-1$
					); 
			
			DavDatenModell.getInstanz().setVerbindung(verbindung);
			TMCMeldung m = new TMCMeldung(meldung);
			
			DataDescription dd = new DataDescription(model
					.getAttributeGroup("atg.tmcVerkehrsMeldung"), //$NON-NLS-1$
					model.getAspect("asp.tmcSenden")); //$NON-NLS-1$

			// sendData needs a sender subscription for this object and data description, so this
			// comes first, with this instance as the sender as source.
			verbindung.subscribeSender(ErzeugeMeldung.this, m.getSystemObject(), dd,
					SenderRole.source());

			// The record is created from the attribute group and sent without any attribute being
			// set here.
			Data data = verbindung.createData(dd.getAttributeGroup());
			ResultData meldungsdaten = new ResultData(m.getSystemObject(), dd,
					System.currentTimeMillis(), data);

			verbindung.sendData(meldungsdaten);

			// Warten, bis der Versand erfolgt ist
			Thread.sleep(200000);

		} catch (Exception e) {
			// Any failure along the way, from a missing lms.test to a send error, ends the test
			// with the exception's message.
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	

}
