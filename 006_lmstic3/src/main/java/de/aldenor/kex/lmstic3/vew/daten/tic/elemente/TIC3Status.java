package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

import org.w3c.dom.Node;

/**
 * TIC3Status-Objekt (Status der Objektversion einer Meldung).
 */
public class TIC3Status extends TMCInteger {

	/**
	 * Enum der TIC3-Status.
	 */
	public enum TIC3StatusEnum {

		Unbekannt(-1),
		Neu(0),
		Geaendert(1),
		Geloescht(2);

		private int id;

		TIC3StatusEnum(final int id) {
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
		public static TIC3StatusEnum getInstance(final int id) throws TIC3Exception {
			for (final TIC3StatusEnum p : values()) {
				if (p.id == id) {
					return p;
				}
			}
			throw new TIC3Exception("Keine TIC3-Status mit id=" + id + " definiert.");
		}
	}

	private TIC3StatusEnum status = TIC3StatusEnum.Unbekannt;

	/**
	 * Konstruktor
	 * 
	 * @param xmlName
	 *            der xml-Name
	 * @param davName
	 *            der Name des DAV-Attributs
	 */
	public TIC3Status(final String xmlName, final String davName) {
		super(xmlName, davName);
	}

	public TIC3StatusEnum getTIC3MeldungsStatus() {
		return status;
	}

	public void setTIC3MeldungsStatus(final TIC3StatusEnum status) {
		this.status = status;
		setHasData();
	}

	@Override
	public void getDavDaten(final Data davdata) throws TIC3Exception {
		super.getDavDaten(davdata);
		status = TIC3StatusEnum.getInstance(super.getWert());
	}

	@Override
	public void getXmlDaten(final Node node) throws TIC3Exception {
		super.getXmlDaten(node);
		status = TIC3StatusEnum.getInstance(super.getWert());
	}

	@Override
	public Integer getWert() {
		return status.getId();
	}
}
