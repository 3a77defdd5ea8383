package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Hilfsklasse, kapselt den Querschnitt Eigenschaft
 * Datensatz 
 */

public class AnzeigeQuerschnittEigenschaftIst extends DaVKommunikation
{
    /**
     * Status des Anzeigequerschnitts
     */
    public enum Status {UNDEFINIERT, OK, GESTOERT, TEILSTOERUNG, STROMAUSFALL, KOMMUNIKATIONSAUSFALL, TUERKONTAKT};
    
    /**
     * Betriebszustand des Anzeigequerschnitts
     */
    public enum BetriebsZustand {UNDEFINIERT, AQNORMALBETRIEB, AQBLINDBETRIEB, AQVORORTBETRIEB, AQAUTARKBETRIEB, AQTESTBETRIEB, AQNOTBETRIEB, AQEXTERNESTEUERUNG, AQTUNNELBETRIEB};
    
    /*
     * Daten zum Abbonieren und weitere DAV relevante Daten.
     */
    private String _pidAtg = "atg.anzeigeQuerschnittEigenschaftIst";

    /*
     * Nutzdaten
     */
    /**
     * Anzeigequerschnitt
     */
    private SystemObject m_anzeigeQuerschnitt;
    
    /**
     * Anzeigen, die dem Querschnitt zugeordnet sind
     */
    private Vector<SystemObject> m_anzeigen = new Vector<SystemObject>();
    
    /**
     * Status
     */
    private Status m_status = Status.UNDEFINIERT;
    
    /**
     * Aktueller Fehlermeldungen
     */
    private Vector<SystemObject> m_aktFehlerMeldungen = new Vector<SystemObject>();
    
    /**
     * Helligkeit
     */
    private int m_helligkeit;
    
    /**
     * Betriebszustand
     */
    private BetriebsZustand m_betriebsZustand = BetriebsZustand.UNDEFINIERT;
    
    /**
     * Passiviert
     */
    boolean m_passiviert = false;
    
    /*
     * übrige Attribute 
     */
    
    /** pcs */
    private PropertyChangeSupport m_pcs = new PropertyChangeSupport(this);

    /** mutex */
    private Object m_mutex = new Object();
    
    /** true, falls keine Daten da sind */
    private boolean m_keineDaten = true;
    
    /** falls Attributgruppe angemeldet werden konnte, der Anzeigequerschnitt aber
     * nicht existent ist, ist der Wert TRUE
     */
    private boolean m_keineQuelle = true;

    
    /**
     * Konstruktor
     * @param connection Datenverteier-Verbindung
     * @param anzeigeQuerschnitt der Anzeigequerschnitt Eigenschaft Konfigurationsobjekt
     */
    public AnzeigeQuerschnittEigenschaftIst(ClientDavConnection connection, SystemObject anzeigeQuerschnitt) {
        // The one-argument base constructor leaves the configuration object null until
        // anmeldeDav subscribes the cross section.
        super(connection);
        
        m_anzeigeQuerschnitt = anzeigeQuerschnitt;
        
        // With a null connection nothing is subscribed and no worker thread runs; all values keep
        // their initial state (keineDaten and keineQuelle true, status and Betriebszustand
        // UNDEFINIERT) until set through the setters.
        if (connection != null){
        	anmeldeDav();
        }
    }
    
    
    /**
     * Führt die dynamischen Anmeldungen an die Datenverteier durch
     */
    public void anmeldeDav() {
        // The current value is read first and queued in the base-class buffer. It is only
        // evaluated once the worker thread below has started. Because the subscription follows,
        // its records queue behind this one and are evaluated after it.
        leseDatenDirektVonDaV(m_anzeigeQuerschnitt.getPid(), _pidAtg, "asp.aqZustand");
        // Each call starts a further worker thread that never ends and adds another subscription.
        Thread t = new Thread(this);
        t.setName( this.getClass().getName());
        t.start();
        anmeldeLeseDaV(m_anzeigeQuerschnitt.getPid(), _pidAtg, "asp.aqZustand", ReceiverRole.receiver());
    }
    
    /**
     * Methode zum Hinzufügen von Listenern
     * @param listener added listener
     */
    public void addPropertyChangeListener( final PropertyChangeListener listener )
    {
        m_pcs.addPropertyChangeListener( listener );
    }


    /**
     * Methode zum Entfernen von Listenern
     * @param listener removed listender
     */
    public void removePropertyChangeListener( final PropertyChangeListener listener )
    {
        m_pcs.removePropertyChangeListener( listener );
    }
    
    
    /**
     * Gibt Listenern Bescheid
     */
    private void benachrichtigeListener() {
        // With old and new value both null, PropertyChangeSupport always delivers the event.
        // Listeners get no values and must read the getters themselves.
        m_pcs.firePropertyChange( "Aktualisierung", null, null );
	}
    
    
	/**
	 * Runs on the worker thread. Listeners are notified once per matching record, after the lock
	 * has been released, also for records without data.
	 */
	@Override
    public void auswerteAttributgruppen(final ResultData[] resultate) {
        for( ResultData resultat:resultate ) {
            // Records of other attribute groups are ignored and trigger no notification.
            if( resultat.getDataDescription().getAttributeGroup().getPid().equals( _pidAtg ) ) {
                auswerteAttributgruppe( resultat );
                benachrichtigeListener();
            }
        }
    }
    
    
    /**
     * Verarbeitet die übermittelten Daten
     * @param resultat empfangener Datensatz
     */
    private void auswerteAttributgruppe(ResultData resultat) {
        // Only the evaluation takes this lock; the getters do not.
        synchronized(m_mutex) {
        	// Set on every record, including those without data.
        	if( resultat.isNoSourceAvailable() ) {
        		m_keineQuelle = true;
        	} else {
        		m_keineQuelle = false;
        	}
            // A record without data resets every value. Helligkeit -1 marks "no value", and the
            // error list is emptied in place.
            if( !resultat.hasData() ) {
            	m_keineDaten = true;
            	m_betriebsZustand = BetriebsZustand.UNDEFINIERT;
            	m_helligkeit = -1;
            	m_passiviert = false;
            	m_status = Status.UNDEFINIERT;
            	m_aktFehlerMeldungen.clear();
            	return;
            } else {
            	m_keineDaten = false;
            }
            // Helligkeit is taken unscaled, as the raw integer of the attribute.
            final Data daten = resultat.getData();
            
         // Helligkeit
            m_helligkeit = daten.getItem("Eigenschaft").getUnscaledValue("Helligkeit").intValue();
            
            // Betriebszustand
            m_betriebsZustand = BetriebsZustand.UNDEFINIERT;
            // Mapping is by exact value text. Any other text leaves UNDEFINIERT. No text here maps
            // to AQTUNNELBETRIEB; it can only be set through setBetriebsZustand.
            if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQNormalbetrieb")) {
            	m_betriebsZustand = BetriebsZustand.AQNORMALBETRIEB;
            }else if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQBlindbetrieb")) {
            	m_betriebsZustand = BetriebsZustand.AQBLINDBETRIEB;
            }else if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQVorortbetrieb")) {
            	m_betriebsZustand = BetriebsZustand.AQVORORTBETRIEB;
            }else if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQAutarkbetrieb")) {
            	m_betriebsZustand = BetriebsZustand.AQAUTARKBETRIEB;
            }else if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQTestbetrieb")) {
            	m_betriebsZustand = BetriebsZustand.AQTESTBETRIEB;
            }else if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQNotbetrieb")) {
            	m_betriebsZustand = BetriebsZustand.AQNOTBETRIEB;
            }else if(daten.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQExterneSteuerung")) {
            	m_betriebsZustand = BetriebsZustand.AQEXTERNESTEUERUNG;
            }
            
            // Passiviert
            m_passiviert = daten.getItem("Eigenschaft").getScaledValue("Passiviert").getValueText().equals("Ja");
            
            // Status
            m_status = Status.UNDEFINIERT;
            // Status is read at the top level of the data, not under "Eigenschaft". The umlauts
            // are written as Unicode escapes, so the comparison does not depend on the source file
            // encoding.
            if(daten.getScaledValue("Status").getValueText().equals("OK")) {
            	m_status = Status.OK;
            }else if(daten.getScaledValue("Status").getValueText().equals("Gest\u00f6rt")) {
            	m_status = Status.GESTOERT;
            }else if(daten.getScaledValue("Status").getValueText().equals("Teilst\u00f6rung")) {
            	m_status = Status.TEILSTOERUNG;
            }else if(daten.getScaledValue("Status").getValueText().equals("Stromausfall")) {
            	m_status = Status.STROMAUSFALL;
            }else if(daten.getScaledValue("Status").getValueText().equals("Kommunikationsausfall")) {
            	m_status = Status.KOMMUNIKATIONSAUSFALL;
            }else if(daten.getScaledValue("Status").getValueText().equals("T\u00fcrkontakt")) {
            	m_status = Status.TUERKONTAKT;
            }
            
            // Aktuelle Fehlermeldungen
            m_aktFehlerMeldungen.clear();
            // The list is cleared and refilled in place on every record, so anyone holding the
            // vector from getAktFehlerMeldungen sees the new content.
            for(int i = 0; i < daten.getArray("AktFehlerMeldungen").getLength(); i++) {
            	m_aktFehlerMeldungen.add(daten.getArray("AktFehlerMeldungen").getReferenceValue(i).getSystemObject());
            	
            }
        }
    }
 
    
    /**
     * Gibt das Objekt des Anzeigequerschnitt zurück
     * @return Objekt des Anzeigequerschnitt
     */
    public SystemObject getAnzeigeQuerschnitt() {
		return m_anzeigeQuerschnitt;
	}


    /**
     * Setzt das Objekt des Anzeigequerschnitt
     * @param anzeigeQuerschnitt Objekt des Anzeigequerschnitt
     */
	public void setAnzeigeQuerschnitt(SystemObject anzeigeQuerschnitt) {
		this.m_anzeigeQuerschnitt = anzeigeQuerschnitt;
	}


	/**
	 * Gibt die Anzeigen, die dem Querschnitt zugeordnet sind, zurück
	 * @return Vector mit den Objekten der Anzeigen
	 */
	public Vector<SystemObject> getAnzeigen() {
		// Returns the live vector, not a copy.
		return m_anzeigen;
	}


	/**
	 * Setzt die Anzeigen, die dem Querschnitt zugeordnet sind
	 * @param anzeigen Vector mit den Objekten der Anzeigen
	 */
	public void setAnzeigen(Vector<SystemObject> anzeigen) {
		this.m_anzeigen = anzeigen;
	}


	/**
	 * Gibt zurück den Status des Querschnitts
	 * @return Status des Querschnitts
	 */
	public Status getStatus() {
		return m_status;
	}


	/**
	 * Setzt den Status des Querschnitts
	 * @param status Status des Querschnitts
	 */
	public void setStatus(Status status) {
		// Values set here are overwritten by the next received record.
		this.m_status = status;
	}


	/**
	 * Gibt die aktuellen Fehlermeldungen vom Querschnitt zurück
	 * @return Vector mit den Objekten der aktuellen Fehlermeldungen
	 */
	public Vector<SystemObject> getAktFehlerMeldungen() {
		// Returns the live vector, which the next record clears and refills.
		return m_aktFehlerMeldungen;
	}


	/**
	 * Setzt die aktuellen Fehlermeldungen vom Querschnitt
	 * @param aktFehlerMeldungen Vector mit den Objekten der aktuellen Fehlermeldungen
	 */
	public void setAktFehlerMeldungen(Vector<SystemObject> aktFehlerMeldungen) {
		// The given vector becomes the live list and is cleared by the next received record.
		this.m_aktFehlerMeldungen = aktFehlerMeldungen;
	}


	/**
	 * Gibt die aktuelle Helligkeit zurück
	 * @return aktuelle Helligkeit
	 */
	public int getHelligkeit() {
		return m_helligkeit;
	}


	/**
	 * Setzt die aktuelle Helligkeit
	 * @param helligkeit aktuelle Helligkeit
	 */
	public void setHelligkeit(int helligkeit) {
		this.m_helligkeit = helligkeit;
	}


	/**
	 * Gibt den aktuellen Betriebszustand zurück
	 * @return aktueller Betriebszustand
	 */
	public BetriebsZustand getBetriebsZustand() {
		return m_betriebsZustand;
	}


	/**
	 * Setzt den aktuellen Betriebszustand
	 * @param betriebsZustand aktueller Betriebszustand
	 */
	public void setBetriebsZustand(BetriebsZustand betriebsZustand) {
		this.m_betriebsZustand = betriebsZustand;
	}


	/**
	 * Gibt zurück ob der Anzeigequerschnitt passiviert ist
	 * @return TRUE, falls der Querschnitt passiviert ist
	 */
	public boolean isPassiviert() {
		return m_passiviert;
	}


	/**
	 * Setzt ob der Anzeigequerschnitt passiviert ist
	 * @param passiviert TRUE, falls der Querschnitt passiviert ist
	 */
	public void setPassiviert(boolean passiviert) {
		this.m_passiviert = passiviert;
	}


	/**
	 * Gibt zurück, ob Daten vorliegen
	 * @return TRUE, falls keine Daten vorhanden sind
	 */
	public boolean isKeineDaten() {
		// True from construction until the first record with data arrives, and again after any
		// record without data.
		return m_keineDaten;
	}


	/**
	 * Gibt zurück, ob für den Anzeigequerschnitt keine Quelle vorhanden ist
	 * @return TRUE, falls keine Quelle vorhanden ist.
	 */
	public boolean isKeineQuelle() {
		// Also true before any record has been received.
		return m_keineQuelle;
	}
  
}
