/*
 * Captures operating messages through a java.util.logging handler on the MessageSender logger. It
 * starts the FTP server without the lms user, so every login is refused, and starts the encoder
 * through its main method. After the first message it creates the user and waits for a second
 * message. Exactly two messages must have come: first the failure, then the recovery.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import static org.junit.Assert.assertEquals;

import de.aldenor.kex.lmstic3.FtpTestServer;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Ein FTP-Server, der die Anmeldung ablehnt, fuehrt zur Betriebsmeldung "gestoert"; nimmt er sie wieder an, folgt
 * die Meldung "wieder in Ordnung".
 */
public class KommunikationsstatusTest {

	/** gehalten, damit der Logger (und sein Handler) nicht verloren geht */
	private static final Logger BETRIEBSMELDUNGEN = Logger.getLogger(MessageSender.class.getName());

	@Test(timeout = 20000)
	public void abgelehnteAnmeldungMeldetStoerungUndErholung() throws Exception {
		// The list is copy-on-write because publish may run on threads other than the test thread
		// while the test reads the list.
		final List<String> betriebsmeldungen = new CopyOnWriteArrayList<String>();
		BETRIEBSMELDUNGEN.addHandler(new Handler() {
			@Override
			public void publish(final LogRecord record) {
				betriebsmeldungen.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		final FtpTestServer ftp = new FtpTestServer(false);
		// A 300 ms send cycle makes the encoder try again often, so each state change is reported
		// soon after it happens.
		FtpTestServer.parametriere(FtpTestServer.verbinde(), 300);

		LmsTic3Kodierer.main(MeldungskodiererTest.ARGUMENTE);
		// Each warte may take up to 15 s while the test timeout is 20 s, so both messages must
		// arrive well within that.
		FtpTestServer.warte(() -> betriebsmeldungen.size() >= 1);
		ftp.nutzerAnlegen();
		FtpTestServer.warte(() -> betriebsmeldungen.size() >= 2);

		// Exactly two messages: a repeated failure message while the login is refused would make
		// this fail.
		assertEquals(2, betriebsmeldungen.size());
		assertEquals(true, betriebsmeldungen.get(0).contains("Kommunikation zum LMS ist gestört"));
		assertEquals(true, betriebsmeldungen.get(1).contains("Kommunikation zum LMS ist wieder in Ordnung"));
		ftp.stopp();
	}
}
