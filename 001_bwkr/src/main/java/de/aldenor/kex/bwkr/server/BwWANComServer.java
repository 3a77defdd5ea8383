/*
 * Accepts one TCP client at a time on the port given by the "wancom.port" property, turns each
 * chunk read from it into a CLIENT_DATA_RECEIVED event and writes bytes back to it through send.
 * One worker thread, created by start(), runs the loop: while doconnect is set it listens,
 * accepts, reads until EOF or a flag change, and then closes everything; otherwise it waits on
 * connectMonitor until connect() or shutdown() wakes it. Every connect is reported as
 * CLIENT_CONNECTED and every close as CLIENT_DISCONNECTED. Properties must be set before
 * connect(), because connectSocket reads the port from them.
 */
package de.aldenor.kex.bwkr.server;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.event.DataEventSource;
import de.aldenor.kex.bwkr.telegram.WANComTelegram;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.hexdump.HexDumper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * Ein WanCom Objekt das ueber Socket Verbindungen Daten uebertraegt.
 */
public class BwWANComServer extends DataEventSource implements Runnable {
	/**
	 * Logger
	 */
	private static final Debug logger = Debug.getLogger();

	/**
	 * Die Paramter der Anwendung
	 */
	private Properties properties = null;

	/**
	 * The accepted client connection; null while no client is connected.
	 */
	private Socket clientSocket = null;

	/**
	 * A new listening socket is opened for each connection attempt and closed together with the
	 * client.
	 */
	private ServerSocket serverSocket = null;

	private OutputStream outputStream = null;

	private InputStream inputStream = null;

	/**
	 * The worker thread waits here while idle and during the 5 second retry pause; connect() and
	 * shutdown() notify it.
	 */
	public Object connectMonitor = new Object();

	public boolean doconnect = false;

	public boolean shutdown = false;

	private Thread workerThread = null;

	private String devicePid = "";

	/**
	 * One read buffer is reused for every read, so a single event carries at most MAX_DATA_SIZE
	 * (2204) bytes.
	 */
	byte[] buf = new byte[WANComTelegram.MAX_DATA_SIZE];

	/**
	 * Standardkonstruktor
	 * 
	 * @param devicePid
	 *            die Pid des Geraets
	 */
	public BwWANComServer(final String devicePid) {
		this.devicePid = devicePid;
	}

	/**
	 * Only the first call creates the thread. doconnect is cleared so the thread waits idle until
	 * connect().
	 */
	public void start() {
		logger.fine("Server gestartet");
		if (this.workerThread == null) {
			this.doconnect = false;
			this.workerThread = new Thread(this, this.getClass().getName() + ":" + this.devicePid);
			this.workerThread.start();
		}
	}

	public boolean isConnected() {
		return this.clientSocket != null && this.clientSocket.isConnected() && this.outputStream != null;
	}

	/**
	 * Order matters here. The flags are cleared first so both loops end. disconnect() then closes
	 * the streams and sockets, which makes a blocked accept or read throw. notifyAll wakes an idle
	 * wait. Last, the caller waits until the thread has died, because a terminating Thread
	 * notifies waiters on itself.
	 */
	public void shutdown() {
		logger.info("Server wird beendet...");
		this.doconnect = false;
		this.shutdown = true;
		this.disconnect();
		// Den auf connect() wartenden Server Thread aufwecken, damit er sich beenden kann
		synchronized (this.connectMonitor) {
			this.connectMonitor.notifyAll();
		}
		synchronized (this.workerThread) {
			try {
				while (this.workerThread.isAlive()) this.workerThread.wait();
			}
			catch (final InterruptedException e) {
			}
		}
		if (this.workerThread != null) {
			this.workerThread = null;
		}
		logger.info("Server wurde erfolgreich beendet.");
	}

	public void run() {
		logger.fine("Server Thread gestartet");
		while (!this.shutdown) {
			while (this.doconnect) {
				try {
					// Any exception here, including one from a missing or non-numeric port, is
					// caught below and retried after the pause while doconnect stays true.
					this.connectSocket(); // Bleibe blockiert bis eine Verbindung aufgebaut werden kann!
					this.read();
				}
				catch (final Exception e) {
					logger.error("Ausnahme waehrend Server Thread aufgetreten. Es wird neu gestartet:", e);
					synchronized (this.connectMonitor) {
						try {
							// The pause before a retry ends early when connect() or shutdown()
							// notifies the monitor.
							this.connectMonitor.wait(5000);
						}
						catch (final InterruptedException e1) {
						}
					}
				}
				finally {
					// Runs after every attempt, failed ones too, so CLIENT_DISCONNECTED fires once
					// per pass.
					this.disconnectSocket();
				}
			}
			synchronized (this.connectMonitor) {
				try {
					logger.finest("Warte auf Connect() Aufruf");
					// Checked under the monitor, so a connect() or shutdown() since the loop check is not lost.
					if (!this.doconnect && !this.shutdown) this.connectMonitor.wait();
				}
				catch (final InterruptedException e) {
					logger.error("Probleme beim Warten auf connectMonitor", e);
				}
			}
		}
		logger.info("Server Thread shutdown.");
	}

	/**
	 * The flag is set before notifying, so the woken thread sees it in its check under the
	 * monitor.
	 */
	public void connect() {
		this.doconnect = true;
		synchronized (this.connectMonitor) {
			this.connectMonitor.notify();
		}
	}

	public void disconnect() {
		this.doconnect = false;
		this.disconnectSocket();
	}

	/**
	 * Fires CLIENT_DISCONNECTED even when nothing was open. IOExceptions from closing are dropped.
	 */
	private void disconnectSocket() {
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
				this.inputStream = null;
			}
			if (this.outputStream != null) {
				this.outputStream.close();
				this.outputStream = null;
			}
			if (this.serverSocket != null) {
				this.serverSocket.close();
				this.serverSocket = null;
			}
			if (this.clientSocket != null) {
				this.clientSocket.close();
				this.clientSocket = null;
			}
		}
		catch (final IOException e) {
		}
		this.notifyEvent(new DataEvent(DataEvent.Type.CLIENT_DISCONNECTED, null));
	}

	/**
	 * Wartet auf dem konfigurierten Port auf die Verbindung eines Clients.
	 * 
	 * @throws IOException
	 *             Falls die Verbindung fehl schlaegt
	 */
	private synchronized void connectSocket() throws IOException {
		// Clears any leftovers from the previous pass before binding the port again.
		this.disconnectSocket();
		final int WanComPort = Integer.parseInt(this.properties.getProperty("wancom.port"));
		logger.info("Warte auf Verbindungsversuch von Client auf Port:" + WanComPort);

		this.serverSocket = new ServerSocket(WanComPort);
		// Blocks until a client connects, or throws when shutdown() or disconnect() closes the
		// server socket.
		this.clientSocket = this.serverSocket.accept();
		this.outputStream = this.clientSocket.getOutputStream();
		this.inputStream = this.clientSocket.getInputStream();

		logger.info(this.devicePid + ":Verbunden auf Port:" + WanComPort);
		this.notifyEvent(new DataEvent(DataEvent.Type.CLIENT_CONNECTED, null));
	}

	/**
	 * Sendet Daten an den WANCom Client
	 * @param data
	 *            Die zu sendenden Daten
	 * @throws IOException 
	 */
	public void send(final byte[] data) throws IOException {
		// When not connected, the data is dropped with a warning and nothing is thrown. A write
		// failure is logged, closes the connection and fires CLIENT_DISCONNECTED instead of being
		// rethrown.
		if (this.outputStream != null && data != null) {
			try {
				this.outputStream.write(data);
				this.outputStream.flush();
				logger.finest(this.devicePid + ":Daten gesendet:"
						+ Debug.NEWLINE
						+ HexDumper.toString(data));
			}
			catch (final IOException e) {
				logger.error(this.devicePid + ":Fehler beim Senden an WanCom-Modul", e);
				this.disconnectSocket();
			}
		}
		else {
			logger.warning(this.devicePid + ":Daten können nicht gesendet werden: Nicht verbunden");
		}
	}

	private void read() throws IOException {
		int length = 0;
		// Returns normally on EOF or when shutdown or disconnect clears the flags. A socket closed
		// by another thread makes read throw, which run() catches.
		while (!this.shutdown && this.doconnect) {
			logger.fine(this.devicePid + ":Server wartet auf Daten...");
			length = this.inputStream.read(this.buf);
			if (length <= 0) {
				logger.info(this.devicePid + ":EOF empfangen - Socket wurde von Gegenseite geschlossen");
				break;
			}
			logger.fine(this.devicePid + ":Daten Emfangen. Grösse:" + length );
			logger.finest("Daten Emfangen. Grösse:" + length + Debug.NEWLINE + HexDumper.toString(this.buf, 0, length));
			// The data is copied out because buf is overwritten by the next read. For example, a
			// 40 byte read yields a 40 byte array.
			final byte[] data = new byte[length];
			System.arraycopy(this.buf, 0, data, 0, length);
			this.notifyEvent(new DataEvent(DataEvent.Type.CLIENT_DATA_RECEIVED, data));
		}
	}

	/**
	 * Takes effect at the next connection attempt, when connectSocket reads the port again.
	 */
	public void setProperties(final Properties properties) {
		logger.info(this.devicePid + ":Setzen neuer Parameter...");
		this.properties = properties;
	}

}
