package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ein Wahrheitswert: im XML "true"/"false", im DAV unskaliert 1/0.
 */
public class TIC3Boolean extends AbstractTIC3InfoElement {

	private boolean wert;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3Boolean(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		// Only "true" in any letter case gives true. Empty or other text gives false and never
		// throws.
		wert = Boolean.parseBoolean(node.getTextContent().trim());
	}

	@Override
	public void setDavDaten(final Data davdata) throws TIC3Exception {
		// Nothing is written without data or without a DAV attribute name.
		if (hasData() && getDavAttributName() != null) {
			davdata.getUnscaledValue(getDavAttributName()).set(wert ? 1 : 0);
		}
	}

	@Override
	public void setXmlDaten(final Element element) {
		element.setTextContent(String.valueOf(wert));
	}
}
