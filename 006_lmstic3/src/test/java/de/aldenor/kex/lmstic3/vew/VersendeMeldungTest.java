/*
 * Runs the VersendeMeldung class through JUnitCore and watches its effects from outside. A change
 * listener on the TMCMeldungen set subscribes to asp.tmcSenden for every object added to it and
 * records the last data per pid. Afterwards exactly two messages must have been sent, and one of
 * them must carry event code 701 and an end time inside the run. The set must be back to its three
 * configured elements.
 */
package de.aldenor.kex.lmstic3.vew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.FtpTestServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Die JUnit-Klasse VersendeMeldung des Ordners legt die Meldungen der TIC3-Datei als TMC-Meldungen in lms.test an,
 * sendet ihre Daten unter asp.tmcSenden mit der Gueltigkeitsdauer als Ende und raeumt danach auf.
 */
public class VersendeMeldungTest {

	@Test(timeout = 15000)
	public void meldungenDerDateiKommenAlsTmcDaten() throws Exception {
		final ClientDavConnection dav = FtpTestServer.verbinde();
		final DataModel m = dav.getDataModel();
		final MutableSet menge = ((ConfigurationObject)m.getObject("lms.test")).getMutableSet("TMCMeldungen");
		final DataDescription dd = new DataDescription(m.getAttributeGroup("atg.tmcVerkehrsMeldung"),
				m.getAspect("asp.tmcSenden"));
		final Map<String, Data> gesendet = new ConcurrentHashMap<String, Data>();
		// The subscriptions happen inside the listener because the message objects first appear
		// when they are added to the set.
		menge.addChangeListener((set, neu, weg) -> {
			for (final SystemObject so : neu) {
				dav.subscribeReceiver(r -> {
					if (r[0].hasData()) {
						gesendet.put(so.getPid(), r[0].getData());
					}
				}, so, dd, new ReceiveOptions(false), ReceiverRole.receiver());
			}
		});
		// Taken before the run, so that the sent end time can be bounded from below.
		final long start = System.currentTimeMillis();

		final Result ergebnis = JUnitCore.runClasses(VersendeMeldung.class);

		assertTrue(ergebnis.getFailures().toString(), ergebnis.wasSuccessful());
		assertEquals(2, gesendet.size());
		final Data d = gesendet.get("tmc.lms.LMS-TEST/2");
		assertEquals(701, d.getItem("TMCDaten").getArray("Ereignisse").getItem(0).getUnscaledValue("Code").intValue());
		final long ende = d.getItem("TMCDaten").getItem("VerwaltungsInformationen").getArray("EndeZeit").getItem(0)
				.asTimeValue().getMillis();
		// The end time lies at least 1500 ms after the start and not later than now. For example,
		// a start of 10000 ms allows 11500 up to the current time.
		assertTrue(ende >= start + 1500 && ende <= System.currentTimeMillis());
		// Three again means the objects added by the run were removed afterwards.
		assertEquals(3, menge.getElements().size());
	}
}
