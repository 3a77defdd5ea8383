/*
 * Loads the shared Configuration and sets logging levels from its debug.level entry. It then sends
 * a keep-alive file over FTP using the server, user, password and directory read from that same
 * configuration. The static konfig set in beforeClass is what testeDateiUpload reads, so the
 * upload depends on that setup having run.
 */
package de.aldenor.kex.lms.versand.kodierer;

import com.zalsaro.resource.Configuration;
import com.zalsaro.util.logging.LoggerTools;

import de.aldenor.kex.lms.versand.ftpclient.LMSFTPClient;
import de.aldenor.kex.lms.vew.LMSParameter;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Testet den Versand einer KeepAlive-Datei ueber FTP.
 */
public class TesteFtpClient {

	/**
	 * Debug-Logger.
	 */
	private static Logger log = Logger.getLogger(TesteFtpClient.class.getName());

	/**
	 * Test-Konfiguration.
	 */
	private static Configuration konfig = null;

	/**
	 * @throws Exception
	 *             falls die Initialisierung fehlschlaegt
	 */
	@BeforeClass
	public static void beforeClass() throws Exception {
		konfig = Configuration.getConfiguration();
		// Level.parse accepts level names such as INFO or numeric values; an unknown value throws
		// and stops the class setup.
		final Level level = Level.parse(konfig.getString("debug.level"));
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);

		// The same level becomes the stderr text level of Debug, e.g. INFO gives
		// -debugLevelStdErrText=INFO.
		final ArgumentList al = new ArgumentList(new String[] { "-debugLevelStdErrText=" + level });

		Debug.init(TesteFtpClient.class.getName(), al);
	}

	/**
	 * Gibt einen Hinweis auf den Versand aus.
	 * @throws java.lang.Exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		System.out.println("Eine KeepAlive-Datei wird testweise über FTP versendet");
	}

	/**
	 * Verschickt eine Datei über FTP.
	 */
	@Test
	public void testeDateiUpload() {
		final LMSParameter parameter = new LMSParameter();
		parameter.setLMSHostRechner(konfig.getString("ftpserver"));
		parameter.setLMSHostNutzer(konfig.getString("ftpnutzer"));
		parameter.setLMSHostPasswort(konfig.getString("ftppasswort"));
		parameter.setAusgangsverzeichnis(konfig.getString("ftpverzeichnis"));
		// The test passes only when sendeKeepAlive reports true for this client.
		final LMSFTPClient ftpc = new LMSFTPClient(parameter, false);
		Assert.assertTrue(ftpc.sendeKeepAlive());
	}

}
