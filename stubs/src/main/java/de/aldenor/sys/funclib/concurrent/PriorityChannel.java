// Stand-in for the function library's bounded priority queue (de.aldenor.sys.funclib.concurrent.PriorityChannel).
package de.aldenor.sys.funclib.concurrent;

import java.util.ArrayDeque;

/** FIFO per priority class (0 first), bounded in total; put blocks while full, poll waits up to a timeout. */
public class PriorityChannel {

	private final ArrayDeque<PriorizedObject>[] klassen;
	private final int kapazitaet;
	private int anzahl;

	@SuppressWarnings("unchecked")
	public PriorityChannel(int anzahlKlassen, int kapazitaet) {
		klassen = new ArrayDeque[anzahlKlassen];
		for (int i = 0; i < anzahlKlassen; i++) {
			klassen[i] = new ArrayDeque<>();
		}
		this.kapazitaet = kapazitaet;
	}

	public synchronized void put(PriorizedObject objekt) throws InterruptedException {
		while (anzahl >= kapazitaet) {
			wait();
		}
		putWithoutWaiting(objekt);
	}

	/** Adds even when full, for the thread that drains the channel itself and so must not wait for room. */
	public synchronized void putWithoutWaiting(PriorizedObject objekt) {
		klassen[Math.max(0, Math.min(klassen.length - 1, objekt.getPriorityClass()))].add(objekt);
		anzahl++;
		notifyAll();
	}

	/** The first element of the highest non-empty class, or null if none arrives within the timeout (ms). */
	public synchronized Object poll(long timeout) throws InterruptedException {
		long ende = System.currentTimeMillis() + timeout;
		while (anzahl == 0) {
			long rest = ende - System.currentTimeMillis();
			if (rest <= 0) {
				return null;
			}
			wait(rest);
		}
		for (ArrayDeque<PriorizedObject> klasse : klassen) {
			if (!klasse.isEmpty()) {
				anzahl--;
				notifyAll();
				return klasse.poll();
			}
		}
		return null;
	}

	public synchronized boolean isEmpty() {
		return anzahl == 0;
	}
}
