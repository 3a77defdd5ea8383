package de.aldenor.kex.tls.osi7.conversion.nw.uz.loehne;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.FgAllHeuschBoesefeldt;

/**
 * Konvertierung der global gültigen DE-Blöcke (FG 255) für die Module dieses Herstellers: dieselben Blöcke wie
 * {@link FgAllHeuschBoesefeldt}, dazu der EAK des DE.
 */
public class FgAllDuerr extends FgAllHeuschBoesefeldt {

	/** Der EAK des DE. */
	protected final Eak _eak;

	public FgAllDuerr(final ClientDavInterface dav, final Eak eak, final De de) {
		super(dav, eak, de);
		// This is the same EAK instance that was passed to the superclass, kept here so subclasses
		// can reach it.
		_eak = eak;
	}
}
