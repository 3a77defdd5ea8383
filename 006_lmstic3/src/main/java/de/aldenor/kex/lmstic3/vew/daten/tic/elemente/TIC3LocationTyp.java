package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

import org.w3c.dom.Node;

/**
 * TIC3LocationTyp-Objekt.
 * 
 * 
 */
public class TIC3LocationTyp extends TMCInteger {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	private static final String XML_ELEMENT_LOCATIONTYPE = "Type"; //$NON-NLS-1$

	/**
	 * Der Name des DAV-Attributs.
	 */
	private static final String DAV_ATTR_LOCATIONTYPE = "TIC3LocationType"; //$NON-NLS-1$

	/**
	 * Enum der TIC3-LocationTypen
	 */
	public enum TIC3LocationTypEN {

		/**
		 * The label string is what toString returns, e.g. Line prints as Strecke.
		 */
		Unbekannt("Unbekannt", -1), //$NON-NLS-1$
		Area("Gebiet", 0), //$NON-NLS-1$
		Line("Strecke", 1), //$NON-NLS-1$
		Point("Punkt", 2); //$NON-NLS-1$

		private final String value;
		private int id;

		TIC3LocationTypEN(String value, int id) {
			this.value = value;
			this.id = id;
		}

		/**
		 * Liefert den internen Wert.
		 * 
		 * @return id der interne Wert.
		 */
		public int getId() {
			return id;
		}

		/**
		 * Liefert den Wert mit den TMC-Definitionen.
		 * 
		 * @return value der interne Wert.
		 */
		public String getValue() {
			return value;
		}

		/**
		 * Liefert die Objekt-Instanz zu einem übergebenen Wert.
		 * 
		 * @param id
		 *            der Wert zu dem die Instanz gesucht wird
		 * @return die Instanz des Enums
		 * @throws TIC3Exception
		 *             wenn kein Enum zu dem übergebenen Wert gefunden werden
		 *             konnte
		 */
		public static TIC3LocationTypEN getInstance(int id) throws TIC3Exception {

			// Only -1 to 2 are valid; 3 or -2 throws TIC3Exception.
			switch (id) {
			case -1:
				return Unbekannt;
			case 0:
				return Area;
			case 1:
				return Line;
			case 2:
				return Point;
			default:
				throw new TIC3Exception("Kein TIC3LocationTyp mit id=" + id + " definiert.");
			}

		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			return this.value;
		}
	}

	/**
	 * Unbekannt (-1) until data is read.
	 */
	private TIC3LocationTypEN locationTyp = TIC3LocationTypEN.Unbekannt;

	/**
	 * Konstruktor
	 */
	public TIC3LocationTyp() {
		// Every instance uses the fixed XML tag Type and DAV attribute TIC3LocationType.
		super(XML_ELEMENT_LOCATIONTYPE, DAV_ATTR_LOCATIONTYPE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDavDaten(Data davdata) throws TIC3Exception {
		super.getDavDaten(davdata);
		this.locationTyp = TIC3LocationTypEN.getInstance(getWert());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getXmlDaten(Node node) throws TIC3Exception {
		this.locationTyp = TIC3LocationTypEN.getInstance(Integer.parseInt(node.getTextContent()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDavDaten(Data davdata) throws TIC3Exception {
		// Stores the raw id, unscaled: Point is written as 2, Unbekannt as -1.
		davdata.getUnscaledValue(getDavAttributName()).set(locationTyp.getId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// Yields, for example, TIC3LocationTyp='Punkt'.
		return this.getClass().getSimpleName() + "='" + locationTyp + "'";
	}
}
