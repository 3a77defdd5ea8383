package de.aldenor.kex.lmstic3.vew.daten.tic.elemente;

import de.aldenor.kex.lmstic3.vew.daten.tic.AbstractTIC3InfoElement;
import de.aldenor.kex.lmstic3.vew.daten.tic.TMCInteger;

/**
 * TIC3TMCEvent-Objekt: ein TMC-Ereignis (Codetyp und Code).
 */
public class TIC3TMCEvent extends AbstractTIC3InfoElement {

	/**
	 * Das XML-Element-Tag dieses Objekts.
	 */
	public static final String XML_ELEMENT_TMCEVENT = "TmcEvent";

	private final TIC3TmcEventCodeTyp codeTyp = new TIC3TmcEventCodeTyp("CodeType", "TIC3CodeTyp");

	private final TMCInteger code = new TMCInteger("Code", "TIC3Code");

	/**
	 * Konstruktor
	 */
	public TIC3TMCEvent() {
		// Published into an array item of the parent, so it has no DAV attribute name of its own.
		super(XML_ELEMENT_TMCEVENT, null);
		// The code type is added before the code, so these two children are handled in this order.
		addKindElement(codeTyp);
		addKindElement(code);
	}

	/**
	 * Konstruktor
	 * 
	 * @param typ
	 *            der Codetyp
	 * @param code
	 *            der Ereigniscode
	 */
	public TIC3TMCEvent(final TIC3TmcEventCodeTyp.TIC3TmcEventCodeTypEN typ, final int code) {
		// this() must run first so both children are registered before their values are set;
		// setCodeTyp also marks the code type as having data.
		this();
		codeTyp.setCodeTyp(typ);
		this.code.setWert(code);
	}

	public int getCode() {
		return code.getWert();
	}

	public TIC3TmcEventCodeTyp.TIC3TmcEventCodeTypEN getEventTyp() {
		return codeTyp.getCodeTyp();
	}
}
