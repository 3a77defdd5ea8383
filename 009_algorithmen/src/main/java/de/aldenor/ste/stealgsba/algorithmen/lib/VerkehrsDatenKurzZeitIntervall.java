package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ResultData;

/**
 * Kurzzeitdaten eines Fahrstreifens aus atg.verkehrsDatenKurzZeitIntervall (Aspekt asp.messWertErsetzung):
 * dieselben Werte wie {@link VerkehrsDatenKurzZeitFs}
 */
public class VerkehrsDatenKurzZeitIntervall extends VerkehrsDatenKurzZeitFs {

	/**
	 * Reads qKfz and vKfz exactly like the superclass; only the attribute group and aspect it is
	 * fed from differ.
	 */
	public VerkehrsDatenKurzZeitIntervall(ResultData resultat) {
		super(resultat);
	}
}
