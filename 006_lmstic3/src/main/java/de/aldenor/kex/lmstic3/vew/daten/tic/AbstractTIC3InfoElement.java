package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Basis der TIC3-Elemente: ein Baum aus XML-Attributen und Kindelementen, der aus XML gelesen, in DAV-Daten
 * publiziert und wieder als XML geschrieben wird. Blattelemente lesen und schreiben ihren Wert in
 * getXmlDaten/setXmlDaten (XML) und getDavDaten/setDavDaten (DAV-Daten des Elternelements).
 */
public abstract class AbstractTIC3InfoElement implements TIC3InfoElement {

	/** Name des XML-Elements. */
	private final String xmlName;

	/** Name des DAV-Attributs ("" oder null: die Daten des Elternelements). */
	private final String davName;

	/** die XML-Attribute. */
	private final List<TIC3InfoAttribut> attribute = new ArrayList<TIC3InfoAttribut>();

	/** die Kindelemente. */
	private final List<TIC3InfoElement> kindElemente = new ArrayList<TIC3InfoElement>();

	/** Wurde das Element gelesen oder gesetzt? */
	private boolean daten;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public AbstractTIC3InfoElement(final String xmlName, final String davName) {
		this.xmlName = xmlName;
		this.davName = davName;
	}

	protected void addAttribut(final TIC3InfoAttribut attribut) {
		attribute.add(attribut);
	}

	protected void addKindElement(final TIC3InfoElement element) {
		kindElemente.add(element);
	}

	public Iterable<TIC3InfoElement> getKindElemente() {
		return kindElemente;
	}

	@Override
	public String getXmlName() {
		return xmlName;
	}

	public String getDavAttributName() {
		return davName;
	}

	/**
	 * Liefert die DAV-Daten dieses Elements innerhalb der Daten des Elternelements.
	 */
	public Data getLocalDavData(final Data davdata) {
		// A null or empty name means this element writes straight into its parent's data.
		if (davName == null || davName.isEmpty()) {
			return davdata;
		}
		return davdata.getItem(davName);
	}

	/** Markiert, dass das Element Daten enthaelt. */
	protected void setHasData() {
		daten = true;
	}

	@Override
	public boolean hasData() {
		if (daten) {
			return true;
		}
		for (final TIC3InfoAttribut attribut : attribute) {
			if (attribut.hasData()) {
				return true;
			}
		}
		for (final TIC3InfoElement kind : kindElemente) {
			if (kind.hasData()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void einlesenXML(final Node node) throws TIC3Exception {
		// Marked before reading, so an empty node still counts as having data.
		daten = true;
		getXmlDaten(node);
		for (final TIC3InfoAttribut attribut : attribute) {
			attribut.einlesenXML(node);
		}
		final NodeList nl = node.getChildNodes();
		// For each defined child only the first matching XML node is read, in definition order.
		// Children missing from the XML stay untouched.
		for (final TIC3InfoElement kind : kindElemente) {
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i).getNodeName().equals(kind.getXmlName())) {
					kind.einlesenXML(nl.item(i));
					break;
				}
			}
		}
	}

	@Override
	public void publizieren(final Data davdata, final LMSParameter parameter) throws TIC3Exception {
		// Leaves write into the parent's data, not into their own item.
		setDavDaten(davdata);
		// Leaves stop here, so getItem is looked up only for elements with attributes or children.
		if (attribute.isEmpty() && kindElemente.isEmpty()) {
			return;
		}
		final Data lokal = getLocalDavData(davdata);
		for (final TIC3InfoAttribut attribut : attribute) {
			attribut.publizieren(lokal);
		}
		for (final TIC3InfoElement kind : kindElemente) {
			kind.publizieren(lokal, parameter);
		}
	}

	@Override
	public Element erzeugeDocumentElement(final Document doc, final Element parent) throws TIC3Exception {
		final Element element = doc.createElement(xmlName);
		for (final TIC3InfoAttribut attribut : attribute) {
			// Attributes are set first, then the element's own value, then its children.
			attribut.setXmlDaten(element);
		}
		setXmlDaten(element);
		for (final TIC3InfoElement kind : kindElemente) {
			// Children without data are left out, but this element itself is always written.
			if (kind.hasData()) {
				kind.erzeugeDocumentElement(doc, element);
			}
		}
		parent.appendChild(element);
		return element;
	}

	/**
	 * Liest den eigenen Wert aus den DAV-Daten des Elternelements (Blattelemente).
	 */
	public void getDavDaten(final Data davdata) throws TIC3Exception {
	}

	/**
	 * Liest den eigenen Wert aus dem XML-Knoten des Elements (Blattelemente).
	 */
	public void getXmlDaten(final Node node) throws TIC3Exception {
	}

	/**
	 * Schreibt den eigenen Wert in die DAV-Daten des Elternelements (Blattelemente).
	 */
	public void setDavDaten(final Data davdata) throws TIC3Exception {
	}

	/**
	 * Schreibt den eigenen Wert in das XML-Element (Blattelemente).
	 */
	public void setXmlDaten(final Element element) throws TIC3Exception {
	}
}
