package de.aldenor.kex.bwkr.event;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Klasse, die {@link DataEvent}s an Empfaenger, die das Interface
 * {@link DataEventListener} implementieren, weitergibt.
 * 
 */
public class DataEventSource {

  /**
   * All access to the list happens while holding the list's own lock.
   */
  private final LinkedList<DataEventListener> _dataEventListeners
    = new LinkedList<DataEventListener>();
    
  /** 
   * Meldet einen Listener an, der ueber Ereignisse informiert wird.
   *   
   * @see #removeEventListener(DataEventListener)
   */
  public final void addEventListener(final DataEventListener l) {
    synchronized (_dataEventListeners) {
      _dataEventListeners.add(l);
    }
  }
  
  public final void removeEventListener(final DataEventListener l) {
    synchronized (_dataEventListeners) {
      _dataEventListeners.remove(l);
    }
  }
    
  public final void notifyEvent(DataEvent dataEvent) {
    // Listeners run on the notifying thread while the lock is held. A handleEvent() that adds or
    // removes a listener on this same source changes the list during iteration.
    synchronized (_dataEventListeners) {
      final Iterator<DataEventListener> iterator = _dataEventListeners.iterator();
      while (iterator.hasNext()) {
        final DataEventListener dataEventListener = iterator.next();
        dataEventListener.handleEvent(dataEvent);
      }
    }
  }

}
