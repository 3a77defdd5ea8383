package de.aldenor.kex.lms.versand.kodierer;

import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lms.vew.TestDav;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

import junit.framework.TestCase;

/**
 * Testet einen neuen Kodierer-Thread, baut er eine Verbindung auf, wird das erwartete Ergebnis geliefert. 
 */
public class TestKodierer extends TestCase {
	
	/** Datenverteiler */
	TestDav dav =  new TestDav();

	/**
	 * Test Default Konstruktor.
	 */
	public void testKodierer() {
		assertTrue(dav.initDav());
		final SystemObject lms = dav.getDav().getDataModel().getObject("lmst.bw");
		// Initialisiere Messagesender für Betriebsmeldungen
		MessageSender.getInstance().init(dav.getDav(), "LMS-Test", "LMS-Test");
		final Meldungskodierer mk = new Meldungskodierer(dav.getDav(), (ConfigurationObject)lms);
		// The test only returns when the encoder thread has ended; while it keeps running, the
		// test blocks.
		while(true){
			try {
				Thread.sleep(2000);
				// Interrupts are ignored and checked again after the next sleep.
				if(!mk.isAlive())break;
			} catch (final InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}
}
