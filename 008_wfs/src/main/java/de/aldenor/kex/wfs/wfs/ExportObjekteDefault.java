/*
 * Holds the default export list: a fixed table of type, attribute group and aspect names that
 * getExportObjekte hands out. The private constructor keeps the class from being instantiated.
 */
package de.aldenor.kex.wfs.wfs;

/**
 * Enthaelt die notwendigen Export-Objekte Default
 * 
 *
 */
public final class ExportObjekteDefault {
	
	/**
	 * Sixteen rows, where columns 0, 1 and 2 match TYP, ATG and ASP in ExportObjektDefinition. A
	 * type takes one row per attribute group, so typ.äußeresStraßenSegment has three rows, and
	 * every row uses asp.eigenschaften.
	 */
	private static final Object[][] EXPORTOBJEKTE = { 
		{ "typ.tmcPunkt", "atg.punktKoordinaten", "asp.eigenschaften" }, 
		{ "typ.tmcPunkt", "atg.tmcLocationCode", "asp.eigenschaften" }, 
		{ "typ.tmcLinie", "atg.linienKoordinaten", "asp.eigenschaften" },
		{ "typ.tmcLinie", "atg.tmcLocationCode", "asp.eigenschaften" },
		{ "typ.tmcGebiet", "atg.flächenKoordinaten", "asp.eigenschaften" },
		{ "typ.tmcGebiet", "atg.tmcLocationCode", "asp.eigenschaften" },
		{ "typ.messQuerschnitt", "atg.punktKoordinaten", "asp.eigenschaften" }, 
		{ "typ.straßenTeilSegment", "atg.linienKoordinaten", "asp.eigenschaften" }, 
		{ "typ.straßenTeilSegment", "atg.straßenTeilSegment", "asp.eigenschaften" }, 
		{ "typ.äußeresStraßenSegment", "atg.bestehtAusLinienObjekten", "asp.eigenschaften" }, 
		{ "typ.äußeresStraßenSegment", "atg.äußeresStraßenSegment", "asp.eigenschaften" }, 
		{ "typ.äußeresStraßenSegment", "atg.straßenSegment", "asp.eigenschaften" },
		{ "typ.inneresStraßenSegment", "atg.bestehtAusLinienObjekten", "asp.eigenschaften" }, 
		{ "typ.inneresStraßenSegment", "atg.inneresStraßenSegment", "asp.eigenschaften" },
		{ "typ.inneresStraßenSegment", "atg.straßenSegment", "asp.eigenschaften" }, 
		{ "typ.anzeigeQuerschnitt", "atg.punktKoordinaten", "asp.eigenschaften" }, 			
	};

	/**
	 * Returns the array itself rather than a copy, so every caller shares the same rows.
	 */
	public static Object[][] getExportObjekte() {
		return EXPORTOBJEKTE;
	}

	private ExportObjekteDefault() {
		
	}
}
