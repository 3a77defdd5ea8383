// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

import java.util.Arrays;

/** Ein Einzeltelegramm: die DE-Blöcke eines Auftrags an oder von einem EAK. */
public class SingleTelegram {
	private final DeBlock[] deBloecke;

	public SingleTelegram(DeBlock... deBloecke) {
		this.deBloecke = deBloecke;
	}

	public int getCountDeBlock() {
		return deBloecke.length;
	}

	public DeBlock[] getDeBlock() {
		return deBloecke;
	}

	@Override
	public String toString() {
		return "Einzeltelegramm " + Arrays.toString(deBloecke);
	}
}
