package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Ein Element einer TIC3-Meldung, das aus XML gelesen, als DAV-Daten publiziert und als XML geschrieben wird.
 */
public interface TIC3InfoElement {

	/**
	 * @return der Name des XML-Elements
	 */
	String getXmlName();

	/**
	 * Liest das Element aus seinem XML-Knoten.
	 * 
	 * @param node
	 *            der XML-Knoten des Elements
	 * @throws TIC3Exception
	 *             bei fehlerhaften Daten
	 */
	void einlesenXML(Node node) throws TIC3Exception;

	/**
	 * Publiziert das Element in die DAV-Daten des Elternelements.
	 * 
	 * @param davdata
	 *            die DAV-Daten des Elternelements
	 * @param parameter
	 *            die LMS-Parameter
	 * @throws TIC3Exception
	 *             bei fehlerhaften Daten
	 */
	void publizieren(Data davdata, LMSParameter parameter) throws TIC3Exception;

	/**
	 * Erzeugt das XML-Element unter dem Elternelement.
	 * 
	 * @param doc
	 *            Dokumentenquelle
	 * @param parent
	 *            Eltern-Element
	 * @return das erzeugte Element
	 * @throws TIC3Exception
	 *             wenn das Element nicht erzeugt werden kann
	 */
	Element erzeugeDocumentElement(Document doc, Element parent) throws TIC3Exception;

	/**
	 * @return true, wenn das Element Daten enthaelt
	 */
	boolean hasData();
}
