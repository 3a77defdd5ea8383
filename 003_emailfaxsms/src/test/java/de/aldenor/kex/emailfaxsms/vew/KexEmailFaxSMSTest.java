/*
 * Runs the service end to end through the data distributor: each test starts it on its own module
 * of the test configuration, sends orders and reads the published status as "number ja|nein
 * message". Local SMTP and sibacop test servers on fixed loopback ports receive the traffic and
 * are reached through the same system properties the texters read. Captured log output of the
 * service classes is used to count retries and check the queue warnings.
 */
package de.aldenor.kex.emailfaxsms.vew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.zalsaro.sibacop.server.SibacopServer;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Die Aufträge für E-Mail, Sprachansage und VoIP-Fax durch den gestarteten Dienst, die Wiederholungen und die
 * Warteschlangengrenzen.
 */
public class KexEmailFaxSMSTest extends VersandTestBasis {

	@Test(timeout = 20000)
	public void emailAuftragKommtBeimSmtpServerAn() throws Exception {
		// Set before the order is sent, since KexEmailTexter builds its mail session from the
		// system properties at each send.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "20325");
		final GreenMail smtp = new GreenMail(new ServerSetup(20325, "127.0.0.1", "smtp"));
		smtp.start();
		try {
			starte("efs.mail");
			sendeAuftrag("atg.emailVersandAuftrag", 1, d -> {
				d.getTextValue("Absender").setText("leitstelle@example.org");
				d.getTextValue("Empfaenger").setText("bereitschaft@example.org");
				// The status below expects success even though the CC list has an empty second
				// entry.
				setzeTexte(d, "CCEmpfaenger", "schicht@example.org", "");
				setzeTexte(d, "BCCEmpfaenger", "archiv@example.org");
				d.getTextValue("Betreff").setText("Störung Nord");
				d.getTextValue("Text").setText("Lüfter 3 ausgefallen");
			});
			assertEquals("1 ja Versand OK", naechsterStatus());
			// Three deliveries are awaited before the received message is inspected.
			assertTrue(smtp.waitForIncomingEmail(5000, 3));
			final MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("leitstelle@example.org", mail.getFrom()[0].toString());
			assertEquals("bereitschaft@example.org", mail.getRecipients(Message.RecipientType.TO)[0].toString());
			assertEquals("schicht@example.org", mail.getRecipients(Message.RecipientType.CC)[0].toString());
			// The BCC recipient gets a copy, but no Bcc header may show up in the delivered
			// message.
			assertNull(mail.getHeader("Bcc"));
			assertEquals("Störung Nord", mail.getSubject());
			assertEquals("Lüfter 3 ausgefallen", ((String) mail.getContent()).trim());
			// je ein Exemplar für Empfänger, CC und BCC
			assertNotNull(smtp.getUserManager().getUserByEmail("archiv@example.org"));
		} finally {
			smtp.stop();
		}
	}

	@Test(timeout = 20000)
	public void abgelehnterAuftragWirdWiederholtUndAlsFehlgeschlagenGemeldet() throws Exception {
		final List<String> meldungen = meldungen(AbstraktKexVersandKomponente.class);
		starte("efs.wiederholung");
		sendeAuftrag("atg.emailVersandAuftrag", 2, d -> {
			d.getTextValue("Absender").setText("leitstelle@example.org");
			d.getTextValue("Empfaenger").setText("");
			d.getTextValue("Betreff").setText("leer");
			d.getTextValue("Text").setText("ohne Empfänger");
		});
		// The empty recipient makes every attempt fail, and the final status is "not sent" with
		// the error text after "nein ".
		assertTrue(naechsterStatus().startsWith("2 nein "));
		// erster Versuch und zwei Wiederholungen
		assertEquals(3, meldungen.stream().filter(m -> m.contains("LaufendeNr: 2 ") && m.contains("(Versuch ")).count());
	}

	@Test(timeout = 20000)
	public void warteschlangeWarntAbFuellgradUndVerwirftUeberDemMaximum() throws Exception {
		// Log capture is attached before the service starts so that no queue warning is missed.
		final List<String> meldungen = meldungen(KexEmailFaxSMS.class);
		// efs.warteschlange ist nicht parametriert: die Aufträge bleiben in der Warteschlange
		starte("efs.warteschlange", "-maxGroesseWarteschlangen=2", "-warnGroesseWarteschlangen=100");
		// With a maximum of 2 the second order fills the queue to 100 %, reaching the warning
		// threshold, and the third order no longer fits.
		for (int i = 1; i <= 3; i++) {
			sendeAuftrag("atg.smsVersandAuftrag", i, d -> {
				setzeTexte(d, "Empfaenger", "0170123");
				d.getTextValue("Text").setText("x");
			});
		}
		// Only the discarded third order gets a status.
		assertEquals("3 nein Warteschlange voll", naechsterStatus());
		assertEquals(Arrays.asList("Die Warteschlange SMS ist zu 100 % gefüllt", "Die Warteschlange SMS ist voll"),
				meldungen.stream().filter(m -> m.startsWith("Die Warteschlange")).collect(Collectors.toList()));
	}

	@Test(timeout = 20000)
	public void sprachUndVoIPFaxAuftraegeGehenAnDenTextToFaxServer() throws Exception {
		// SibacopVerbindung reads this property each time it opens a connection.
		System.setProperty("kex.emailfaxsms.textToFaxServer", "127.0.0.1:20390");
		final SibacopServer server = SibacopServer.starte(20390);
		try {
			starte("efs.sibacop");
			sendeAuftrag("atg.SprachAnsageAuftrag", 1, d -> {
				// The empty middle number yields no request; only 0301 and 0302 appear among the
				// requests checked below.
				setzeTexte(d, "Empfaenger", "0301", "", "0302");
				d.getTextValue("Text").setText("Stau auf der A 9");
			});
			assertEquals("1 ja Versand OK", naechsterStatus());
			sendeAuftrag("atg.VoIPFaxVersandAuftrag", 2, d -> {
				setzeTexte(d, "Empfaenger", "0401", "0402");
				// The blank line reaches the server as a line of its own, shown below as a single
				// space between the two words.
				d.getTextValue("Text").setText("Sperrung\n\nBrücke");
			});
			assertEquals("2 ja Versand OK", naechsterStatus());
			// ohne Nummer antwortet der Server mit 400
			sendeAuftrag("atg.VoIPFaxVersandAuftrag", 3, d -> {
				setzeTexte(d, "Empfaenger", "");
				d.getTextValue("Text").setText("an niemand");
			});
			assertEquals("3 nein 400 No number", naechsterStatus());
			// The EXIT that ends each connection is filtered out, leaving only the send requests.
			final List<String> anfragen = server.getEmpfangen().stream().filter(a -> !a.methode.equals("EXIT")).map(
					a -> a.methode + " " + a.argumente + " " + a.daten).collect(Collectors.toList());
			// The refused order 3 still reached the server, as a request with an empty number
			// list.
			assertEquals(Arrays.asList("TTSTP [0301] [Stau auf der A 9]", "TTSTP [0302] [Stau auf der A 9]",
					"TEXT2FAX [0401, 0402] [Sperrung,  , Brücke]", "TEXT2FAX [] [an niemand]"), anfragen);
		} finally {
			server.beenden();
		}
	}
}
