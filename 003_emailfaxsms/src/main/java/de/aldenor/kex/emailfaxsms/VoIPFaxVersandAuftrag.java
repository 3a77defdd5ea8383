package de.aldenor.kex.emailfaxsms;

/**
 * Ein VoIP-Fax Versand Auftrag (Empfänger und Text wie beim Fax Auftrag)
 *
 *
 *
 */
public class VoIPFaxVersandAuftrag extends FaxVersandAuftrag {
}
