/*
 * Tests the forbidden-turn checks against road elements loaded from a local Okstra file store.
 * initOkstra builds the Okstra access in odb, and the test then hands odb to
 * VerboteneFahrbeziehungen, so that call order is required. The test then asks which pairs of road
 * elements count as forbidden, both for one section and for a route of sections. initDav builds a
 * data distributor connection from a fixed argument array, but the test method does not call it.
 */
package de.aldenor.kex.bwsin.konfig;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.CommunicationError;
import de.aldenor.dav.daf.main.ConnectionException;
import de.aldenor.dav.daf.main.InconsistentLoginException;
import de.aldenor.dav.daf.main.MissingParameterException;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.kex.bwsin.konfig.okstra.OkstraFeatures;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.geotools.feature.Feature;
import org.junit.Assert;
import org.junit.Test;

/**
 * 
 * Tests für die verbotenen Fahrtbeziehungen
 * 
 */
public class TestVerbFahrbeziehungen {
   
   /**
    * Set by initOkstra; stays null if the URL cannot be built or the Okstra constructor throws.
    */
   private Okstra odb;
   
   /**
    * Set by initDav; stays null, or holds a connection that is not logged in, if a step throws.
    */
   private ClientDavConnection dav;
   
   
   public void initDav(){
      // The same command-line-style array feeds both the debug setup, through ArgumentList, and
      // the connection parameters.
      final String[] commandArguments = {
            "-datenverteiler=127.0.0.1:8083",
            "-benutzer=Tester",
            "-authentifizierung=C:\\Dokumente und Einstellungen\\Anwender\\Eigene Dateien\\workspace\\DAV-Neu\\Projekte\\SIN-Test\\skripte-dosshell\\passwd",
            "-debugSetLoggerAndLevel=ALL",
            "-debugSetLoggerAndLevel=de.aldenor.kex.bwsin:ALL",            
            "-debugLevelStdErrText=ALL"
      };
      final ArgumentList argumentList = new ArgumentList(commandArguments);
      try {
         final String myname = "SIN-TEST";
         Debug.init(myname, argumentList);
         final ClientDavParameters parameters = new ClientDavParameters(commandArguments);
         parameters.setApplicationName(myname);
         dav = new ClientDavConnection(parameters);
         // connect has to succeed before login; every failure is only printed, so the method
         // returns normally either way.
         dav.connect();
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
   
   public void initOkstra(){
      final Properties props = new Properties();
      /* 
       * Definiert URL zu den Okstra-Shape-Elementen
       */
      String URLstr = "file:///home/nutzer/workspace/wfsclient/okstrads";
      
      URL url;
      try {
         url = new URL(URLstr);
      }
      catch(MalformedURLException e) {
         e.printStackTrace();
         return;
      }
      // The URL is stored as a URL object, not a string, under the keys the Okstra constructor
      // reads.
      props.put("SERVER_URL", url);
      props.put("FILESTORE", true);
      try {
         odb = new Okstra(props);
      }
      catch(ImportException e) {
         // Only printed, so odb keeps its previous value (null on the first run).
         e.printStackTrace();
      }
      
   }
   
   @Test
   public void testVerboteneFahrbeziehung(){
      this.initOkstra();
      VerboteneFahrbeziehungen vb = new VerboteneFahrbeziehungen();
      // Reads its data from odb, which is why initOkstra runs first.
      vb.initialisiere(odb);
      
      try {
         // Maps feature IDs to Strassenelement features; an ID that is not present yields null
         // rather than an exception.
         final Map<String, Feature> oselemente = odb.getFeatureMap(OkstraFeatures.STRASSENELEMENT.getFeatureOkstraName());

         StrassenElement se1 = new StrassenElement(oselemente.get("StrassenelementInASS.090006orap"));
         StrassenElement se2 = new StrassenElement(oselemente.get("StrassenelementInASS.090006or64"));
         StrassenElement se3 = new StrassenElement(oselemente.get("StrassenelementInASS.090005297r"));

         StrassenAbschnitt abschnitt1 = new StrassenAbschnitt(se1);
         abschnitt1.add(se2);
         // A section made of se1 followed by se2 is expected to be forbidden, while se1 followed
         // by se3 is not.
         Assert.assertTrue(vb.enthaelt(abschnitt1));
         
         abschnitt1 = new StrassenAbschnitt(se1);
         abschnitt1.add(se3);
         Assert.assertFalse(vb.enthaelt(abschnitt1));
         
         abschnitt1 = new StrassenAbschnitt(se1);
         StrassenAbschnitt abschnitt2 = new StrassenAbschnitt(se2);
         
         LinkedList<StrassenAbschnitt> route = new LinkedList<StrassenAbschnitt>();
         route.add(abschnitt1);
         route.add(abschnitt2);
         // The same se1/se2 pair split across two one-element sections is still expected to be
         // found in the route.
         Assert.assertTrue(vb.enthaelt(route));
         LinkedList<StrassenAbschnitt> newroute = vb.bildeErlaubtenAnfang(route);
         System.out.println("Route: "+newroute);
         // Identity comparison: for a route with a forbidden pair, a new list is expected; for an
         // allowed route, the very same instance is expected back.
         Assert.assertTrue(route != newroute);
         // Clearing route leaves newroute intact, since the assertion above proved they are
         // different list objects.
         route.clear();
         StrassenAbschnitt abschnitt3 = new StrassenAbschnitt(se3);
         route.add(abschnitt1);
         route.add(abschnitt3);
         newroute = vb.bildeErlaubtenAnfang(route);
         System.out.println("Route: "+newroute);
         Assert.assertTrue(route == newroute);
      
      }
      catch(ImportException e) {
         e.printStackTrace();
      }
      
   }
}
