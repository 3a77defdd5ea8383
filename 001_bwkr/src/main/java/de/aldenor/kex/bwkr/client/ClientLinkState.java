package de.aldenor.kex.bwkr.client;

/**
 * Zustand der Kommunikationsstrecke zum KR.
 */
public class ClientLinkState {

    /**
     * Anfangszustand und Zustand, wenn die Verbindung zum KR
     * abgebaut ist
     */
    public static final ClientLinkState DISCONNECTED = new ClientLinkState("Nicht Verbunden mit KR");

    /**
     *  Verbindung mit KR wird aufgebaut
     */
    public static final ClientLinkState CONNECTING = new ClientLinkState("Verbindung zu KR wird aufgebaut");

    /**
     * Verbunden mit dem KR, Verbindungsaufbau ist abgeschlossen
     */
    public static final ClientLinkState CONNECTED = new ClientLinkState("Verbunden zu KR");

    /**
     * Verbindung zum KR wird abgebaut
     */
    public static final ClientLinkState DISCONNECTING = new ClientLinkState("Verbindung zu KR wird abgebaut");

    /**
     * Einzige Membervariable: Name des Status
     */
    private final String _name;

    /**
     * @return Name des Zustands
     */
    @Override
    public String toString() {
        // The text is a readable description, used in log and exception messages.
        return this._name;
    }

    /**
     * Konstruktor, nur innerhalb der Klasse zugriffsberechtigt
     * @param name Name der Konstante
     */
    private ClientLinkState(String name) {
        // Being private, the four constants above are the only instances, so comparing them with
        // == is reliable.
        this._name = name;
    }
}
