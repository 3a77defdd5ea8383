/*
 * Reads a location shape from XML as a list of coordinate children, publishes it into a DAV array
 * and writes it back as XML. Each step runs the base element behaviour first and then handles the
 * coordinates in document order.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TIC3ShapeType-Objekt: die Form einer Lokation als Folge von Koordinaten.
 */
public class TIC3ShapeType extends AbstractTIC3InfoElement {

	/** die Koordinaten in Dokumentreihenfolge. */
	private final List<TIC3Koordinaten> koordinaten = new ArrayList<TIC3Koordinaten>();

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3ShapeType(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	@Override
	public void einlesenXML(final Node node) throws TIC3Exception {
		super.einlesenXML(node);
		final NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			// Only direct children with the coordinate tag count; text nodes and other elements
			// are passed over by the name check.
			if (nl.item(i).getNodeName().equals(TIC3Koordinaten.XML_ELEMENT_KOORDINATE)) {
				final TIC3Koordinaten k = new TIC3Koordinaten();
				k.einlesenXML(nl.item(i));
				koordinaten.add(k);
			}
		}
	}

	@Override
	public void publizieren(final Data davdata, final LMSParameter parameter) throws TIC3Exception {
		super.publizieren(davdata, parameter);
		if (koordinaten.size() > 0) {
			final Data.Array array = getLocalDavData(davdata).getArray(TIC3Koordinaten.DAV_ATTR_KOORDINATE);
			// The array is sized to the list. For example, three coordinates give length 3 with
			// items 0 to 2. With no coordinates, the array is not touched.
			array.setLength(koordinaten.size());
			for (int i = 0; i < koordinaten.size(); i++) {
				koordinaten.get(i).publizieren(array.getItem(i), parameter);
			}
		}
	}

	@Override
	public Element erzeugeDocumentElement(final Document doc, final Element parent) throws TIC3Exception {
		final Element element = super.erzeugeDocumentElement(doc, parent);
		for (final TIC3Koordinaten k : koordinaten) {
			// Appended after the base element exists, so the coordinates become its children in
			// list order.
			k.erzeugeDocumentElement(doc, element);
		}
		return element;
	}

	@Override
	public boolean hasData() {
		// Coordinates alone count as data, even when the base element holds none.
		return super.hasData() || !koordinaten.isEmpty();
	}

	/**
	 * @return die Koordinaten (die Liste selbst)
	 */
	public List<TIC3Koordinaten> getKoordinaten() {
		// This is the live field, so changes show up in later publishing and XML output.
		return koordinaten;
	}
}
