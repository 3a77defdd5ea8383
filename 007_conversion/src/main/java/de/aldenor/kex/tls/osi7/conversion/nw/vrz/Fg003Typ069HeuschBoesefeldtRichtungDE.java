/*
 * Mirrors the plain type-69 mapping. The error row and the temperature result row go into
 * subscribeAllData's second argument, and its first argument is empty.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

public class Fg003Typ069HeuschBoesefeldtRichtungDE extends Fg003HeuschBoesefeldt {

	@SuppressWarnings("unused")
	private static final Debug	debug	= Debug.getLogger();

	private final Object[][]	davToTls	= new Object[][] {
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "3", "1", "1", "typ.deUfd"},
			{"atg.tlsUfdErgebnisMeldungTemperaturInTiefe3TT3", "asp.tlsAntwort", "3", "69", "4", "typ.deUfd"}
	};

	/**
	 * Left empty, so nothing is registered through the first argument.
	 */
	private final Object [][] tlsToDav = new Object[][] {
		
	};

	public Fg003Typ069HeuschBoesefeldtRichtungDE(final ClientDavInterface connection, final Eak eakObject, final De dObject) {
		super(connection, eakObject, dObject);
		subscribeAllData(tlsToDav, davToTls);
	}
}
