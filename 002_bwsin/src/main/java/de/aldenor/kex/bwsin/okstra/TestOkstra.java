/*
 * Tests access to Okstra data. It checks that reference URNs split into a feature type and an ID,
 * and that all road element features can be read through a FeatureReader. initOkstra points an
 * Okstra instance at a file-store URL and keeps it in odb for testSpecial.
 * testOkstraStrassenElemente builds its own instance from a Pfad property instead. Only
 * testSpecial carries @Test.
 */
package de.aldenor.kex.bwsin.okstra;

import de.aldenor.kex.bwsin.konfig.ImportException;
import de.aldenor.kex.bwsin.konfig.okstra.Okstra;
import de.aldenor.kex.bwsin.konfig.okstra.OkstraFeatures;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import org.geotools.data.DefaultQuery;
import org.geotools.data.FeatureReader;
import org.geotools.data.Query;
import org.geotools.data.Transaction;
import org.geotools.feature.Feature;
import org.geotools.feature.IllegalAttributeException;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 
 * Tests für den Zugang zu Okstra
 * 
 */
public class TestOkstra {
   /**
    * Set by initOkstra; stays null if the URL or the construction fails.
    */
   private Okstra odb;
   
   /**
    * @throws java.lang.Exception
    */
   @BeforeClass
   public static void setUpBeforeClass() throws Exception {
   }
   
   /**
    * @throws java.lang.Exception
    */
   @AfterClass
   public static void tearDownAfterClass() throws Exception {
   }
    
   public void initOkstra(){
      final Properties props = new Properties();
      /* 
       * Definiert URL zu den Okstra-Shape-Elementen
       */
      String URLstr = "file:/home/nutzer/workspace/de.aldenor.kex.bwsin/okstrads_02_2010";
      
      URL url;
      try {
         url = new URL(URLstr);
      }
      catch(MalformedURLException e) {
         e.printStackTrace();
         return;
      }
      props.put("SERVER_URL", url);
      props.put("FILESTORE", true);
      try {
         odb = new Okstra(props);
      }
      catch(ImportException e) {
         e.printStackTrace();
      }
      
   }
   
   
   
   /**
    * @throws java.lang.Exception
    */
   @Before
   public void setUp() throws Exception {
   }

   /**
    * @throws java.lang.Exception
    */
   @After
   public void tearDown() throws Exception {
   }
   
   public void testOkstraRef(){
      String ref = "urn:x-vrzbw:Strecke.0900b8a4a1";
      // Expects the part between the last colon and the dot to become okstra:Strecke, and the text
      // after the dot to become the ID.
      Assert.assertEquals("okstra:Strecke", Okstra.getRefFeatureType(ref));
      Assert.assertEquals("0900b8a4a1", Okstra.getRefFeatureId(ref));
   }
   
   @SuppressWarnings("unchecked")
   public void testOkstraStrassenElemente(){
      // Uses only a Pfad property, unlike initOkstra, which sets SERVER_URL and FILESTORE.
      final Properties props = new Properties();
      final Map<String, Feature> se = new HashMap<String, Feature>();
      props.put("Pfad", "/home/nutzer/Documents/BaWü/SIN/VRZ_BW_DSK_MIF_1_1/");
      Okstra o1;
      try {
         o1 = new Okstra(props);
      }
      catch(ImportException e1) {
         e1.printStackTrace();
         return;
      }
      // A query with only a type name selects every feature of that type.
      final Query query = new DefaultQuery(OkstraFeatures.STRASSENELEMENT.getFeatureOkstraName());
      try {
         final FeatureReader reader = o1.getFeatureReader(query, Transaction.AUTO_COMMIT);
         while (reader.hasNext()) {
             Feature f = reader.next();
             // Keyed by feature ID, so features with the same ID overwrite each other and the
             // count below is the number of distinct IDs.
             se.put(f.getID(), f);
         }
      }
      catch(IOException e) {
         e.printStackTrace();
      }
      catch(NoSuchElementException e) {
         e.printStackTrace();
      }
      catch(IllegalAttributeException e) {
         e.printStackTrace();
      }
      // Runs even after a caught read error, so a partial read shows up as a wrong count.
      Assert.assertEquals(3424, se.size());
   }
   
   @Test
   public void testSpecial(){
      // If odb stays null, the NullPointerException on the next call is not caught and the test
      // errors.
      this.initOkstra();
      final Query query = new DefaultQuery(OkstraFeatures.STRASSENELEMENT.getFeatureOkstraName());
      try {
         final FeatureReader reader = odb.getFeatureReader(query, Transaction.AUTO_COMMIT);
         // Each feature is only printed; nothing is asserted.
         while (reader.hasNext()) {
             final Feature f = reader.next();
             System.out.println("Feature: "+f);
         }
      }
      catch(IOException e) {
         e.printStackTrace();
      }
      catch(NoSuchElementException e) {
         e.printStackTrace();
      }
      catch(IllegalAttributeException e) {
         e.printStackTrace();
      }
   }
}
