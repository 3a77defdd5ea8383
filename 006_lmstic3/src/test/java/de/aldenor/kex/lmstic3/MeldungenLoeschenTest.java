/*
 * Runs the MeldungenLoeschen class in-process through JUnitCore against the configuration reached
 * by FtpTestServer.verbinde. It then checks the effect from outside: the mutable set TMCMeldungen
 * of lms.test goes from three elements to none, and the message object tmc.lms.1 no longer
 * resolves.
 */
package de.aldenor.kex.lmstic3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.MutableSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Die JUnit-Klasse MeldungenLoeschen des Ordners leert die Menge TMCMeldungen von lms.test und loescht die Meldungen.
 */
public class MeldungenLoeschenTest {

	@Test(timeout = 15000)
	public void mengeWirdGeleert() throws Exception {
		final DataModel m = FtpTestServer.verbinde().getDataModel();
		final MutableSet menge = ((ConfigurationObject)m.getObject("lms.test")).getMutableSet("TMCMeldungen");
		// Precondition: the set still holds its three configured messages; any earlier change to
		// it makes the test fail here.
		assertEquals(3, menge.getElements().size());

		final Result ergebnis = JUnitCore.runClasses(MeldungenLoeschen.class);

		// The failures of the nested run form the assertion message, so their causes show up in
		// this test's report.
		assertTrue(ergebnis.getFailures().toString(), ergebnis.wasSuccessful());
		assertTrue(menge.getElements().isEmpty());
		assertNull(m.getObject("tmc.lms.1"));
	}
}
