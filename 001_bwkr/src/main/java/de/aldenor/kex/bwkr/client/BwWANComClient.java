package de.aldenor.kex.bwkr.client;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.event.DataEventSource;
import de.aldenor.kex.bwkr.telegram.WANComTelegram;
import de.aldenor.kex.bwkr.telegram.WANComTelegram51;
import de.aldenor.kex.bwkr.telegram.WANComTelegram52;
import de.aldenor.kex.bwkr.telegram.WANComTelegram601;
import de.aldenor.kex.bwkr.telegram.WANComTelegram602;
import de.aldenor.kex.tls.osi2osi3.properties.PropertyConsultant;
import de.aldenor.kex.tls.osi2osi3.properties.PropertyQueryInterface;
import de.aldenor.sys.funclib.concurrent.PriorityChannel;
import de.aldenor.sys.funclib.concurrent.PriorizedObject;
import de.aldenor.sys.funclib.concurrent.UnboundedQueue;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.hexdump.HexDumper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nebenläufige Klasse für die Kommunikation mit einem Klientenrechner (KR) über das WANCom-Protokoll.<br>
 * Der Verbindungsaufbau wird nicht von dieser Klasse selbst angestoßen, sondern muss über {@link #connect()}
 * ausgelöst werden.
 */
public class BwWANComClient
extends DataEventSource
implements PropertyQueryInterface
{
    /** Debug-Objekt */
    private static final Debug logger = Debug.getLogger();

    /** Lock für den Verbindungszustand */
    protected final Object linkLock = new Object();

    /** Priorisierte Warteschlange für zu sendende Telegramme */
    private final PriorityChannel sendChannel;

    /** Die vom Telegrammkanal genutzte Socket-Verbindung */
    private SocketChannel socketChannel;

    /** Verbindungsparameter */
    private Properties properties = null;

    /** Ermöglicht typisierten Zugriff auf die Parameter */
    private final PropertyConsultant propertyConsultant;

    /** WanCom-Version */
    private int wanComVersion;

    /** Wartezeit in Sekunden bis zum nächsten Verbindungsversuch */
    private int wanComConnectRetryDelay = 60;


    /** Timer für die Verarbeitung von zeitgesteuerten Aktionen (Verbindungswiederaufbau) */
    private final Timer timer = new Timer(true);

    /** Empfangspuffer für eingehende Telegramme */
    private final ByteBuffer readBuffer = ByteBuffer.allocateDirect(WANComTelegram.MAX_DATA_SIZE);

    /** Pufffer für ausgehende Telegramme (Kopf plus max. <i>maxDataSize</i>) */
    private final ByteBuffer sendBuffer = ByteBuffer.allocateDirect(WANComTelegram.HEADER_SIZE + getMaximumDataSize());

    /** Lokale IP-Adresse */
    private byte[] wanComIp8 = new byte[8];

    /** Linkstatus */
    protected ClientLinkState linkState;

    int index = 0;

    /** Interne Klasse, die beim Start eines Objektes als Protokollthread angestartet wird */
    final Worker _worker = new Worker();

    /** Thread, in dem der Worker läuft */
    private final Thread workThread;

    /** Lock für den Protokollzustand */
    private final Object protocolLock = new Object();

    /** Status des Protokolls */
    private ClientProtocolState protocolState = ClientProtocolState.CREATED;

    /** Debug-PID */
    private String devicePid = "";

    /**
     * Maximale Größe eines Telegramms in Bytes.
     * @return maximale Telegrammgröße
     */
    public int getMaximumDataSize() {return WANComTelegram.MAX_DATA_SIZE;}

    @Override
    public String toString() {
        return "BwWANComClient:" + devicePid + "(" + ", " + protocolState + ") ";
    }

    /**
     * Konstruktor, nur Initialisierung, hat <b>keinen</b> Seiteneffekt<br>
     * Der Protokollthread wird erst durch den Aufruf der {@link #start()}-Methode gestartet.
     *
     * @param devicePid Debug-PID zum KR
     * @throws IOException Kommunikationsproblem
     */
    public BwWANComClient(String devicePid) throws IOException {
        // Only the thread is created here; it runs once start() is called, and the worker waits in
        // run() until the state leaves CREATED.
        workThread = new Thread(_worker, "BwWancom.Client.Worker:" + devicePid);
        propertyConsultant = new PropertyConsultant(this);

        // Three priority classes are used here: 1 for ordinary telegrams and 2 for the empty
        // disconnect marker that disconnect() enqueues.
        sendChannel = new PriorityChannel(3, 200);

        // The WANCom header fields are read and written as little-endian 32-bit integers; without
        // this the version and length checks would see byte-swapped values.
        readBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        linkState = ClientLinkState.DISCONNECTED;
        this.devicePid = devicePid;
    }

    /**
     * Die Dav-Verbindung wird von dieser Klasse nicht genutzt.
     * @param cdi Klientverbindung
     */
    public void setDavConnection(ClientDavInterface cdi) {
    }

    /**
     * Bei erfolgtem Aufruf des Startens darf der Protokoll-Thread nicht auf den Status CREATED zurückfallen.
     * @return <code>true</code> Das Protokoll wurde schon gestartet.
     */
    public boolean isStarted() {
        synchronized (protocolLock) {
            return protocolState == ClientProtocolState.STARTING || protocolState == ClientProtocolState.STARTED;
        }
    }

    /**
     * Startet den Protokollthread.<br>
     * Das Protokoll kann nicht erneut gestartet werden, wenn bereits aktiv.
     */
    public void start() {
        synchronized (protocolLock) {
            if(protocolState != ClientProtocolState.CREATED) {
                throw new IllegalStateException("Protokoll kann nicht erneut gestartet werden: " + toString());
            }
            workThread.start();
            protocolState = ClientProtocolState.STARTING;
            protocolLock.notifyAll();
        }
    }

    /**
     * Verbindung zum KR abbauen. Ist die Verbindung bereits getrennt oder im Abbau, passiert nichts.
     */
    public void disconnect() {
        logger.fine(devicePid + ":disconnect " + this);

        synchronized (linkLock) {
            // Repeated calls are idempotent: only the first call from a connected or connecting
            // state enqueues the disconnect marker. Without a socket (between two connection
            // attempts) no marker would be taken, so the link is disconnected at once.
            if (linkState == ClientLinkState.DISCONNECTED || linkState == ClientLinkState.DISCONNECTING) return;
            if (socketChannel == null) {
                linkState = ClientLinkState.DISCONNECTED;
                return;
            }
            linkState = ClientLinkState.DISCONNECTING;
        }

        try {
            // A null payload is the disconnect marker; handleAsyncSend closes the channel when it
            // reaches it, so telegrams queued before it with at least equal priority go out first.
            sendChannel.put(new PriorizedByteArray(null, 2));
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }

        synchronized (protocolLock) {
            notifyWorker(ActionType.DISCONNECT_CALLED);
            protocolLock.notifyAll();
        }
    }

    @Override
    public String getProperty(String argument) {
        // Throws NullPointerException if called before setProperties, for example from
        // connectSocketChannel when connect() comes first.
        return properties.getProperty(argument);
    }

    /**
     * Starten eines Arbeitsauftrages
     * @param type Arbeitsauftrag
     */
    private void notifyWorker(ActionType type) {
        _worker.notify(this, type);
    }

    public void setProperties(Properties properties) {
        logger.info(devicePid + ":Setzen neuer Parameter...");

        final boolean reload;
        synchronized (linkLock) {
            this.properties = properties;
            // Bei bestehender oder laufender Verbindung wird diese mit den neuen Parametern neu aufgebaut
            reload = linkState == ClientLinkState.CONNECTED || linkState == ClientLinkState.CONNECTING;
        }
        if(reload) _reload();
    }

    /**
     * Stößt den asynchronen Verbindungsaufbau zum KR an.
     */
    public void connect() {
        logger.fine(devicePid + ":connect " + this);

        synchronized (protocolLock) {
            synchronized (linkLock) {
                if (linkState == ClientLinkState.CONNECTED || linkState == ClientLinkState.CONNECTING) return;

                if (linkState != ClientLinkState.DISCONNECTED)
                    throw new IllegalStateException("Verbindung kann in diesem Zustand nicht aufgebaut werden: " + linkState);

                linkState = ClientLinkState.CONNECTING;
            }

            protocolLock.notifyAll();
        }

        // Called outside both locks; the worker reads linkState itself in connectSocketChannel and
        // does nothing unless it is still CONNECTING.
        notifyWorker(ActionType.CONNECT_CALLED);
    }

    /**
     * Veranlasst das Neuladen der Parameter
     * @see #setProperties(Properties)
     */
    private void _reload()
    {
        logger.fine(devicePid + ":reload " + this);

        synchronized (protocolLock) {
            if(protocolState == ClientProtocolState.STARTED || protocolState == ClientProtocolState.STARTING)
                notifyWorker(ActionType.RELOAD_CALLED);
        }
    }

    /**
     * Versendet ein Telegramm 52 mit der lokalen IP-Adresse.
     * @param telegram Versendetes Telegramm, dessen IP-Adresse angepasst wird
     */
    public void send(WANComTelegram52 telegram) {
        // The state is read without linkLock here; the locked check in send(byte[], int) is the
        // one that counts.
        if (linkState != ClientLinkState.CONNECTED) {
            throw new IllegalStateException("Telegramm 52 kann in diesem Verbindungszustand nicht versendet werden: "
                                            + linkState);
        }
        // The local address learned at connect time is written into the telegram before it is
        // serialised.
        telegram.setWanComIp8(wanComIp8);
        send(telegram.getBytes());
    }

    /**
     * Allgemeines Einreihen eines TLS-Telegramms zum Versand.
     * @param tlsTelegram Gültiges TLS-Telegramm
     */
    public void send(byte[] tlsTelegram) {
        try {
            // Priority 1 is the ordinary class; an interrupt while enqueuing drops the telegram
            // without notice.
            send(tlsTelegram, 1);
        }
        catch (InterruptedException ignored) {
        }
    }

    /**
     * Allgemeines Einreihen eines TLS-Telegramms zum Versand.
     * @param tlsTelegram Gültiges TLS-Telegramm
     * @param priority    Priorität des Telegramms
     * @throws InterruptedException Warten wurde beendet
     */
    public void send(byte[] tlsTelegram, int priority) throws InterruptedException {
        logger.finest(devicePid + ":Telegramm soll zum KR gesendet werden, Prioritaet: " + priority);

        synchronized (linkLock) {
            if (linkState != ClientLinkState.CONNECTED) {
                throw new IllegalStateException("Telegramm kann in diesem Verbindungszustand nicht versendet werden: "
                                                + linkState);
            }

            logger.finest(devicePid + ":Telegramm wird zum Versand gepuffert, Prioritaet: " + priority);
            // The put happens under linkLock so that no telegram can be queued after the state has
            // left CONNECTED.
            sendChannel.put(new PriorizedByteArray(tlsTelegram, priority));
        }

        notifyWorker(ActionType.SEND_CALLED);
    }

    /**
     * Bearbeitet einen Arbeitsauftrag und setzt danach den Versand fort.
     * @param actionType Zu bearbeitender Ereignistyp
     * @param selector Selektor des Workers
     */
    public void handleAction(ActionType actionType, Selector selector) {
        logger.finest(devicePid + ":handleAction(" + actionType + "): " + this);

        if (actionType == ActionType.CONNECT_CALLED || actionType == ActionType.RETRY_CONNECT) {
            logger.finest(devicePid + ":Verbindung aufbauen");
            connectSocketChannel(selector);
        }
        else if (actionType == ActionType.SEND_CALLED) {
            // Telegrammversand nach dieser 'if-Abfrage'
        }
        else if (actionType == ActionType.RELOAD_CALLED) {
            // A reload closes the socket with a 2-second retry delay instead of the configured
            // one; the retry reads the new properties because socketChannel is null again.
            closeChannel(2);
        }
        else if (actionType == ActionType.DISCONNECT_CALLED || actionType == ActionType.SHUTDOWN_CALLED) {
            // Der Abbau wird über die Sendewarteschlange behandelt
        }
        else {
            logger.error(devicePid + ":unbekannter ActionType: " + actionType);
        }

        // Every action, whatever its type, ends with a send pass, so SEND_CALLED and the
        // disconnect marker need no handling of their own above.
        handleAsyncSend(selector);
    }

    /**
     * Telegramme in der <i>Send-Queue</i> werden versendet. Kann nicht alles sofort geschrieben werden,
     * wird auf Schreibbereitschaft gewartet.
     * @param selector Selektor, in nächsten Durchgang reinzuschieben.
     */
    private void handleAsyncSend(Selector selector) {
        if (socketChannel == null) return;

        byte[] dataToSend = null;

        try {
            do {
                // A new telegram is taken only once the previous one is fully written, so partial
                // writes never interleave two telegrams.
                if(!sendBuffer.hasRemaining()) {
                    PriorizedByteArray pIa = (PriorizedByteArray)sendChannel.poll(0);
                    if (pIa != null) {
                        dataToSend = pIa.getBytes();
                        if (dataToSend == null) {
                            // Leeres Element signalisiert den Verbindungsabbau
                            closeChannel();
                        }
                        else {
                            logger.fine(devicePid + ":Senden eines TLS-Telegramms. Lokale IP: "
                                        + wanComIp8[0] + "." + wanComIp8[1] + "."
                                        + wanComIp8[2] + "." + wanComIp8[3] + "."
                                        + wanComIp8[4] + "." + wanComIp8[5] + "."
                                        + wanComIp8[6] + "." + wanComIp8[7]);
                            // A telegram longer than 28 + 2204 bytes would make put throw
                            // BufferOverflowException, which is not caught here.
                            sendBuffer.clear();
                            sendBuffer.put(dataToSend);
                            sendBuffer.flip();
                        }
                    }
                }

                if (sendBuffer.hasRemaining()) {
                    logger.finest(devicePid + ":Sendeversuch für verbleibende " + sendBuffer.remaining() + " Bytes");
                    int sentBytes = socketChannel.write(sendBuffer);
                    logger.finest(devicePid + ":zum KR gesendete Bytes:" + sentBytes + ":" + HexDumper.toString(dataToSend));
                }

                if (sendBuffer.hasRemaining()) {
                    logger.finer(devicePid + ":Versand wird sobald möglich fortgesetzt");
                    // With a partial write, write interest is added and the loop stops;
                    // handleSelection resumes the send when the socket becomes writable.
                    socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE, this);
                    return;
                }
            } while (!sendChannel.isEmpty());
        }
        catch (InterruptedException ex) {
            logger.warning(devicePid, ex);
        }
        catch (IOException ex) {
            logger.warning(devicePid + ":Verbindung wird wegen Fehler beim Senden initialisiert: ", ex);
            closeChannel();
        }
    }

    /**
     * Schließen der Verbindung mit der eingestellten Wartezeit bis zum nächsten Verbindungsversuch
     */
    private void closeChannel() {
        // Used for failures, so the retry waits the configured delay; this is 60 seconds until the
        // properties are read at the first connect.
        closeChannel(wanComConnectRetryDelay);
    }

    /**
     * Generische Abarbeitung zum Schließen der Verbindung
     *
     * @param timeout Wartezeit in Sekunden bis zum nächsten Verbindungsversuch
     */
    private void closeChannel(int timeout)
    {
        boolean getrennt = false;
        synchronized (linkLock) {
            if (socketChannel != null) {
                try {
                    socketChannel.close();
                }
                catch (IOException ex) {
                    logger.warning(devicePid + ":Fehler beim Schließen des SocketChannels: ", ex);
                }
                finally {
                    // Cleared even if close fails, so the next connect attempt always opens a
                    // fresh channel.
                    socketChannel = null;
                }
            }

            // Transitions: DISCONNECTING ends in DISCONNECTED with no retry; CONNECTED and
            // CONNECTING fall back to CONNECTING and schedule a retry.
            if (linkState == ClientLinkState.DISCONNECTING) {
                linkState = ClientLinkState.DISCONNECTED;
                getrennt = true;
            }
            else if (linkState == ClientLinkState.CONNECTED) {
                // Only a drop from CONNECTED reports KR_DISCONNECTED; a failed attempt while
                // CONNECTING retries silently.
                linkState = ClientLinkState.CONNECTING;
                logger.info(devicePid + ":Naechster Verbindungsversuch in " + timeout + " Sekunden; " + toString());
                scheduleActionTimer(ActionType.RETRY_CONNECT, timeout);
                getrennt = true;
            }
            else if (linkState == ClientLinkState.CONNECTING) {
                logger.info(devicePid + ":Naechster Verbundungsversuch in " + timeout + " Sekunden; " + toString());
                scheduleActionTimer(ActionType.RETRY_CONNECT, timeout);
            }
            else {
                logger.error(devicePid + ":closeChannel: Unmöglicher Zustand: Fehler ohne bestehende Verbindung; "
                             + toString());
                linkState = ClientLinkState.DISCONNECTED;
            }
        }
        // Bei getrennter Verbindung gleich den ClientLinkState weiterleiten, ausserhalb von linkLock:
        // die Empfaenger trennen den WanCom-Server, dessen Thread seinerseits disconnect() rufen kann.
        if (getrennt) notifyEvent(new DataEvent(DataEvent.Type.KR_DISCONNECTED, null));
    }

    /**
     * Verarbeitet einen selektierten Schlüssel: schließt den Verbindungsaufbau ab, liest die empfangenen
     * Telegramme aus dem Puffer und setzt den Versand fort. Unvollständige Telegramme verbleiben im Puffer.
     * @param key Selektierter, aber noch nicht abgearbeiteter Schlüssel
     * @param selector Selektor, in nächsten Durchgang reinzuschieben.
     */
	public void handleSelection(SelectionKey key, Selector selector) {
        logger.finest(devicePid + ":handleSelection(" + key.readyOps() + "/" + key.interestOps() + "): " + toString());

        if (key.isConnectable()) {
            logger.finest(devicePid + ":Verbindungsaufbau abschließen");
        	// It completes a pending non-blocking connect. On failure closeChannel cancels the
        	// key, and the validity check below stops further handling.
        	connectSocketChannel(selector);
        }

        if (!key.isValid()) return;

        if (key.isReadable()) {
            logger.fine(devicePid + ":Telegramm-Daten empfangen");
            int readByte;
            try {
                // Appends to whatever partial telegram is left from the last read; compact() below
                // keeps that partial data at the start of the buffer.
                readByte = socketChannel.read(readBuffer);
            } catch (IOException shutdownEx) {
                logger.info(devicePid + ":Verbindung wurde von der Gegenseite terminiert");
                closeChannel();
                return;
            }

            if (readByte != -1) {
                logger.fine(devicePid + ":Anzahl gelesener Bytes: " + readByte);
                readBuffer.flip();
                logger.finest(devicePid + ":_readBuffer: " + readBuffer);

                while (true) {
                    int availableBytes = readBuffer.remaining();
                    // 28 bytes is the fixed header; anything shorter waits for more data.
                    if (availableBytes < WANComTelegram.HEADER_SIZE)
                        break;

                    final int startOffset = readBuffer.position();

                    // Header layout, as little-endian int offsets: 0 version, 4 total length, 8
                    // type, 12 address count, 16 current-address index.
                    final int tlsVersion = readBuffer.getInt(startOffset + WANComTelegram.version_POS);
                    final int tlsTelegramLength = readBuffer.getInt(startOffset + WANComTelegram.size_POS);
                    logger.finest(devicePid + ":tls-version: " + tlsVersion);
                    logger.finest(devicePid + ":tls-size: " + tlsTelegramLength);

                    try {
                        if (tlsVersion != wanComVersion) {
                            throw new IllegalTelegramException("Falsche WanCom Version: " + tlsVersion);
                        }

                        if (tlsTelegramLength < WANComTelegram.HEADER_SIZE) {
                            throw new IllegalTelegramException("Empfangene WanCom-Telegrammgröße ist zu klein: "
                                                               + tlsTelegramLength);
                        }
                        // The upper bound equals the read buffer capacity, so a complete telegram
                        // always fits once earlier data has been compacted away.
                        if (tlsTelegramLength > WANComTelegram.MAX_DATA_SIZE) {
                            throw new IllegalTelegramException("Empfangene WanCom-Telegrammgröße ist zu groß: "
                                                               + tlsTelegramLength);
                        }

                        if (availableBytes < tlsTelegramLength) {
                            // Noch stehen nicht alle Bytes zur Verfügung
                            break;
                        }

                        final int telegramType = readBuffer.getInt(startOffset + WANComTelegram.type_POS);
                        final int amountOfIpAddresses = readBuffer.getInt(startOffset + WANComTelegram.destCount_POS);
                        // Up to 16 addresses of 8 bytes each; for example a count of 2 puts the
                        // payload at 28 + 2*8 = 44.
                        if ((amountOfIpAddresses < 0) || (amountOfIpAddresses > 16)) {
                            throw new IllegalTelegramException("Ungültiger Anzahl IP-Adressen im WanCom im Telegramm: " + amountOfIpAddresses);
                        }
                        final int offsetToCurrentIpAddress = readBuffer.getInt(startOffset + WANComTelegram.destPointer_POS);
                        if ((offsetToCurrentIpAddress < 0) || (offsetToCurrentIpAddress > amountOfIpAddresses)) {
                            throw new IllegalTelegramException("Ungültiger IP-Adress-Zeiger im WanCom im Telegramm: " + offsetToCurrentIpAddress);
                        }
                        int atAddressStartOffset = WANComTelegram.HEADER_SIZE + amountOfIpAddresses * 8;
                        if (atAddressStartOffset > tlsTelegramLength) {
                            throw new IllegalTelegramException("Berechneter Start der Nutzdaten liegt ausserhalb des Telegramms: "
                                                               + atAddressStartOffset);
                        }

                        // Only telegrams whose current index equals the address count, meaning
                        // they reached their final hop, are decoded. Others are skipped by the
                        // position update below.
                        if (offsetToCurrentIpAddress != amountOfIpAddresses) {
                            logger.warning(devicePid + ":IP-Routing in WanCom Telegrammen wird nicht unterstützt");
                        } else {
                            final byte[] tlsBuffer = new byte[tlsTelegramLength];
                            // Copies the whole telegram, header included, and advances position by
                            // the telegram length.
                            readBuffer.get(tlsBuffer);

                            logger.finest(devicePid + ":Empfangene Bytes vom KR:" + tlsBuffer.length
                                          + Debug.NEWLINE + HexDumper.toString(tlsBuffer));
                            if (telegramType == 51) {
                                final WANComTelegram51 zbZuTelegramm = new WANComTelegram51(tlsBuffer);
                                // A type 51 telegram is answered at once with the bytes of the
                                // parsed telegram at priority 1, before listeners are notified.
                                // This thread drains the send queue itself, so it waits neither for
                                // room in it nor for linkLock, which a sender waiting for room holds.
                                sendChannel.putWithoutWaiting(new PriorizedByteArray(zbZuTelegramm.getBytes(), 1));
                                notifyWorker(ActionType.SEND_CALLED);
                                notifyEvent(new DataEvent(DataEvent.Type.KR_SYNCHRONIZED, zbZuTelegramm));
                            } else if (telegramType == 601) {
                                final WANComTelegram601 telegram = new WANComTelegram601(tlsBuffer);
                                notifyEvent(new DataEvent(DataEvent.Type.KR_TELEGRAM_RECEIVED, telegram));
                            } else if (telegramType == 602) {
                                final WANComTelegram602 telegram = new WANComTelegram602(tlsBuffer);
                                notifyEvent(new DataEvent(DataEvent.Type.KR_TELEGRAM_RECEIVED, telegram));
                            } else if (telegramType == 600) {
                                logger.warning(devicePid + "Typ 600 empfangen - Telegramm wird trotzdem weitergeleitet");
                                notifyEvent(new DataEvent(DataEvent.Type.KR_DATA_RECEIVED, tlsBuffer));
                            }
                            else if (telegramType == 50) {
                                logger.fine(devicePid + ":Alive empfangen");
                                notifyEvent(new DataEvent(DataEvent.Type.KR_DATA_RECEIVED, tlsBuffer));
                            } else {
                                logger.finest(devicePid + ":Daten empfangen. TLS-Telegramtype=" + telegramType);
                                notifyEvent(new DataEvent(DataEvent.Type.KR_DATA_RECEIVED, tlsBuffer));
                            }
                        }
                    }
                    catch (IllegalTelegramException ex) {
                        logger.error(devicePid + ":" + ex.getMessage());
                        // Any malformed header drops the connection, because the telegram boundary
                        // in the stream can no longer be trusted.
                        closeChannel();
                        return;
                    }

                    // Moves to the next telegram whether or not the bytes were consumed, which
                    // keeps routed telegrams from stalling the loop.
                    readBuffer.position(startOffset + tlsTelegramLength);
                }
                // Returns the buffer to write mode and keeps any incomplete tail for the next
                // read.
                readBuffer.compact();
            }
            else {
                // Verbindung wurde von der Gegenseite geschlossen
                closeChannel();
            }
        }

        if (!key.isValid()) return;

        if (key.isWritable()) {
            if (!sendBuffer.hasRemaining()) {
                // Write interest is removed once the buffer has been drained, so the selector does
                // not spin on an always-writable socket.
                key.interestOps(SelectionKey.OP_READ);
            }
        }

        if (!key.isValid()) return;

        handleAsyncSend(selector);
    }

    /**
     * Aufbau der Socket-Verbindung zum KR.<br><b>Lock</b>: Bereich Zustandswechsel Connect
     */
    private void connectSocketChannel(Selector selector) {
        synchronized (linkLock) {
            // A connect or retry that arrives after disconnect() or a successful connect is
            // ignored.
            if (linkState != ClientLinkState.CONNECTING) return;

            try {
                final boolean finishConnecting;
                if(socketChannel == null) {
                    readBuffer.clear();
                    // clear().flip() leaves the buffer empty (limit 0), so hasRemaining() is false
                    // and the next send pass pulls a fresh telegram.
                    sendBuffer.clear().flip();

                    final String remoteHost = propertyConsultant.getProperty("wancom.krfilter.host");
                    final int udpPort = propertyConsultant.getIntProperty("wancom.krfilter.port");
                    logger.fine(devicePid + ":Verbindungsaufbau zu: " + remoteHost + ":" + udpPort);

                    // The version and retry delay are read again on every new attempt, so property
                    // changes take effect at the next reconnect.
                    wanComVersion = propertyConsultant.getIntProperty("wancom.version");
                    wanComConnectRetryDelay = propertyConsultant.getIntProperty("wancom.connectRetryDelay");

                    socketChannel = SocketChannel.open();
                    socketChannel.configureBlocking(false);
                    finishConnecting = socketChannel.connect(new InetSocketAddress(remoteHost, udpPort));
                }
                else {
                    finishConnecting = socketChannel.finishConnect();
                }

                if (finishConnecting) {
                    logger.fine(devicePid + ":Verbindungsaufbau abgeschlossen");

                    byte[] address = socketChannel.socket().getLocalAddress().getAddress();

                    // Eine konfigurierte lokale Adresse hat Vorrang vor der Adresse des Sockets
                    String localIp = propertyConsultant.getProperty("wancom.localAddress");
                    if(localIp != null && !localIp.equals("")) {
                        address = InetAddress.getByName(localIp).getAddress();
                    }

                    // At most 8 bytes are copied: an IPv4 address fills the first 4 and leaves the
                    // rest as before, while an IPv6 address is cut to 8.
                    System.arraycopy(address, 0, wanComIp8, 0, Math.min(address.length, wanComIp8.length));
                    linkState = ClientLinkState.CONNECTED;
                    // Registration replaces the OP_CONNECT interest with read-only interest;
                    // writes add write interest only when needed.
                    socketChannel.register(selector, SelectionKey.OP_READ, this);
                    notifyEvent(new DataEvent(DataEvent.Type.KR_CONNECTED, null));
                }
                else {
                    logger.fine(devicePid + ":Verbindungsaufbau ist noch nicht abgeschlossen und wird asynchron durchgeführt");
                    socketChannel.register(selector, SelectionKey.OP_CONNECT, this);
                }
            }
            catch (Exception ex) {
                logger.warning(devicePid + ":Verbindungsversuch hat nicht funktioniert: ", ex + "; " + toString());
                // Any failure, including missing properties or an unresolvable host, leads to a
                // retry after the delay while the state is CONNECTING.
                closeChannel();
            }
        }
    }

    /**
     * Abarbeitung einer einmaligen Timeraktion
     * @param actionType Typ des Ereignis
     * @param timeoutSeconds Zeit in Sekunden, nach der das Ereignis angestoßen wird
     */
    private void scheduleActionTimer(final ActionType actionType, int timeoutSeconds)
    {
        TimerTask runnable = new TimerTask() {
            @Override
            public void run() {
                notifyWorker(actionType);
            }
        };
        // Seconds are converted in long arithmetic to avoid int overflow for large delays.
        timer.schedule(runnable, timeoutSeconds * 1000L);
    }

    /**
     * Hilfsklasse zur Abspeicherung von <u>Byte-Feldern</u> in einer bestimmten Priorität.<br>
     * @see PriorityChannel
     */
    private static class PriorizedByteArray implements PriorizedObject {
        private final byte[] bytes;

        private final int priority;


        public PriorizedByteArray(byte[] bytes, int priority) {
            this.bytes = bytes;
            this.priority = priority;
        }

        /**
         * Ermittelt die interne Priority.
         *
         * @return Priorität
         */
        public int getPriorityClass() {
            return priority;
        }

        /**
         * Gibt das gelieferte Byte-Feld zurück.
         *
         * @return Byte-Feld
         */
        public byte[] getBytes() {
            return bytes;
        }
    }

    /**
     * Exception, die in dieser Klasse geworfen wird, wenn empfangene WanCom-Telegramme inkorrekt sind.
     */
    private static class IllegalTelegramException extends Exception {
        /**
         * Konstruktor zur Festlegung von Fehlermeldungen
         *
         * @param gripe Fehlermeldung, die das Telegramm betrifft.
         */
        public IllegalTelegramException(final String gripe) {
            super(gripe);
        }
    }

    /**
     * Worker, der die Arbeitsaufträge abarbeitet und den Selektor bedient.
     */
    private class Worker implements Runnable
    {
        private final UnboundedQueue _workQueue;

        private final Selector _selector;

        public Worker() throws IOException
        {
            _selector = Selector.open();

            _workQueue = new UnboundedQueue();
        }

        public void run()
        {
            synchronized (protocolLock) {
                // Loops so that a spurious wakeup or an interrupt keeps waiting until start()
                // changes the state.
                while(protocolState == ClientProtocolState.CREATED) {
                    logger.finest(devicePid + ":Warten auf den Start des Protokolls: "+ toString());

                    try {
                        protocolLock.wait();
                    } catch (InterruptedException e) {
                        //noinspection StringContatenationArgToLogCall
                        logger.error(devicePid + ":Fehler im " + toString() + ": ", e);
                    }
                }
            }

            logger.finest(devicePid + ":Beginn der Protokollabarbeitung: "+ toString());

            // Nun wird das Protokoll gestartet...
            protocolLoop:
            for (;;) {
                try {
                    final ClientProtocolState newState;

                    synchronized (protocolLock) {
                        if (protocolState == ClientProtocolState.STARTING) {
                            protocolState = ClientProtocolState.STARTED;
                        }
                        else if (protocolState == ClientProtocolState.STOPPING) {
                        }

                        newState = protocolState;
                    }

                    if(newState == ClientProtocolState.STARTING) {
                        continue;
                    }
                    else if (newState == ClientProtocolState.STARTED || newState == ClientProtocolState.STOPPING) {
                        // Arbeitsaufträge werden komplett abgearbeitet
                        logger.finest(devicePid + ":Protokoll arbeitet: " + this);

                        WorkAction wa;
                        // The queue is drained completely before blocking, so actions queued
                        // before the wakeup are not lost behind the select.
                        while (null != (wa = (WorkAction)_workQueue.poll(0))) {
                            handleAction(wa.action, _selector);
                        }

                        // direkt weiter im SELECT
                        try {
                            // Blocks until a key is ready or notify() calls wakeup(). A wakeup
                            // made before select starts makes the next select return at once.
                            _selector.select();
                        } catch (IOException e) {
                            logger.warning(devicePid, e);
                            continue protocolLoop;
                        }

                        final Set<SelectionKey> selected = _selector.selectedKeys();
                        final Iterator<SelectionKey> keys = selected.iterator();

                        while (keys.hasNext()) {
                            final SelectionKey key = keys.next();
                            // Removed by hand because the selector never clears its selected-key
                            // set itself.
                            keys.remove();
                            BwWANComClient client = (BwWANComClient)key.attachment();

                            client.handleSelection(key, _selector);
                        }
                    }
                    else if (newState == ClientProtocolState.STOPPED) {
                        logger.finest(devicePid + ":Protokoll wurde gestoppt: " + this);
                        break;
                    }
                    else {
                        logger.error(devicePid + ":ungültiger Zustand: " + newState + "; " + this);
                    }
                } catch(InterruptedException e) {
                    logger.warning(devicePid, e);
                } catch(RuntimeException e) {
                    // Runtime errors are logged and the loop continues, so one bad action or
                    // selection does not end the worker thread.
                    logger.warning(devicePid, e);
                }
            }
            logger.info(devicePid + ":Thread wird terminiert: " + this);
        }

        @Override
        public String toString()
        {
            return "Worker für " + BwWANComClient.this.toString();
        }

        /**
         * Callable from any thread, including timer tasks; the queue plus wakeup hands the work
         * over to the worker thread.
         */
        public void notify(BwWANComClient client, ActionType action)
        {
            _workQueue.put(new WorkAction(client, action));
            _selector.wakeup();
        }

        class WorkAction
        {
            public final BwWANComClient client;

            public final ActionType action;

            public WorkAction(BwWANComClient client, ActionType action)
            {
                this.client = client;
                this.action = action;
            }

            @Override
            public String toString()
            {
                return "WorkAction(link: " + client + ", action: " + action;
            }
        }
    }

    /**
     * Klasse für alle verzögerungs- und KR-spezifischen zu bearbeitenden Requests:<br>
     * Verbindungsaufbau, Verbindungswiederaufbau und Senden der WANComTelegramme.
     */
    public static class ActionType
    {
        public static final ActionType CONNECT_CALLED = new ActionType("CONNECT_CALLED");

        public static final ActionType SHUTDOWN_CALLED = new ActionType("SHUTDOWN_CALLED");

        public static final ActionType DISCONNECT_CALLED = new ActionType("DISCONNECT_CALLED");

        public static final ActionType RELOAD_CALLED = new ActionType("RELOAD_CALLED");

        public static final ActionType SEND_CALLED = new ActionType("SEND_CALLED");


        public static final ActionType RETRY_CONNECT = new ActionType("RETRY_CONNECT");


        private final String _name;

        private ActionType(final String name)
        {
            _name = name;
        }

        @Override
        public String toString()
        {
            return _name;
        }
    }
}
