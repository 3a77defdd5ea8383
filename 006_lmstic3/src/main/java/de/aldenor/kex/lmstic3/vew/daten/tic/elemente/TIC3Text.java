package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ein Text: im XML als Inhalt des Elements oder als dessen Attribut, im DAV als Textwert.
 */
public class TIC3Text extends AbstractTIC3InfoElement {

	/** Name des XML-Attributs, das den Text traegt (null: der Elementinhalt). */
	private final String xmlAttribut;

	/**
	 * Empty rather than null after construction or setText; getXmlDaten stores whatever the DOM
	 * returns.
	 */
	private String text = "";

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3Text(final String xmlName, final String davName) {
		this(xmlName, davName, null);
	}

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 * @param xmlAttribut
	 *            das XML-Attribut, das den Text traegt
	 */
	public TIC3Text(final String xmlName, final String davName, final String xmlAttribut) {
		super(xmlName, davName);
		this.xmlAttribut = xmlAttribut;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		// null becomes an empty string, so the XML writers never receive null.
		this.text = text == null ? "" : text;
		setHasData();
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		// With an attribute name the node must be an Element. A missing attribute reads as an
		// empty string, as DOM getAttribute defines it.
		text = xmlAttribut == null ? node.getTextContent() : ((Element)node).getAttribute(xmlAttribut);
	}

	@Override
	public void setDavDaten(final Data davdata) throws TIC3Exception {
		// Nothing is written without a data mark or without a DAV name.
		if (hasData() && getDavAttributName() != null) {
			davdata.getTextValue(getDavAttributName()).setText(text);
		}
	}

	@Override
	public void setXmlDaten(final Element element) {
		// The text goes either into the element content or into the attribute, never into both.
		if (xmlAttribut == null) {
			element.setTextContent(text);
		} else {
			element.setAttribute(xmlAttribut, text);
		}
	}
}
