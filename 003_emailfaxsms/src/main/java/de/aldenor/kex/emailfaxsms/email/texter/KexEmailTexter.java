/*
 * Turns each e-mail order into one MIME message with sender, To list, CC and BCC addresses,
 * subject and text, and hands it to the mail library's SMTP transport. The session is built from
 * the system properties at every send, so host and port changes take effect for the next order. A
 * failed send leaves versende as an exception; only a completed send returns VERSAND_OK.
 */
package de.aldenor.kex.emailfaxsms.email.texter;

import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.aldenor.kex.emailfaxsms.EmailVersandAuftrag;
import de.aldenor.kex.emailfaxsms.IVersandAuftrag;
import de.aldenor.kex.emailfaxsms.VersandStatus;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Versendet E-Mail Aufträge über SMTP. Der SMTP-Server wird mit den Systemeigenschaften mail.smtp.host und
 * mail.smtp.port eingestellt (ohne Angabe: localhost, Port 25).
 *
 *
 *
 */
public class KexEmailTexter extends AbstraktKexVersandKomponente {

	@Override
	protected VersandStatus versende(final IVersandAuftrag auftrag) throws Exception {
		final EmailVersandAuftrag mail = (EmailVersandAuftrag) auftrag;
		final MimeMessage nachricht = new MimeMessage(Session.getInstance(System.getProperties()));
		nachricht.setFrom(new InternetAddress(mail.getAbsender()));
		// InternetAddress.parse accepts a comma-separated list, so one Empfaenger string may name
		// several To addresses, while each CC and BCC entry is parsed as a single address.
		nachricht.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mail.getEmpfaenger()));
		for (final String cc : mail.getCCEmpfaenger()) {
			nachricht.addRecipient(Message.RecipientType.CC, new InternetAddress(cc));
		}
		for (final String bcc : mail.getBCCEmpfaenger()) {
			nachricht.addRecipient(Message.RecipientType.BCC, new InternetAddress(bcc));
		}
		// Subject and body are encoded as UTF-8 so umlauts such as in "Störung Nord" arrive
		// unchanged.
		nachricht.setSubject(mail.getBetreff(), "UTF-8");
		nachricht.setText(mail.getText(), "UTF-8");
		Transport.send(nachricht);
		return VersandStatus.VERSAND_OK;
	}
}
