package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Einzelfahrzeugdaten eines Fahrstreifens aus atg.kfzEinzelDatenFs (Aspekt asp.externeErfassung)
 */
public class KfzEinzelDatenFs {

	/**
	 * -1 means no record has been taken over yet; init() sets this value again.
	 */
	private long	m_zeitStempel = -1;
	private Data	m_daten;

    /**
     * Implementierung der Observerfunktionalitaet.
     */
    private PropertyChangeSupport m_pcs = new PropertyChangeSupport(this);

    /**
     * Meldet einen Zuhoerer an.
     * @param listener Zuhoerer
     */
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        m_pcs.addPropertyChangeListener( listener );
    }

    /**
     * Meldet einen Zuhoerer ab.
     * @param listener Zuhoerer
     */
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        m_pcs.removePropertyChangeListener( listener );
    }

    /**
     * Benachrichtigt alle Zuhoerer.
     */
    public void benachrichtigeListener()
    {
        // Old and new values are both null, so PropertyChangeSupport never treats them as equal
        // and always fires the event.
        m_pcs.firePropertyChange( "Aktualisierung", null, null ); //$NON-NLS-1$
    }

	/**
	 * @param resultat neuer Datensatz; ohne Daten gilt der Fahrstreifen als ohne Einzelfahrzeugdaten
	 */
	public void auswerteAttributgruppe(ResultData resultat) {
		m_zeitStempel = resultat.getDataTime();
		// A record without data still updates the time stamp, and any earlier data is dropped.
		m_daten = resultat.hasData() ? resultat.getData() : null;
	}

	/**
	 * Löscht die Daten
	 */
	public void init() {
		// Restores the same state as a fresh object: time stamp -1 and no data.
		m_zeitStempel = -1;
		m_daten = null;
	}
}
