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
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lms.MeldungenLoeschen;
import de.aldenor.kex.lms.empfang.dekoder.TICInfoDatei;
import de.aldenor.kex.lms.empfang.dekoder.TICInfoDateiException;
import de.aldenor.kex.lms.vew.daten.DavDatenModell;
import de.aldenor.kex.lms.vew.daten.RDSMeldungsDaten;
import de.aldenor.sys.funclib.zalsaro.modell.ObjektFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test, der RDS-Meldungen aus den konfigurierten TIC-Info-Dateien bildet und
 * versendet.
 * 
 */
public class VersendeMeldungen implements ClientSenderInterface {

	/** das Logger Objekt */
	private static Logger log = Logger.getLogger(MeldungenLoeschen.class
			.getName());

	/** Datenverteiler Verbindung */
	private static ClientDavConnection verbindung;

	/** die Konfiguration */
	private static Configuration konfig;
	
	/**
	 * Vorbereiten des Tests
	 * 
	 * @throws Exception
	 *             wenn etwas unvorhergesehenes geschiet
	 */
	@BeforeClass
	public static void beforeClass() throws Exception {
		// eine Verbindung zum Datenverteiler anlegen
		konfig = Configuration.getConfiguration();

		// Debug level auf Wert aus der Konfiguration setzen...
		Level level = Level.parse(konfig.getString("debug.level"));
		// The global level and the MeldungenLoeschen logger both take "debug.level".
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);
		
		log.info("Stelle Verbindung zum Datenverteiler her ...");
		verbindung = new ClientDavConnection();
		verbindung.getClientDavParameters().setDavCommunicationAddress(
				konfig.getString("dav.host"));
		verbindung.getClientDavParameters().setDavCommunicationSubAddress(
				konfig.getInt("dav.port"));
		// Connect precedes login; a failure aborts the test class.
		verbindung.connect();
		verbindung.login(konfig.getString("dav.benutzer"), konfig
				.getString("dav.kennwort"));
		
		// MV ObjektFactory mit der Verbindung initialisieren,
		// damit koennen Objekte aus den Konfigurationsdaten
		// erzeugt werden
		ObjektFactory factory = ObjektFactory.getInstanz();
		// The connection is set before the standard factories are registered.
		factory.setVerbindung(verbindung);
		factory.registerStandardFactories();
	}

	/** das Prefix fuer die Meldungen */
	private final String meldungsPidPrefix = "rdsmeldungtest.";

	/** die landesmeldestelle in der die Meldungen gesucht und angelegt werden */
	private final String landesmeldeStelle = "lmst.bw";

	/**
	 * Bildet die Meldungen aus einer TIC-Info-Datei
	 * 
	 * @param dateiname der Name der Datei
	 * @return Liste von Meldungen
	 * @throws TICInfoDateiException wenn die Datei nicht ausgewertet werden kann
	 * @throws RDSException wenn eine Meldung nicht gebildet werden kann
	 */
	private List<RDSMeldung> bildeMeldungenAusDatei(String dateiname) throws TICInfoDateiException, RDSException {
		// A file may yield several messages, each turned into an RDSMeldung.
		TICInfoDatei tid = new TICInfoDatei(new File(dateiname));
		List<RDSMeldung> meldungen = new ArrayList<RDSMeldung>();
		for(RDSMeldungsDaten meldungsdaten : tid.bildeMeldungen()){
			meldungen.add(neueMeldung(meldungsdaten));
		}
		
		return meldungen;
	}
	
	/**
	 * Bildet die Meldungen aus den Dateien, die in der Konfiguration beschrieben sind
	 * 
	 * @return Liste von Meldungen
	 * @throws TICInfoDateiException wenn eine Datei nicht ausgewertet werden kann
	 * @throws RDSException wenn eine Meldung nicht gebildet werden kann
	 */
	private List<RDSMeldung> bildeMeldungenAusDateien() throws TICInfoDateiException, RDSException {
		List<RDSMeldung> meldungen = new ArrayList<RDSMeldung>();
		// "VersandMeldungen" is a comma-separated list of file names, split without trimming.
		String dateiliste = konfig.getString("VersandMeldungen");
		// splitte
		for(String datei : dateiliste.split(",")){
			meldungen.addAll(bildeMeldungenAusDatei(datei));
		}
		return meldungen;
	}

	@Override
	public void dataRequest(SystemObject object,
			DataDescription dataDescription, byte state) {
	}

	/**
	 * test
	 */
	@Test
	public void erzeugeMeldungen() {

		// Null if "lmst.bw" is missing; the cast then fails the test.
		SystemObject lms = verbindung.getDataModel()
				.getObject(landesmeldeStelle);
		
		try {
			
			DataDescription dd = new DataDescription(verbindung.getDataModel()
					.getAttributeGroup("atg.rdsMeldung"), verbindung
					.getDataModel().getAspect("asp.rdsSenden"));
			
			DavDatenModell.getInstanz().setVerbindung(verbindung);

			// hole die Meldungsmenge
			MutableSet meldungsmenge = ((ConfigurationObject)lms).getMutableSet("RDSMeldungen");
			
			for(RDSMeldung meldung : bildeMeldungenAusDateien()){
				meldungsmenge.add(meldung.getSystemObject());
				
				System.out.println("Sende Daten für die Meldung '" + meldung
						+ "', PID: " + meldung.getSystemObject().getPid());
				// Source role per object, so data goes out without a request.
				verbindung.subscribeSender(this, meldung.getSystemObject(), dd,
						SenderRole.source());
				Data data = verbindung.createData(dd.getAttributeGroup());

				// Each message expires 600000 ms, i.e. ten minutes, after it is prepared; set
				// before publizieren so it is sent along.
				meldung.getMeldungsDaten().setAblaufzeit(System.currentTimeMillis()+600000);
				meldung.getMeldungsDaten().publizieren(data);
				ResultData meldungsdaten = new ResultData(meldung
						.getSystemObject(), dd, System.currentTimeMillis(),
						data);
				verbindung.sendData(meldungsdaten);
			}

			// 2000000 ms, about 33 minutes, keeps the connection open well past the ten-minute
			// expiry.
			Thread.sleep(2000000);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception fails the test with its message.
			Assert.fail(e.getMessage());
		}
	}

	@Override
	public boolean isRequestSupported(SystemObject object,
			DataDescription dataDescription) {
		// No send control is needed for a source.
		return false;
	}

	/**
	 * bildet eine neue Meldung
	 * @param meldungsdaten die RDSMeldungsdaten
	 * @return die neue Meldung mit den spezifizierten Daten
	 * @throws RDSException wenn die Meldung nicht gebildet oder angelegt werden kann
	 */
	private RDSMeldung neueMeldung(RDSMeldungsDaten meldungsdaten) throws RDSException{
		
		
		// welches Objekt
		ConfigurationArea area = verbindung
				.getLocalConfigurationAuthority().getConfigurationArea();
		// The PID is derived from the message data, so repeated runs reuse the existing object.
		String pid = meldungsdaten.bildePid();
		SystemObject so = verbindung.getDataModel().getObject(pid);
		if (so == null) {
			// Meldung exisitiert noch nicht
			try {
				so = area.createDynamicObject((DynamicObjectType) verbindung
					.getDataModel().getType("typ.rdsMeldung"), pid,
					pid);
				System.out.println("Die Meldung " + pid + " wurde angelegt");
			} catch (ConfigurationChangeException e) {
				// Configuration failures are rethrown as RDSException carrying only the message.
				throw new RDSException(e.getMessage());
			}
		}
		else{
			System.out.println("Die Meldung " + pid + " existiert bereits");
		}
		
		RDSMeldung rdsmeldung = new RDSMeldung(so, meldungsdaten);
		return rdsmeldung;

	}

}
