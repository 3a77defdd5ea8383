/*
 * JUnit test that logs in to the data distributor and creates a new dynamic object of type
 * typ.rdsMeldung, with a PID built from a fixed prefix and the current time. It adds that object
 * to the "RDSMeldungen" set of the object lmst.bw. It then sends one record for it as source under
 * atg.rdsMeldung with aspect asp.rdsSenden. The static connection and the object factory are set
 * up once in beforeClass, which must run before the test uses them. The class serves as its own
 * sender callback and answers no requests.
 */
package de.aldenor.kex.lms.vew;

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
import de.aldenor.kex.lms.MeldungenLoeschen;
import de.aldenor.kex.lms.vew.daten.DavDatenModell;
import de.aldenor.sys.funclib.zalsaro.modell.ObjektFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test, der eine neue RDS-Meldung anlegt und deren Daten versendet.
 * 
 */
public class ErzeugeMeldung implements ClientSenderInterface {

	/** das Logger Objekt */
	private static Logger log = Logger.getLogger(MeldungenLoeschen.class
			.getName());

	/** Datenverteiler Verbindung */
	private static ClientDavConnection verbindung;

	/**
	 * Vorbereiten des Tests
	 * 
	 * @throws Exception
	 *             wenn etwas unvorhergesehenes geschiet
	 */
	@BeforeClass
	public static void beforeClass() throws Exception {
		// eine Verbindung zum Datenverteiler anlegen
		Configuration konfig = Configuration.getConfiguration();

		// Debug level auf Wert aus der Konfiguration setzen...
		Level level = Level.parse(konfig.getString("debug.level"));
		// Level.parse rejects unknown level names with an exception, which aborts setup before any
		// connection is made.
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);
		
		log.info("Stelle Verbindung zum Datenverteiler her ...");
		verbindung = new ClientDavConnection();
		// Address and port go into the connection parameters, so they must be set before connect;
		// login only follows a successful connect.
		verbindung.getClientDavParameters().setDavCommunicationAddress(
				konfig.getString("dav.host"));
		verbindung.getClientDavParameters().setDavCommunicationSubAddress(
				konfig.getInt("dav.port"));
		verbindung.connect();
		verbindung.login(konfig.getString("dav.benutzer"), konfig
				.getString("dav.kennwort"));
		
		// MV ObjektFactory mit der Verbindung initialisieren,
		// damit koennen Objekte aus den Konfigurationsdaten
		// erzeugt werden
		ObjektFactory factory = ObjektFactory.getInstanz();
		factory.setVerbindung(verbindung);
		factory.registerStandardFactories();
	}

	/** das Prefix fuer die Meldungen */
	private final String meldungsPidPrefix = "rdsmeldungtest.";

	/** die landesmeldestelle in der die Meldungen gesucht und angelegt werden */
	private final String landesmeldeStelle = "lmst.bw";


	/**
	 * Left empty: the test sends its record unconditionally, so request notifications are not
	 * needed.
	 */
	@Override
	public void dataRequest(SystemObject object,
			DataDescription dataDescription, byte state) {
	}

	/**
	 * test
	 */
	@Test
	public void erzeugeMeldung() {

		// If lmst.bw is not found, the cast to ConfigurationObject fails inside the try, and the
		// catch turns that into a test failure.
		SystemObject lms = verbindung.getDataModel()
				.getObject(landesmeldeStelle);
		SystemObject rdsmeldung = null;
		try {
			// hole die Meldungsmenge
			MutableSet meldungsmenge = ((ConfigurationObject)lms).getMutableSet("RDSMeldungen");
			
			// welches Objekt
			DataModel model = verbindung.getDataModel();
			// With currentTimeMillis 123456 the PID is "rdsmeldungtest.123456", so each run
			// normally gets a fresh PID.
			String meldungsPid = meldungsPidPrefix + System.currentTimeMillis();
			rdsmeldung = model.getObject(meldungsPid);
			// The object is created and added to the set only when the PID is unknown; an existing
			// object is reused as it stands.
			if (rdsmeldung == null) {
				// objekt exisitiert noch nicht
				ConfigurationArea area = verbindung
						.getLocalConfigurationAuthority()
						.getConfigurationArea();
				System.out.println("Die neue Meldung '" + meldungsPid
						+ "' wird angelegt");
				// The object lands in the configuration area of the local configuration authority,
				// with the name "Testmeldung " plus the PID.
				rdsmeldung = area.createDynamicObject((DynamicObjectType) model
						.getType("typ.rdsMeldung"), meldungsPid, "Testmeldung "
						+ meldungsPid);
				meldungsmenge.add(rdsmeldung);
			}
				
			
			System.out.println("Sende Daten für die Meldung '" + rdsmeldung
					+ "', PID: " + rdsmeldung.getPid());
			DavDatenModell.getInstanz().setVerbindung(verbindung);
			RDSMeldung m = new RDSMeldung(rdsmeldung);
			DataDescription dd = new DataDescription(model.getAttributeGroup(
					"atg.rdsMeldung"), model.getAspect("asp.rdsSenden"));

			// The sender must be registered for this object and data description before sendData
			// accepts a ResultData with the same pair.
			verbindung.subscribeSender(this, m.getSystemObject(), dd,
					SenderRole.source());
			// The record starts empty for the attribute group; publizieren writes the message data
			// of m into it.
			Data data = verbindung.createData(dd.getAttributeGroup());

			m.getMeldungsDaten().publizieren(data);
			ResultData meldungsdaten = new ResultData(m.getSystemObject(), dd,
					System.currentTimeMillis(), data);
			verbindung.sendData(meldungsdaten);

			// Verbindung eine Weile offen halten
			Thread.sleep(200000);

		} catch (Exception e) {
			// Any exception, including one from a missing object or type, is printed and then
			// reported as a failed test.
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}

	@Override
	public boolean isRequestSupported(SystemObject object,
			DataDescription dataDescription) {
		// Gives false for every object and description; sending does not depend on a request from
		// receivers.
		return false;
	}

}
