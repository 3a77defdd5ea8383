/*
 * Supplies a one-row export table for water bodies: typ.gewässer with its complex coordinates,
 * read through getExportObjekte.
 */
package de.aldenor.kex.wfs.wfs;

/**
 * Enthaelt die notwendigen Export-Objekte für Gewässersegmente
 * 
 *
 */
public final class ExportObjekteGewaesser {
	
	private static final Object[][] EXPORTOBJEKTE = { 
		{ "typ.gewässer", "atg.komplexKoordinaten", "asp.eigenschaften" }
	};

	public static Object[][] getExportObjekte() {
		return EXPORTOBJEKTE;
	}

	private ExportObjekteGewaesser() {
	}
}
