/*
 * Connects to the data distributor once for the class, then empties the mutable set TMCMeldungen
 * of lms.test and invalidates every object of type typ.tmcVerkehrsMeldung. The test registers
 * itself as change listener on the set and removes each element. For each removed object, the
 * update callback drops it from the shared meldungen list, invalidates it, and notifies myLock
 * once the list is empty. The test thread waits on myLock for at most ten seconds before checking
 * that both the list and the set are empty.
 */
package de.aldenor.kex.lmstic3;

import com.zalsaro.resource.Configuration;
import com.zalsaro.util.logging.LoggerTools;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.MutableSetChangeListener;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.zalsaro.modell.ObjektFactory;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loescht per Unit-Test alle TMC-Meldungen und alle Objekte des Typs tmcVerkehrsMeldung.
 */
public class MeldungenLoeschen implements MutableSetChangeListener {

	/**
	 * Debug-Logger.
	 */
	private static Logger log =  Logger.getLogger(MeldungenLoeschen.class.getName());

	/**
	 * Datenverteiler-Verbindung.
	 */
	private static ClientDavConnection verbindung;

	/**
	 * Noch nicht geloeschte Meldungen der Menge.
	 */
	List<SystemObject> meldungen;

	/**
	 * Lock-Objekt.
	 */
	private Object myLock;

	/**
	 * @throws Exception
	 *             falls die Initialisierung fehl schlaegt.
	 */
	@BeforeClass
	public static void beforeClass() throws Exception {
		// Host, port, user and password for the connection come from the shared Configuration,
		// while the Debug text levels are fixed at INFO regardless of debug.level.
		final Configuration konfig = Configuration.getConfiguration();
		final Level level = Level.parse(konfig.getString("debug.level"));
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);
		final String[] args = {"-debugLevelStdErrText=INFO","-debugLevelFileText=INFO"};
		final ArgumentList al = new ArgumentList(args);

		log.info("Stelle Verbindung zum Datenverteiler her ...");
		Debug.init("MeldungeLoeschen", al);
		verbindung = new ClientDavConnection();
		verbindung.getClientDavParameters().setDavCommunicationAddress(konfig.getString("dav.host"));
		verbindung.getClientDavParameters().setDavCommunicationSubAddress(konfig.getInt("dav.port"));
		verbindung.connect();
		verbindung.login(konfig.getString("dav.benutzer"), konfig.getString("dav.kennwort"));

		final ObjektFactory factory = ObjektFactory.getInstanz();
		factory.setVerbindung(verbindung);
		factory.registerStandardFactories();
	}

	/**
	 * Gibt einen Hinweis auf das Loeschen aus.
	 * @throws java.lang.Exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		System.out.println("Alle TMC-Meldungen werden gelöscht!");
	}
	
	/**
	 * Loescht alle Meldungen aus dem DAV und alle Objekte des Typs tmcVerkehrsMeldung.
	 */
	@Test
	public void loescheMeldungen() {
		final SystemObject lms = verbindung.getDataModel().getObject("lms.test");
		Assert.assertNotNull(lms);
		try {
			final MutableSet meldungsmenge = ((ConfigurationObject)lms).getMutableSet("TMCMeldungen");
			Assert.assertNotNull(meldungsmenge);
			meldungsmenge.addChangeListener(this);
			System.out.println("Alle TMC-Meldungen am Objekt '"+lms+"' werden gelöscht!");
			meldungen = meldungsmenge.getElements();
			if(meldungen.size() != 0) {
				// Iterating over a copy keeps the loop independent of update shrinking meldungen
				// while removals are reported.
				final List<SystemObject> mi = new ArrayList<SystemObject>(meldungen);
				for(final SystemObject object :  mi) {
					System.out.println("Meldung " + object + " wird gelöscht!");
					meldungsmenge.remove(object);
				}
				myLock = new Object();
				synchronized(myLock){
					try {
						// The wait ends on notify from update or after 10000 ms, whichever comes
						// first, and the asserts below check the state either way.
						myLock.wait(10000);
					}
					catch(final InterruptedException e) {
						e.printStackTrace();
					}
				}
				Assert.assertTrue(meldungen.size() == 0);
				Assert.assertTrue(meldungsmenge.getElements().size() == 0);
			}
			else {
				System.out.println("keine Meldungen aus der Menge zu löschen");
			}
			
			// This second pass runs even when the set was empty and also reaches objects of the
			// type that were never in the set; as above, any exception is only printed.
			final List<SystemObject> robjekte = verbindung.getDataModel().getType("typ.tmcVerkehrsMeldung").getElements();
			System.out.println("lösche weitere " + robjekte.size() + " TMC-Meldungen");
			for (SystemObject so : robjekte) {
				System.out.println("Meldung " + so + " wird gelöscht!");
				so.invalidate();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see de.aldenor.dav.daf.main.config.MutableSetChangeListener#update(de.aldenor.dav.daf.main.config.MutableSet, de.aldenor.dav.daf.main.config.SystemObject[], de.aldenor.dav.daf.main.config.SystemObject[])
	 */
	public void update(final MutableSet set, final SystemObject[] addedObjects, final SystemObject[] removedObjects) {
		System.out.println("gelöschte Objekte: " + Arrays.toString(removedObjects));
		for (SystemObject so : removedObjects) {
			meldungen.remove(so);
			try {
				so.invalidate();
			} catch (ConfigurationChangeException e) {
				e.printStackTrace();
			}
		}
		// Checking for an empty list gives a single wake-up after the last removal; e.g. with
		// three removals, the first two callbacks only shrink the list and the third notifies.
		if(meldungen.size() == 0 && myLock != null) {
			synchronized(myLock){
				myLock.notify();
			}
		}
	}
}
