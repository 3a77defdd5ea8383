package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

import org.w3c.dom.Node;

/**
 * Der Codetyp eines TMC-Ereignisses.
 */
public class TIC3TmcEventCodeTyp extends TMCInteger {

	/**
	 * Enum der TMC-Codetypen.
	 */
	public enum TIC3TmcEventCodeTypEN {

		/**
		 * These ids are the numbers in the XML, and getInstance maps back from them, so changing
		 * an id changes the format.
		 */
		Ereigniscode(0),
		Zusatzempfehlungscode(1);

		private int id;

		TIC3TmcEventCodeTypEN(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * Liefert die Objekt-Instanz zu einem übergebenen Wert.
		 * 
		 * @param id
		 *            der Wert zu dem die Instanz gesucht wird
		 * @return die Instanz des Enums
		 * @throws TIC3Exception
		 *             wenn kein Enum zu dem übergebenen Wert gefunden werden konnte
		 */
		public static TIC3TmcEventCodeTypEN getInstance(final int id) throws TIC3Exception {
			// Linear search over the values; an unknown id such as 2 throws instead of falling
			// back to a default.
			for (final TIC3TmcEventCodeTypEN p : values()) {
				if (p.id == id) {
					return p;
				}
			}
			throw new TIC3Exception("Keine TMC-Codetyp mit id=" + id + " definiert.");
		}
	}

	/**
	 * Ereigniscode (id 0) until it is set or read.
	 */
	private TIC3TmcEventCodeTypEN codeTyp = TIC3TmcEventCodeTypEN.Ereigniscode;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3TmcEventCodeTyp(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	public TIC3TmcEventCodeTypEN getCodeTyp() {
		return codeTyp;
	}

	public void setCodeTyp(final TIC3TmcEventCodeTypEN codeTyp) {
		this.codeTyp = codeTyp;
		setHasData();
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		// The parent reads the raw number first. super.getWert is needed because getWert in this
		// class returns the enum id.
		super.getXmlDaten(node);
		codeTyp = TIC3TmcEventCodeTypEN.getInstance(super.getWert());
	}

	@Override
	public Integer getWert() {
		return codeTyp.getId();
	}
}
