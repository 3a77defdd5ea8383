/*
 * Loads the Okstra file store and fetches one simple time-range feature by its ID. It then wraps
 * the feature in a Zeitbereich and prints it. There is no assertion, so the test fails only if an
 * unchecked exception escapes, for example when odb stays null after initOkstra fails.
 */
package de.aldenor.kex.bwsin.konfig;

import de.aldenor.kex.bwsin.konfig.kb.Zeitbereich;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.kex.bwsin.konfig.okstra.OkstraFeatures;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.geotools.feature.Feature;
import org.junit.Test;

/**
 * 
 * Tests für den Akutellen Zeitbereich
 * 
 */
public class TestZeitbereich {
   private Okstra odb;

   public void initOkstra() {
      final Properties props = new Properties();
      /*
       * Definiert URL zu den Okstra-Shape-Elementen
       */
      final String URLstr = "file:///home/nutzer/workspace/de.aldenor.kex.bwsin/okstrads";
      // The order of the two puts does not matter, since Properties is a key-value map.
      props.put("FILESTORE", true);

      URL url;
      try {
         url = new URL(URLstr);
      }
      catch(MalformedURLException e) {
         e.printStackTrace();
         return;
      }
      props.put("SERVER_URL", url);

      try {
         odb = new Okstra(props);
      }
      catch(ImportException e) {
         e.printStackTrace();
      }

   }

   @Test
   public void testeZeitbereich() {
      this.initOkstra();
      try {
         // The lookup goes by feature type and ID; it throws NullPointerException if initOkstra
         // left odb null.
         final Feature feature = odb.getFeature(OkstraFeatures.EINFACHER_ZEITRAUM, "einfacher_Zeitraum.8057769");
         final Zeitbereich zb = new Zeitbereich(feature);
         System.out.println("Zeitbereich: " + zb);
      }
      catch(ImportException e) {
         e.printStackTrace();
      }
   }
}
