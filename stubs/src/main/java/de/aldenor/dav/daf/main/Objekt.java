// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.ConfigurationArea;
import de.aldenor.dav.daf.main.config.ConfigurationChangeException;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.InvalidationListener;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.NonMutableSet;
import de.aldenor.dav.daf.main.config.ObjectSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.dav.daf.main.config.SystemObjectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Ein Objekt des Modells; dieselbe Klasse dient als Typ, Attributgruppe, Aspekt, Bereich und dynamisches Objekt. */
class Objekt implements ConfigurationArea, AttributeGroup, Aspect, DynamicObjectType, DynamicObject {
	private final Modell modell;
	private final long id;
	private final String pid;
	private final String name;
	private final Objekt typ;
	final List<Objekt> superTypen = new ArrayList<>();
	private final Objekt bereich;
	private volatile boolean gueltig = true;
	private final Map<String, Menge> mengen = new HashMap<>();
	final Map<AttributeGroup, Knoten> konfigurationsDaten = new HashMap<>();
	private final List<InvalidationListener> invalidationListener = new CopyOnWriteArrayList<>();

	Objekt(Modell modell, long id, String pid, String name, Objekt typ, Objekt bereich) {
		this.modell = modell;
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.typ = typ;
		this.bereich = bereich;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getPid() {
		return pid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNameOrPidOrId() {
		return !name.isEmpty() ? name : !pid.isEmpty() ? pid : Long.toString(id);
	}

	@Override
	public SystemObjectType getType() {
		return typ;
	}

	/** Ob dieser Typ der gesuchte ist oder ihn (mittelbar) erweitert. */
	boolean istTyp(String typPid) {
		if (pid.equals(typPid)) return true;
		for (Objekt s : superTypen) {
			if (s.istTyp(typPid)) return true;
		}
		return false;
	}

	@Override
	public boolean isOfType(String typPid) {
		return typ != null && typ.istTyp(typPid);
	}

	@Override
	public boolean isValid() {
		return gueltig;
	}

	@Override
	public ConfigurationArea getConfigurationArea() {
		return bereich != null ? bereich : isOfType(Modell.TYP_BEREICH) ? this : modell.konfigurationsVerantwortlicher();
	}

	@Override
	public Data getConfigurationData(AttributeGroup atg) {
		synchronized (modell) {
			return konfigurationsDaten.get(atg);
		}
	}

	@Override
	public void invalidate() throws ConfigurationChangeException {
		if (!gueltig) return;
		gueltig = false;
		modell.entferne(this);
		if (typ == null) return;
		for (Objekt t : typ.alleTypen()) {
			for (InvalidationListener l : t.invalidationListener) l.invalidObject(this);
		}
	}

	private List<Objekt> alleTypen() {
		List<Objekt> l = new ArrayList<>();
		l.add(this);
		for (Objekt s : superTypen) l.addAll(s.alleTypen());
		return l;
	}

	@Override
	public void addInvalidationListener(InvalidationListener listener) {
		invalidationListener.add(listener);
	}

	@Override
	public List<SystemObject> getElements() {
		return modell.elemente(this);
	}

	Menge menge(String mengenName) {
		synchronized (modell) {
			return mengen.computeIfAbsent(mengenName, n -> new Menge());
		}
	}

	@Override
	public ObjectSet getObjectSet(String mengenName) {
		return menge(mengenName);
	}

	@Override
	public MutableSet getMutableSet(String mengenName) {
		return menge(mengenName);
	}

	@Override
	public NonMutableSet getNonMutableSet(String mengenName) {
		return menge(mengenName);
	}

	@Override
	public DynamicObject createDynamicObject(DynamicObjectType typ, String pid, String name) throws ConfigurationChangeException {
		if (pid != null && !pid.isEmpty() && modell.getObject(pid) != null) throw new ConfigurationChangeException("Pid schon vergeben: " + pid);
		return modell.neuesObjekt(pid == null ? "" : pid, name == null ? "" : name, (Objekt) typ, this, 0);
	}

	@Override
	public String toString() {
		return getNameOrPidOrId() + " (" + pid + ", id " + id + ")";
	}
}
