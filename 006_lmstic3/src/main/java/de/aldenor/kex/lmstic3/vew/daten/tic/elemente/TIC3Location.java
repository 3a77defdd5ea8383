/*
 * Models a location made of a description attribute, a position shape and two lists of
 * sub-locations, TMC and TIC3. The shape is a registered child and goes through the inherited
 * read, publish and export steps, while the two lists are handled here. einlesenXML fills the
 * lists, and publizieren writes each into its own DAV array under the record from getLocalDavData.
 * erzeugeDocumentElement appends them as XML children after the inherited content. The getters
 * return the live lists, so callers share state with this object.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3InfoAttribut;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TIC3Location-Objekt.
 * 
 * 
 */
public class TIC3Location extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_LOCATIONLOC = "Location"; //$NON-NLS-1$

	/**
	 * Die globale Position
	 */
	private static final String XML_ELEMENT_POSITIONLOC = "Position";

	/**
	 * Der Name des DAV-Attributs fuer die globale Position.
	 */
	private static final String DAV_ATTR_POSITIONLOC = "TIC3KoordinatenLocation";
	
	/**
	 * Die globale Position
	 */
	private final TIC3ShapeType tic3KoordinatenLocation = new TIC3ShapeType(XML_ELEMENT_POSITIONLOC, DAV_ATTR_POSITIONLOC);

	/**
	 * Das Beschreibungs-Attribut.
	 */
	private TIC3InfoAttribut beschreibung = new TIC3InfoAttribut("description", "Beschreibung"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Der Name des DAV-Attributs fuer die TMC-Locationen
	 */
	private static final String DAV_ATTR_TIC3_TMC_LOCATION = "TIC3TmcLocation"; //$NON-NLS-1$

	/**
	 * Der Name des DAV-Attributs fuer die TIC-Locationen
	 */
	private static final String DAV_ATTR_TIC3_TIC_LOCATION = "TIC3TicLocation"; //$NON-NLS-1$

	/**
	 * Liste der TIC3TMCLocationen.
	 */
	private List<TIC3TMCLocation> tic3TMCLocationen = new ArrayList<TIC3TMCLocation>();

	/**
	 * Liste der TIC3TICLocationen.
	 */
	private List<TIC3TICLocation> tic3TICLocationen = new ArrayList<TIC3TICLocation>();

	/**
	 * Konstruktor
	 * @param xmlName der xml-Name
	 * @param davName der Name des DAV-Attributs
	 */
	public TIC3Location(String xmlName, String davName) {
		super(xmlName, davName);

		addAttribut(beschreibung);
		// Because the position shape is a registered child, the inherited steps read, publish and
		// export it with no extra code in this class.
		addKindElement(tic3KoordinatenLocation);
	}

	/**
	 * {@inheritDoc}
	 */
	public void einlesenXML(Node node) throws TIC3Exception {

		super.einlesenXML(node);

		// Each direct child named "TmcLocation" or "Tic3Location" becomes a new sub-location read
		// from that node. Other names are skipped, and each call appends to the lists.
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeName().equals("TmcLocation")) {
				TIC3TMCLocation loc = new TIC3TMCLocation();
				loc.einlesenXML(n);
				tic3TMCLocationen.add(loc);
			}
			if (n.getNodeName().equals("Tic3Location")) {
				TIC3TICLocation loc = new TIC3TICLocation();
				loc.einlesenXML(n);
				tic3TICLocationen.add(loc);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void publizieren(Data davdata, LMSParameter parameter) throws TIC3Exception {

		super.publizieren(davdata, parameter);

		Data ddata = getLocalDavData(davdata);

		// Array length is set to the list size before filling, so two TMC locations give items 0
		// and 1. An empty list leaves the array untouched.
		if (tic3TMCLocationen.size() > 0) {
			Data.Array array = ddata.getArray(DAV_ATTR_TIC3_TMC_LOCATION);
			array.setLength(tic3TMCLocationen.size());

			for (int i = 0; i < tic3TMCLocationen.size(); i++) {
				tic3TMCLocationen.get(i).publizieren(array.getItem(i), parameter);
			}
		}

		// The TIC3 list goes to a separate array, independent of the TMC one.
		if (tic3TICLocationen.size() > 0) {
			Data.Array array = ddata.getArray(DAV_ATTR_TIC3_TIC_LOCATION);
			array.setLength(tic3TICLocationen.size());

			for (int i = 0; i < tic3TICLocationen.size(); i++) {
				tic3TICLocationen.get(i).publizieren(array.getItem(i), parameter);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Element erzeugeDocumentElement(Document doc, Element parent) throws TIC3Exception {

		Element element = super.erzeugeDocumentElement(doc, parent);
		if(tic3TMCLocationen.size() > 0) {
			for (TIC3TMCLocation ev : tic3TMCLocationen) {
				ev.erzeugeDocumentElement(doc, element);
			}
		}
		// TIC3 locations follow all TMC locations in the exported XML, whatever their order in the
		// input.
		for (TIC3TICLocation tic : tic3TICLocationen) {
			tic.erzeugeDocumentElement(doc, element);
		}
		return element;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasData() {
		// True when any sub-location is present, even if the inherited check is false.
		return super.hasData() || !tic3TMCLocationen.isEmpty() || !tic3TICLocationen.isEmpty();
	}

	/**
	 * Liefert tic3TMCLocationen.
	 * 
	 * @return tic3TMCLocationen
	 */
	public List<TIC3TMCLocation> getTic3TMCLocationen() {
		return tic3TMCLocationen;
	}

	/**
	 * Fuegt die uebergebenen Locationen zu tic3TMCLocationen hinzu.
	 * 
	 * @param locationen
	 *            locationen
	 */
	public void setTic3TMCLocationen(List<TIC3TMCLocation> locationen) {
		// Appends the given locations to the current list and keeps existing entries, so two calls
		// add both batches.
		tic3TMCLocationen.addAll(locationen);
	}

	/**
	 * Liefert tic3TICLocationen.
	 * 
	 * @return tic3TICLocationen
	 */
	public List<TIC3TICLocation> getTic3TICLocationen() {
		return tic3TICLocationen;
	}

	/**
	 * Liefert die Koordinaten.
	 * @return die Koordinaten
	 */
	public List<TIC3Koordinaten> getKoordinaten() {
		// Delegates to the position shape and returns that child's own coordinate list.
		return tic3KoordinatenLocation.getKoordinaten();
	}
}
