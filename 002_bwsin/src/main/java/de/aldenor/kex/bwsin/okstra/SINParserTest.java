/*
 * Parses one Okstra XML feature file with a SAX reader whose content and error handler is a
 * SINXMLHandler. After parsing, it prints the number of features collected and the
 * endet_bei_Station values of each one. main just creates an instance and calls parse. A static
 * logger named BWSINWFS is switched to full detail and passed to the element handler factory
 * created for each instance.
 */
package de.aldenor.kex.bwsin.okstra;

import de.aldenor.kex.bwsin.konfig.okstra.parser.SINElementHandler;
import de.aldenor.kex.bwsin.konfig.okstra.parser.SINFeatureHandler;
import de.aldenor.kex.bwsin.konfig.okstra.parser.SINXMLHandler;

import java.io.File;
import java.io.FileReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.xml.handlers.BWSIN_ElementHandlerFactory;
import org.geotools.xml.handlers.DocumentHandler;
import org.geotools.xml.handlers.ElementHandlerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 
 * Okstra-Parser-Test
 * 
 */
public class SINParserTest {
   
   /**
    * Set during class initialisation, so it is ready before any instance field, such as ehf, uses
    * it.
    */
   protected static final Logger logger = getLogger();
   
   /**
    * Builds a file URL from an absolute path, turning the platform separator into '/' and adding a
    * leading '/'. For example, C:\a\b becomes /C:/a/b and then file:/C:/a/b.
    */
   static URL fileToURL(File file) {
      String path = file.getAbsolutePath();

      String fSep = System.getProperty("file.separator");
      if (fSep != null && fSep.length() == 1)
          path = path.replace(fSep.charAt(0), '/');
      if (path.length() > 0 && path.charAt(0) != '/')
          path = '/' + path;
      try {
          return new URL("file", null, path);
      } catch (MalformedURLException e) {
          // The file protocol is always known to URL, so this exception is treated as impossible.
          throw new Error("unexpected MalformedException");
      }
  }
   
   /**
    * Logger.getLogger returns the same shared logger for a given name, so these levels also apply
    * to other users of BWSINWFS; only handlers attached directly to it are raised, not those of
    * its parents.
    */
   private static final Logger getLogger(){
      Logger l = Logger.getLogger("BWSINWFS");
      l.setLevel(Level.ALL);
      for(Handler h:l.getHandlers()){
         h.setLevel(Level.ALL);
      }
      return l;
   }
   
   
   
   public static void main(String[] argv) {
      SINParserTest mp = new SINParserTest();
      
      mp.parse();
   }
   
   SINFeatureHandler fh = null;
   private int level;
   private final Stack handlers = new Stack();
   @SuppressWarnings("unused")
   private final DocumentHandler document = null;
   private final ElementHandlerFactory ehf = new BWSIN_ElementHandlerFactory(logger);
   List<SINFeatureHandler> fliste = new ArrayList<SINFeatureHandler>();
   @SuppressWarnings("unused")
   private SINElementHandler current;
   
   public void parse() {

      try {
         final String filename = "C:\\Dokumente und Einstellungen\\Anwender\\Eigene Dateien\\workspace\\wfsclient\\okstrads\\features_okstra_Strecke.xml";
         XMLReader xr = XMLReaderFactory.createXMLReader();
         // keine externen Entitäten auflösen
         xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
         xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SINXMLHandler handler = new SINXMLHandler();
         // Registering the handler as the error handler as well sends parser warnings and errors
         // to it.
         xr.setContentHandler(handler);
         xr.setErrorHandler(handler);
         // FileReader decodes with the platform default charset.
         final FileReader r = new FileReader(filename);
         xr.parse(new InputSource(r));
         System.out.println("Ergebnis: " + handler.getFeatures().size() + " Feature(s)");
         // This loop variable hides the fh field.
         for(SINFeatureHandler fh:handler.getFeatures().values()) {
            System.out.println("Feature: " + fh.getName());
            for(Object o:fh.getAttributeWerte("endet_bei_Station")) {
               System.out.println("endet_bei_Station: "+o);
            }
         }
      }
      catch(Exception e) {
         System.out.println(e.toString());
      }
      
   }
}
