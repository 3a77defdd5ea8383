/*
 * Runs the service's SMS and fax orders end to end against ModemStandIn, which answers AT commands
 * on one end of a socat pseudo-terminal pair. The service is pointed at the other end through the
 * kex.emailfaxsms.modemPort system property. The pair and the modem are set up once per class, so
 * every test shares one receipt list and one command list. Each test therefore notes the list size
 * first and compares only what came after. Each test starts the service under its own name, sends
 * an order and checks the next status line.
 */
package de.aldenor.kex.emailfaxsms.vew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.aldenor.kex.emailfaxsms.standin.modem.ModemStandIn;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SMS und Fax über den Modem-Stand-in an einem Pseudo-Terminal-Paar (socat).
 */
public class KexEmailFaxSMSModemTest extends VersandTestBasis {

	private static final String LANG = "Auf der A 9 zwischen Nord und Süd ist wegen eines Unfalls die rechte Spur "
			+ "gesperrt. Bitte fahren Sie vorsichtig und beachten Sie die Anzeigen. Die Räumung dauert voraussichtlich "
			+ "bis zum Abend.";

	private static Process socat;

	private static ModemStandIn modem;

	private static String port;

	@BeforeClass
	public static void modem() throws Exception {
		final File ordner = Files.createTempDirectory("modem").toFile();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + ordner + "/ttyMODEM",
				"pty,raw,echo=0,link=" + ordner + "/ttyPEER").inheritIO().start();
		final File peer = new File(ordner, "ttyPEER");
		// Waits up to 100 × 50 ms = 5 s for socat to create both links before their paths are
		// resolved.
		for (int i = 0; i < 100 && !(peer.exists() && new File(ordner, "ttyMODEM").exists()); i++) {
			Thread.sleep(50);
		}
		port = new File(ordner, "ttyMODEM").getCanonicalPath();
		// The service takes its serial port from this property, so it must be set before any test
		// starts the service; the modem itself opens the peer end.
		System.setProperty("kex.emailfaxsms.modemPort", port);
		// ERROR auf jedes Kommando mit dieser Nummer
		modem = ModemStandIn.starte(peer.getCanonicalPath(), "0999");
		// Faxes to a number containing 0888 get XOFF after the first page byte and never XON,
		// which faxOhneXonNachXoffEndetFehlgeschlagen relies on.
		modem.setOhneXonBei("0888");
	}

	@AfterClass
	public static void socatBeenden() {
		// Stops the socat process that holds the pseudo-terminal pair open.
		socat.destroy();
	}

	/**
	 * Sends an atg.smsVersandAuftrag through t with order number nr, the recipients an as the
	 * Empfaenger list and text as Text.
	 */
	private static void smsAuftrag(final VersandTestBasis t, final long nr, final String text, final String... an)
			throws Exception {
		t.sendeAuftrag("atg.smsVersandAuftrag", nr, d -> {
			setzeTexte(d, "Empfaenger", an);
			d.getTextValue("Text").setText(text);
		});
	}

	/**
	 * Returns the receipts from index ab on, as "art an nummer: text" strings; receipts from
	 * earlier tests stay in the shared list and are skipped.
	 */
	private static List<String> empfangen(final int ab) {
		return modem.getEmpfangen().stream().skip(ab).map(Object::toString).collect(Collectors.toList());
	}

	@Test(timeout = 30000)
	public void smsErreichtDasModemJeEmpfaengerUndUngeteilt() throws Exception {
		final int vorher = modem.getEmpfangen().size();
		starte("efs.sms");
		// The empty middle recipient must produce no SMS: the expected list holds only the two
		// real numbers, each with the whole text.
		smsAuftrag(this, 1, LANG, "0170111", "", "0170222");
		assertEquals("1 ja Versand OK", naechsterStatus());
		assertEquals(Arrays.asList("SMS an 0170111: " + LANG, "SMS an 0170222: " + LANG), empfangen(vorher));
	}

	@Test(timeout = 30000)
	public void langeSmsWirdMitLangeSMSzerbrechenGeteilt() throws Exception {
		final int vorher = modem.getEmpfangen().size();
		starte("efs.smsLang", "-langeSMSzerbrechen");
		smsAuftrag(this, 1, LANG, "0170333");
		assertEquals("1 ja Versand OK", naechsterStatus());
		// With -langeSMSzerbrechen the text is cut into its first 160 characters and the rest,
		// sent as two SMS to the same number.
		assertEquals(Arrays.asList("SMS an 0170333: " + LANG.substring(0, 160), "SMS an 0170333: " + LANG.substring(160)),
				empfangen(vorher));
	}

	@Test(timeout = 30000)
	public void faxErreichtDasModemAlsGewaehlteNummerUndSeite() throws Exception {
		final int vorher = modem.getEmpfangen().size();
		starte("efs.fax");
		sendeAuftrag("atg.faxVersandAuftrag", 1, d -> {
			setzeTexte(d, "Empfaenger", "0301234");
			d.getTextValue("Text").setText("Sperrung\n" + LANG);
		});
		assertEquals("1 ja Versand OK", naechsterStatus());
		final ModemStandIn.Empfang fax = modem.getEmpfangen().get(vorher);
		assertEquals("Fax", fax.art);
		assertEquals("0301234", fax.nummer);
		assertTrue(modem.getKommandos().containsAll(Arrays.asList("AT+FCLASS=2", "ATD0301234", "AT+FDT", "AT+FET=2")));
		// die Seite lässt sich dekodieren: 1728 Bildpunkte breit, drei Textzeilen mit schwarzen Punkten
		final BufferedImage seite = fax.seitenBild();
		assertEquals(1728, seite.getWidth());
		// The expected height is 140 rows, 5 × 28; ModemStandIn counts rows as the EOL codes in
		// the T.4 data less six.
		assertEquals(5 * 28, seite.getHeight());
		int schwarz = 0;
		for (int y = 0; y < seite.getHeight(); y++) {
			for (int x = 0; x < seite.getWidth(); x++) {
				// Counts pixels whose RGB is pure black; more than 1000 shows that text was drawn
				// onto the page, not only blank rows.
				schwarz += (seite.getRGB(x, y) & 0xffffff) == 0 ? 1 : 0;
			}
		}
		assertTrue(schwarz > 1000);
	}

	@Test(timeout = 30000)
	public void faxOhneXonNachXoffEndetFehlgeschlagen() throws Exception {
		starte("efs.faxOhneXon");
		sendeAuftrag("atg.faxVersandAuftrag", 1, d -> {
			setzeTexte(d, "Empfaenger", "0888");
			// eine lange Seite, die nicht ganz in die Puffer der Leitung passt
			d.getTextValue("Text").setText(String.join("\n", Collections.nCopies(100, "Sperrung")));
		});
		// der Writer gibt nach der Wartezeit von 10 s auf
		Thread.sleep(5000);
		// The status must name a CommunicationException and mention the bytes sent (Bytes
		// gesendet).
		final String status = naechsterStatus();
		assertTrue(status, status.startsWith("1 nein CommunicationException") && status.contains("Bytes gesendet"));
	}

	@Test(timeout = 30000)
	public void fehlerantwortUndBelegterPortMachenDenStatusFehlgeschlagen() throws Exception {
		starte("efs.modemFehler");
		smsAuftrag(this, 1, "x", "0999");
		// The number 0999 makes ModemStandIn answer the AT+CMGS command with ERROR, and the
		// service reports that exchange in the status.
		assertEquals("1 nein CommunicationException: AT Resp: AT+CMGS=\"0999\" -> ERROR", naechsterStatus());
		// Opening the port here, with a 1000 ms timeout, holds it so the next order finds it in
		// use; the finally block frees it for later tests.
		final CommPort belegt = CommPortIdentifier.getPortIdentifier(port).open("Test", 1000);
		try {
			smsAuftrag(this, 2, "x", "0170444");
			final String status = naechsterStatus();
			assertTrue(status, status.startsWith("2 nein PortBesetztException: Port " + port + " ist belegt"));
		} finally {
			belegt.close();
		}
	}
}
