package de.aldenor.kex.bwkr.event;

/**
 * Interface, das von Klassen, die Daten vom KR empfangen, zu implementieren ist.
 * Die Klasse wird ueber Auftreten von {@link DataEvent}s informiert.
 * 
 */
public interface DataEventListener {
	
    /** Methode meldet ein Ereignis */
    public void handleEvent(DataEvent dataEvent);
}
