package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

import org.w3c.dom.Node;

/**
 * TIC3Prioritaet-Objekt (Dringlichkeit einer Meldung).
 */
public class TIC3Prioritaet extends TMCInteger {

	/**
	 * Enum der TIC3-Prioritaeten.
	 */
	public enum TIC3PrioritaetEnum {

		/**
		 * The ids, not the ordinals, are the XML and DAV values. Unbekannt (-1) is the default
		 * before reading.
		 */
		Unbekannt(-1),
		Normal(0),
		Eilig(1),
		SehrEilig(2);

		private int id;

		TIC3PrioritaetEnum(final int id) {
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
		public static TIC3PrioritaetEnum getInstance(final int id) throws TIC3Exception {
			// Search by id. An id outside -1..2 throws.
			for (final TIC3PrioritaetEnum p : values()) {
				if (p.id == id) {
					return p;
				}
			}
			throw new TIC3Exception("Keine TIC3-Priorität mit id=" + id + " definiert.");
		}
	}

	private TIC3PrioritaetEnum prioritaet = TIC3PrioritaetEnum.Unbekannt;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3Prioritaet(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	public TIC3PrioritaetEnum getTIC3MeldungsPrioritaet() {
		return prioritaet;
	}

	public void setTIC3MeldungsPrioritaet(final TIC3PrioritaetEnum prioritaet) {
		this.prioritaet = prioritaet;
		// Marks data even when set to Unbekannt.
		setHasData();
	}

	@Override
	public void getDavDaten(final Data davdata) throws TIC3Exception {
		super.getDavDaten(davdata);
		// super.getWert() returns the parsed number. getWert() would return the id of the previous
		// priority instead.
		prioritaet = TIC3PrioritaetEnum.getInstance(super.getWert());
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		super.getXmlDaten(node);
		prioritaet = TIC3PrioritaetEnum.getInstance(super.getWert());
	}

	@Override
	public Integer getWert() {
		// The enum is the value written to DAV and XML. A number set with setWert only counts once
		// it has been mapped in getDavDaten or getXmlDaten.
		return prioritaet.getId();
	}
}
