package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

import org.w3c.dom.Node;

/**
 * TIC3Himmelsrichtung-Objekt.
 * 
 * 
 */
public class TIC3Himmelsrichtung extends TMCInteger {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_COMPASSDIRECTION = "CompassDirection";

	/**
	 * Enum der TIC3-Himmelsrichtungen.
	 */
	public enum TIC3HimmelsrichtungEnum {

		/**
		 * There is no id 0; ids run from 1 to 8, with -1 for a missing direction. Keep getInstance
		 * in step with this list.
		 */
		NichtVersorgt("NichtVersorgt", -1),
		Nord("Nord", 1),
		Sued("Süd", 2), 
		Ost("Ost", 3),
		West("West", 4),
		Nordwest("Nordwest", 5),
		Nordost("Nordost", 6),
		Suedwest("Südwest", 7),
		Suedost("Südost", 8);

		private final String value;
		private int id;
		
		TIC3HimmelsrichtungEnum(String value, int id) {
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
		public static TIC3HimmelsrichtungEnum getInstance(int id) throws TIC3Exception {

			// An unlisted id such as 0 or 9 throws TIC3Exception instead of mapping to
			// NichtVersorgt.
			switch (id) {
			case -1:
				return NichtVersorgt;
			case 1:
				return Nord;
			case 2:
				return Sued;
			case 3:
				return Ost;
			case 4:
				return West;
			case 5:
				return Nordwest;
			case 6:
				return Nordost;
			case 7:
				return Suedwest;
			case 8:
				return Suedost;
			default:
				throw new TIC3Exception("Keine TIC3-Himmelsrichtung mit id=" + id + " definiert.");
			}
		}
	}

	/**
	 * NichtVersorgt (-1) until data has been read.
	 */
	private TIC3HimmelsrichtungEnum richtung = TIC3HimmelsrichtungEnum.NichtVersorgt;

	/**
	 * Konstruktor
	 * @param xmlName der xml-Name
	 * @param davName der Name des DAV-Attributs
	 */
	public TIC3Himmelsrichtung(String xmlName, String davName) {
		super(xmlName, davName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDavDaten(Data davdata) throws TIC3Exception {
		super.getDavDaten(davdata);
		this.richtung = TIC3HimmelsrichtungEnum.getInstance(super.getWert());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getXmlDaten(Node node) throws TIC3Exception {
		// Text with whitespace or letters throws NumberFormatException, not TIC3Exception.
		this.richtung = TIC3HimmelsrichtungEnum.getInstance(Integer.parseInt(node.getTextContent()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer getWert() {
		// Returns the id of the current direction, e.g. Suedwest gives 7.
		return richtung.getId();
	}
}
