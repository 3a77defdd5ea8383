package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Boolean;

/**
 * TIC3ErgebnisErzeugungRegel-Objekt.
 * 
 * 
 */
public class TIC3ErgebnisErzeugungRegel extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_REGEL = "Rule";

	/**
	 * Konstruktor
	 */
	public TIC3ErgebnisErzeugungRegel() {
		// No DAV attribute name of its own: the parent publishes each rule into an array item
		// instead of a named attribute.
		this(XML_ELEMENT_REGEL, null);
	}

	/**
	 * Das verwenden-Attribut.
	 */
	private TIC3Boolean verwenden = new TIC3Boolean("Use", "Verwenden"); //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Das elementpfad-Attribut.
	 */
	private TIC3Text elementpfad = new TIC3Text("ElementPath", "Elementpfad"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Das elementschluessel-Attribut.
	 */
	private TIC3Text elementschluessel = new TIC3Text("ElementKey", "Elementschlüssel"); //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Konstruktor
	 * @param xmlName der xml-Name
	 * @param davName der Name des DAV-Attributs
	 */
	public TIC3ErgebnisErzeugungRegel(String xmlName, String davName) {
		
		super(xmlName, davName);
		
		// The three fields are declared below, but their initializers still run before this body,
		// so none of them is null here.
		addKindElement(verwenden);
		addKindElement(elementpfad);
		addKindElement(elementschluessel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
