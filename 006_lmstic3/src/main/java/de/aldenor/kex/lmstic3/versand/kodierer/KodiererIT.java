/*
 * Starts a Meldungskodierer for the object "lms.test" over a connection from TestDav. It then
 * polls every two seconds and returns only once mk.isAlive() reports false.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.vew.TestDav;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

import junit.framework.TestCase;

/**
 * Tests, die den Kodierer starten
 *
 */
public class KodiererIT extends TestCase {
	
	TestDav dav = new TestDav();
	
	/**
	 * Test, des Kodierers
	 */
	public void testKodierer() {
		assertTrue(dav.initDav());
		SystemObject lms = dav.getDav().getDataModel().getObject( "lms.test" );
		MessageSender.getInstance().init(dav.getDav(), "LMS-Test", "LMS-Test");
		Meldungskodierer mk = new Meldungskodierer(dav.getDav(), (ConfigurationObject)lms, false);
		while( true ) {
			try {
				Thread.sleep(2000);
				if( mk.isAlive() )
					continue;
				break;
			} catch( InterruptedException e1 ) {
				e1.printStackTrace();
			}
		}
	}

}
