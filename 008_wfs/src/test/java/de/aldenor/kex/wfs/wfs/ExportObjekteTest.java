package de.aldenor.kex.wfs.wfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Prüft den Aufbau der Export-Tabellen. */
public class ExportObjekteTest {

	/** Jede Zeile jeder Tabelle nennt Typ, Attributgruppe und Aspekt in dieser Reihenfolge. */
	@Test
	public void zeilenInReihenfolgeTypAtgAsp() {
		// Every export table must pass the same row check, so a table added later belongs in this
		// array.
		Object[][][] tabellen = { ExportObjekteDefault.getExportObjekte(), ExportObjekteGewaesser.getExportObjekte(),
				ExportObjekteMQSegmente.getExportObjekte(), ExportObjekteNurMQ.getExportObjekte() };
		for (Object[][] tabelle : tabellen) {
			for (Object[] zeile : tabelle) {
				// A row with more or fewer than three entries fails here, before any of its
				// entries are read.
				assertEquals(3, zeile.length);
				// The casts throw ClassCastException if an entry is not a String, which also fails
				// the test.
				assertTrue(((String) zeile[ExportObjektDefinition.TYP]).startsWith("typ."));
				assertTrue(((String) zeile[ExportObjektDefinition.ATG]).startsWith("atg."));
				assertTrue(((String) zeile[ExportObjektDefinition.ASP]).startsWith("asp."));
			}
		}
	}
}
