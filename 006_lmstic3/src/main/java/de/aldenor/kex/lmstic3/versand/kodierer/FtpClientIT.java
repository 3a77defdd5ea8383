/*
 * Integration test that reads a logging level and FTP settings from the shared Configuration. It
 * fills an LMSParameter with host, user, password and output directory, and asserts that
 * LMSFTPClient can send a keep-alive file. The static konfig is set in beforeClass and read by the
 * test, so the test depends on that setup having run first.
 */
package de.aldenor.kex.lmstic3.versand.kodierer;

import com.zalsaro.resource.Configuration;
import com.zalsaro.util.logging.LoggerTools;

import de.aldenor.kex.lmstic3.versand.ftpclient.LMSFTPClient;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests, die den FTP-Client nutzen
 *
 */
public class FtpClientIT {

	private static Logger log = Logger.getLogger(FtpClientIT.class.getName());
	private static Configuration konfig = null;
	
	@BeforeClass
	public static void beforeClass() throws Exception {
		konfig = Configuration.getConfiguration();
		Level level = Level.parse(konfig.getString("debug.level"));
		LoggerTools.setLoggerLevel(level);
		log.setLevel(level);
		// The parsed level name, for example INFO, is passed to Debug as a command-line style
		// argument, so Debug's stderr output uses the same level as the loggers.
		ArgumentList al = new ArgumentList(new String[] { "-debugLevelStdErrText=" + level });
		Debug.init(FtpClientIT.class.getName(), al );
	}
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		System.out.println("Eine KeepAlive-Datei wird testweise \ufffdber FTP versendet");
	}

	/**
	 * Test, ob eine KeepAlive-Datei per FTP versendet werden kann
	 */
	@Test
	public void testeDateiUpload() {
		LMSParameter parameter = new LMSParameter();
		parameter.setLMSHostRechner(konfig.getString("ftpserver"));
		parameter.setLMSHostNutzer(konfig.getString("ftpnutzer"));
		parameter.setLMSHostPasswort(konfig.getString("ftppasswort"));
		parameter.setAusgangsverzeichnis(konfig.getString("ftpverzeichnis"));
		LMSFTPClient ftpc = new LMSFTPClient(parameter, false);
		Assert.assertTrue(ftpc.sendeKeepAlive());
	}
}
