/*
 * Checks that a sending confirmation belongs to the file that really carried the message. The test
 * registers as source for tmc.lms.2 under asp.tmcSenden and starts an encoder. Once the running
 * number reaches 2, it resends the current data of tmc.lms.2. Each confirmation is recorded
 * together with the number of files present on the server at that moment.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import static org.junit.Assert.assertEquals;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.FtpTestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * Wird tmc.lms.2 aktualisiert, nachdem die erste Datei zusammengestellt ist (waehrend der Kodierer nach dem Publizieren
 * der laufenden Nummer wartet), bestaetigt deren Versand nur tmc.lms.1; tmc.lms.2 geht spontan mit einer zweiten Datei.
 */
public class VersandBestaetigungTest {

	@Test(timeout = 20000)
	public void spaeterAktualisierteMeldungGiltErstMitIhrerDateiAlsVersendet() throws Exception {
		final FtpTestServer ftp = new FtpTestServer(true);
		final ClientDavConnection dav = FtpTestServer.verbinde();
		final DataModel m = dav.getDataModel();
		FtpTestServer.parametriere(dav, 60000);

		// je Versendet-Datensatz: Meldung@Anzahl der bis dahin angekommenen Dateien
		final List<String> versendet = new CopyOnWriteArrayList<String>();
		for (final String pid : new String[] { "tmc.lms.1", "tmc.lms.2" }) {
			dav.subscribeReceiver(r -> {
				if (r[0].hasData()) {
					// Tags each confirmation with the file count at arrival, e.g. tmc.lms.1@1
					// means it came while one file was on the server.
					versendet.add(pid + "@" + ftp.dateien("TIC3_").length);
				}
			}, m.getObject(pid), new DataDescription(m.getAttributeGroup("atg.tmcVerkehrsMeldung"), m
					.getAspect("asp.tmcVersendet")), new ReceiveOptions(false), ReceiverRole.receiver());
		}
		final long[] laufendeNummer = FtpTestServer.laufendeNummer(dav);
		final SystemObject lms = m.getObject("lms.test");
		final SystemObject meldung2 = m.getObject("tmc.lms.2");
		final DataDescription senden = new DataDescription(m.getAttributeGroup("atg.tmcVerkehrsMeldung"),
				m.getAspect("asp.tmcSenden"));
		// The connection must be registered as source before it can send tmc.lms.2 under
		// asp.tmcSenden below.
		FtpTestServer.quelle(dav, meldung2, senden);

		new Meldungskodierer(dav, (ConfigurationObject)lms, false);
		FtpTestServer.warte(() -> laufendeNummer[0] == 2);
		// Resends the unchanged current data, read with timeout 0. This only makes the message
		// count as updated after the first file.
		dav.sendData(new ResultData(meldung2, senden, System.currentTimeMillis(), dav.getData(meldung2, senden, 0)
				.getData()));
		FtpTestServer.warte(() -> versendet.size() >= 3);

		// Sorted because the arrival order of the three confirmations is not fixed. tmc.lms.1 is
		// confirmed with file 1 and again with file 2, while tmc.lms.2 is confirmed only with file
		// 2.
		assertEquals("[tmc.lms.1@1, tmc.lms.1@2, tmc.lms.2@2]", versendet.stream().sorted().toList().toString());
		assertEquals(2, ftp.dateien("TIC3_").length);
		ftp.stopp();
	}
}
