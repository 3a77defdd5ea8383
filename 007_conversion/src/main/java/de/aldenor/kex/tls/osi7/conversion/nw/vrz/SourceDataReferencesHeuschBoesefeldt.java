/*
 * Supplies a fixed table of four-string rows, each giving a type, attribute group, aspect and a
 * further label, through a static accessor that returns the array itself.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

public class SourceDataReferencesHeuschBoesefeldt {
	
	
	private static final Object[][] sourceDataReferences = {
		{"typ.fahrStreifen", "atg.fahrStreifen", "asp.eigenschaften", "FahrStreifenQuelle"},
		{"typ.ufdSensorBoschung", "atg.ufdSensorBoschung", "asp.eigenschaften", "UmfeldDatenSensorQuelle"},
	};
	
	public static Object[][] getSourceDataReferences() {
		return sourceDataReferences;
	}

}
