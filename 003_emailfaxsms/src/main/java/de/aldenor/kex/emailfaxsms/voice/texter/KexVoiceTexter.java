/*
 * Sends a spoken announcement for each recipient as one TTSTP request per number over a single
 * sibacop connection, each request carrying the full order text. A refusal from the server ends
 * the loop and becomes a "not sent" status with the server's code and message, so numbers after
 * the refused one get no request. The connection is ended with EXIT in every case.
 */
package de.aldenor.kex.emailfaxsms.voice.texter;

import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.aldenor.kex.emailfaxsms.IVersandAuftrag;
import de.aldenor.kex.emailfaxsms.SibacopVerbindung;
import de.aldenor.kex.emailfaxsms.SprachAnsageAuftrag;
import de.aldenor.kex.emailfaxsms.VersandStatus;
import de.zalsaro.sibacop.client.AbstractException;
import de.zalsaro.sibacop.client.Connection;
import de.zalsaro.sibacop.client.swis_sh.TextToSpeechToPhoneRequest;

/**
 * Versendet Sprachansagen: eine TTSTP-Anfrage je Empfänger an den Text-to-Fax Server.
 *
 *
 *
 */
public class KexVoiceTexter extends AbstraktKexVersandKomponente {

	@Override
	protected VersandStatus versende(final IVersandAuftrag auftrag) throws Exception {
		final SprachAnsageAuftrag ansage = (SprachAnsageAuftrag) auftrag;
		final Connection cn = SibacopVerbindung.oeffne();
		try {
			for (final String empfaenger : ansage.getEmpfaenger()) {
				cn.createRequest(TextToSpeechToPhoneRequest.class).setRcptNumber(empfaenger)
						.appendMessageText(ansage.getText()).send();
			}
			return VersandStatus.VERSAND_OK;
		} catch (final AbstractException e) {
			return SibacopVerbindung.absage(e);
		} finally {
			SibacopVerbindung.schliesse(cn);
		}
	}
}
