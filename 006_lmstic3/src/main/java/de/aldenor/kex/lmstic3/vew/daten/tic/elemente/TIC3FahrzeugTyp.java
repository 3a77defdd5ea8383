package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

import org.w3c.dom.Node;

/**
 * TIC3FahrzeugTyp-Objekt.
 * 
 * 
 */
public class TIC3FahrzeugTyp extends TMCInteger {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_FAHRZEUGTYP = "VehicleType";

	/**
	 * Enum der TIC3-Fahrzeugtypen.
	 */
	public enum TIC3FahrzeugTypEnum {

		/**
		 * Ids are not contiguous: 4 to 19 have no constant. Every id must also appear in
		 * getInstance, since the lookup is a hand-written switch, not a scan of values().
		 */
		Unbekannt("Unbekannt", -1),
		Alle("Alle", 0),
		PKW("PKW", 1),
		LKW("LKW", 2),
		Bus("Bus", 3),
		SattelKfz("SattelKfz", 20),
		FahrzeugMitAnhaenger("Fahrzeug mit Anhänger", 21),
		LKWMitAnhaenger("LKW mit Anhänger", 22),
		PKWMitAnhaenger("PKW mit Anhänger", 23);

		private final String value;
		private int id;

		TIC3FahrzeugTypEnum(String value, int id) {
			this.value = value;
			this.id = id;
		}

		/**
		 * Liefert den internen Wert.
		 * 
		 * @return id der interne Wert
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
		public static TIC3FahrzeugTypEnum getInstance(int id) throws TIC3Exception {

			// An id without a case, e.g. 4 or 24, throws TIC3Exception rather than falling back to
			// Unbekannt.
			switch (id) {
			case -1:
				return Unbekannt;
			case 0:
				return Alle;
			case 1:
				return PKW;
			case 2:
				return LKW;
			case 3:
				return Bus;
			case 20:
				return SattelKfz;
			case 21:
				return FahrzeugMitAnhaenger;
			case 22:
				return LKWMitAnhaenger;
			case 23:
				return PKWMitAnhaenger;
			default:
				throw new TIC3Exception("Kein TIC3-FahrzeugTyp mit id=" + id + " definiert.");
			}

		}
	}

	/**
	 * Stays Unbekannt (-1) until data has been read.
	 */
	private TIC3FahrzeugTypEnum typ = TIC3FahrzeugTypEnum.Unbekannt;

	/**
	 * Konstruktor
	 */
	public TIC3FahrzeugTyp() {
		this(XML_ELEMENT_FAHRZEUGTYP, null);
	}

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3FahrzeugTyp(String xmlName, String davName) {
		super(xmlName, davName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDavDaten(Data davdata) throws TIC3Exception {

		super.getDavDaten(davdata);
		this.typ = TIC3FahrzeugTypEnum.getInstance(super.getWert());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getXmlDaten(Node node) throws TIC3Exception {
		// Non-numeric text, including surrounding whitespace, throws NumberFormatException from
		// parseInt; a numeric but unknown id throws TIC3Exception.
		this.typ = TIC3FahrzeugTypEnum.getInstance(Integer.parseInt(node.getTextContent()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer getWert() {
		// Reports the id of the current enum value, e.g. LKW gives 2.
		return typ.getId();
	}
}
