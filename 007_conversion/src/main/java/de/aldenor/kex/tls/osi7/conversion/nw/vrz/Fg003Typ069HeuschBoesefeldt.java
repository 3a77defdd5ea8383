/*
 * Registers subscriptions by passing two mapping tables to the inherited subscribeAllData: three
 * rows in the first table and an empty second table.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

public class Fg003Typ069HeuschBoesefeldt extends Fg003HeuschBoesefeldt {

	@SuppressWarnings("unused")
	private static final Debug	debug	= Debug.getLogger();

	private final Object[][]	davToTls	= new Object[][] {};
	

	/**
	 * Each row holds an attribute group, an aspect, three numeric strings and a type. The second
	 * and third rows share the numeric strings 3, 69, 4.
	 */
	private final Object[][] tlsToDav = new Object[][] {
		{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
		{"atg.tlsUfdErgebnisMeldungTemperaturInTiefe3TT3", "asp.tlsAntwort", "3", "69", "4", "typ.deUfd"},
		{"atg.ufdsBoschungTemperaturBodenTiefe3", "asp.ufdsBoschungVorgabe", "3", "69", "4", "typ.ufdSensorBoschungTemperaturBodenTiefe3"},
	};

	public Fg003Typ069HeuschBoesefeldt(final ClientDavInterface connection, final Eak eakObject, final De dObject) {
		super(connection, eakObject, dObject);
		// This call sits here, not in the superclass constructor, because field initializers run
		// only after super returns. Before that point both tables would still be null.
		subscribeAllData(tlsToDav, davToTls);
	}
}
