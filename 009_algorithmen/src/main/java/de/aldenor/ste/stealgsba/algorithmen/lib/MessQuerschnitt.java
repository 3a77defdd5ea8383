package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Hält einen Messquerschnitt mit seinen Fahrstreifen (Konfigurationsmenge "FahrStreifen")
 */
public class MessQuerschnitt {

	private static Debug m_debug = Debug.getLogger();

	private List<FahrStreifen> m_fahrStreifen = new ArrayList<FahrStreifen>();

	/**
	 * The object passed in must be a ConfigurationObject with a set named "FahrStreifen", or the
	 * cast fails.
	 */
	public MessQuerschnitt(ClientDavInterface connection, SystemObject messQuerschnitt) {
		// Fahrstreifen aus der Konfiguration bestimmen
		for (SystemObject fs : ((ConfigurationObject)messQuerschnitt).getNonMutableSet("FahrStreifen").getElements()) {
			// Lookup order follows the order of the set elements.
			m_fahrStreifen.add(new FahrStreifen(connection, fs));
		}
		m_debug.fine("Messquerschnitt " + messQuerschnitt.getPid() + " mit " + m_fahrStreifen.size() + " Fahrstreifen");
	}

	/**
	 * Liefert den Fahrstreifen des Messquerschnitts mit der angegebenen Lage
	 * @param lage Lage des Fahrstreifens, z.B. "HFS"
	 * @return der Fahrstreifen oder null, wenn der Messquerschnitt keinen mit dieser Lage hat
	 */
	public FahrStreifen getObjektFahrstreifenLage(String lage) {
		for (FahrStreifen fs : m_fahrStreifen) {
			// Calling equals on the argument lets a lane without a Lage be skipped. A null
			// argument throws NullPointerException.
			if (lage.equals(fs.getLage())) {
				// If two lanes share a Lage, the first one in set order is returned.
				return fs;
			}
		}
		return null;
	}
}
