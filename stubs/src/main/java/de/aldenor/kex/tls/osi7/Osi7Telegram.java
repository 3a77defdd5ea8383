// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

import java.util.Arrays;

/** Ein OSI-7-Telegramm eines SM: seine Einzeltelegramme. */
public class Osi7Telegram {
	private final int osi7Adresse;
	private final SingleTelegram[] einzelTelegramme;

	public Osi7Telegram(int osi7Adresse, SingleTelegram... einzelTelegramme) {
		this.osi7Adresse = osi7Adresse;
		this.einzelTelegramme = einzelTelegramme;
	}

	@Override
	public String toString() {
		return "Osi7Telegramm " + osi7Adresse + " " + Arrays.toString(einzelTelegramme);
	}
}
