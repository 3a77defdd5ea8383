/*
 * Tests the TIC3 model. A TIC3 file is read, converted to DAV data and back to XML, and the result
 * must match the file element by element, ignoring whitespace between elements. Further tests
 * check how CreateTime is written when the creation time is missing, that an invalid file and a
 * non-TIC file are rejected, and how KoordinatenReduktion drops points under two tolerances.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic;

import static org.junit.Assert.assertEquals;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.FtpTestServer;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDatei;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDateiException;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Koordinaten;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TIC3ModellTest {

	/**
	 * A relative path, so the tests must run with the module directory as working directory.
	 */
	private static final File DATEI = new File("src/test/resources/tic3/meldungen.xml");

	/** TIC3-Datei -> Meldungen -> DAV-Daten -> Meldungen -> XML: jede Meldung steht wieder so da wie in der Datei. */
	@Test(timeout = 10000)
	public void dateiUeberDavDatenZurueckNachXml() throws Exception {
		final List<TIC3MeldungsDaten> meldungen = new TIC3InfoDatei(DATEI).bildeMeldungen(true).getMeldungen();
		// The file holds two messages; the comparison loop below relies on this count.
		assertEquals(2, meldungen.size());

		final ClientDavConnection dav = FtpTestServer.verbinde();
		final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		final Element root = doc.createElement("TIC");
		doc.appendChild(root);
		final List<Data> davDaten = new ArrayList<Data>();
		for (final TIC3MeldungsDaten m : meldungen) {
			// Each message gets a fresh, empty Data of atg.tmcVerkehrsMeldung to be filled by the
			// converter.
			final Data data = dav.createData(dav.getDataModel().getAttributeGroup("atg.tmcVerkehrsMeldung"));
			new TIC3Converter(m).erzeugeDAVDaten(data);
			davDaten.add(data);
			// The reverse direction starts from the DAV data and the message ID only; the
			// converter gets no message object.
			new TIC3Converter(null).erzeugeExterneMeldungsdaten(data, m.getID()).erzeugeDocumentElement(doc, root);
		}
		// Both values come from the first message of the file. The tolerance of 1e-9 absorbs
		// rounding from scaling the latitude.
		assertEquals("1", davDaten.get(0).getItem("TMCID").getTextValue("Datenkennung").getText());
		assertEquals(49.63495, davDaten.get(0).getItem("TMCDaten").getArray("Koordinaten").getItem(0)
				.getScaledValue("Breite").doubleValue(), 1e-9);

		// Both lists come from getElementsByTagName in document order, so item i of one pairs with
		// item i of the other.
		final NodeList original = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DATEI)
				.getElementsByTagName("TrafficAndTravelEvent");
		final NodeList geschrieben = root.getElementsByTagName("TrafficAndTravelEvent");
		assertEquals(2, geschrieben.getLength());
		for (int i = 0; i < 2; i++) {
			// Compared as text after removing whitespace-only text nodes, so indentation in the
			// file does not count.
			assertEquals(xml(original.item(i)), xml(geschrieben.item(i)));
		}
	}

	/** Eine Meldung mit StartZeit, aber ohne ErzeugungsZeit wird geschrieben, CreateTime ist die StartZeit. */
	@Test(timeout = 10000)
	public void startZeitOhneErzeugungsZeit() throws Exception {
		final TIC3MeldungsDaten m = new TIC3InfoDatei(DATEI).bildeMeldungen(true).getMeldungen().get(0);
		final ClientDavConnection dav = FtpTestServer.verbinde();
		final Data data = dav.createData(dav.getDataModel().getAttributeGroup("atg.tmcVerkehrsMeldung"));
		new TIC3Converter(m).erzeugeDAVDaten(data);
		// Empties the creation time array, so the message has a start time but no creation time.
		data.getItem("TMCDaten").getItem("VerwaltungsInformationen").getArray("ErzeugungsZeit").setLength(0);

		final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		final Element root = doc.createElement("TIC");
		doc.appendChild(root);
		new TIC3Converter(null).erzeugeExterneMeldungsdaten(data, m.getID()).erzeugeDocumentElement(doc, root);
		// The expected value is the start time of the first message, written in the TIC format
		// without a zone suffix.
		assertEquals("2026-12-12T07:55:00.000", root.getElementsByTagName("CreateTime").item(0).getTextContent());
	}

	/**
	 * Both rejection tests call bildeMeldungen with false and expect TIC3InfoDateiException.
	 * pom.xml serves as a well-formed XML file that is not a TIC file.
	 */
	@Test(timeout = 5000, expected = TIC3InfoDateiException.class)
	public void ungueltigeDateiWirdAbgelehnt() throws Exception {
		new TIC3InfoDatei(new File("src/test/resources/tic3/ungueltig.xml")).bildeMeldungen(false);
	}

	@Test(timeout = 5000, expected = TIC3InfoDateiException.class)
	public void keineTicDateiWirdAbgelehnt() throws Exception {
		new TIC3InfoDatei(new File("pom.xml")).bildeMeldungen(false);
	}

	/** Ein Punkt 100 m neben der Linie bleibt bei 70 m Toleranz, faellt bei 150 m; Punkte auf der Linie fallen. */
	@Test(timeout = 5000)
	public void reduktionEntferntPunkteInnerhalbDerToleranz() {
		// 0.0009 Grad Breite sind etwa 100 m
		final List<TIC3Koordinaten> k = new ArrayList<TIC3Koordinaten>();
		// Five points lie on latitude 49.0 from longitude 8.0 to 8.02, and only the middle one is
		// lifted by 0.0009 degrees, about 100 m. At a tolerance of 70 m it stays, giving first,
		// middle and last (3 points). At 150 m only the two end points remain.
		final double[][] punkte = { { 49.0, 8.0 }, { 49.0, 8.005 }, { 49.0009, 8.01 }, { 49.0, 8.015 }, { 49.0, 8.02 } };
		for (final double[] p : punkte) {
			final TIC3Koordinaten t = new TIC3Koordinaten();
			t.setBreite(p[0]);
			t.setLaenge(p[1]);
			k.add(t);
		}
		final List<TIC3Koordinaten> mit = KoordinatenReduktion.reduziere(k, 70);
		assertEquals(3, mit.size());
		assertEquals(k.get(2), mit.get(1));
		assertEquals(2, KoordinatenReduktion.reduziere(k, 150).size());
	}

	/** Der Knoten als Text, ohne Leerraum zwischen den Elementen. */
	private static String xml(final Node node) throws Exception {
		// Works on a deep copy, so removing whitespace does not change the documents being
		// compared.
		final Node kopie = node.cloneNode(true);
		entferneLeerraum(kopie);
		final StringWriter w = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(kopie), new StreamResult(w));
		// Drops the leading XML declaration that the transformer writes, so that only the element
		// text is compared.
		return w.toString().replaceFirst("^<\\?xml[^>]*>", "");
	}

	private static void entferneLeerraum(final Node node) {
		final NodeList kinder = node.getChildNodes();
		// Walks backwards, so that removing a child does not shift the indices still to visit.
		for (int i = kinder.getLength() - 1; i >= 0; i--) {
			final Node n = kinder.item(i);
			// Only whitespace-only text nodes are removed. Other nodes, including text with
			// content, are searched recursively.
			if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().trim().isEmpty()) {
				node.removeChild(n);
			} else {
				entferneLeerraum(n);
			}
		}
	}
}
