/*
 * Holds one timestamp as milliseconds since 1970 and moves it between XML text and a DAV time
 * attribute. getXmlDaten parses the node's trimmed text into the field. setDavDaten writes the
 * field to the element's DAV attribute. setXmlDaten writes it back as TIC text. setZeitstempel
 * also marks the element as carrying data, but only for a non-null value.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.XMLTools;
import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;

import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ein Zeitstempel: im XML im TIC-Format (yyyy-MM-dd'T'HH:mm:ss.SSS, UTC), im DAV als Zeit.
 */
public class TIC3Zeitstempel extends AbstractTIC3InfoElement {

	/** Millisekunden seit 1970, null solange keiner gesetzt ist. */
	private Long zeitstempel;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3Zeitstempel(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	public Long getZeitstempel() {
		return zeitstempel;
	}

	public void setZeitstempel(final Long zeitstempel) {
		this.zeitstempel = zeitstempel;
		if (zeitstempel != null) {
			// A null value clears the field but leaves an already set data flag as it was.
			setHasData();
		}
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		try {
			zeitstempel = XMLTools.getTICDateTime(node.getTextContent().trim());
		} catch (final ParseException e) {
			// The assignment above runs only after a successful parse, so on this path the
			// previous timestamp stays. The message shows the untrimmed text.
			throw new TIC3Exception("Ungueltiger Zeitstempel in <" + getXmlName() + ">: " + node.getTextContent());
		}
	}

	@Override
	public void setDavDaten(final Data davdata) throws TIC3Exception {
		// Nothing is written while no time is set, or when the element was built without a DAV
		// attribute name (null).
		if (zeitstempel != null && getDavAttributName() != null) {
			davdata.getTimeValue(getDavAttributName()).setMillis(zeitstempel);
		}
	}

	@Override
	public void setXmlDaten(final Element element) {
		element.setTextContent(XMLTools.getTICDateTime(zeitstempel));
	}
}
