/*
 * Models an event that wraps two lists of sub-events, TMC and TIC3, alongside a description
 * attribute. einlesenXML fills both lists from matching child nodes, and erzeugeDocumentElement
 * writes them back as XML children. publizieren writes each list into its own DAV array under the
 * record from getLocalDavData. Callers share the TMC list through getTMCEreignisse and
 * addTMCEreignis, so their changes show up in the next publish or XML export.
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
 * TIC3Event-Objekt.
 * 
 * 
 */
public class TIC3Event extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_EVENT = "Event";

	/**
	 * Der Name des DAV-Attributs.
	 */
	public static final String DAV_ATTR_EVENT = "TIC3Ereignis";
	
	/**
	 * Konstruktor
	 */
	public TIC3Event() {
		
		super(XML_ELEMENT_EVENT, DAV_ATTR_EVENT);

		// Field initializers run after super() returns, so beschreibung is already built here even
		// though it is declared further down.
		addAttribut(beschreibung);
	}

	/**
	 * Das Beschreibungs-Attribut.
	 */
	private TIC3InfoAttribut beschreibung = new TIC3InfoAttribut("description", "Beschreibung");

	/**
	 * Der Name des DAV-Attributs fuer die TMC-Ereignisse
	 */
	private static final String DAV_ATTR_TIC3_TMC_EVENT = "TIC3TmcEvent"; //$NON-NLS-1$

	/**
	 * Der Name des DAV-Attributs fuer die TIC-Ereignisse
	 */
	private static final String DAV_ATTR_TIC3_TIC_EVENT = "TIC3Tic3Event"; //$NON-NLS-1$

	/**
	 * die TMC-Ereignisse
	 */
	private List<TIC3TMCEvent> tmcEvents = new ArrayList<TIC3TMCEvent>();

	/**
	 * die TIC-Ereignisse
	 */
	private List<TIC3TICEvent> ticEvents = new ArrayList<TIC3TICEvent>();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void publizieren(Data davdata, LMSParameter parameter) throws TIC3Exception {

		super.publizieren(davdata, parameter);

		Data ddata = getLocalDavData(davdata);

		// Each array is only touched when its list is non-empty; an empty list leaves that DAV
		// array unchanged.
		if (tmcEvents.size() > 0) {
			Data.Array array = ddata.getArray(DAV_ATTR_TIC3_TMC_EVENT);
			array.setLength(tmcEvents.size());

			for (int i = 0; i < tmcEvents.size(); i++) {
				tmcEvents.get(i).publizieren(array.getItem(i), parameter);
			}
		}

		if (ticEvents.size() > 0) {
			Data.Array array = ddata.getArray(DAV_ATTR_TIC3_TIC_EVENT);
			array.setLength(ticEvents.size());

			for (int i = 0; i < ticEvents.size(); i++) {
				ticEvents.get(i).publizieren(array.getItem(i), parameter);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void einlesenXML(Node node) throws TIC3Exception {

		super.einlesenXML(node);

		// Only direct children are scanned. A node named "TmcEvent" goes to tmcEvents, one named
		// "Tic3Event" goes to ticEvents, and anything else is ignored. Repeated calls append to
		// the existing lists.
		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeName().equals("TmcEvent")) {
				TIC3TMCEvent event = new TIC3TMCEvent();
				event.einlesenXML(n);
				tmcEvents.add(event);
			}
			if (n.getNodeName().equals("Tic3Event")) {
				TIC3TICEvent event = new TIC3TICEvent();
				event.einlesenXML(n);
				ticEvents.add(event);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Element erzeugeDocumentElement(Document doc, Element parent) throws TIC3Exception {

		Element element = super.erzeugeDocumentElement(doc, parent);
		if (tmcEvents.size() > 0) {
			for (TIC3TMCEvent ev : tmcEvents) {
				ev.erzeugeDocumentElement(doc, element);
			}
		}
		// TMC events are written before TIC3 events, so an interleaved input order is not kept on
		// export.
		for (TIC3TICEvent ev : ticEvents) {
			ev.erzeugeDocumentElement(doc, element);
		}
		return element;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasData() {
		// An event with only sub-events still counts as having data even when the inherited check
		// says no.
		return super.hasData() || !tmcEvents.isEmpty() || !ticEvents.isEmpty();
	}

	/**
	 * Liefert die TMC-Ereignisse.
	 * 
	 * @return die TMC-Ereignisse.
	 */
	public List<TIC3TMCEvent> getTMCEreignisse() {
		// Returns the live list, not a copy, so callers can change what gets published.
		return tmcEvents;
	}

	/**
	 * Fuegt ein TMC-Ereignis hinzu.
	 * 
	 * @param event
	 *            das TMC-Ereignis.
	 */
	public void addTMCEreignis(TIC3TMCEvent event) {
		tmcEvents.add(event);
	}
}
