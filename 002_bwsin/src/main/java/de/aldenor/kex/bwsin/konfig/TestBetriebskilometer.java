/*
 * JUnit tests for BetriebsKilometer. The main test connects and logs in, builds an Okstra file
 * store from a local URL, and requests one GESCHWINDIGKEIT feature. It then initialises
 * BetriebsKilometer with that store and checks the points getAoaPunkte returns for one section,
 * both in full and within a range. The setup methods fill the dav and odb fields and print their
 * checked exceptions rather than throw them, so a failed setup surfaces only later, when the
 * fields are used.
 */
package de.aldenor.kex.bwsin.konfig;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.CommunicationError;
import de.aldenor.dav.daf.main.ConnectionException;
import de.aldenor.dav.daf.main.InconsistentLoginException;
import de.aldenor.dav.daf.main.MissingParameterException;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.kex.bwsin.konfig.okstra.OkstraFeatures;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.junit.Assert;
import org.junit.Test;

public class TestBetriebskilometer {

	private Okstra odb;
	private ClientDavConnection dav;
	
	
	/**
	 * Uses the same connection setup as KML.initDav, but with every debug level set to ALL. A
	 * failure is printed and leaves dav unset or not logged in.
	 */
	public void initDav() {
		String[] commandArguments = new String[]{"-datenverteiler=127.0.0.1:8083","-benutzer=Tester"
				,"-authentifizierung=C:\\Dokumente und Einstellungen\\Anwender\\Eigene Dateien\\workspace\\DAV-Neu\\Projekte\\SIN-Test\\skripte-dosshell\\passwd"
				,"-debugSetLoggerAndLevel=ALL"
				,"-debugSetLoggerAndLevel=de.aldenor.kex.bwsin:ALL"
				,"-debugLevelStdErrText=ALL"
		};

		ArgumentList argumentList = new ArgumentList(commandArguments);
		try {
			String myname = "SIN-TEST";
			Debug.init(myname, argumentList);
			ClientDavParameters parameters = new ClientDavParameters(commandArguments);
			parameters.setApplicationName(myname);
			dav = new ClientDavConnection(parameters);
			dav.connect();
			dav.login();
		} catch (NoSuchElementException e) {
			e.printStackTrace();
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
	
	public void initOkstra() {
		Properties props = new Properties();
		
		HashMap featuretable = new HashMap();
		HashMap columntable = new HashMap();
		
		// A malformed URL string makes initOkstra return before any Okstra is built, leaving odb
		// as it was.
		String URLstr = "file://C:\\Dokumente und Einstellungen\\Anwender\\Eigene Dateien\\workspace\\wfsclient\\okstrads";
	    URL url = null;
		try {
		url = new URL(URLstr);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		}
		props.put("SERVER_URL", url);
		props.put("FILESTORE", Boolean.TRUE);

		try {
			odb = new Okstra(props);
		} catch (ImportException e) {
			e.printStackTrace();
		}
	}
	
	public void testGetAoaPunkteString() {
		Assert.fail("Noch nicht implementiert");
	}

	@Test
	public void testGetAoaPunkteStringIntInt() {
		initDav();
		initOkstra();
		BetriebsKilometer bk = new BetriebsKilometer();
		try {
			// An ImportException here is only printed, so the test goes on to initialisiere either
			// way.
			odb.getFeature(OkstraFeatures.GESCHWINDIGKEIT,"baba");
		} catch (ImportException e) {
			e.printStackTrace();
		}
		bk.initialisiere(odb);
		List<BetriebsKilometerPunkt> liste = bk.getAoaPunkte("Abschnitt.090062siuf");
		// The section has six points in total; the 1200–1265 range narrows them to one, at
		// kilometrierung 657.0 in block 0.
		Assert.assertEquals(liste.size(), 6);
		liste = bk.getAoaPunkte("Abschnitt.090062siuf",1200,1265);
		Assert.assertEquals(liste.size(), 1);
		BetriebsKilometerPunkt bkp = liste.get(0);
		Assert.assertEquals(bkp.getKilometrierung(), 657.0);
		Assert.assertEquals(bkp.getBlocknummer(),0);
	}

	@Test
	public void testInitialisiere() {
		initOkstra();
	}
}
