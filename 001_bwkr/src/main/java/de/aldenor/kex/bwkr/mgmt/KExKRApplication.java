package de.aldenor.kex.bwkr.mgmt;

import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.kex.bwkr.mgmt.seq.SeqDataHandler;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.losb.DAVAppBase;

/**
 * Klasse enthaelt main() und oeffnet die Verbindung zum Datenverteiler.
 *
 */
public class KExKRApplication extends DAVAppBase implements Runnable {

  /**
   * Debug-Objekt fuer die Protokollierung
   */
  private static final Debug logger = Debug.getLogger();

  /**
   * PID des CEinrichtungKommunikation Objektes
   */
  private String _devicePid = "";
  
  /**
   * Verzeichnis der Sequenzdateien
   */
  private String _seqdir = ".";
  
  /**
   * Pufferabfrage
   */
  private String _bufreq = "1";


  /**
   * Any failure during startup, including a device that is not found, is logged and ends the
   * process with exit code -1.
   */
  public static void main(String[] args) {
     try {
          KExKRApplication extDatenAnwendung = new KExKRApplication(args, "KEx-KR");
          extDatenAnwendung.doWork();
     }
     catch (Exception e) {
     		logger.error("Kex-KR kann nicht gestartet werden.", e);
    		System.err.println("Kex-KR kann nicht gestartet werden: " + e.getMessage());
        System.exit(-1);
     }
  }


  public KExKRApplication(String[] args, String applicationTextForAutoArguments)
    throws Exception {

    super(args, applicationTextForAutoArguments);

    //Verbindung zum Datenverteiler herstellen
    this.connectToDav();
    
    //gelesene Aufrufargumente speichern
    this.argList = new ArgumentList(args);
    this.parseArguments(argList);

    // ShutdownHook um Verbindung zum Datenverteiler beim Beenden zu trennen
    Runtime.getRuntime().addShutdownHook(new Thread(this));
  }


  /**
   * Werte Aufrufargemente aus
   * @param _argList Aufrufargumente
   * @throws Exception wenn ein Argument fehlt
   */
  public void parseArguments(ArgumentList _argList) throws Exception {
      // -device and -seqdir have no default, so a missing or empty value throws. -bufreq defaults
      // to 1.
      _devicePid = _argList.fetchArgument("-device").asNonEmptyString();
      _seqdir = _argList.fetchArgument("-seqdir").asNonEmptyString();
      _bufreq = _argList.fetchArgument("-bufreq=1").asNonEmptyString();
  }

  
  public void doWork() throws Exception {
  	
    DataModel config = getDavCon().getDataModel();
    // getObject() returns null for an unknown PID. The exception below reaches main() and ends the
    // application.
    ConfigurationObject device = (ConfigurationObject)config.getObject(_devicePid);
    if (device == null)
      throw new IllegalArgumentException("device " + _devicePid + " not found. Shutting down...");

  	// Only the exact value "0" disables buffer requests. The flag is static and is set before any
  	// channel is created, so it applies to every SeqDataHandler.
  	if(_bufreq.equals("0")) {
    	logger.warning("-bufreq=0 -> Keine Pufferabfragen!");
		SeqDataHandler.startBufferRequester = false;
    } 	

    BwNetworkInitializer initializer = new BwNetworkInitializer(getDavCon(),device, _seqdir);
    //Initialisiere Filterverbindungen
    initializer.initializeFilters();
  }

  /**
   * Runs as the shutdown hook registered in the constructor.
   */
  public void run() {
    //Verbindung zum Datenverteiler beim Beenden trennen
    this.disconnectFromDav();
  }
}
