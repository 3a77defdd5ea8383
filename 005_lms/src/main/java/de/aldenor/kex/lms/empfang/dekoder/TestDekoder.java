package de.aldenor.kex.lms.empfang.dekoder;

import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lms.vew.TestDav;

import org.junit.Assert;
import org.junit.Test;

/**
 * Testet den Meldungsdekodierer.
 */
public class TestDekoder {
	
	/** Datenverteiler */
	TestDav dav =  new TestDav();

	/**
	 * Teste den Meldungsdekodierer fuer Fall Server-Client.
	 */
	@Test
	public void dekoderTest() {
		Assert.assertTrue(dav.initDav());

		final SystemObject lms = dav.getDav().getDataModel().getObject("lmst.bw");
		final Meldungsdekodierer md = new Meldungsdekodierer(dav.getDav(), (ConfigurationObject) lms);
		
		// This loop ends after the first sleep; stopp() is called after
		// the sleep, even when it was interrupted.
		boolean laeuft = true;
		while (laeuft) {
			try {
				Thread.sleep(5000);
			} catch (final InterruptedException e1) {
				e1.printStackTrace();
			} finally {
				md.stopp();
				laeuft = false;
			}
		}
	}
}
