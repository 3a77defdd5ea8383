/*
 * Parses one XML file from disk into message objects. The DOM is built with external entities and
 * external DTD loading switched off, and the root element must be named TIC. Each element child
 * named TrafficAndTravelEvent is passed to TIC3MeldungsDaten's node constructor and appended to a
 * TIC3InfoDateiDaten in document order. Every failure is rethrown as TIC3InfoDateiException with
 * the file in its text, whether it comes from parsing, a wrong root, a rejected child or a
 * TIC3Exception from a message, so callers handle a single exception type.
 */
package de.aldenor.kex.lmstic3.empfang.dekoder;

import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3MeldungsDaten;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Eine TIC3-Infodatei: Wurzelelement TIC mit je einem Element TrafficAndTravelEvent pro Meldung.
 */
public class TIC3InfoDatei {

	private static final String XML_ELEMENT_TIC_ROOT = "TIC";

	private static final String XML_ELEMENT_MELDUNG = "TrafficAndTravelEvent";

	/**
	 * Fixed at construction. Each call to bildeMeldungen parses this file again; nothing is cached
	 * between calls.
	 */
	private final File datei;

	/**
	 * Konstruktor
	 * 
	 * @param datei
	 *            die TIC3-Infodatei
	 */
	public TIC3InfoDatei(final File datei) {
		this.datei = datei;
	}

	/**
	 * Liest die Meldungen der Datei.
	 * 
	 * @param mitValidierung
	 *            mit Validierung: jedes Kind des Wurzelelements muss eine Meldung mit TicId sein; ohne werden andere
	 *            Elemente uebergangen
	 * @return die Meldungen
	 * @throws TIC3InfoDateiException
	 *             wenn die Datei nicht lesbar, kein TIC-Dokument oder eine Meldung fehlerhaft ist
	 */
	public TIC3InfoDateiDaten bildeMeldungen(final boolean mitValidierung) throws TIC3InfoDateiException {
		final Document doc;
		try {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// These four settings stop the parser from resolving external entities or loading an
			// external DTD, so only the given file itself is read.
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = dbf.newDocumentBuilder().parse(datei);
		} catch (final SAXException | IOException | ParserConfigurationException e) {
			// Only the message text of the cause is kept; the original exception and its stack
			// trace are dropped.
			throw new TIC3InfoDateiException("Datei " + datei + " nicht lesbar: " + e.getMessage());
		}
		final Element root = doc.getDocumentElement();
		if (!root.getNodeName().equals(XML_ELEMENT_TIC_ROOT)) {
			throw new TIC3InfoDateiException("Datei " + datei + ": Wurzelelement " + root.getNodeName() + " statt "
					+ XML_ELEMENT_TIC_ROOT);
		}
		final TIC3InfoDateiDaten daten = new TIC3InfoDateiDaten();
		final NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			final Node n = nl.item(i);
			// Text, whitespace and comment nodes between elements are skipped in both modes, so
			// indentation never counts as an unexpected element.
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			if (!n.getNodeName().equals(XML_ELEMENT_MELDUNG)) {
				// Example: a child element named Info throws when mitValidierung is true and is
				// silently skipped when it is false.
				if (mitValidierung) {
					throw new TIC3InfoDateiException("Datei " + datei + ": unerwartetes Element " + n.getNodeName());
				}
				continue;
			}
			try {
				final TIC3MeldungsDaten meldung = new TIC3MeldungsDaten(n);
				// The empty-TicId check runs only with validation; without validation, a message
				// with an empty ID is still added.
				if (mitValidierung && meldung.getID().isEmpty()) {
					throw new TIC3InfoDateiException("Datei " + datei + ": Meldung ohne TicId");
				}
				daten.addMeldung(meldung);
			} catch (final TIC3Exception e) {
				throw new TIC3InfoDateiException("Datei " + datei + ": " + e.getMessage());
			}
		}
		return daten;
	}
}
