/*
 * Writes a KML document by collecting indented lines in _sb and writing the whole buffer, encoded
 * as ISO-8859-1, whenever it passes 10000 characters. The constructor opens the file. start puts
 * the header in the buffer and sets the indent level, appendLine adds lines between inclevel and
 * declevel calls, and ende appends the footer, writes the remainder and closes the stream. Nothing
 * reaches the file before the first size-triggered write or ende, so ende must be called for short
 * output to appear. initDav separately opens and logs in a connection with fixed arguments.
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
import de.aldenor.kex.bwsin.konfig.aktuell.SINAktuelleKonfiguration;
import de.aldenor.kex.bwsin.konfig.kb.KonfigurationsObjekt;
import de.aldenor.kex.bwsin.konfig.kb.SINKonfigurationsBereich;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.sys.funclib.zalsaro.geolib.WGS84Punkt;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public class KML {
	
	private Okstra odb;
	private ClientDavConnection dav;
	private SINKonfigurationsBereich kb;
	/**
	 * Opened by the constructor; ende closes it.
	 */
	private BufferedOutputStream _bos;
	
	/**
	 * Number of tab characters placed before each appended line; the header sets it to 3.
	 */
	private int level;

	File kmlfile;

	/**
	 * Text not yet written to the file; it is emptied after each size-triggered write.
	 */
	StringBuffer _sb = new StringBuffer();
	
	/**
	 * Öffnet eine Datei zum Schreiben von KML-Daten.
	 * 
	 * @param kmlfile Datei für das KML.
	 */
	public KML(File kmlfile) {
		this.kmlfile = kmlfile;
		try {
			_bos = new BufferedOutputStream(new FileOutputStream(kmlfile));
		} catch (IOException e) {
			System.err.println("Fehler beim anlegen der Datei: " + kmlfile.getAbsoluteFile());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/** 
	 * Fügt am Ende der Ausgabezeile eine KML-Zeile hinzu.
	 */
	public void appendLine(String line) {
		_sb.append(indent(level));
		_sb.append(line);
		_sb.append("\n");
		// Suppose the buffer holds 9995 characters. Appending a 10-character line plus its indent
		// and newline exceeds 10000, so the whole buffer is written in one call and emptied, and
		// no line is ever split across writes.
		if (_sb.length() > 10000) {
			writeConfigData(_sb);
			_sb.setLength(0);
		}
	}
	
	/**
	 * Dekremtiert den der KML-Datei verwendeten Einrückungslevels. 
	 *
	 */
	public void declevel() {
		level--;
	}

	/**
	 * Beendet das schreiben der KML-Datei.
	 *
	 */
	public void ende() {
		// The footer joins any pending lines, and the whole buffer is written in one call, so
		// lines below the threshold first reach the file here.
		print_filefooter(_sb);
		// die KML-Datei wird geschlossen.
		try {
			// Closing the BufferedOutputStream also flushes its buffered bytes to the file; a
			// failure is rethrown as a RuntimeException.
			_bos.close();
		} catch (IOException e) {
			System.err.println("Fehler beim Schließen der Datei.");
			e.printStackTrace();
			throw new RuntimeException(e);
		}	
	}
	
	
	private void erzeugeKML(List<KonfigurationsObjekt> kolist, File kmlfile) {
		StringBuffer sb = new StringBuffer();
		try {
			_bos = new BufferedOutputStream(new FileOutputStream(kmlfile));
		} catch (IOException e) {
			System.err.println("Fehler beim anlegen der Datei: " + kmlfile.getAbsoluteFile());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		// Wir sortieren die Konfigurationsobjekte nach der PID
		Collections.sort( kolist, 
				new Comparator<KonfigurationsObjekt>() {
					public int compare(KonfigurationsObjekt o1, KonfigurationsObjekt o2) {
						return o1.getPid().compareTo(o2.getPid());
					}
				});
	}
	
	
	private ArrayList<WGS84Punkt> getPunktliste (SINAktuelleKonfiguration ak, ConfigurationObject co) {
		ArrayList<WGS84Punkt> punkte = new ArrayList<WGS84Punkt>();
		AttributeGroup ratg = ak.getAttributeGroup("atg.linienKoordinaten");
		Data rd = co.getConfigurationData(ratg);
		if (rd != null) {
			Data.NumberArray x = rd.getScaledArray("x");
			Data.NumberArray y = rd.getScaledArray("y");
			int anzahl = x.getLength();
			for (int i=0; i<anzahl;i++) {
				WGS84Punkt p = new WGS84Punkt(x.getValue(i).doubleValue(),y.getValue(i).doubleValue());
				punkte.add(p);
			}
		}
		return punkte;
	}
	
	/**
	 * Erhöht den Einrückungslevel der KML-Datei.
	 *
	 */
	public void inclevel() {
		level++;
	}
	
	/**
	 * Level must not be negative after declevel, because constructing a StringBuffer with a
	 * negative capacity throws NegativeArraySizeException; level 0 yields an empty indent.
	 */
	private StringBuffer indent(int level) {
		StringBuffer sb = new StringBuffer(level);
		for (int i = 0; i < level; i++) {
			sb.append("\t");
		}
		return sb;
	}
	
	/**
	 * Debug is initialised before the connection is built. Connection and login exceptions are
	 * only printed, so a failure leaves dav unset or not logged in.
	 */
	public void initDav() {
		String[] commandArguments = new String[]{"-datenverteiler=127.0.0.1:8083","-benutzer=Tester"
				,"-authentifizierung=/home/anwender/workspace/DAV-Neu/Projekte/SIN-Test/skripte-bash/passwd"
				,"-debugSetLoggerAndLevel=INFO"
				,"-debugSetLoggerAndLevel=de.aldenor.kex.bwsin:INFO"
				,"-debugLevelStdErrText=INFO"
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
	
	/**
	 * Closes the Document and kml elements opened by print_fileheader and writes out the buffer.
	 */
	private void print_filefooter(StringBuffer sb) {
		sb.append("\t</Document>\n");
		sb.append("</kml>\n");
		writeConfigData(sb);
	}
	
	private void print_fileheader(StringBuffer sb, String name, String description) {
		sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
		sb.append("<kml xmlns=\"http://earth.google.com/kml/2.1\">\n");
		sb.append("\t<Document>\n");
		sb.append("\t\t<name>"+ name + "</name>\n");
		sb.append("\t\t<description>"+ description + "</description>\n");
		// Appended lines start three tabs deep, one level deeper than the name and description
		// elements.
		level = 3;
	}
	
	public void start(String name, String description) {
		print_fileheader(_sb, name, description);
	}

	/**
	 * Encodes as ISO-8859-1 to match the header's declared encoding, so characters outside that
	 * set become '?'. The buffer is left unchanged, so callers must clear it themselves.
	 */
	private void writeConfigData(StringBuffer sb) {
		try {
			_bos.write(sb.toString().getBytes("ISO-8859-1"));
		} catch (IOException e) {
		    System.out.println("Fehler beim Schreiben auf Datei: " + kmlfile.getAbsolutePath());
		    e.printStackTrace();
		    throw new RuntimeException(e);
		}
	}
}
