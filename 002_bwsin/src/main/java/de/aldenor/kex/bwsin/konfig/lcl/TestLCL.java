/*
 * Tests the LCL singleton, which loads a CSV location code list and answers lookups by column name
 * and value. A null path must raise IllegalArgumentException, and a path that does not exist must
 * raise FileNotFoundException. With the real file, lookups by name and by network node number are
 * compared against a fixed list of location codes. test2 re-initialises the singleton itself
 * before reading from getInstance.
 */
package de.aldenor.kex.bwsin.konfig.lcl;

import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestLCL {

   
   /**
    * CSV location code list read by LCL.initialisiere.
    */
   private static String _lclFile = "/home/nutzer/Documents/BaWü/LCL5.02.D.NW-060309.csv";
   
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

   /**
    * Passes only if IllegalArgumentException escapes; the catch covers only FileNotFoundException,
    * so it does propagate.
    */
   @Test(expected=IllegalArgumentException.class)
   public void testInitialisiere1(){
      try {
         LCL.initialisiere(null);
      }
      catch(FileNotFoundException e) {
         e.printStackTrace();
      }
   }
   
   @Test
   public void testInitialisiere2(){
      try {
         LCL.initialisiere("/QTERATRTA");
         // Reached only if no FileNotFoundException was thrown; the empty catch below counts the
         // exception as success.
         Assert.fail();
      }
      catch(FileNotFoundException e) {
      
      }
   }
 
   public void init() throws FileNotFoundException{
      LCL.initialisiere(_lclFile);
   }
   
   public void test(){
      List<String> rlist = new LinkedList<String>();
      rlist.add("24760");
      rlist.add("24940");
      rlist.add("39444");
      rlist.add("47786");
      try {
         init();
         // The file is expected to hold 34771 entries.
         Assert.assertEquals(34771, LCL.getInstance().getsize());
         List<String> ll = LCL.getInstance().getLocationCodes("FIRST_NAME" ,"Bentlage");
         // List.equals compares element by element in order, so the codes must come back in
         // exactly this order.
         Assert.assertEquals(rlist, ll);
         Assert.assertEquals("Rheine-Nord", LCL.getInstance().getLocationCodeWert("24941", "FIRST_NAME"));
      }
      catch(FileNotFoundException e) {
         e.printStackTrace();
         Assert.fail();
      }
   }
   
   
   @Test
   public void test2(){
      List<String> rlist = new LinkedList<String>();
      rlist.add("24760");
      rlist.add("24940");
      rlist.add("39444");
      rlist.add("47786");
      try {
         LCL.initialisiere(_lclFile);
         LCL lcl = LCL.getInstance();
         // A lookup by network node number is expected to give the same four codes as the name
         // lookup.
         List<String> ll = lcl.getLocationCodes("NETZKNOTEN_NR", "7221058");
         Assert.assertEquals(rlist, ll);
      }
      catch(FileNotFoundException e) {
         e.printStackTrace();
         Assert.fail();
      }
   }

}
