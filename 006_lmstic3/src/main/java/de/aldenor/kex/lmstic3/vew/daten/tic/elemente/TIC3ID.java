package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;

/**
 * TIC3ID-Objekt
 * 
 * 
 */
public class TIC3ID extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	private static final String XML_ELEMENT_ID = "TIC3TicId";

	/**
	 * Die ID-Organisation.
	 */
	private static final String XML_ELEMENT_IDORGANISATION = "ORG";

	/**
	 * Die ID-Nummer.
	 */
	private static final String XML_ELEMENT_IDNUMBER = "NUM";

	/**
	 * die ID-Organisation.
	 */
	private final TIC3Text idOrganisation = new TIC3Text(XML_ELEMENT_IDORGANISATION, "IDOrganisation");

	/**
	 * die ID-Nummer.
	 */
	private final TIC3Text idNumber = new TIC3Text(XML_ELEMENT_IDNUMBER, "IDNummer");
	

	/**
	 * Konstruktor
	 */
	public TIC3ID() {
		// XML tag TIC3TicId, DAV attribute ID; the two parts are registered as children,
		// organisation first, number second.
		super(XML_ELEMENT_ID, "ID");
		addKindElement(idOrganisation);
		addKindElement(idNumber);
	}

	/**
	 * Liefert die ID-Nummer.
	 * @return die ID-Nummer
	 */
	protected String getIDNumber() {
		// Delegates to the child element, so the value is whatever was last set or read into it.
		return idNumber.getText();
	}

	/**
	 * Liefert die ID-Organisation.
	 * @return die ID-Organisation
	 */
	protected String getIDOrganisation() {
		return idOrganisation.getText();
	}

	/**
	 * Setzt die ID-Nummer.
	 * @param nummer
	 *            die neue ID-Nummer.
	 */
	protected void setIDNumber(String nummer) {
		idNumber.setText(nummer);
	}

	/**
	 * Setzt die ID-Organisation.
	 * @param organisation
	 *            die neue ID-Organisation.
	 */
	protected void setIDOrganisation(String organisation) {
		idOrganisation.setText(organisation);
	}
}
