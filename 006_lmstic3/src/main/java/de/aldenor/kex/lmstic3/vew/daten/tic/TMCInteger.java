package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Eine ganze Zahl: im XML als Text, im DAV als unskalierter Wert.
 */
public class TMCInteger extends AbstractTIC3InfoElement {

	/** der Wert, null solange keiner gelesen oder gesetzt wurde. */
	private Integer wert;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TMCInteger(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	public Integer getWert() {
		return wert;
	}

	public void setWert(final Integer wert) {
		this.wert = wert;
		// null leaves the data flag as it is. Once set, it is not cleared again.
		if (wert != null) {
			setHasData();
		}
	}

	@Override
	public void getDavDaten(final Data davdata) throws TIC3Exception {
		// Goes through setWert so that a value read from the DAV marks the element as having data.
		setWert(davdata.getUnscaledValue(getDavAttributName()).intValue());
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		try {
			// Surrounding whitespace is trimmed. Empty or non-numeric text throws TIC3Exception.
			wert = Integer.valueOf(node.getTextContent().trim());
		} catch (final NumberFormatException e) {
			throw new TIC3Exception("Keine Zahl in <" + getXmlName() + ">: " + node.getTextContent());
		}
	}

	@Override
	public void setDavDaten(final Data davdata) throws TIC3Exception {
		// getWert(), not the field, is used so that subclasses publish their own value.
		if (getWert() != null && getDavAttributName() != null) {
			davdata.getUnscaledValue(getDavAttributName()).set(getWert());
		}
	}

	@Override
	public void setXmlDaten(final Element element) throws TIC3Exception {
		element.setTextContent(String.valueOf(getWert()));
	}
}
