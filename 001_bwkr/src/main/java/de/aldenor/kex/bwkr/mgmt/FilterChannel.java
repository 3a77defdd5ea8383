/*
 * Joins one connection point's WANCom client, WANCom server and sequence-number handler into a
 * single channel. All three report DataEvents back to this object. handleEvent passes each event
 * to the current ChannelState, which reacts by calling the connect, disconnect, send and setState
 * methods here. The constructor creates the sequence handler, and start must run before the client
 * and server exist. setProperties can later push new parameters to every component that already
 * exists. When wancom.krfilter.logstatus is "1", a background thread runs run() and logs
 * parameters, state and sequence data every 30 seconds.
 */
package de.aldenor.kex.bwkr.mgmt;

import de.aldenor.kex.bwkr.client.BwWANComClient;
import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.event.DataEventListener;
import de.aldenor.kex.bwkr.mgmt.seq.SeqDataHandler;
import de.aldenor.kex.bwkr.server.BwWANComServer;
import de.aldenor.kex.bwkr.state.ChannelState;
import de.aldenor.kex.bwkr.telegram.WANComTelegram52;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.IOException;
import java.util.Properties;

public class FilterChannel implements DataEventListener, Runnable {

  /**
   * Debug-Objekt fuer die Protokollierung
   */
  private static final Debug logger = Debug.getLogger();

  /**
   * Replaced as a whole by setProperties. The status reporter reads it under this object's
   * monitor.
   */
  private Properties properties = null;
  
  /**
   * Objekt, das die Verbindung zum WANCom-Server als Client aufbaut.
   * Wird von FilterChannel.start() instantiiert.
   */	
  private BwWANComClient client = null;

  /**
   * Objekt, das die Verbindung zum WANCom-Server als Server darstellt.
   * Wird von FilterChannel.start() instantiiert.
   */	
  private BwWANComServer server = null;
  
  /** PID des CEinrichtungKommunikation Objektes zur Identifikation  */
  private String devicePid = "";
  
  /**
   * received seq numbers
   */
  private SeqDataHandler seqNumberHandler;
  
	
  /**
   * Status der Verbindung zum KR
   */
  private ChannelState state = ChannelState.DISCONNECTED;
  
  /**
   * testmode vereinfacht das Testen, verbindet die Channels nicht
   */
  private boolean testmode = false;

	/**
	 * Statusreporter
	 */
	private Thread statereporter = null;

  /**
   * Steuert die Schleife des Statusreporters
   */
  private boolean runstatereporter = false;
  
  /**
   * Legt den Handler fuer die Sequenznummern an
   */
  public FilterChannel(String devicePid, String seqdir, Properties properties) throws IOException {
    logger.info("Filtermodul wird instantiiert fuer Anschluss-PID: " + devicePid);
    this.devicePid = devicePid;
    this.properties = properties;
    // Created before start, so sequence events can reach this channel even before the client and
    // server exist.
    seqNumberHandler = new SeqDataHandler(devicePid, properties, seqdir);
    seqNumberHandler.addEventListener(this);
  }

  /**
   * May be called only once. A second call would replace the client and server and register this
   * listener on new instances.
   */
  public void start() throws IOException {
    //Listener und Server starten
    client = new BwWANComClient(devicePid);
    client.addEventListener(this);
    client.setProperties(properties);

    server = new BwWANComServer(devicePid);
    server.addEventListener(this);
    server.setProperties(properties);

    // In test mode, the client and server are still created and wired, but no connection is opened
    // and no thread is started.
    if (!testmode) {
      // The server thread starts first: the KR's first 51 calls server.connect(), which a later
      // server.start() would undo.
      server.start();
      client.connect();
      client.start();
    }
		// Needs a non-null value for this key, which the BwDefaultProperties fallback table
		// supplies.
		if( properties.getProperty("wancom.krfilter.logstatus").equals("1") ) {
			startStatereporter();
		}
  }
  
  /**
   * The null check keeps repeated calls, for example from setProperties, from starting a second
   * reporter thread.
   */
  private void startStatereporter() {
    if(statereporter == null) {
      runstatereporter = true;
      statereporter = new Thread(this, "Statusreporter:" + devicePid);
      statereporter.start();
    }
  }

  /**
   * run() waits with Thread.sleep rather than wait, so notify does not wake it. The thread ends
   * when it next checks the flag, at most one 30-second sleep later.
   */
  private void stopStatereporter() {
    if(statereporter != null) {
      runstatereporter = false;
      synchronized(statereporter) {
        statereporter.notify();
      }
      statereporter = null;
    }
  }


  /**
   * This method and the other connect and disconnect wrappers do nothing in test mode. Outside
   * test mode they need start to have run, or client or server is null.
   */
  public void connectWANComClient() {
    if(!testmode) {
      client.connect();
    }
  }

  public void disconnectWANComClient() {
    if(!testmode) {
      client.disconnect();
    }
  }

  public void connectWANComServer() {
    if(!testmode) {
      server.connect();
    }
  }

  public void disconnectWANComServer() {
    if(!testmode) {
      server.disconnect();
    }
  }

  public void startSeqNumberHandler() {
    seqNumberHandler.start();
  }
  
  public void stopSeqNumberHandler() {
    seqNumberHandler.stop();
  }


  /**
   * Settings are forwarded only to components that exist, so this can run before start. The status
   * reporter is switched on or off to match logstatus.
   */
  public void setProperties(Properties properties) {
  
		this.properties = properties;

		if( properties.getProperty("wancom.krfilter.logstatus").equals("1") ) {
			startStatereporter();
		}else{
			stopStatereporter();
		}

  	if(seqNumberHandler != null) {
  		seqNumberHandler.setProperties(properties);
  	}

  	if(server != null) {
  		server.setProperties(properties);
  	}

  	if(client != null) {
  		client.setProperties(properties);
  	}
  }

  /**
   * The single entry point for events from the client, server and sequence handler. The state
   * object decides the reaction and may replace itself through setState.
   */
  public void handleEvent(DataEvent event) {
  	logger.finest(devicePid + ":handleEvent() state=" + state + ", event=" + event);
  	state.handleEvent(this, event);
  }

  /**
   * Writes the sequence data before forwarding, so the sequence file is updated before the server
   * sends the telegram.
   */
  public void saveAndSendToServer(byte[] data) throws IOException {
    saveSeqData();
    sendToServer(data);
  }
  
  public void saveSeqData() {
		/* Sequenzdatei speichern; schlaegt das fehl, wird einmal wiederholt,
       bei erneutem Fehler wird die Anwendung beendet.
     */
		try {
			seqNumberHandler.save();
		} catch (IOException ioException) {
			logger.warning(devicePid + "Fehler beim 1. Speichern der Sequenzdatei - Telegram wurde trotzdem weitergeleitet, weil wancom.saveSeqNumber=0", ioException);
			try {
				seqNumberHandler.save();
			} catch (IOException ioException2) {
        logger.error(devicePid + "Fehler beim 2. Speichern der Sequenzdatei", ioException2);
        System.exit(-1);
      }
		}
	}
  /**
   * Unlike sendToClient, this is not skipped in test mode and needs the server created by start.
   */
  public void sendToServer(byte[] data) throws IOException {
		server.send(data);
	}

  public void sendToClient(byte[] data) {
		if (!testmode)
			client.send(data);
  }

  public void sendToClient(WANComTelegram52 telegram) {
  	if (!testmode)
  		client.send(telegram);
  }
  
  public boolean isTestmode() {
    return testmode;
  }


  public void setTestmode(boolean testmode) {
    this.testmode = testmode;
  }


  public SeqDataHandler getSeqNumberHandler() {
    return seqNumberHandler;
  }
    


  public ChannelState getState() {
    return state;
  }


  /**
   * Logs every transition with the old and new state to help trace the connection sequence.
   */
  public void setState(ChannelState state) {
	logger.info( devicePid + ":Verbindungszustandswechsel " + this.state + "->" + state);
    this.state = state;
  }

	/**
	 * Loops while runstatereporter is true. An interrupt only logs a warning and the loop
	 * continues, so the flag is the only way to stop it.
	 */
	public void run() {
		while( runstatereporter ) {
			try {
				synchronized (this) {
					logger.info(devicePid + ":Statusreport" + Debug.NEWLINE + "Parameter" + Debug.NEWLINE + "-----------" + Debug.NEWLINE + properties +
                                    Debug.NEWLINE + "-----------" + Debug.NEWLINE + "Verbindungsstatus=" + state + Debug.NEWLINE + seqNumberHandler.printState());
				}
				// 30000 ms gives one status report every 30 seconds.
				Thread.sleep( 30000 );
			} catch (InterruptedException e) {
				logger.warning("Exception in run()", e );
			}
		}
	}
}
