/*
 * Connects to a data distributor with fixed arguments and loads the current SIN configuration for
 * the area named by kbPid. From that configuration it builds the view of split points and prints
 * the PID of each point that has coordinates and of each point that has a line reference. initDav
 * has to run first, because both the configuration and the split-point view use dav. All
 * exceptions inside the test are caught and printed, so the run only reports results.
 */
package de.aldenor.kex.bwsin.konfig.aktuell;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.CommunicationError;
import de.aldenor.dav.daf.main.ConnectionException;
import de.aldenor.dav.daf.main.InconsistentLoginException;
import de.aldenor.dav.daf.main.MissingParameterException;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * 
 * Tests für die Aktuelle SIN-Konfiguration
 * 
 */
public class TestAktuelleAufteilungspunkte {
   private ClientDavConnection dav;
   
   /**
    * PID handed to initialisiere to pick the configuration area.
    */
   private final String kbPid = "kb.sin";
   
   public void initDav(){
      // Debug logging is limited to INFO for the package and for the stderr text output.
      final String[] commandArguments = {
            "-datenverteiler=10.44.44.12:8083",
            "-benutzer=Tester",
            "-authentifizierung=/home/nutzer/workspace/DAV-Neu/Projekte/VRZ3BaWue/skripte-bash/passwd",
            "-debugSetLoggerAndLevel=de.aldenor.kex.bwsin:INFO",
            "-debugLevelStdErrText=INFO"
      };
      final ArgumentList argumentList = new ArgumentList(commandArguments);
      try {
         final String myname = "SIN-TEST";
         Debug.init(myname, argumentList);
         final ClientDavParameters parameters = new ClientDavParameters(commandArguments);
         parameters.setApplicationName(myname);
         dav = new ClientDavConnection(parameters);
         dav.connect();
         // login follows connect; a failure at either step is only printed, and dav may be left
         // unusable.
         dav.login();
      }
      catch(NoSuchElementException e) {
         e.printStackTrace();
      }
      catch(MissingParameterException e) {
         e.printStackTrace();
      }
      catch(CommunicationError e) {
         e.printStackTrace();
      }
      catch(ConnectionException e) {
         e.printStackTrace();
      }
      catch(InconsistentLoginException e1) {
         e1.printStackTrace();
      }
   }
   
   @Test
   public void testeAktuelleAufteilungspunkte(){
      this.initDav();
      // Anything thrown in this block, unchecked exceptions included, is printed and the test
      // still passes.
      try {
         final SINAktuelleKonfiguration ak = new SINAktuelleKonfiguration();
         ak.initialisiere(dav, kbPid);
 
         // Needs the initialised configuration and the connection.
         AufteilungspunkteAktuelleKonfiguration aap = new AufteilungspunkteAktuelleKonfiguration(ak, dav);
         
         System.out.println("aktuelle Aufteilungspunkte mit Koordinaten:");
         for(AufteilungspunktAktuelleKonfiguration ap:aap.getAufteilungspunkteKoordinaten()){
            System.out.println(ap.getSystemObjekt().getPid());
         }
         System.out.println("aktuelle Aufteilungspunkte mit Linienreferenz:");
         for(AufteilungspunktAktuelleKonfiguration ap:aap.getAufteilungspunkteLinienreferenz()){
            System.out.println(ap.getSystemObjekt().getPid());
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
}
