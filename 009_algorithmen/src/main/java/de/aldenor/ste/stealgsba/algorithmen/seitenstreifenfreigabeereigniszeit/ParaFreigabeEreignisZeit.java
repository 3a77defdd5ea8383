package de.aldenor.ste.stealgsba.algorithmen.seitenstreifenfreigabeereigniszeit;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of m_pidAtg: the event types and one system calendar entry. Listeners get an
 * "Aktualisierung" event after every evaluation.
 */
public class ParaFreigabeEreignisZeit 
{
    /**
     * Der Pid der Parameter-Attributgruppe dieses Algorithmus.
     */
    private String m_pidAtg = "atg.sswSbaUeSeitenstreifenFreigabeEreignisZeit"; //$NON-NLS-1$
    
    private List<SystemObject> m_ereignisTypen = new ArrayList<SystemObject>();
    
    private SystemObject m_systemKalenderEintrag;
    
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
        // With both values null, PropertyChangeSupport always fires, because it skips only equal
        // non-null values.
        m_pcs.firePropertyChange( "Aktualisierung", null, null ); //$NON-NLS-1$
    }
    
    /**
     * @param angefordert neue Daten
     */
    void auswerteAttributgruppe(ResultData angefordert)
    {
        synchronized(m_mutex)
        {
            // A record without data empties the event types and clears the calendar entry.
            // Listeners are still notified.
            if (!angefordert.hasData()) {
            	m_ereignisTypen.clear();
            	m_systemKalenderEintrag = null;
            } else {
                Data daten = angefordert.getData();

                m_ereignisTypen.clear();
                for (int i = 0; i < daten.getReferenceArray("EreignisTyp").getLength(); i++) {
                	m_ereignisTypen.add(daten.getReferenceArray("EreignisTyp").getSystemObject(i));
				}
                
                m_systemKalenderEintrag = daten.getReferenceValue("SystemKalenderEintrag").getSystemObject();
            }
            // Listeners run while m_mutex is held.
            benachrichtigeListener();
        }
    }
    
    /**
     * Erzeugt einen Attributgruppenwert dieser Parameter.
     * 
     * @param connection Datenverteier-Verbindung
     * @return Attributgruppenwert oder null, falls kein Attributgruppenwert fuer diese Attributgruppe und die Aspekte
     */
    public Data erzeugeDatensatz(ClientDavConnection connection)
    {
        // The result is null if createData returns null.
        Data param = connection.createData(connection.getDataModel().getAttributeGroup(m_pidAtg));

        if (param != null) {

        	// The length is reset to 0 first so no old entries remain. It then grows by one before
        	// each set, so index i exists when it is written.
        	param.getReferenceArray("EreignisTyp").setLength(0);
        	for (int i = 0; i < m_ereignisTypen.size(); i++) {
        		param.getReferenceArray("EreignisTyp").setLength(i+1);
            	param.getReferenceArray("EreignisTyp").getReferenceValue(i).setSystemObject(m_ereignisTypen.get(i));
			}
        	// A null calendar entry is written as is.
        	param.getReferenceValue("SystemKalenderEintrag").setSystemObject(m_systemKalenderEintrag);
        	return param;
        }
        return null;
    }
    
    
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(" Ereignistypen " + m_ereignisTypen + " SysKalEintrag " + m_systemKalenderEintrag);
    	return sb.toString();
    }

	/**
	 * @return the ereignisTypen
	 */
	public List<SystemObject> getEreignisTypen() {
		// Returns the internal list itself. Changes made by the caller show up in the next
		// erzeugeDatensatz.
		return m_ereignisTypen;
	}

	/**
	 * @param ereignisTypen the ereignisTypen to set
	 */
	public void setEreignisTypen(List<SystemObject> ereignisTypen) {
		m_ereignisTypen = ereignisTypen;
	}

	/**
	 * @return the systemKalenderEintrag
	 */
	public SystemObject getSystemKalenderEintrag() {
		return m_systemKalenderEintrag;
	}

	/**
	 * @param systemKalenderEintrag the systemKalenderEintrag to set
	 */
	public void setSystemKalenderEintrag(SystemObject systemKalenderEintrag) {
		m_systemKalenderEintrag = systemKalenderEintrag;
	}
}
