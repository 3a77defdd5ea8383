// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

import java.util.HashMap;
import java.util.Map;

/** Ein Steuermodul (SM) mit seiner OSI-7-Adresse und seinen EAK je Kanal. */
public class Sm {
	private final int osi7Adresse;
	private final Map<Integer, Eak> eaks = new HashMap<>();

	public Sm(int osi7Adresse) {
		this.osi7Adresse = osi7Adresse;
	}

	public int getOsi7Adress() {
		return osi7Adresse;
	}

	/** Der EAK auf dem Kanal, oder null. */
	public Eak getEak(int kanal) {
		return eaks.get(kanal);
	}

	void addEak(int kanal, Eak eak) {
		eaks.put(kanal, eak);
	}
}
