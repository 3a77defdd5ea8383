package simu.sba;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.ConfigurationException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.dav.daf.main.config.SystemObjectType;
import de.aldenor.sys.funclib.application.StandardApplication;
import de.aldenor.sys.funclib.application.StandardApplicationRunner;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import simu.sba.lib.Anzeige;
import simu.sba.lib.AnzeigenQuerschnitt;
import simu.sba.lib.Unterzentrale;

/**
 * Simulation: legt für jede Unterzentrale und jeden Anzeigequerschnitt der Konfiguration ein Simulationsobjekt an.
 */

public class SimulationSBA implements StandardApplication {
    /**
     * Statisches Debug-Objekt
     */
    private static Debug m_debug;

    /**
     * Statische Verbindung zum Datenverteiler
     */
    private static ClientDavConnection m_connection;

    /**
     * Obtained from the connection in initialize and then passed to objektListeErstellen, so it is
     * null until initialize has run.
     */
    private static DataModel m_dataModel;

    /**
     * Liste mit Unterzentralen
     */
    private List<SystemObject> m_objekteUz = new ArrayList<SystemObject>();

    /**
     * Unterzentralen-Simulationen je Unterzentralen-Objekt
     */
    private static HashMap<SystemObject, Unterzentrale> m_mapUnterzentralen = new HashMap<SystemObject, Unterzentrale>();

    /**
     * Liste mit Anzeigen
     */
    private List<SystemObject> m_objekteAnzeige = new ArrayList<SystemObject>();

    /**
     * Anzeigen je PID
     */
    private static HashMap<String, Anzeige> m_mapAnzeigen = new HashMap<String, Anzeige>();

    /**
     * Liste mit Anzeigequerschnitten
     */
    private List<SystemObject> m_objekteAnzeigeQuerschnitt = new ArrayList<SystemObject>();

    /**
     * Anzeigequerschnitte je PID
     */
    private static HashMap<String, AnzeigenQuerschnitt> m_mapAnzeigenQuerschnitt = new HashMap<String, AnzeigenQuerschnitt>();

    /**
     * Only sets up the static logger; all remaining arguments are consumed so the runner does not
     * complain about unknown arguments. Must run before objektListeErstellen, which logs through
     * m_debug.
     */
    public void parseArguments(ArgumentList argumentList) throws Exception {
        m_debug = Debug.getLogger();
        m_debug.fine("argumentList = " + argumentList);

        argumentList.fetchUnusedArguments();
    }

    /**
     * Initialisiert Verbindung zum Datenverteiler und erstellt Listen mit relevanten Objekten
     */
    public void initialize(ClientDavInterface connection) throws Exception {
        // Verbindung zum Datenverteiler speichern
        m_connection = (ClientDavConnection) connection;
        // ds-modell
        m_dataModel = m_connection.getDataModel();
        // Applikationskennung für Betriebsmeldungen setzen
        MessageSender.getInstance().setApplicationLabel("SimulationZsWzg");

        // Listen erstellen
        objektListeErstellen(m_dataModel, "typ.uz", "", // als parameter
                // können hinter dem
                // Objekttyp noch Objekte
                // oder
                // Konfiguationsbreiche
                // angegeben sein. ":" ist
                // dabei der Trenner
                m_objekteUz);
        // An empty argument selects every configuration area. An unknown type throws
        // ConfigurationException, which aborts initialize before any simulation object exists.
        objektListeErstellen(m_dataModel, "typ.anzeigeQuerschnitt", "", m_objekteAnzeigeQuerschnitt);

        // Alle Objekte für UZ besorgen und eine Instanz der Simulation für jede UZ
        // anlegen.
        if (m_objekteUz != null) {
            // The list is created at field initialization and never set to null, so this check
            // always passes; an empty list simply yields no simulations.
            SystemObject obj;
            Unterzentrale uz;
            for (int i = 0; i < m_objekteUz.size(); i++) {
                obj = m_objekteUz.get(i);
                if (obj != null) {
                    // One simulation per object; a duplicate object would replace the earlier
                    // entry, but objektListeErstellen never adds duplicates.
                    uz = new Unterzentrale(m_connection, obj);
                    m_mapUnterzentralen.put(obj, uz);
                }
            }
        }

        // Cross sections are keyed by PID, so two objects sharing a PID would keep only the last
        // simulation.
        if (m_objekteAnzeigeQuerschnitt != null) {
            SystemObject anzeigeQuerschnitt;

            for (int i = 0; i < m_objekteAnzeigeQuerschnitt.size(); i++) {
                anzeigeQuerschnitt = m_objekteAnzeigeQuerschnitt.get(i);
                // Unlike the loop above, there is no null check on the list element here.
                m_mapAnzeigenQuerschnitt.put(anzeigeQuerschnitt.getPid(), new AnzeigenQuerschnitt(m_connection,
                        anzeigeQuerschnitt.getPid()));
            }
        }
    }

    /**
     * Einsprungsfunktion der statischen Klasse
     *
     * @param args
     */
    public static void main(String[] args) {
        // The runner calls parseArguments and then initialize with an established connection.
        StandardApplicationRunner.run(new SimulationSBA(), args);
    }

    /**
     * Erstellt eine Liste mit allen relevanten Objekten
     *
     * @param dataModel
     * @param pidObjektTyp
     * @param argument
     * @param objekte
     * @throws ConfigurationException
     */
    public void objektListeErstellen(DataModel dataModel, String pidObjektTyp, String argument,
                                     List<SystemObject> objekte) throws ConfigurationException {
        // Stays null only if neither branch below assigns it, which cannot happen because the two
        // conditions are complementary.
        String[] argumente = null;
        List<SystemObject> alleObjekteTyp = null;

        // Objekttyp-Prüfung ob Objekttyp im Modell bekannt ist
        if (dataModel.getType(pidObjektTyp) == null) {
            // Checked up front so a misspelled type fails immediately instead of yielding an empty
            // list.
            throw new ConfigurationException("Gesuchter Objekttyp nicht vorhanden " + pidObjektTyp);
        }

        // Keine Argumente übergeben => alle Konfigurationsbereiche verwenden
        if (argument.length() == 0) {
            m_debug.config("Kein Argument übergeben, alle Konfigurationsbereiche werden verwendet.");

            // Every configuration area PID becomes an argument; areas that contain no object of
            // the type simply add nothing.
            SystemObjectType sotKonfigurationsbereiche = dataModel.getType("typ.konfigurationsBereich");
            List<SystemObject> listKonfigurationsbereiche = sotKonfigurationsbereiche.getElements();
            argumente = new String[listKonfigurationsbereiche.size()];
            for (int i = 0; i < listKonfigurationsbereiche.size(); i++) {
                ConfigurationObject konfigurationsbereich = (ConfigurationObject) listKonfigurationsbereiche.get(i);
                argumente[i] = konfigurationsbereich.getPid();
            }
        }

        // Argument übergeben
        if (argument.length() != 0) {
            m_debug.config("Argument '" + argument + " wird verwendet.");
            // Example: "kb.a:kb.b" gives {"kb.a", "kb.b"}. Each part may name either a single
            // object or a configuration area.
            argumente = argument.split(":");
        }

        // Liste mit den gefundene Objekten erstellen
        if (argumente != null) {
            for (int i = 0; i < argumente.length; i++) {
                // Übergebenes Argument valide ??
                SystemObject so = dataModel.getObject(argumente[i]);
                // Order matters: the type check comes before the area check, so an object of the
                // requested type is never treated as an area.
                SystemObject so1;

                // Objekt gefunden ????
                if (so != null) {
                    // Part Objekt des gesuchten Typs ??
                    if (so.isOfType(pidObjektTyp)) {
                        // Einzelobjekt => Versuch das Objekt zu der Liste hinzu zufügen (wenn nicht
                        // schon vorhanden)
                        m_debug.finer("Einzelobjekt gefunden " + so.getPid());

                        // contains is a linear scan, so adding n objects costs O(n²); that keeps
                        // the list free of duplicates.
                        if (!objekte.contains(so)) {
                            objekte.add(so);
                            m_debug.finest("MessQuerschnitt in Liste eingefügt " + so.getPid());
                        } else {
                            m_debug.finest("MessQuerschnitt schon in Liste vorhanden " + so.getPid());
                        }
                    }
                    // Part Konfigurationsbereich ??
                    else if (so.isOfType("typ.konfigurationsBereich")) {
                        m_debug.finer("Konfigurationsbereich gefunden " + so.getPid());

                        // Alle Objekte des Typs besorgen
                        if (alleObjekteTyp == null)
                            alleObjekteTyp = dataModel.getType(pidObjektTyp).getElements();

                        // Iterieren und in der derzeitigen Objektliste suchen ob Objekt in
                        // Konfigurationsbereich liegt
                        for (int j = 0; j < alleObjekteTyp.size(); j++) {
                            so1 = alleObjekteTyp.get(j);
                            // Only objects whose own configuration area is exactly this area are
                            // taken; nested areas are not followed.
                            if (so1.getConfigurationArea().equals(so)) {
                                if (!objekte.contains(so1)) {
                                    objekte.add(so1);
                                    m_debug.finest("MessQuerschnitt in Liste eingefügt " + so1.getPid() + " "
                                            + so1.getConfigurationArea().getPid());
                                } else {
                                    m_debug.finest("MessQuerschnitt schon in Liste vorhanden " + so1.getPid());
                                }
                            }
                        }
                    } else {
                        // Objects of any other type are logged and skipped, not rejected.
                        m_debug.error("Falscher Typ gefunden " + so.getPid() + " " + so.getType().getPid());
                    }
                } else {
                    // Unknown PIDs are only logged at config level; processing continues with the
                    // next argument.
                    m_debug.config("Objekt nicht in Konfiguration " + argumente[i]);
                }
            }
        }
    }

} // end class
