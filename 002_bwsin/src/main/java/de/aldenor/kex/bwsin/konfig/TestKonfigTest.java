/*
 * Connects to the data distributor, reads the current configuration of area `kb.sin` and writes
 * every street sub-segment into a KML file as a line placemark, sorted by pid. `testKML` calls
 * `initDav`, builds the current configuration and then calls `erzeugeKML`. That method gets each
 * object's points through `getPunktliste` and writes them with `printData`. The class also holds
 * header and footer builders that send a `StringBuffer` through `writeConfigData`, and a
 * list-difference exercise in `testList`.
 */
package de.aldenor.kex.bwsin.konfig;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.CommunicationError;
import de.aldenor.dav.daf.main.ConnectionException;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.InconsistentLoginException;
import de.aldenor.dav.daf.main.MissingParameterException;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.bwsin.konfig.aktuell.SINAktuelleKonfiguration;
import de.aldenor.kex.bwsin.konfig.aktuell.SINAktuellesObjekt;
import de.aldenor.kex.bwsin.konfig.kb.SINKonfigurationsBereich;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.sys.funclib.zalsaro.geolib.WGS84Polygon;
import de.aldenor.sys.funclib.zalsaro.geolib.WGS84Punkt;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Führt Tests durch
 *
 *
 */
public class TestKonfigTest {

	/**
	 * Statischer Konstruktor
	 *
	 * @throws java.lang.Exception
	 *             Fehler
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	/**
	 * Statischer Dekonstruktor
	 *
	 * @throws java.lang.Exception
	 *             Fehler
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	private Okstra odb;

	private ClientDavConnection dav;

	private SINKonfigurationsBereich kb;

	/**
	 * Only `writeConfigData` writes to it. The header and footer methods reach it through that
	 * method.
	 */
	private BufferedOutputStream _bos;

	/**
	 * Set to 3 once the header is written.
	 */
	private int level;

	/**
	 * This id is shared by the header's `Style` element and every placemark's `styleUrl`, so both
	 * must use the same value.
	 */
	private final String _style = "yellowLineGreenPoly"; //$NON-NLS-1$

	/**
	 * Set in `testKML` before `erzeugeKML`. `writeConfigData` uses it only in its error message.
	 */
	File kmlfile;

	/**
	 * Erzeugt eine KML-Datei
	 *
	 * @param ak
	 *            aktuelle Konfiguration
	 * @param kmlfile
	 *            Ziel-KML-Datei
	 */
	private void erzeugeKML(SINAktuelleKonfiguration ak, File kmlfile) {

		KML kml = new KML(kmlfile);
		kml.start("SINTEST", //$NON-NLS-1$
				"aktuelle STS"); //$NON-NLS-1$

		List<SINAktuellesObjekt> elemente_o = ak.getObjektListe("typ.stra" //$NON-NLS-1$
				+ "ßenTeilSegment"); //$NON-NLS-1$
		// Sorts a copy, so the list returned by `ak` is neither reordered nor required to be
		// modifiable.
		List<SINAktuellesObjekt> elemente = new ArrayList<SINAktuellesObjekt>(
				elemente_o);
		// The order is lexicographic by pid, so `"a.10"` comes before `"a.2"`.
		Collections.sort(elemente, new Comparator<SINAktuellesObjekt>() {

			@Override
			public int compare(SINAktuellesObjekt o1, SINAktuellesObjekt o2) {
				return o1.getDavObjekt().getPid().compareTo(
						o2.getDavObjekt().getPid());
			}

		});
		for (SINAktuellesObjekt ao : elemente) {
			SystemObject so = ao.getDavObjekt();
			// The cast throws if an object is not a `ConfigurationObject`.
			WGS84Polygon polygon = new WGS84Polygon(
					this.getPunktliste(ak, (ConfigurationObject) so));
			this.printData(kml, so, polygon);
		}

		kml.ende();
	}

	/**
	 * Reads the line-coordinate attribute group and pairs `x[i]` with `y[i]`. The length of `x`
	 * sets the count, so `y` must be at least as long. An object without data yields an empty
	 * list, and therefore a placemark with no coordinates.
	 */
	private ArrayList<WGS84Punkt> getPunktliste(SINAktuelleKonfiguration ak,
			ConfigurationObject co) {
		ArrayList<WGS84Punkt> punkte = new ArrayList<WGS84Punkt>();
		AttributeGroup ratg = ak.getAttributeGroup("atg.linienKoordinaten"); //$NON-NLS-1$
		Data rd = co.getConfigurationData(ratg);
		if (rd != null) {
			Data.NumberArray x = rd.getScaledArray("x"); //$NON-NLS-1$
			Data.NumberArray y = rd.getScaledArray("y"); //$NON-NLS-1$
			int anzahl = x.getLength();
			for (int i = 0; i < anzahl; i++) {
				WGS84Punkt p = new WGS84Punkt(x.getValue(i).doubleValue(),
						y.getValue(i).doubleValue());
				punkte.add(p);
			}
		}
		return punkte;
	}

	/**
	 * Same pattern as the import test. Failures are printed and `dav` may be unusable afterwards.
	 */
	public void initDav() {
		final String[] commandArguments = new String[] {
				"-datenverteiler=10.44.44.10:8083", "-benutzer=Tester", //$NON-NLS-1$ //$NON-NLS-2$
				"-authentifizierung=/home/user/workspace/DAV-Neu/Projekte/SIN-Test/skripte-bash/passwd",
				"-debugSetLoggerAndLevel=INFO", "-debugSetLoggerAndLevel=de.aldenor.kex.bwsin:INFO", "-debugLevelStdErrText=INFO" };

		ArgumentList argumentList = new ArgumentList(commandArguments);

		try {
			String myname = "SIN-TEST"; //$NON-NLS-1$

			Debug.init(myname, argumentList);

			ClientDavParameters parameters = new ClientDavParameters(
					commandArguments);
			parameters.setApplicationName(myname);

			// Assigned before `connect()`, so the field is set even when connect or login fails.
			this.dav = new ClientDavConnection(parameters);
			this.dav.connect();
			this.dav.login();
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

	/**
	 * Erzeuge Datenträgerabhängige Footerinformationen
	 *
	 * @param sb
	 *            Puffer für die zu schreibenden Daten
	 */
	private void print_filefooter(StringBuffer sb) {
		// Closes `Document` and `kml`. This is well-formed only after `print_fileheader` has been
		// written through the same stream.
		sb.append("\t</Document>\n"); //$NON-NLS-1$
		sb.append("</kml>\n"); //$NON-NLS-1$
		writeConfigData(sb);
	}

	/**
	 * Erzeuge Datenträgerabhängige Headerinformationen
	 *
	 * @param sb
	 *            Puffer für die zu schreibenden Daten
	 */
	private void print_fileheader(StringBuffer sb) {
		// Writes the XML declaration, the root, the document name and the single style.
		sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"); //$NON-NLS-1$
		sb.append("<kml xmlns=\"http://earth.google.com/kml/2.1\">\n"); //$NON-NLS-1$
		sb.append("\t<Document>\n"); //$NON-NLS-1$
		sb.append("\t\t<name>STS-SIN</name>\n"); //$NON-NLS-1$
		sb.append("\t\t<description>STS generiert aus SIN</description>\n"); //$NON-NLS-1$
		sb.append("\t\t\t<Style id=\"" + this._style + "\">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\t\t\t\t<LineStyle>\n"); //$NON-NLS-1$
		sb.append("\t\t\t\t\t<color>7f00ffff</color>\n"); //$NON-NLS-1$
		sb.append("\t\t\t\t\t<width>4</width>\n"); //$NON-NLS-1$
		sb.append("\t\t\t</LineStyle>\n"); //$NON-NLS-1$
		sb.append("\t\t\t\t<PolyStyle>\n"); //$NON-NLS-1$
		sb.append("\t\t\t\t\t<color>7f00ff00</color>\n"); //$NON-NLS-1$
		sb.append("\t\t\t\t</PolyStyle>\n"); //$NON-NLS-1$
		sb.append("\t\t\t</Style>\n"); //$NON-NLS-1$
		this.writeConfigData(sb);
		// Marks the indent depth after the header's `Style` block.
		this.level = 3;
	}

	/**
	 * Schreibt ein Objekt als Placemark in die KML-Datei. Basierend auf der
	 * functionslib WGS84Polygon
	 *
	 * @param kml
	 *            Ziel-KML
	 * @param so
	 *            zu schreibendes Objekt
	 * @param polygon
	 *            WGS84-Polygon aus der functionslib
	 */
	private void printData(KML kml, SystemObject so, WGS84Polygon polygon) {
		// Prints one progress line per object on stdout.
		System.out.println("Objekt: " + so.getPid() + " wird geschrieben");
		kml.appendLine("<Placemark>"); //$NON-NLS-1$
		kml.inclevel();
		kml.appendLine("<name>" + so.getPid() + "</name>"); //$NON-NLS-1$ //$NON-NLS-2$
		kml.appendLine("<description>" + so.getName() + "</description>"); //$NON-NLS-1$ //$NON-NLS-2$
		kml.appendLine("<styleUrl>#" + this._style + "</styleUrl>"); //$NON-NLS-1$ //$NON-NLS-2$

		kml.appendLine("<LineString>"); //$NON-NLS-1$
		kml.inclevel();
		kml.appendLine("<extrude>1</extrude>"); //$NON-NLS-1$
		kml.appendLine("<tessellate>1</tessellate>"); //$NON-NLS-1$
		kml.appendLine("<altitudeMode>absolute</altitudeMode>"); //$NON-NLS-1$
		kml.appendLine("<coordinates>"); //$NON-NLS-1$
		// Same format as in the import test: up to 13 fraction digits, and `.` forced so it cannot
		// clash with the comma.
		DecimalFormat df = new DecimalFormat(".#############"); //$NON-NLS-1$
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);

		for (WGS84Punkt punkt : polygon.getKoordinaten()) {
			kml.appendLine(df.format(punkt.getLaenge()) + "," //$NON-NLS-1$
					+ df.format(punkt.getBreite()));
		}

		kml.appendLine("</coordinates>"); //$NON-NLS-1$
		kml.declevel();
		kml.appendLine("</LineString>"); //$NON-NLS-1$

		kml.declevel();
		kml.appendLine("</Placemark>"); //$NON-NLS-1$

	}

	/**
	 * @throws java.lang.Exception
	 *             Fehler
	 */
	@Before
	public void setUp() throws Exception {

	}

	/**
	 * @throws java.lang.Exception
	 *             Fehler
	 */
	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Test method for
	 * {@link de.aldenor.kex.bwsin.konfig.TestKonfigTest#testKML()}.
	 */
	@Test
	public void testKML() {
		this.initDav();
		SINAktuelleKonfiguration ak = new SINAktuelleKonfiguration();
		// Reads area `kb.sin`, which differs from the area used by the import test.
		ak.initialisiere(this.dav, "kb.sin"); //$NON-NLS-1$
		this.kmlfile = new File(
				"/home/user/workspace/DAV-Neu/Projekte/SIN-Test/konfiguration/kv.bw.zalsaro/xml/kb.sin_dav.kml"); //$NON-NLS-1$
		this.erzeugeKML(ak, this.kmlfile);
	}

	/**
	 * Test method for
	 * {@link de.aldenor.kex.bwsin.konfig.TestKonfigTest#testList()}.
	 */
	public void testList() {
		ClassLoader.getSystemResourceAsStream(
				"de/aldenor/kex/bwsin/vew/wfs_bw_Default.properties"); //$NON-NLS-1$

		List<String> _neue_objekte = new ArrayList<String>();
		List<String> aktuelle_objekte = new ArrayList<String>();
		List<String> _geloeschte_objekte;

		List<String> zuLoeschen = new ArrayList<String>();
		List<String> zuAktualisieren = new ArrayList<String>();
		List<String> zuErzeugen = new ArrayList<String>();

		_neue_objekte.add("a");
		_neue_objekte.add("b");
		_neue_objekte.add("c");
		_neue_objekte.add("d");
		aktuelle_objekte.add("b");
		aktuelle_objekte.add("c");
		aktuelle_objekte.add("e");

		// Intersection of the two lists, here b and c.
		List<String> ueberpruefen = new ArrayList<String>(_neue_objekte);
		ueberpruefen.retainAll(aktuelle_objekte);
		// Copies the new list before `removeAll` changes it, so the current list is reduced by the
		// original entries.
		List<String> dup = new ArrayList<String>(_neue_objekte);
		// What remains (a, d) is only in the new list.
		_neue_objekte.removeAll(aktuelle_objekte);
		// What remains (e) is only in the current list and is treated as deleted.
		aktuelle_objekte.removeAll(dup);
		_geloeschte_objekte = aktuelle_objekte;

	}

	/**
	 * The text is written in ISO-8859-1, as the file header declares. An IOException is rethrown as a
	 * RuntimeException, so callers need no throws clause.
	 */
	private void writeConfigData(StringBuffer sb) {
		try {
			// An unknown charset would throw `UnsupportedEncodingException`, an `IOException`
			// subclass, so the same clause handles it. Characters that ISO-8859-1 cannot map are
			// replaced by `?`.
			this._bos.write(sb.toString().getBytes("ISO-8859-1"));
		} catch (IOException e) {
			System.out
			.println("Fehler beim Schreiben auf Datei: " + this.kmlfile.getAbsolutePath()); //$NON-NLS-1$
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
