package de.aldenor.kex.lmstic3.vew;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Hilfsfunktionen fuer TIC-XML: Zeitangaben im TIC-Format (yyyy-MM-dd'T'HH:mm:ss.SSS, UTC) und das Schreiben von
 * XML-Dateien.
 */
public final class XMLTools {

	private static final String TIC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	private XMLTools() {
	}

	/**
	 * A new instance on each call because SimpleDateFormat is not thread-safe. UTC is fixed, so 0
	 * ms gives midnight with ".000".
	 */
	private static SimpleDateFormat format() {
		final SimpleDateFormat f = new SimpleDateFormat(TIC_FORMAT);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	/**
	 * @param millis
	 *            Millisekunden seit 1970
	 * @return die Zeit im TIC-Format
	 */
	public static String getTICDateTime(final long millis) {
		return format().format(millis);
	}

	/**
	 * @param zeit
	 *            die Zeit im TIC-Format
	 * @return Millisekunden seit 1970
	 * @throws ParseException
	 *             wenn die Zeit nicht im TIC-Format ist
	 */
	public static long getTICDateTime(final String zeit) throws ParseException {
		// The parse is lenient, and text after a valid prefix is ignored.
		return format().parse(zeit).getTime();
	}

	/**
	 * Schreibt ein XML-Dokument (UTF-8, eingerueckt) in eine Datei.
	 * 
	 * @param doc
	 *            das Dokument
	 * @param datei
	 *            die Datei
	 * @throws TransformerException
	 *             wenn die Datei nicht geschrieben werden kann
	 */
	public static void schreibeXMLDatei(final Document doc, final File datei) throws TransformerException {
		final Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The encoding applies to both the XML declaration and the bytes written.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(datei));
	}
}
