package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ein XML-Attribut eines TIC3-Elements, das als DAV-Text publiziert wird.
 */
public class TIC3InfoAttribut {

	/** Name des XML-Attributs. */
	private final String xmlName;

	/** Name des DAV-Attributs (null: wird nicht publiziert). */
	private final String davName;

	/** der Wert, null solange keiner gelesen wurde. */
	private String wert;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der Name des XML-Attributs
	 * @param davName
	 *            der Name des DAV-Attributs oder null
	 */
	public TIC3InfoAttribut(final String xmlName, final String davName) {
		this.xmlName = xmlName;
		this.davName = davName;
	}

	/**
	 * Liest das Attribut aus dem XML-Element.
	 * 
	 * @param node
	 *            das XML-Element, das das Attribut traegt
	 */
	public void einlesenXML(final Node node) {
		// hasAttribute is checked because getAttribute yields an empty string for a missing
		// attribute, which would otherwise count as data. Without the attribute the old value
		// stays.
		if (node instanceof Element && ((Element)node).hasAttribute(xmlName)) {
			wert = ((Element)node).getAttribute(xmlName);
		}
	}

	/**
	 * Publiziert den Wert als DAV-Text.
	 * 
	 * @param davdata
	 *            die DAV-Daten des Elements
	 */
	public void publizieren(final Data davdata) {
		// Published only when a DAV name exists and a value was read.
		if (davName != null && wert != null) {
			davdata.getTextValue(davName).setText(wert);
		}
	}

	/**
	 * Schreibt das Attribut in das XML-Element.
	 * 
	 * @param element
	 *            das XML-Element
	 */
	public void setXmlDaten(final Element element) {
		// Without a value no attribute is written, rather than an empty one.
		if (wert != null) {
			element.setAttribute(xmlName, wert);
		}
	}

	public boolean hasData() {
		return wert != null;
	}
}
