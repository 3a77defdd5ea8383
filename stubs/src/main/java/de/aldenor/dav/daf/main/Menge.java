// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.MutableSetChangeListener;
import de.aldenor.dav.daf.main.config.NonMutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Eine Menge eines Objekts; Änderungen werden den Beobachtern sofort gemeldet. */
class Menge implements MutableSet, NonMutableSet {
	private final List<SystemObject> elemente = new ArrayList<>();
	private final List<MutableSetChangeListener> beobachter = new CopyOnWriteArrayList<>();

	@Override
	public synchronized List<SystemObject> getElements() {
		return new ArrayList<>(elemente);
	}

	@Override
	public void add(SystemObject objekt) {
		synchronized (this) {
			if (elemente.contains(objekt)) return;
			elemente.add(objekt);
		}
		for (MutableSetChangeListener l : beobachter) l.update(this, new SystemObject[] {objekt}, new SystemObject[0]);
	}

	@Override
	public void remove(SystemObject objekt) {
		synchronized (this) {
			if (!elemente.remove(objekt)) return;
		}
		for (MutableSetChangeListener l : beobachter) l.update(this, new SystemObject[0], new SystemObject[] {objekt});
	}

	@Override
	public void addChangeListener(MutableSetChangeListener listener) {
		beobachter.add(listener);
	}
}
