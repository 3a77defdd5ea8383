/*
 * Holds a result-creation element: an automatic-update flag plus an ordered list of rules read
 * from the XML. einlesenXML must run first to fill the rule list. publizieren then writes the
 * inherited parts and one DAV array item per rule, in list order.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Boolean;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TIC3ErgebnisErzeugung-Objekt.
 * 
 * 
 */
public class TIC3ErgebnisErzeugung extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_ERGEBNIS = "CreateResult"; //$NON-NLS-1$

	/**
	 * Das Attribut fuer die automatische Aktualisierung.
	 */
	private TIC3Boolean update = new TIC3Boolean("UpdateAutomatically", "AutomatischAktualisieren"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Der Name des DAV-Attributs fuer die Regeln
	 */
	private static final String DAV_ATTR_REGELN = "ErgebnisErzeugungRegeln"; //$NON-NLS-1$

	/**
	 * die Regeln der Ergebniserzeugung
	 */
	private final List<TIC3ErgebnisErzeugungRegel> regeln = new ArrayList<TIC3ErgebnisErzeugungRegel>();

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3ErgebnisErzeugung(String xmlName, String davName) {
		super(xmlName, davName);
		// Registering the flag as a child lets the inherited read and publish steps handle it, so
		// this class only has to handle the rules.
		addKindElement(update);
	}

	/**
	 * {@inheritDoc}
	 */
	public void einlesenXML(Node node) throws TIC3Exception {

		super.einlesenXML(node);

		NodeList nl = node.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);

			// Only direct children named "Rule" become rules, and other nodes, text nodes
			// included, are skipped. Each call appends, so reading the same node twice doubles the
			// list.
			if (n.getNodeName().equals(TIC3ErgebnisErzeugungRegel.XML_ELEMENT_REGEL)) {
				TIC3ErgebnisErzeugungRegel regel = new TIC3ErgebnisErzeugungRegel();
				regel.einlesenXML(n);
				regeln.add(regel);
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

		// With no rules the array is left as it is rather than set to length zero.
		if(regeln.size() > 0) {
			Data.Array array = ddata.getArray(DAV_ATTR_REGELN);
			array.setLength(regeln.size());
			
			for (int i = 0; i < regeln.size(); i++) {
				// Item i of the array receives rule i, so three rules give length 3 and fill items
				// 0 to 2.
				regeln.get(i).publizieren(array.getItem(i), parameter);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
