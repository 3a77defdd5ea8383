/*
 * Supplies a three-row export table of measuring cross sections and road segments, in which
 * typ.straßenSegment appears twice, once per attribute group.
 */
package de.aldenor.kex.wfs.wfs;

/**
 * Enthaelt die notwendigen Export-Objekte für Segmente
 * 
 *
 */
public final class ExportObjekteMQSegmente {
	
	private static final Object[][] EXPORTOBJEKTE = { 
		{ "typ.messQuerschnitt", "atg.punktKoordinaten", "asp.eigenschaften" }, 
		{ "typ.straßenSegment", "atg.straßenSegment", "asp.eigenschaften" }, 
		{ "typ.straßenSegment", "atg.bestehtAusLinienObjekten", "asp.eigenschaften" } 
	};

	public static Object[][] getExportObjekte() {
		return EXPORTOBJEKTE;
	}

	private ExportObjekteMQSegmente() {	
	}
}
