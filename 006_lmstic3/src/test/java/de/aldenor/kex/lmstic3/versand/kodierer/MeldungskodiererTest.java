/*
 * End-to-end test of the encoder, started through main with the same arguments that
 * KommunikationsstatusTest uses. It subscribes to asp.tmcVersendet of the three messages and to
 * the running number. It waits until two messages are confirmed and the number is 2, then parses
 * the single uploaded TIC3_ file with the decoder's TIC3InfoDatei. Only the two valid messages may
 * have gone out, with the expected IDs and data producer, and no TIC3_ file may be left in the
 * working directory.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.kex.lmstic3.FtpTestServer;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDatei;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3MeldungsDaten;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/**
 * Der Kodierer, gestartet wie im README, mit den Meldungen der mitgelieferten Konfiguration: tmc.lms.1 und
 * tmc.lms.2 gueltig, tmc.lms.3 abgelaufen.
 */
public class MeldungskodiererTest {

	/**
	 * Package-visible so that KommunikationsstatusTest starts the encoder with the same
	 * connection, login and LMS object.
	 */
	static final String[] ARGUMENTE = { "-datenverteiler=127.0.0.1:20683", "-benutzer=Tester",
			"-authentifizierung=geheim", "-lms=lms.test" };

	@Test(timeout = 20000)
	public void gueltigeMeldungenGehenInEinerDateiPerFtp() throws Exception {
		final FtpTestServer ftp = new FtpTestServer(true);
		final ClientDavConnection dav = FtpTestServer.verbinde();
		final DataModel m = dav.getDataModel();
		FtpTestServer.parametriere(dav, 60000);

		// The map is keyed by pid, so a repeated confirmation of the same message replaces its
		// entry instead of raising the count.
		final Map<String, ResultData> versendet = new ConcurrentHashMap<String, ResultData>();
		final DataDescription ddVersendet = new DataDescription(m.getAttributeGroup("atg.tmcVerkehrsMeldung"),
				m.getAspect("asp.tmcVersendet"));
		for (final String pid : new String[] { "tmc.lms.1", "tmc.lms.2", "tmc.lms.3" }) {
			dav.subscribeReceiver(r -> {
				if (r[0].hasData()) {
					versendet.put(r[0].getObject().getPid(), r[0]);
				}
			}, m.getObject(pid), ddVersendet, new ReceiveOptions(false), ReceiverRole.receiver());
		}
		final long[] laufendeNummer = FtpTestServer.laufendeNummer(dav);

		LmsTic3Kodierer.main(ARGUMENTE);
		// warte gives up silently after 15 s, so a missing confirmation or number shows up in the
		// assertions below, not here.
		FtpTestServer.warte(() -> versendet.size() >= 2 && laufendeNummer[0] == 2);

		final File[] dateien = ftp.dateien("TIC3_");
		assertEquals(1, dateien.length);
		final Set<String> ids = new TreeSet<String>();
		for (final TIC3MeldungsDaten md : new TIC3InfoDatei(dateien[0]).bildeMeldungen(true).getMeldungen()) {
			ids.add(md.getID());
			assertFalse(md.getEreignisBeschreibung().contains("A61"));
		}
		// The TreeSet sorts the IDs, so the comparison does not depend on the order of the
		// messages in the file.
		assertEquals("[LMS-TEST/1, LMS-TEST/2]", ids.toString());
		// tmc.lms.3 must never be confirmed as sent; the sorted key set has to hold exactly the
		// two valid pids.
		assertEquals(new TreeSet<String>(versendet.keySet()).toString(), "[tmc.lms.1, tmc.lms.2]");
		assertEquals("LMS-TEST", versendet.get("tmc.lms.1").getData().getItem("TMCID").getTextValue("Datenproduzent")
				.getText());
		assertEquals(2, laufendeNummer[0]);
		// Checked in the working directory, because no TIC3_ file may stay behind locally after
		// the upload.
		assertTrue(new File(".").list((d, n) -> n.startsWith("TIC3_")).length == 0);
		ftp.stopp();
	}
}
