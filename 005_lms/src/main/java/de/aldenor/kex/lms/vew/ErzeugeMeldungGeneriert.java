/*
 * JUnit test that logs in to the data distributor and creates a new dynamic object of type
 * typ.rdsMeldung. The object's PID is a prefix plus the current time, and the object is added to
 * the "RDSMeldungen" set of lmst.bw. It then sends one record as source under atg.rdsMeldung with
 * aspect asp.rdsGeneriert, with the source field marked "automatisch". beforeClass must run first,
 * because it opens the static connection and registers the object factories the test relies on.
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
 * Test, der eine neue RDS-Meldung anlegt und deren Daten als generierte
 * Meldung versendet.
 * 
 */
public class ErzeugeMeldungGeneriert implements ClientSenderInterface {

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
		// An unknown level name in debug.level makes Level.parse throw, so setup stops before
		// connecting.
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);
		
		log.info("Stelle Verbindung zum Datenverteiler her ...");
		// Host and port must be in the parameters before connect, and login needs an open
		// connection.
		verbindung = new ClientDavConnection();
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
	private final String meldungsPidPrefix = "rdsmeldungtest_generiert.";

	/** die landesmeldestelle in der die Meldungen gesucht und angelegt werden */
	private final String landesmeldeStelle = "lmst.bw";


	/**
	 * Empty because the test sends without waiting for a request from receivers.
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

		// A missing lmst.bw makes the cast below fail; the catch reports this as a test failure.
		SystemObject lms = verbindung.getDataModel()
				.getObject(landesmeldeStelle);
		SystemObject rdsmeldung = null;
		try {
			// hole die Meldungsmenge
			MutableSet meldungsmenge = ((ConfigurationObject)lms).getMutableSet("RDSMeldungen");
			
			// welches Objekt
			DataModel model = verbindung.getDataModel();
			// With currentTimeMillis 123456 the PID is "rdsmeldungtest_generiert.123456", so
			// repeated runs create separate objects.
			String meldungsPid = meldungsPidPrefix + System.currentTimeMillis();
			rdsmeldung = model.getObject(meldungsPid);
			// Only an unknown PID leads to creation and insertion into the set; a found object is
			// reused without being added again.
			if (rdsmeldung == null) {
				// objekt exisitiert noch nicht
				ConfigurationArea area = verbindung
						.getLocalConfigurationAuthority()
						.getConfigurationArea();
				System.out.println("Die neue Meldung '" + meldungsPid
						+ "' wird angelegt");
				// The name gets the prefix "Testmeldung(generiert) " so these objects can be told
				// apart by name.
				rdsmeldung = area.createDynamicObject((DynamicObjectType) model
						.getType("typ.rdsMeldung"), meldungsPid,
						"Testmeldung(generiert) " + meldungsPid);
				meldungsmenge.add(rdsmeldung);
			}
			
			System.out.println("Sende Daten für die Meldung '" + rdsmeldung
					+ "', PID: " + rdsmeldung.getPid());
			DavDatenModell.getInstanz().setVerbindung(verbindung);
			RDSMeldung m = new RDSMeldung(rdsmeldung);
			DataDescription dd = new DataDescription(model.getAttributeGroup(
					"atg.rdsMeldung"), model.getAspect("asp.rdsGeneriert"));

			// Registration as source must precede sendData for this object and data description.
			verbindung.subscribeSender(this, m.getSystemObject(), dd,
					SenderRole.source());
			Data data = verbindung.createData(dd.getAttributeGroup());

			// The path Version → VerwaltungsInformationen → Quelle must exist in atg.rdsMeldung,
			// or getItem fails and the test fails in the catch.
			Data item = data.getItem("Version");
			Data verwaltungsinformationen = item.getItem("VerwaltungsInformationen");
			verwaltungsinformationen.getItem("Quelle").asTextValue().setText("automatisch");
			// The source text is set on the same record before publizieren writes the message data
			// of m into it.
			m.getMeldungsDaten().publizieren(data);
			ResultData meldungsdaten = new ResultData(m.getSystemObject(), dd,
					System.currentTimeMillis(), data);
			verbindung.sendData(meldungsdaten);

			// Verbindung eine Weile offen halten
			Thread.sleep(200000);

		} catch (Exception e) {
			// Exceptions are printed and turned into a test failure with the exception's message.
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}

	@Override
	public boolean isRequestSupported(SystemObject object,
			DataDescription dataDescription) {
		// Gives false for every object and description, so nothing depends on receiver requests.
		return false;
	}

}
