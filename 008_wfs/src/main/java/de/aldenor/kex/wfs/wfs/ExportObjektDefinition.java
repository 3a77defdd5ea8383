package de.aldenor.kex.wfs.wfs;

/**
 * Enthält Konstanten sprechende Namen des Klassenaufbaus der internen Repraesentation
 * der Export-Objekte.
 * 
 *
 */
public final class ExportObjektDefinition {
	
	/**
	 * Column positions in each export-object row; every table lists typ, atg, asp in this order.
	 */
	public static final int TYP = 0;
	public static final int ATG = 1;
	public static final int ASP = 2;

	private ExportObjektDefinition() {
		
	}
}
