/*
 * Holds the list of measuring cross-sections read from a parameter data set and informs
 * PropertyChangeListeners after each read. auswerteAttributgruppe rebuilds the list under m_mutex,
 * then fires an "Aktualisierung" event with null old and new values. The getter hands out the live
 * list itself, not a copy.
 */
package de.aldenor.ste.stealgsba.algorithmen.seitenstreifenfreigabeereigniszeit;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class ParaMqZuordnungBereich 
{
	private List<SystemObject> m_messQuerschnitte = new ArrayList<SystemObject>();
	
	
	    
    /**
     * Implementierung der Observerfunktionalitaet.
     */
    private PropertyChangeSupport m_pcs = new PropertyChangeSupport(this);
    
    /**
     * Zugriffsmutex.
     */
    private Object m_mutex = new Object();
    
    
    /**
     * Fuegt einen Zuhoerer hinzu.
     * @param pcl Zuhoerer, der hinzugefuegt wird.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        m_pcs.addPropertyChangeListener(pcl);
    }
    
    /**
     * Entfernt einen Zuhoerer.
     * @param pcl Zuhoerer, der entfernt wird.
     */
    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
        m_pcs.removePropertyChangeListener(pcl);
    }
    
    /**
     * Benachrichtigt alle Zuhoerer.
     */
    private void benachrichtigeListener()
    {
        // With both old and new value null, PropertyChangeSupport does not treat the values as
        // equal, so the event is delivered on every call.
        m_pcs.firePropertyChange( "Aktualisierung", null, null ); //$NON-NLS-1$
    }
    
    /**
     * @param angefordert neue Daten
     */
    public void auswerteAttributgruppe(ResultData angefordert)
    {
        synchronized(m_mutex)
        {
            // A result without data empties the list, so listeners then see no cross-sections.
            if (!angefordert.hasData()) {
            	m_messQuerschnitte.clear();
            } else {
                Data daten = angefordert.getData();

                m_messQuerschnitte.clear();
                // The count comes from the array view of MessQuerschnitt, while the entries are
                // read through its reference-array view of the same item.
                int anzahl = daten.getArray("MessQuerschnitt").getLength();
                for (int i = 0; i < anzahl; i++) 
                {
                    m_messQuerschnitte.add(daten.getReferenceArray("MessQuerschnitt").getSystemObject(i));
                }

            }
            
            // Listeners are notified while m_mutex is still held, after the list is fully rebuilt.
            benachrichtigeListener();
        }
    }

	/**
	 * @return the messQuerschnitte
	 */
	public List<SystemObject> getMessQuerschnitte() {
		return m_messQuerschnitte;
	}

	/**
	 * @param messQuerschnitte the messQuerschnitte to set
	 */
	public void setMessQuerschnitte(List<SystemObject> messQuerschnitte) {
		m_messQuerschnitte = messQuerschnitte;
	}
}
