package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IUpdateNeuedaten;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.Vector;

/**
 * Hilfsklasse für manche Algorithmen. Es wird nur
 * der Status tlsGloKanalsteuerung.DEKanalStatus angemeldet und die Information, ob der Kanal aktiv oder nicht ist, ausgewertet
 */
public class DeLve implements ClientReceiverInterface {
    
    /** Debug-Logger */
    private Debug m_debug = Debug.getLogger();

    /** Verbindung zum Datenverteier */
    private ClientDavConnection m_connection;
    
    /** Konfigurationsbereich */
    private DataModel m_dataModel;

    /** Objekt */
    private SystemObject m_objekt;

    /** Attributgruppe tlsGloKanalSteuerung */
    private AttributeGroup m_atgTlsGloKanalSteuerung;

    /** Asp */
    private Aspect m_aspParameterSoll;
    
    /** DEKanalstatus */
    private String m_deKanalStatus;

    /** Listener */
    private Vector<IUpdateNeuedaten> m_listener = new Vector<IUpdateNeuedaten>();
    
    /**
     * Konstruktor
     * @param connection Verbindung zum Datenverteier
     * @param objekt Objekt, für das Daten empfangen werden sollen
     */
    public DeLve(ClientDavConnection connection, SystemObject objekt) {
        m_connection = connection;
        // The connection must not be null; the data model is fetched here without a check.
        m_dataModel = m_connection.getDataModel();
        m_objekt = objekt;
        m_atgTlsGloKanalSteuerung = m_dataModel.getAttributeGroup("atg.tlsGloKanalSteuerung");
        m_aspParameterSoll = m_dataModel.getAspect("asp.parameterSoll");
    }

     /**
     * Daten beim Datenverteier anmdelden
     */
    public void datenDavAnmelden() {
        // The constructor does not subscribe; this must be called explicitly. The success flag is
        // discarded.
        empfaengerAnmeldenObjekt(this, m_objekt, m_atgTlsGloKanalSteuerung, m_aspParameterSoll);
    }

    /**
     * Anmeldung an den Datenverteier
     * @param empfaenger Empfaenger
     * @param objekt Objekt, von dessen Attributgruppe/Aspekt Daten empfangen werden wollen
     * @param atg Attributgruppe
     * @param asp Aspekt
     * @return boolean, ob Anmeldung erfolgreich war oder nicht
     */
    private boolean empfaengerAnmeldenObjekt(ClientReceiverInterface empfaenger, SystemObject objekt, AttributeGroup atg, Aspect asp) {
        boolean erfolgreich = false;
        m_debug.fine("DatenAnmeldenObjekt " + atg.getPid() + " " + asp.getPid() + " für " + objekt);
        try {
            final DataDescription datenBeschreibung = new DataDescription(atg, asp);
            m_connection.subscribeReceiver(empfaenger, objekt, datenBeschreibung, ReceiveOptions.normal(), ReceiverRole.receiver());
            erfolgreich = true;
        } catch(DataNotSubscribedException e){
                // A failed subscription is only logged, and false is returned.
                m_debug.error("Daten nicht zum Empfangen angemeldet " + e.getMessage());
        }
        return erfolgreich;
    }

    public void update(ResultData[] resultate) {
        for(ResultData resultat : resultate){
            // Records without data are skipped. The last known channel status is kept, and no
            // listener is notified.
            if(resultat.getDataDescription().getAttributeGroup().equals(m_atgTlsGloKanalSteuerung) && resultat.hasData() ) {
                m_deKanalStatus = resultat.getData().getScaledValue("DEKanalStatus").getValueText();
                fireEvent();
            }
        }
    }
    
    /**
     * Fragt ab, ob die Kanalsteuerung passiviert/deaktiviert ist oder aktiv
     * @return boolean; true wenn passiviert/deaktiviert
     */
    public boolean isPassiviert() {
        // Before any data has arrived this returns false, so the channel counts as active. The
        // comparison with "passiv" is exact and case-sensitive.
        if(m_deKanalStatus!=null)
            return m_deKanalStatus.equals("passiv");
        return false;
    }
    
    /**
     * Beobachter hinzufuegen
     * @param neuedaten Beobachter der informiert wird
     */
    public void addListener(IUpdateNeuedaten neuedaten) {
        // A listener already registered is not added twice, so it is notified once per event.
        if(!m_listener.contains(neuedaten)) {
            m_listener.add(neuedaten);
        }
    }

    /**
     * Beobachter entfernen
     * @param neuedaten Beobachter der nicht mehr informiert werden soll
     */
    public void removeListener(IUpdateNeuedaten neuedaten) {
        if(m_listener.contains(neuedaten)) {
            m_listener.remove(neuedaten);
        }
    }

    /**
     * Listener informieren
     */
    protected void fireEvent() {
        // Listeners are called on the thread that delivers update, once per matching record with
        // data.
        for(IUpdateNeuedaten neuedaten : m_listener) {
            neuedaten.neueDatenErhalten();
        }
    }

}
