/*
 * Test that sends TMC messages built from TIC3 info files named in the configuration. beforeClass
 * opens the shared connection, and erzeugeMeldungen sets vdo and meldungsmengeTMC and then turns
 * each decoded message into a new dynamic object in the TMCMeldungen set of lms.test. Each
 * message's data is converted, given an expiry time and sent as source. The test then waits until
 * the last expiry time has passed. afterClass takes every object recorded in erzeugteObjekte back
 * out of that set, so the static fields act as state shared across the three phases.
 */
package de.aldenor.kex.lmstic3.vew;

import com.zalsaro.resource.Configuration;
import com.zalsaro.util.logging.LoggerTools;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationArea;
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDatei;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDateiDaten;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDateiException;
import de.aldenor.kex.lmstic3.vew.daten.DavDatenModell;
import de.aldenor.kex.lmstic3.vew.daten.ExterneMeldung;
import de.aldenor.kex.lmstic3.vew.daten.TMCKonvertierungException;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Converter;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Meldung;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3MeldungsDaten;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCException;
import de.aldenor.sys.funclib.dynobj.DynObjektException;
import de.aldenor.sys.funclib.dynobj.DynamischeObjekte;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Versendet eine TMC-Meldung.
 * Die Meldung bzw. die Meldungen werden aus den konfigurierten
 * TIC3-Infodateien erzeugt.
 */
public class VersendeMeldung implements ClientSenderInterface {
	
	/** Der statische Logger */
	private static Logger log = Logger.getLogger(VersendeMeldung.class.getName()); //$NON-NLS-1$
	
	/** Die Datenverteiler-Verbindung, wird innerhalb des Tests initialsiert */
	private static ClientDavConnection verbindung;

	/** Die Konfiguration */
	private static Configuration konfig;
	
	/** 
	 * Die Klasse für die dynamischen Objekte 
	 */
	private static DynamischeObjekte vdo;
	
	/** Alle im Test erzeugten Objekte */
	private static List<DynamicObject> erzeugteObjekte = new ArrayList<DynamicObject>();
	
	
	/**
	 * Vor Ausführung aller Tests
	 * 
	 * @throws Exception
	 */
	@BeforeClass
	public static void beforeClass() throws Exception {
		// The configuration is read first because both the logging level and the connection
		// settings come from it.
		konfig = Configuration.getConfiguration();
		Level level = Level.parse(konfig.getString("debug.level")); //$NON-NLS-1$
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);

		log.info("Stelle Verbindung zum Datenverteiler her ..."); //$NON-NLS-1$
		verbindung = new ClientDavConnection();
		verbindung.getClientDavParameters()
			.setDavCommunicationAddress(konfig.getString("dav.host")); //$NON-NLS-1$
		verbindung.getClientDavParameters()
			.setDavCommunicationSubAddress(konfig.getInt("dav.port")); //$NON-NLS-1$

		// connect must come before login.
		verbindung.connect();
		verbindung
				.login(konfig.getString("dav.benutzer"),  //$NON-NLS-1$
						konfig.getString("dav.kennwort")); //$NON-NLS-1$
	}

	/**
	 * Nach ausführung aller Tests
	 * 
	 * @throws Exception
	 */
	@AfterClass
	public static void afterClass() throws Exception {
		// Objects only enter erzeugteObjekte after erzeugeMeldungen has set vdo and
		// meldungsmengeTMC, so an empty list skips the loop without touching either field.
		for( DynamicObject objekt: erzeugteObjekte ) {
			vdo.entferneObjektAusMenge(objekt, meldungsmengeTMC, true);
		}
	}

	
	/** Der Name der Landesmeldestelle, die die Verkehrsmeldung anlegen soll */
	private final String landesmeldeStelle = "lms.test"; //$NON-NLS-1$

	
	/**
	 * Die Systemobjektmenge, die die TMC-Meldungen beinhaltet
	 */
	private static MutableSet meldungsmengeTMC;
	
	/**
	 * Decodes one TIC3 info file and wraps each TIC3MeldungsDaten it yields in a TIC3Meldung,
	 * keeping file order; read or decode errors propagate as TIC3InfoDateiException or
	 * TIC3Exception.
	 */
	private List<ExterneMeldung> bildeMeldungenAusDatei(String dateiname) throws TIC3InfoDateiException, TIC3Exception {
		TIC3InfoDatei tid = new TIC3InfoDatei(new File(dateiname));
		List<ExterneMeldung> dateimeldungen = new ArrayList<ExterneMeldung>();
		TIC3InfoDateiDaten bildeMeldungen = tid.bildeMeldungen( false );
		for( TIC3MeldungsDaten daten: bildeMeldungen.getMeldungen() ) {
			dateimeldungen.add(new TIC3Meldung(daten));
		}
		return dateimeldungen;
	}

	private List<ExterneMeldung> bildeMeldungenAusDateien() throws TIC3InfoDateiException, TIC3Exception {
		String dateiliste = konfig.getString("VersandMeldung");
		List<ExterneMeldung> dateimeldungen = new ArrayList<ExterneMeldung>();
		// The key holds a comma-separated file list, for example "a.tic,b.tic", which gives two
		// files read in that order with their messages concatenated. Parts are not trimmed, so a
		// space after a comma stays in the file name.
		for( String datei: dateiliste.split(",") ) {
			dateimeldungen.addAll(bildeMeldungenAusDatei(datei));
		}
		return dateimeldungen;
	}

	/** 
	 * {@inheritDoc}
	 */
	public void dataRequest(SystemObject object,
			DataDescription dataDescription, byte state) {
	}

	/** 
	 * Sendet die Daten einiger Testmeldungen
	 */
	@Test
	public void erzeugeMeldungen() {
		// vdo is set here and later used by createOrUpdateTMCMeldung and afterClass.
		vdo = DynamischeObjekte.getInstanz(verbindung);
		SystemObject lms = verbindung.getDataModel()
				.getObject(landesmeldeStelle);
		try {
			// DavDatenModell receives the connection before any message object is built.
			DavDatenModell.getInstanz().setVerbindung(verbindung);

			// If lms.test does not exist, lms is null and this call throws, which the catch below
			// turns into a test failure.
			meldungsmengeTMC = ((ConfigurationObject) lms)
					.getMutableSet("TMCMeldungen"); //$NON-NLS-1$

			// Die Meldungen werden gesendet
			GregorianCalendar cal = new GregorianCalendar();
			// found stays false when the files yield no message, and then the final wait is
			// skipped.
			boolean found = false;
			for( ExterneMeldung meldung: bildeMeldungenAusDateien() ) {
				System.out.println("Sende Daten für die Meldung '" //$NON-NLS-1$
						+ meldung + "'");
				found = true;
				createOrUpdateTMCMeldung( meldung );
				// cal is overwritten on each pass, so after the loop it holds the last message's
				// send time plus Gueltigkeitsdauer in milliseconds. For example, 60000 means
				// waiting about one minute after the last send.
				long dauer = Long.parseLong(konfig.getString("Gueltigkeitsdauer")); //$NON-NLS-1$
				cal.setTimeInMillis(System.currentTimeMillis() + dauer);
			}
			// The sleep lasts from now until cal. A negative difference makes Thread.sleep throw
			// IllegalArgumentException, which the catch reports as a failure.
			if( found ) {
				// Warten, bis die Meldungen abgelaufen sind
				Thread.sleep(cal.getTimeInMillis() - System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
	}
	

	/** 
	 * {@inheritDoc}
	 */
	public boolean isRequestSupported(SystemObject object,
			DataDescription dataDescription) {
		return false;
	}
	
	/**
	 * Erzeugt eine neue Verkehrsmeldung in der Konfiguration
	 * 
	 * @param meldungsdaten Die Meldungsdaten im dekodierten Zustand
	 * @return Die generierte Verkehrsmeldung
	 * @throws TIC3Exception
	 */
	private TIC3Meldung neueMeldung(final TIC3MeldungsDaten meldungsdaten)
			throws TIC3Exception {

		// Looks up the PID built from the decoded data and creates a dynamic object of type
		// typ.tmcVerkehrsMeldung in the local configuration area only when none exists. Pid and
		// name are both that PID. The object is neither put into a set nor recorded in
		// erzeugteObjekte.
		ConfigurationArea area = verbindung.getLocalConfigurationAuthority()
				.getConfigurationArea();

		String pid = meldungsdaten.bildePid();
		SystemObject so = verbindung.getDataModel().getObject(pid);
		if (so == null) {

			try {
				so = area
						.createDynamicObject(
								(DynamicObjectType) verbindung.getDataModel()
										.getType(
												"typ.tmcVerkehrsMeldung"), //$NON-NLS-1$
										pid, pid);
				System.out.println("Die Meldung " + pid + " wurde angelegt"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (ConfigurationChangeException e) {
				// The configuration error is passed on as a TIC3Exception carrying only its
				// message.
				throw new TIC3Exception(e.getMessage());
			}

		} else {
			System.out.println("Die Meldung " + pid + " existiert bereits"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Die Meldung zurückliefern
		TIC3Meldung rdsmeldung = new TIC3Meldung(so, meldungsdaten);
		return rdsmeldung;
	}	

	/** 
	 * Erzeugt eine TMC-Meldung und sendet sie über den 
	 * Datenverteiler 
	 */
	private String createOrUpdateTMCMeldung( ExterneMeldung meldung ) throws TMCException {
		// The PID is derived from the external message's ID through TMCMeldung.bildePid.
		String pid = TMCMeldung.bildePid(meldung.getID());
		
		// found is not assigned before the check below, so each call takes the creation branch.
		TMCMeldung found = null;

		DynamicObjectType objektTypTMC = 
			(DynamicObjectType)verbindung.getDataModel().getType(
				"typ.tmcVerkehrsMeldung"); //$NON-NLS-1$
		
		// Die Meldung wird neu angelegt
		if( found == null ) {
			try {
				// The object is created inside meldungsmengeTMC and recorded so that afterClass
				// can take it out again. A DynObjektException is passed on as a TMCException with
				// its message.
				SystemObject systemObject = vdo.erzeugeObjektInMenge(objektTypTMC, pid, pid, meldungsmengeTMC);
				System.out.println("Eine neue TMC-Meldung '" + pid //$NON-NLS-1$
						+ "' wird erzeugt");
				found = new TMCMeldung(systemObject);
				erzeugteObjekte.add((DynamicObject)systemObject);
			} catch (DynObjektException de1) {
				throw new TMCException(de1.getMessage());
			}
		}

		AttributeGroup attributeGroup = 
			verbindung.getDataModel().getAttributeGroup(
				"atg.tmcVerkehrsMeldung"); //$NON-NLS-1$
		Aspect aspect =
			verbindung.getDataModel().getAspect("asp.tmcSenden");  //$NON-NLS-1$
		DataDescription dataDescription =
			new DataDescription(attributeGroup, aspect);

		// The record starts from the attribute group, is filled by TIC3Converter from the message
		// data, and only then gets its expiry, so setAblaufzeit's EndeZeit is the value that
		// stays.
		Data createData = verbindung.createData(attributeGroup);
		TIC3Converter conv = new TIC3Converter(meldung.getMeldungsDaten());
		try {
			conv.erzeugeDAVDaten(createData);
			setAblaufzeit(createData);
			found.setData(createData);
		} catch (TMCKonvertierungException e) {
			// On a conversion error only the stack trace is printed; setData is skipped, but
			// createData is still subscribed and sent below.
			e.printStackTrace();
		}

		SystemObject[] objekte = new SystemObject[] { found.getSystemObject() };
		try {
			// The subscription as source must exist before sendData; if it fails with
			// OneSubscriptionPerSendData, sending is skipped and the PID is still returned.
			verbindung.subscribeSender(this, objekte, dataDescription, SenderRole.source());

			ResultData meldungsdaten = new ResultData(found.getSystemObject(),
					dataDescription, System.currentTimeMillis(), createData);

			// Senden
			try {
				// Send errors are only printed and do not reach erzeugeMeldungen.
				verbindung.sendData(meldungsdaten);
			} catch (DataNotSubscribedException | SendSubscriptionNotConfirmed e) {
				e.printStackTrace();
			}
		} catch (OneSubscriptionPerSendData e) {
			e.printStackTrace();
		}
		
		return found.getPID();
	}
	
	/**
	 * Setzt die Ablaufzeit
	 * 
	 * @param davData die Daten 
	 */
	private void setAblaufzeit(final Data davData) {
		// Computes the expiry as now plus Gueltigkeitsdauer in milliseconds. For example, now
		// 1,000,000 and a duration of 300,000 give an EndeZeit of 1,300,000. This time is taken
		// separately from the one in erzeugeMeldungen, so the wait there ends slightly later than
		// EndeZeit.
		DateFormat formatter = new SimpleDateFormat();
		GregorianCalendar cal = new GregorianCalendar();
		long dauer = Long.parseLong(konfig.getString("Gueltigkeitsdauer")); //$NON-NLS-1$
		cal.setTimeInMillis(System.currentTimeMillis() +  dauer);    	
		System.out.println("Ablaufzeit:       " + formatter.format(cal.getTime()));
		// Walks TMCDaten, then VerwaltungsInformationen, then the EndeZeit array; setting the
		// length to 1 leaves exactly one entry, which receives the expiry.
		Data item = davData
				.getItem("TMCDaten"); //$NON-NLS-1$
		Data vi = item
				.getItem("VerwaltungsInformationen"); //$NON-NLS-1$
		Data.Array array = vi.getArray(
			"EndeZeit"); //$NON-NLS-1$
		array.setLength(1);
		array.getItem(0).asTimeValue()
			.setMillis(cal.getTimeInMillis());
	}
	
	
}
