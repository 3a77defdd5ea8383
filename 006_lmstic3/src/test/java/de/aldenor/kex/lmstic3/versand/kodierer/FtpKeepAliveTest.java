/*
 * Starts the local FTP server with the lms user and runs the FtpClientIT class in-process through
 * JUnitCore. It then checks that exactly one file named KeepAlive.xml arrived in the server's
 * temporary directory.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.aldenor.kex.lmstic3.FtpTestServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Die JUnit-Klasse FtpClientIT des Ordners sendet eine KeepAlive-Datei an den FTP-Server dieses Rechners.
 */
public class FtpKeepAliveTest {

	@Test(timeout = 15000)
	public void keepAliveKommtAn() throws Exception {
		final FtpTestServer ftp = new FtpTestServer(true);
		final Result ergebnis = JUnitCore.runClasses(FtpClientIT.class);
		assertTrue(ergebnis.getFailures().toString(), ergebnis.wasSuccessful());
		// dateien matches by prefix, so this also counts any file whose name only starts with
		// KeepAlive.xml.
		assertEquals(1, ftp.dateien("KeepAlive.xml").length);
		ftp.stopp();
	}
}
