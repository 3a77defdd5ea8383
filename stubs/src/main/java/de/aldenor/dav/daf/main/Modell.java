// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.dav.daf.main.config.SystemObjectType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Das Datenmodell im Speicher: Objekte nach Pid und Id, Typen, Zustände und Skalierungen der Attribute. */
class Modell implements DataModel {
	static final String TYP_TYP = "typ.typ", TYP_ATG = "typ.attributgruppe", TYP_ASP = "typ.aspekt",
			TYP_BEREICH = "typ.konfigurationsBereich", TYP_APPLIKATION = "typ.applikation";
	private final Map<String, Objekt> nachPid = new HashMap<>();
	private final Map<Long, Objekt> nachId = new HashMap<>();
	private final List<Objekt> alle = new ArrayList<>();
	private final Map<String, Map<String, Long>> zustaende = new HashMap<>();
	private final Map<String, Double> skalierungen = new HashMap<>();
	private long naechsteId = 1;
	private Objekt bereich;

	Modell() {
		for (String t : new String[] {TYP_TYP, TYP_ATG, TYP_ASP, TYP_BEREICH, TYP_APPLIKATION}) typ(t);
	}

	synchronized Objekt neuesObjekt(String pid, String name, Objekt typ, Objekt bereich, long id) {
		if (id <= 0) {
			while (nachId.containsKey(naechsteId)) naechsteId++;
			id = naechsteId++;
		}
		Objekt o = new Objekt(this, id, pid, name, typ, bereich);
		if (!pid.isEmpty()) nachPid.put(pid, o);
		nachId.put(id, o);
		alle.add(o);
		return o;
	}

	synchronized void entferne(Objekt o) {
		nachPid.remove(o.getPid(), o);
	}

	/** Der Typ mit der Pid; fehlt er, wird er angelegt. */
	synchronized Objekt typ(String pid) {
		Objekt t = nachPid.get(pid);
		return t != null ? t : neuesObjekt(pid, "", pid.equals(TYP_TYP) ? null : typ(TYP_TYP), null, 0);
	}

	/** Das Objekt mit der Pid; fehlt es, wird es mit dem Typ angelegt (für Attributgruppen und Aspekte). */
	synchronized Objekt objekt(String pid, String typPid) {
		Objekt o = nachPid.get(pid);
		return o != null ? o : neuesObjekt(pid, "", typ(typPid), bereich, 0);
	}

	synchronized Objekt konfigurationsBereich() {
		return bereich;
	}

	synchronized void setzeBereich(Objekt b) {
		bereich = b;
	}

	/** Der erste Konfigurationsbereich der Datei oder ein eingebauter. */
	synchronized Objekt konfigurationsVerantwortlicher() {
		for (Objekt o : alle) {
			if (o.isOfType(TYP_BEREICH)) return o;
		}
		return objekt("kb.lokal", TYP_BEREICH);
	}

	synchronized List<SystemObject> elemente(Objekt typ) {
		List<SystemObject> l = new ArrayList<>();
		for (Objekt o : alle) {
			if (o.isValid() && o.isOfType(typ.getPid())) l.add(o);
		}
		return l;
	}

	synchronized SystemObject objektMitNamen(String name) {
		for (Objekt o : alle) {
			if (o.isValid() && o.getName().equals(name)) return o;
		}
		return null;
	}

	synchronized void zustand(String atgPid, String attribut, String name, long wert) {
		zustaende.computeIfAbsent(atgPid + ":" + attribut, k -> new LinkedHashMap<>()).put(name, wert);
	}

	synchronized Map<String, Long> zustaende(AttributeGroup atg, String attribut) {
		Map<String, Long> z = atg == null ? null : zustaende.get(atg.getPid() + ":" + attribut);
		return z == null ? Collections.emptyMap() : z;
	}

	synchronized void skalierung(String atgPid, String attribut, double faktor) {
		skalierungen.put(atgPid + ":" + attribut, faktor);
	}

	synchronized double skalierung(AttributeGroup atg, String attribut) {
		return atg == null ? 1 : skalierungen.getOrDefault(atg.getPid() + ":" + attribut, 1.0);
	}

	@Override
	public synchronized SystemObject getObject(String pid) {
		return nachPid.get(pid);
	}

	@Override
	public synchronized SystemObject getObject(long id) {
		return nachId.get(id);
	}

	@Override
	public synchronized SystemObjectType getType(String pid) {
		Objekt o = nachPid.get(pid);
		return o != null && o.isOfType(TYP_TYP) ? o : null;
	}

	/** Attributgruppen haben hier keinen Aufbau; eine unbekannte wird deshalb beim ersten Zugriff angelegt. */
	@Override
	public AttributeGroup getAttributeGroup(String pid) {
		return objekt(pid, TYP_ATG);
	}

	/** Ein unbekannter Aspekt wird beim ersten Zugriff angelegt. */
	@Override
	public Aspect getAspect(String pid) {
		return objekt(pid, TYP_ASP);
	}
}
