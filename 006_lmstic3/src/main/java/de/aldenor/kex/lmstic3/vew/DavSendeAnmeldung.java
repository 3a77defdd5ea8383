package de.aldenor.kex.lmstic3.vew;

import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;

/**
 * Eine Datenbeschreibung einer Sendeanmeldung, die sich merkt, ob der Datenverteiler das Senden freigegeben hat.
 */
public class DavSendeAnmeldung extends DataDescription {

	/**
	 * volatile, so a value set by one thread is seen by reads in other threads without locking.
	 */
	private volatile boolean sendenOK;

	public DavSendeAnmeldung(final AttributeGroup attributeGroup, final Aspect aspect) {
		super(attributeGroup, aspect);
	}

	public void setzeSendenOK(final boolean ok) {
		sendenOK = ok;
	}

	public boolean sendenOK() {
		return sendenOK;
	}
}
