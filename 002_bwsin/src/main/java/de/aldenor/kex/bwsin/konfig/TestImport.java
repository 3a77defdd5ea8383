/*
 * Runs a full import test of the street-segment configuration and then writes extra report files
 * from the imported objects. The init methods fill the shared fields `dav`, `odb`, `kb` and
 * `_kbfile`, and `testImport` then uses them all. `initDav` must run before `initKB` because
 * `initKB` receives the connection, and `initKB` must run before the deviation list is built
 * because that list reads `_kbfile`. After the import, export and XML generation,
 * `erzeugeZusatzinformationen` reads the same object map to write an ASS list, a KML map and an
 * STS report.
 */
package de.aldenor.kex.bwsin.konfig;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.CommunicationError;
import de.aldenor.dav.daf.main.ConnectionException;
import de.aldenor.dav.daf.main.InconsistentLoginException;
import de.aldenor.dav.daf.main.MissingParameterException;
import de.aldenor.kex.bwsin.konfig.aktuell.SINAktuelleKonfiguration;
import de.aldenor.kex.bwsin.konfig.kb.KonfigurationsObjekt;
import de.aldenor.kex.bwsin.konfig.kb.SINASS;
import de.aldenor.kex.bwsin.konfig.kb.SINKonfigurationsBereich;
import de.aldenor.kex.bwsin.konfig.kb.SINSTS;
import de.aldenor.kex.bwsin.konfig.kb.SINStrassenSegment;
import de.aldenor.kex.bwsin.konfig.lcl.LCL;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.sys.funclib.zalsaro.geolib.WGS84Punkt;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.junit.Test;

/**
 * Führt den Konfigurationsdatenimport durch und erzeugt Zusatzinformationen
 * (ASS-Liste, KML-Datei, STS-Informationen)
 */
public class TestImport {
	/**
	 * Both `initKB` and `SINAktuelleKonfiguration.initialisiere` use this pid, so the export
	 * target and the compared current configuration are the same area.
	 */
	private final String kbPid = "kb.verkehrStrassenSegmenteBw"; //$NON-NLS-1$

	/**
	 * Set by `initOkstra`. It stays null if the URL is malformed or `Okstra` throws, and it is
	 * still passed to `KonfigurationsDaten`.
	 */
	private Okstra odb;

	/**
	 * Assigned before `connect()` in `initDav`, so it is non-null even when connect or login fails
	 * afterwards.
	 */
	private ClientDavConnection dav;

	private SINKonfigurationsBereich kb;

	/**
	 * Set by `initKB` and read by `Abweichungsliste` in `testImport`.
	 */
	private File _kbfile;

	/**
	 * The name is relative, so `AsbTests.erzeugeInfo` writes it into the working directory.
	 */
	private final String asbzusatzinfodatei = "ZusatzinfosASB.txt"; //$NON-NLS-1$

	private final String zusatzinfodatei = "Zusatzinfos.txt"; //$NON-NLS-1$

	/**
	 * Writes one `<element pid="..."/>` line for each `SINASS` among the map's values, in map
	 * iteration order; the keys are ignored. A pid `x` gives `<element pid="x"/>`. An existing
	 * file is truncated. If the file cannot be opened, only the stack trace is printed and nothing
	 * is written.
	 */
	public void erzeugeASSListe(Map<String, KonfigurationsObjekt> objekte,
			String dateiname) {
		PrintStream ps;
		try {
			ps = new PrintStream(new File(dateiname));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		for (KonfigurationsObjekt ko : objekte.values()) {
			if (ko instanceof SINASS) {
				ps.println("<element pid=\"" + ko.getPid() + "\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		ps.close();
	}

	/**
	 * Starts the document, defines both styles, and then writes one folder for the ASS class and
	 * one for the ISS class. Each style id must match the one passed to `printTyp`.
	 */
	private void erzeugeKML(KonfigurationsDaten kd, File kmlfile) {
		KML kml = new KML(kmlfile);
		kml.start(
				"SIN", //$NON-NLS-1$
				"importiertes Netz"); //$NON-NLS-1$
		kmlStyles(kml);
		String styleass = "ASS_STYLE"; //$NON-NLS-1$
		String styleiss = "ISS_STYLE"; //$NON-NLS-1$
		// Objects are matched by their exact class name, so subclasses of `SINASS` would not
		// appear in this folder.
		printTyp(kml, "de.aldenor.kex.bwsin.konfig.kb.SINASS", styleass, "ASS", //$NON-NLS-1$ //$NON-NLS-2$
				kd.getOjekteMap().values());
		printTyp(kml, "de.aldenor.kex.bwsin.konfig.kb.SINISS", styleiss, "ISS", //$NON-NLS-1$ //$NON-NLS-2$
				kd.getOjekteMap().values());
		kml.ende();
	}

	/**
	 * The output file is opened before `AsbTests` runs, so a failed open also skips the ASB
	 * report. The method then collects the pids of STS objects and prints them under a banner.
	 */
	private void erzeugeSTSInformationen(String dateiname,
			Collection<KonfigurationsObjekt> objekte) {
		List<String> bkliste = new ArrayList<String>();
		PrintStream ps;
		try {
			ps = new PrintStream(new File(dateiname));
		} catch (FileNotFoundException e) {
			System.err.println("Fehler beim Anlegen der Datei: " + dateiname); //$NON-NLS-1$
			e.printStackTrace();
			return;
		}
		AsbTests at = new AsbTests();
		at.erzeugeInfo(asbzusatzinfodatei, objekte);
		for (KonfigurationsObjekt o : objekte) {
			if (o instanceof SINSTS) {
				SINSTS sts = (SINSTS) o;

				// Only segments with two or more kilometre entries are listed. Sizes 0 and 1 are
				// skipped.
				if (sts.getBetriebskilometer().size() > 1) {
					bkliste.add(o.getPid());
				}
			}

		}
		ps.println("====================================================================================="); //$NON-NLS-1$
		ps.println("Strassenteilsegmente mit mehr als einer Betriebskilometerangabe:"); //$NON-NLS-1$
		ps.println("====================================================================================="); //$NON-NLS-1$
		for (String s : bkliste) {
			ps.println(s);
		}

		ps.close();

	}

	/**
	 * All three outputs read the same object map. Only the STS report uses a relative path.
	 */
	private void erzeugeZusatzinformationen(KonfigurationsDaten kd) {
		erzeugeASSListe(
				kd.getOjekteMap(),
				"/home/user/workspace/DAV-Neu/Projekte/VRZ3BaWue/konfiguration/kv.bw.zalsaro/xml/ass.txt"); //$NON-NLS-1$
		erzeugeKML(
				kd,
				new File(
						"/home/user/workspace/DAV-Neu/Projekte/VRZ3BaWue/konfiguration/kv.bw.zalsaro/xml/kb.sin.kml")); //$NON-NLS-1$

		erzeugeSTSInformationen(zusatzinfodatei, kd.getOjekteMap().values());
	}

	/**
	 * Takes the text before the first `;` if there is one, then returns what follows the first
	 * `.`. For example, `"a.123;b.456"` gives `"a.123"` and then `"123"`. Without a `.`, `indexOf`
	 * gives -1 and the start index becomes 0, so the whole part is returned. A null location
	 * throws a NullPointerException.
	 */
	public String getLocationCode(String location) {
		if (location.contains(";")) { //$NON-NLS-1$
			String lc1 = location.substring(0, location.indexOf(';'));
			return lc1.substring(lc1.indexOf('.') + 1);
		} else {
			return location.substring(location.indexOf('.') + 1);
		}

	}

	/**
	 * The same argument array configures both `Debug` and the connection. Every listed exception
	 * is only printed, so `testImport` goes on with whatever `dav` holds.
	 */
	public void initDav() {
		final String[] commandArguments = new String[] {
				"-datenverteiler=192.168.1.137:8083", "-benutzer=Tester", //$NON-NLS-1$ //$NON-NLS-2$
				"-authentifizierung=/home/user/workspace/DAV-Neu/Projekte/VRZ3BaWue/skripte-bash/passwd",
				"-debugSetLoggerAndLevel=de.aldenor.kex.bwsin:FINE", "-debugLevelFileText=FINE", "-debugFilePath=.", //$NON-NLS-1$ //$NON-NLS-2$
				"-debugLevelStdErrText=FINE" }; //$NON-NLS-1$

		ArgumentList argumentList = new ArgumentList(commandArguments);

		try {
			String myname = "SIN-TEST"; //$NON-NLS-1$

			Debug.init(myname, argumentList);

			ClientDavParameters parameters = new ClientDavParameters(commandArguments);
			parameters.setApplicationName(myname);

			this.dav = new ClientDavConnection(parameters);
			this.dav.connect();
			this.dav.login();
		}
		catch (NoSuchElementException e) {
			e.printStackTrace();
		}
		catch (MissingParameterException e) {
			e.printStackTrace();
		}
		catch (CommunicationError e) {
			e.printStackTrace();
		}
		catch (ConnectionException e) {
			e.printStackTrace();
		}
		catch (InconsistentLoginException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the parameter, not the `dav` field, and replaces `kb` on every call.
	 */
	public void initKB(ClientDavConnection dav) {
		this.kb = new SINKonfigurationsBereich();

		this._kbfile = new File(
				"/home/user/workspace/DAV-Neu/Projekte/VRZ3BaWue//konfiguration/kv.bw.zalsaro/xml/kb.verkehrStrassenSegmenteBw.xml"); //$NON-NLS-1$
		this.kb.initialisiere(dav, this._kbfile.getAbsolutePath(), "kv.bw.zalsaro", //$NON-NLS-1$
				kbPid, "SIN TEST", "user.kb.info"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Loads the LCL table through a static call. Errors are only printed, so later steps run with
	 * whatever LCL state exists.
	 */
	public void initLcl() {
		String _lclFile = "/home/user/Documents/BaWü/LCL5.02.D.NW-060309.csv"; //$NON-NLS-1$
		try {
			LCL.initialisiere(_lclFile);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the `Okstra` properties: a boolean store flag and the server location as a `URL`
	 * object.
	 */
	public void initOkstra() {
		Properties props = new Properties();
		Map<String, Object> databaseObjects = new HashMap<String, Object>();

		String URLstr = "file:///home/user/workspace/de.aldenor.kex.bwsin/okstrads_linux_neu"; //$NON-NLS-1$
		// `put` is used instead of `setProperty` because the values are a Boolean and a URL.
		// `getProperty` would return null for them, so readers must use `get`.
		props.put("FILESTORE", true); //$NON-NLS-1$
		URL url;
		try {
			url = new URL(URLstr);
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		}
		props.put("SERVER_URL", url); //$NON-NLS-1$
		try {
			this.odb = new Okstra(props);
		}
		catch (ImportException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defines the two `Style` ids that the placemarks' `styleUrl` entries refer to with `#`.
	 */
	private void kmlStyles(KML kml) {
		// ass
		kml.appendLine("\t\t\t<Style id=\"ASS_STYLE\">"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t<LineStyle>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t\t<color>ffff0000</color>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t\t<width>4</width>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t</LineStyle>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t</Style>"); //$NON-NLS-1$
		// iss
		kml.appendLine("\t\t\t<Style id=\"ISS_STYLE\">"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t<LineStyle>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t\t<color>ff00ffff</color>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t\t<width>4</width>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t\t</LineStyle>"); //$NON-NLS-1$
		kml.appendLine("\t\t\t</Style>"); //$NON-NLS-1$

	}

	/**
	 * Writes one `LineString` with one point per line, `Laenge` before `Breite`, and indents the
	 * contents one level deeper.
	 */
	private void printKoordinaten(KML kml, ArrayList<WGS84Punkt> punkte) {
		kml.appendLine("<LineString>"); //$NON-NLS-1$
		kml.inclevel();
		kml.appendLine("<extrude>1</extrude>"); //$NON-NLS-1$
		kml.appendLine("<tessellate>1</tessellate>"); //$NON-NLS-1$
		kml.appendLine("<altitudeMode>absolute</altitudeMode>"); //$NON-NLS-1$
		kml.appendLine("<coordinates>"); //$NON-NLS-1$
		// The pattern allows up to 13 fraction digits and no minimum integer digit. So 9.5 prints
		// as "9.5", 0.25 as ".25" and 48.0 as "48".
		DecimalFormat df = new DecimalFormat(".#############"); //$NON-NLS-1$
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// The separator is forced to `.` because a locale default of `,` would clash with the
		// comma between the two values.
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		for (WGS84Punkt punkt : punkte) {
			kml.appendLine(df.format(punkt.getLaenge()) + "," //$NON-NLS-1$
					+ df.format(punkt.getBreite()));
		}

		kml.appendLine("</coordinates>"); //$NON-NLS-1$
		kml.declevel();
		kml.appendLine("</LineString>"); //$NON-NLS-1$
	}

	/**
	 * The pid becomes the placemark name and the object's name becomes its description.
	 */
	private void printPlacemark(KML kml, KonfigurationsObjekt ko, String style,
			ArrayList<WGS84Punkt> punkte) {
		kml.appendLine("<Placemark>"); //$NON-NLS-1$
		kml.inclevel();
		kml.appendLine("<name>" + ko.getPid() + "</name>"); //$NON-NLS-1$ //$NON-NLS-2$
		kml.appendLine("<description>" + ko.getName() + "</description>"); //$NON-NLS-1$ //$NON-NLS-2$
		kml.appendLine("<styleUrl>#" + style + "</styleUrl>"); //$NON-NLS-1$ //$NON-NLS-2$
		this.printKoordinaten(kml, punkte);

		kml.declevel();
		kml.appendLine("</Placemark>"); //$NON-NLS-1$
	}

	/**
	 * For each matching segment, the points of all its sub-segments are joined in order into one
	 * line string. Only the folder's own lines get the extra indent level.
	 */
	private void printTyp(KML kml, String clazz, String style, String folder,
			Collection<KonfigurationsObjekt> objekte) {
		kml.inclevel();
		kml.appendLine("<Folder><name>" + folder + "</name><open>0</open><visibility>0</visibility>"); //$NON-NLS-1$ //$NON-NLS-2$
		for (KonfigurationsObjekt o : objekte) {
			if (o.getClass().getName().equals(clazz)) {
				ArrayList<WGS84Punkt> punkte = new ArrayList<WGS84Punkt>();
				// The cast requires `clazz` to name a `SINStrassenSegment` subtype; otherwise it
				// throws a ClassCastException.
				SINStrassenSegment sss = (SINStrassenSegment) o;
				for (KonfigurationsObjekt kos : sss.getTeilSegmente()) {
					punkte.addAll(kos.getKoordinaten());
				}
				this.printPlacemark(kml, o, style, punkte);
			}
		}
		kml.appendLine("</Folder>"); //$NON-NLS-1$
		kml.declevel();
	}

	/**
	 * Init order matters: connection, Okstra, configuration area, LCL.
	 */
	@Test
	public void testImport() {
		this.initDav();
		this.initOkstra();
		this.initKB(this.dav);
		this.initLcl();
		
		SINAktuelleKonfiguration ak= new SINAktuelleKonfiguration();
		ak.initialisiere(this.dav, kbPid);
		
		KonfigurationsDaten kd = new KonfigurationsDaten(ak, this.dav, this.odb);
		try {
			// Import fills the object map, export copies it into `kb`, and only then is XML
			// generated.
			kd.importiere();
			kd.exportKB(this.kb);
			this.kb.generiereXML();

			// Compares the current configuration against the imported objects and the area file.
			Abweichungsliste abl = new Abweichungsliste(ak, kd.getOjekteMap(), this._kbfile);
			abl.erstellen();
			
			abl.print(System.out);
			abl.inDatei(
					"/home/user/workspace/DAV-Neu/Projekte/VRZ3BaWue/konfiguration/kv.bw.zalsaro/xml/abweichungen.txt");
		}
		catch (ImportException e1) {
			// An `ImportException` skips the remaining chain, but the extra files are still
			// written from whatever `kd` holds.
			e1.printStackTrace();
		}
		erzeugeZusatzinformationen(kd);
		
	}
}
