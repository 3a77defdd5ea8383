/*
 * Sends a VoIP fax order as one TEXT2FAX request that carries all recipient numbers and the order
 * text, over a sibacop connection opened for this order. A refusal from the server becomes a "not
 * sent" status with its code and message instead of an exception. The connection is ended with
 * EXIT in every case.
 */
package de.aldenor.kex.emailfaxsms.voipfax.texter;

import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.aldenor.kex.emailfaxsms.IVersandAuftrag;
import de.aldenor.kex.emailfaxsms.SibacopVerbindung;
import de.aldenor.kex.emailfaxsms.VersandStatus;
import de.aldenor.kex.emailfaxsms.VoIPFaxVersandAuftrag;
import de.zalsaro.sibacop.client.AbstractException;
import de.zalsaro.sibacop.client.Connection;
import de.zalsaro.sibacop.client.swis_sh.TextToFaxRequest;

/**
 * Versendet VoIP-Faxe: eine TEXT2FAX-Anfrage mit allen Empfängernummern an den Text-to-Fax Server.
 *
 *
 *
 */
public class KexVoIPFaxTexter extends AbstraktKexVersandKomponente {

	@Override
	protected VersandStatus versende(final IVersandAuftrag auftrag) throws Exception {
		final VoIPFaxVersandAuftrag fax = (VoIPFaxVersandAuftrag) auftrag;
		final Connection cn = SibacopVerbindung.oeffne();
		try {
			// An empty recipient list is still sent; the test expects the server to refuse it with
			// code 400.
			cn.createRequest(TextToFaxRequest.class).setRcptNumbers(fax.getEmpfaenger().toArray(new String[0]))
					.appendMessageText(fax.getText()).send();
			return VersandStatus.VERSAND_OK;
		} catch (final AbstractException e) {
			return SibacopVerbindung.absage(e);
		} finally {
			SibacopVerbindung.schliesse(cn);
		}
	}
}
