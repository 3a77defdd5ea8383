/*
 * Supplies a one-row table that exports only measuring cross sections with their point
 * coordinates, in the same column layout as the default list.
 */
package de.aldenor.kex.wfs.wfs;

/**
 * Enthaelt die notwendigen Export-Objekte für Messquerschnitte
 * 
 *
 */
public final class ExportObjekteNurMQ {
	
	private static final Object[][] EXPORTOBJEKTE = { 
		{ "typ.messQuerschnitt", "atg.punktKoordinaten", "asp.eigenschaften" } 
	};

	public static Object[][] getExportObjekte() {
		return EXPORTOBJEKTE;
	}

	private ExportObjekteNurMQ() {		
	}
}
