package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.Vector;

/**
 * Holds the font, the alignment and the ordered list of text line objects of a dynamic changing
 * text.
 */
public class DynamischerWechselText {

	/**
	 * Font aus der zur Darstellung von Wechseltexten in Anzeigequerschnitten
	 * dienende Tabelle von Fonts
	 */
	private SystemObject								m_font;

	/**
	 * Textausrichtung, wenn die Textaufstellung nicht über das Wechseltexten-Alphabet
	 * erfolgt; Folgende Zahlenwerte sind definiert:
	 * <ul>
	 * <li>0 : Linksbündig</li>
	 * <li>1 : Zentriert</li>
	 * <li>2 : Rechtsbündig</li>
	 * <li>3 : Blocksatz</li>
	 * </ul>
	 */
	public enum Textausrichtung { UNDEFINIERT, LINKSBUENDIG, ZENTRIERT, RECHTSBUENDIG, BLOCKSATZ };
	/**
	 * Stays null until auswerteAttributGruppe or the setter has run.
	 */
	private Textausrichtung								m_textAusrichtung;

	/**
	 * Liste von Textzeilen Objekten, vom Typ <code>typ.wechseltextZeile</code>, aus
	 * denen der anzuzeigende Text aufzubauen ist
	 */
	private Vector<SystemObject>						m_textDefinition;

	
	public DynamischerWechselText() {
		m_textDefinition = new Vector<SystemObject>();		
	}

	/**
	 * @return m_font
	 */
	public SystemObject getFont() {
		return m_font;
	}

	/**
	 * @param m_font m_font, der gesetzt werden soll
	 */
	public void setFont(SystemObject m_font) {
		this.m_font = m_font;
	}

	/**
	 * @return m_textAusrichtung
	 */
	public Textausrichtung getTextAusrichtung() {
		return m_textAusrichtung;
	}

	/**
	 * @param m_textAusrichtung m_textAusrichtung, die gesetzt werden soll
	 */
	public void setTextAusrichtung(Textausrichtung m_textAusrichtung) {
		this.m_textAusrichtung = m_textAusrichtung;
	}

	/**
	 * @return m_textDefinition
	 */
	public Vector<SystemObject> getTextDefinition() {
		// Returns a copy, so callers may change the list without affecting this object.
		Vector<SystemObject> vec = new Vector<SystemObject>();
		synchronized(m_textDefinition) {
			for (SystemObject liste : m_textDefinition) {
				vec.add(liste);
			}
		}
		return vec;
	}

	/**
	 * @param m_textDefinition m_textDefinition, die gesetzt werden soll
	 */
	public void setTextDefinition(Vector<SystemObject> m_textDefinition) {
		synchronized(this.m_textDefinition) {
			this.m_textDefinition = m_textDefinition;
		}
	}

	/**
	 * Diese Methode übernimmt die Daten aus dem Datensatz und schreibt sie
	 * in die Datenfelder des Objektes.
	 * 
	 * @param daten Daten einer Attributgruppe
	 */
	public void auswerteAttributGruppe(Data daten) {
		// Font
		setFont(daten.getReferenceValue("Font").getSystemObject());
		
		// Textausrichtung
		int textausrichtung = daten.getUnscaledValue("TextAusrichtung").intValue();
		// The numeric value is one below the enum ordinal: value 0 gives LINKSBUENDIG, whose
		// ordinal is 1, because UNDEFINIERT takes ordinal 0. Any value outside 0 to 3 becomes
		// UNDEFINIERT.
		if (textausrichtung == 0) {
			setTextAusrichtung(Textausrichtung.LINKSBUENDIG);
		} else if (textausrichtung == 1) {
			setTextAusrichtung(Textausrichtung.ZENTRIERT);
		} else if (textausrichtung == 2) {
			setTextAusrichtung(Textausrichtung.RECHTSBUENDIG);
		} else if (textausrichtung == 3) {
			setTextAusrichtung(Textausrichtung.BLOCKSATZ);
		} else {
			setTextAusrichtung(Textausrichtung.UNDEFINIERT);
		}
		
		// Textdefinition
		Data.ReferenceArray definition = daten.getReferenceArray("Textdefinition");
		int anzahlElemente = definition.getLength();
		// Clearing and refilling happen under the same lock that getTextDefinition copies under,
		// so a copy never sees a half-filled list.
		synchronized(m_textDefinition) {
			m_textDefinition.clear();
			for (int i = 0; i < anzahlElemente; i++) {
				m_textDefinition.add(definition.getSystemObject(i));
			}
		}
	}
	
	/**
	 * Gibt alle Werte des dynamischen Wechseltextes in einem String zurück.
	 * 
	 * @return Alle Werte des dynamischen Wechseltextes
	 */
	@Override
	public String toString() {
		String text = "";
		
		text += "Font: ";
		// A missing font prints as "null" instead of failing on getPid.
		if (getFont() == null) {
			text += "null\n";
		} else {
			text += getFont().getPid() + "\n";
		}
		
		text += "Textausrichtung: " + getTextAusrichtung() + "\n";
		text += "Textdefinition\n";
		for (SystemObject lv : getTextDefinition()) {
			text += lv.getPid() + "\n";
		}
		
		return text;
	}

	/**
	 * Prüft ob dieser dynamische Wechseltext inhaltlich dem übergebenen Wechseltext
	 * entspricht.
	 * 
	 * @param wechseltext dynamischer Wechseltext, mit dem verglichen werden soll
	 * @return true, wenn beide dynamischen Wechseltext inhaltsich übereinstimmen, ansonsten false
	 */
	public boolean isInhaltlichGleich(DynamischerWechselText wechseltext) {
		// Font and text lines are compared by reference and in order. Two null fonts count as
		// equal. The argument must not be null.
		if (this.getFont() != wechseltext.getFont()) {
			return false;
		}
		if (this.getTextAusrichtung() != wechseltext.getTextAusrichtung()) {
			return false;
		}
		
		Vector<SystemObject> thisTextDefinition = this.getTextDefinition();
		Vector<SystemObject> wechseltextTextDefinition = wechseltext.getTextDefinition();
		if (thisTextDefinition.size() != wechseltextTextDefinition.size()) {
			return false;
		}
		for (int i = 0; i < thisTextDefinition.size(); i++) {
			if (thisTextDefinition.get(i) != wechseltextTextDefinition.get(i)) {
				return false;
			}
		}
		
		return true;
	}
}
