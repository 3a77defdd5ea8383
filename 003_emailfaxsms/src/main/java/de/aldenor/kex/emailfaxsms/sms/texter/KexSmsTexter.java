/*
 * Sends SMS orders through a GSM modem in text mode: it checks the modem with AT and switches to
 * text mode with AT+CMGF=1. For every recipient and every text part it then announces the message
 * with AT+CMGS, waits for the '>' prompt, sends the text and waits for OK. teile decides whether
 * the text goes out whole or in 160-character pieces, so one recipient may receive several
 * messages. The port is closed in every case, also after a failing command.
 */
package de.aldenor.kex.emailfaxsms.sms.texter;

import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.aldenor.kex.emailfaxsms.AsyncSerialPort;
import de.aldenor.kex.emailfaxsms.IVersandAuftrag;
import de.aldenor.kex.emailfaxsms.SmsVersandAuftrag;
import de.aldenor.kex.emailfaxsms.VersandStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Versendet SMS über ein GSM-Modem im Textmodus (AT+CMGS), eine SMS je Empfänger; lange Texte werden auf Wunsch in
 * mehrere SMS zerlegt.
 *
 *
 *
 */
public class KexSmsTexter extends AbstraktKexVersandKomponente {

	/**
	 * Zeichen einer SMS
	 */
	private static final int SMS_LAENGE = 160;

	/**
	 * Fixed at construction; when false every text is sent as one part, whatever its length.
	 */
	private final boolean langeSMSzerbrechen;

	/**
	 * Konstruktor
	 *
	 * @param langeSMSzerbrechen
	 *            lange Texte in mehrere SMS zerlegen
	 */
	public KexSmsTexter(final boolean langeSMSzerbrechen) {
		this.langeSMSzerbrechen = langeSMSzerbrechen;
	}

	@Override
	protected VersandStatus versende(final IVersandAuftrag auftrag) throws Exception {
		final SmsVersandAuftrag sms = (SmsVersandAuftrag) auftrag;
		final AsyncSerialPort modem = new AsyncSerialPort();
		modem.oeffne(false);
		try {
			modem.sendeKommando("AT", AsyncSerialPort.TIMEOUT, "OK");
			modem.sendeKommando("AT+CMGF=1", AsyncSerialPort.TIMEOUT, "OK");
			for (final String empfaenger : sms.getEmpfaenger()) {
				for (final String teil : teile(sms.getText())) {
					final String kommando = "AT+CMGS=\"" + empfaenger + "\"";
					// The modem answers this command with the '>' prompt instead of OK; the reader
					// reports that prompt as an answer of its own, even though no line end follows
					// it.
					modem.sendeKommando(kommando, AsyncSerialPort.TIMEOUT, ">");
					// Text mit Ctrl-Z als Ende
					modem.sendeText((teil + (char) 0x1A).getBytes(StandardCharsets.ISO_8859_1));
					modem.warteAntwort(kommando, AsyncSerialPort.TIMEOUT, "OK");
				}
			}
			return VersandStatus.VERSAND_OK;
		} finally {
			modem.schliesse();
		}
	}

	private List<String> teile(final String text) {
		final List<String> teile = new ArrayList<String>();
		// Short texts, and any text when splitting is off, go out as a single part.
		if (!langeSMSzerbrechen || text.length() <= SMS_LAENGE) {
			teile.add(text);
			return teile;
		}
		// Cuts the text into consecutive pieces; 350 characters give parts of 160, 160 and 30.
		for (int i = 0; i < text.length(); i += SMS_LAENGE) {
			teile.add(text.substring(i, Math.min(text.length(), i + SMS_LAENGE)));
		}
		return teile;
	}
}
