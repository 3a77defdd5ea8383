/*
 * Runs one JUnit test that connects and logs in with fixed command-line style arguments. It builds
 * an Okstra source from a local directory path and reads every STRASSENELEMENT feature through a
 * GeoTools FeatureReader without keeping them. A SINKonfigurationsBereich is initialised with the
 * open connection before the read loop and asked for its XML afterwards. Checked exceptions are
 * printed rather than rethrown, so the test method fails only on unchecked exceptions.
 */
package de.aldenor.kex.bwsin.kb;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.CommunicationError;
import de.aldenor.dav.daf.main.ConnectionException;
import de.aldenor.dav.daf.main.InconsistentLoginException;
import de.aldenor.dav.daf.main.MissingParameterException;
import de.aldenor.kex.bwsin.konfig.ImportException;
import de.aldenor.kex.bwsin.konfig.kb.SINKonfigurationsBereich;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.kex.bwsin.konfig.okstra.OkstraFeatures;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;

import java.io.IOException;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.geotools.data.DefaultQuery;
import org.geotools.data.FeatureReader;
import org.geotools.data.Query;
import org.geotools.data.Transaction;
import org.geotools.feature.IllegalAttributeException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestKB {

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	/**
	 * Okstra gets its data directory from the single property Pfad; if its constructor throws
	 * ImportException, the trace is printed and null is returned.
	 */
	private Okstra initOkstra() {
		Properties props = new Properties();
		
		props.put("Pfad", "/home/anwender/Documents/BaWü/SIN/VRZ_BW_DSK_MIF_1_1/");
		try {
			return new Okstra(props);
		} catch (ImportException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void test() {
		String[] commandArguments = new String[]{"-datenverteiler=127.0.0.1:8083","-benutzer=Tester","-authentifizierung=/home/anwender/workspace/DAV-Neu/Projekte/SIN-Test/skripte-bash/passwd"};
		ArgumentList args = new ArgumentList(commandArguments);
		ClientDavConnection dav; 
		try {
			ClientDavParameters parameters = new ClientDavParameters(commandArguments);
			dav = new ClientDavConnection(parameters);
			dav.connect();
			dav.login();
			HashMap<String,AbweichungParameter> params = new HashMap<String,AbweichungParameter>();
			Okstra o = initOkstra();
			// The query names the feature type by its Okstra name, so the reader yields only
			// STRASSENELEMENT features.
			Query query = new DefaultQuery(OkstraFeatures.STRASSENELEMENT.getFeatureOkstraName());
			SINKonfigurationsBereich kb = new SINKonfigurationsBereich();
			// Initialisation receives the logged-in connection, so it is never reached after a
			// failed connect or login: those exceptions jump straight to the outer catch blocks.
			kb.initialisiere(dav, "/home/anwender/kbtest.xml", "anwender.kv.test", "anwender.kb.pid", "anwender.kb.name", "anwender.kb.info");
			try {
				FeatureReader reader = o.getFeatureReader(query,Transaction.AUTO_COMMIT);
				// Each feature is read and dropped. An IOException, NoSuchElementException or
				// IllegalAttributeException ends the loop and is printed, and control still goes
				// on to generiereXML.
				while(reader.hasNext()) {
					reader.next();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} catch (IllegalAttributeException e) {
				e.printStackTrace();
			}
			
			kb.generiereXML();
				
		} catch (MissingParameterException e) {
			e.printStackTrace();
		} catch (CommunicationError e) {
			e.printStackTrace();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (InconsistentLoginException e) {
			e.printStackTrace();
		}
		
	}

}
