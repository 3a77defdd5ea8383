// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

/** Ein Telegramm oder DE-Block verletzt die OSI-7-Struktur. */
public class IllegalOsi7TelegramStructureException extends Exception {
	public IllegalOsi7TelegramStructureException(String text) {
		super(text);
	}
}
