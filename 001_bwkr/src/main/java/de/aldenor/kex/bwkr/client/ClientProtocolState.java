package de.aldenor.kex.bwkr.client;

/**
 * Zustand des Protokollthreads eines {@link BwWANComClient}.
 */
public class ClientProtocolState {

    /** Angelegt, der Protokollthread wartet auf start() */
    public static final ClientProtocolState CREATED = new ClientProtocolState("Angelegt");

    /** start() wurde aufgerufen */
    public static final ClientProtocolState STARTING = new ClientProtocolState("Wird gestartet");

    /** Der Protokollthread arbeitet */
    public static final ClientProtocolState STARTED = new ClientProtocolState("Gestartet");

    /** Der Protokollthread wird beendet */
    public static final ClientProtocolState STOPPING = new ClientProtocolState("Wird gestoppt");

    /** Der Protokollthread ist beendet */
    public static final ClientProtocolState STOPPED = new ClientProtocolState("Gestoppt");

    /** Name des Zustands */
    private final String _name;

    /**
     * @return Name des Zustands
     */
    @Override
    public String toString() {
        return this._name;
    }

    /**
     * Konstruktor, nur innerhalb der Klasse zugriffsberechtigt
     * @param name Name der Konstante
     */
    private ClientProtocolState(String name) {
        // The constructor is private, so these five constants are the only instances and states
        // can be compared with ==. The name is used only by toString.
        this._name = name;
    }
}
