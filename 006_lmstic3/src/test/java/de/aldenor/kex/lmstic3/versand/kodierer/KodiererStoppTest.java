/*
 * Checks that stopping a Meldungskodierer ends both its own thread and the thread named
 * LMSFTPClient. The first TIC3_ file arriving on the server shows that the FTP thread has run.
 * Then the encoder is stopped and both threads must be gone.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.kex.lmstic3.FtpTestServer;

import org.junit.Test;

/**
 * Ein gestoppter Kodierer beendet auch seinen FTP-Versand-Thread.
 */
public class KodiererStoppTest {

	private static boolean ftpThreadLaeuft() {
		// Looks the thread up by name among all threads of the JVM, because the test holds no
		// reference to it.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("LMSFTPClient") && t.isAlive());
	}

	@Test(timeout = 15000)
	public void stoppBeendetFtpThread() throws Exception {
		final FtpTestServer ftp = new FtpTestServer(true);
		final ClientDavConnection dav = FtpTestServer.verbinde();
		FtpTestServer.parametriere(dav, 60000);
		final Meldungskodierer mk = new Meldungskodierer(dav, (ConfigurationObject)dav.getDataModel().getObject("lms.test"),
				true);
		FtpTestServer.warte(() -> ftp.dateien("TIC3_").length == 1);
		assertTrue(ftpThreadLaeuft());

		mk.stopp();
		mk.join(5000);
		// join only waits for the encoder thread; the extra pause gives the FTP thread time to end
		// before it is checked.
		Thread.sleep(500);
		assertFalse(mk.isAlive());
		assertFalse(ftpThreadLaeuft());
		ftp.stopp();
	}
}
