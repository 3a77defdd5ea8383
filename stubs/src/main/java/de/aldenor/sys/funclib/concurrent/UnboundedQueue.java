// Stand-in for the function library's unbounded queue (de.aldenor.sys.funclib.concurrent.UnboundedQueue).
package de.aldenor.sys.funclib.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** FIFO without a limit; poll waits up to a timeout. */
public class UnboundedQueue {

	private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

	public void put(Object objekt) {
		queue.add(objekt);
	}

	/** The first element, or null if none arrives within the timeout (ms). */
	public Object poll(long timeout) throws InterruptedException {
		return queue.poll(timeout, TimeUnit.MILLISECONDS);
	}
}
