// Stand-in for the function library's helper for dynamic objects (de.aldenor.sys.funclib.dynobj.DynamischeObjekte).
package de.aldenor.sys.funclib.dynobj;

import java.util.Map;
import java.util.WeakHashMap;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/** Creates dynamic objects in the area of the configuration authority and keeps them in a set. */
public class DynamischeObjekte {

	private static final Map<ClientDavInterface, DynamischeObjekte> INSTANZEN = new WeakHashMap<>();

	private final Debug logger = Debug.getLogger();
	private final ClientDavInterface dav;

	private DynamischeObjekte(ClientDavInterface dav) {
		this.dav = dav;
	}

	public static synchronized DynamischeObjekte getInstanz(ClientDavInterface dav) {
		return INSTANZEN.computeIfAbsent(dav, DynamischeObjekte::new);
	}

	public SystemObject erzeugeObjektInMenge(DynamicObjectType typ, String pid, String name, MutableSet menge)
			throws DynObjektException {
		try {
			DynamicObject objekt = dav.getLocalConfigurationAuthority().getConfigurationArea().createDynamicObject(typ, pid, name);
			if (menge != null) {
				menge.add(objekt);
			}
			logger.fine("Dynamisches Objekt angelegt: " + pid);
			return objekt;
		} catch (ConfigurationChangeException | RuntimeException e) {
			throw new DynObjektException("Objekt " + pid + " kann nicht angelegt werden", e);
		}
	}

	/** Takes the object out of the set and, if asked, invalidates it. */
	public void entferneObjektAusMenge(DynamicObject objekt, MutableSet menge, boolean loeschen) {
		try {
			if (menge != null) {
				menge.remove(objekt);
			}
			if (loeschen) {
				objekt.invalidate();
			}
		} catch (ConfigurationChangeException | RuntimeException e) {
			logger.warning("Objekt " + objekt.getPid() + " kann nicht entfernt werden", e);
		}
	}
}
