package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3InfoElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * TIC3Koordinaten-Objekt.
 * 
 * 
 */
public class TIC3Koordinaten extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_KOORDINATE = "Coordinate";

	/**
	 * Der Name des DAV-Attributs.
	 */
	public static final String DAV_ATTR_KOORDINATE = "TIC3Koordinaten";

	/**
	 * Inner Klasse LocationKoordinate
	 */
	class TIC3LocationKoordinate extends AbstractTIC3InfoElement {

		/**
		 * Der Name fuer die X-Koordinate.
		 */
		private static final String XML_ELEMENT_LOCATIONLOCCOORDINATESX = "TIC3KoordinateX";

		/**
		 * Der Name fuer die Y-Koordinate.
		 */
		private static final String XML_ELEMENT_LOCATIONLOCCOORDINATESY = "TIC3KoordinateY";

		/**
		 * Das XML-Element-Tag fuer die Breite.
		 */
		private static final String XML_ELEMENT_COORDINATE_LATITUDE = "Latitude";

		/**
		 * Das XML-Element-Tag fuer die Laenge.
		 */
		private static final String XML_ELEMENT_COORDINATE_LONGITUDE = "Longitude";

		/**
		 * der Koordinatenwert.
		 */
		private double koordinatenwert;

		/**
		 * Konstruktor TIC3LocationKoordinate
		 * 
		 * @param xmlName
		 *            xmlName
		 * @param davAttrName
		 *            davAttrName
		 */
		TIC3LocationKoordinate(String xmlName, String davAttrName) {
			super(xmlName, davAttrName);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void getDavDaten(Data davdata) throws TIC3Exception {
			// Reads the scaled DAV value, so the stored double has already passed through the
			// attribute's scaling.
			koordinatenwert = davdata.getScaledValue(getDavAttributName()).doubleValue();
		}

		/**
		 * {@inheritDoc}
		 */
		public void getXmlDaten(Node node) throws TIC3Exception {
			koordinatenwert = Double.parseDouble(node.getTextContent());
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setDavDaten(Data davdata) throws TIC3Exception {
			// Written back through the scaled value as well, so a round trip through DAV keeps the
			// same scale.
			davdata.getScaledValue(this.getDavAttributName()).set(koordinatenwert);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setXmlDaten(Element element) {
			element.setTextContent(String.valueOf(koordinatenwert));
		}

		/**
		 * Liefert den Koordinatenwert.
		 * 
		 * @return der Koordinatenwert.
		 */
		public double getKoordinatenwert() {
			return koordinatenwert;
		}

		/**
		 * Setzt einen neuen Koordinatenwert.
		 * 
		 * @param wert
		 *            der Koordinatenwert.
		 */
		public void setKoordinatenwert(double wert) {
			koordinatenwert = wert;
			setHasData();
		}
	}

	/**
	 * Die Breite.
	 */
	private TIC3LocationKoordinate breite = new TIC3LocationKoordinate("Latitude", "TIC3KoordinateY");

	/**
	 * Die Laenge.
	 */
	private TIC3LocationKoordinate laenge = new TIC3LocationKoordinate("Longitude", "TIC3KoordinateX");

	/**
	 * Konstruktor
	 */
	public TIC3Koordinaten() {

		super(XML_ELEMENT_KOORDINATE, "");

		// breite maps Latitude to TIC3KoordinateY, laenge maps Longitude to TIC3KoordinateX.
		addKindElement(breite);
		addKindElement(laenge);
	}

	/**
	 * {@inheritDoc}
	 */
	public void publizieren(Data davdata, LMSParameter parameter) throws TIC3Exception {
		// Children write into the same davdata passed in, not into a sub-item, so their attribute
		// names must exist directly on it.
		setDavDaten(davdata);
		for (TIC3InfoElement childs : getKindElemente()) {
			childs.publizieren(davdata, parameter);
		}
	}

	/**
	 * @return der laenge
	 */
	public double getLaenge() {
		return laenge.getKoordinatenwert();
	}

	/**
	 * @return der breite
	 */
	public double getBreite() {
		return breite.getKoordinatenwert();
	}

	/**
	 * @param wert
	 *            setzt den wert laenge
	 */
	public void setLaenge(double wert) {
		laenge.setKoordinatenwert(wert);
	}

	/**
	 * @param wert
	 *            setzt den wert breite
	 */
	public void setBreite(double wert) {
		breite.setKoordinatenwert(wert);
	}
}
