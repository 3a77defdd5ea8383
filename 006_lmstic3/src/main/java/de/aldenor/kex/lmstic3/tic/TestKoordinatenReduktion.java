/*
 * Builds five closely spaced latitude/longitude points, prints the distance between each
 * neighbouring pair, reduces the list with KoordinatenReduktion.reduziere using 100, and prints
 * the distances of the reduced list again. The two printouts are for comparing by eye; no
 * assertion checks the result.
 */
package de.aldenor.kex.lmstic3.tic;

import de.aldenor.kex.lmstic3.vew.daten.tic.KoordinatenReduktion;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Koordinaten;
import de.aldenor.sys.funclib.zalsaro.geolib.WGS84Punkt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TestKoordinatenReduktion {

	private double[][] liste = new double[][] {
		{ 49.63495, 8.45151 },
		{ 49.63514, 8.45138 },
		{ 49.63525, 8.45132 },
		{ 49.63537, 8.45128 },
		{ 49.63548, 8.45126 }
	};
	
	@Test
	public void testReduktion() {
		List<TIC3Koordinaten> koordinaten = new ArrayList<TIC3Koordinaten>();
		for( int i=0; i<liste.length; i++ ) {
			TIC3Koordinaten k = new TIC3Koordinaten();
			k.setBreite(liste[i][0]);
			k.setLaenge(liste[i][1]);
			koordinaten.add(k);
		}
		System.out.println("Eingangsdaten");
		printAbstaende(koordinaten);
		List<TIC3Koordinaten> redkoordinaten = KoordinatenReduktion.reduziere(koordinaten, 100);
		System.out.println("\nReduzierte Daten");
		printAbstaende(redkoordinaten);
	}
	
	private void printAbstaende(List<TIC3Koordinaten> kliste) {
		// Stops at size()-1 so that the pair i, i+1 always exists; an empty or one-element list
		// prints nothing.
		for( int i=0; i<kliste.size()-1; i++ ) {
			TIC3Koordinaten k1 = kliste.get(i);
			TIC3Koordinaten k2 = kliste.get(i+1);
			// WGS84Punkt gets getLaenge first and getBreite second, which is the reverse of the
			// column order in liste.
			WGS84Punkt p1 = new WGS84Punkt(k1.getLaenge(), k1.getBreite());
			WGS84Punkt p2 = new WGS84Punkt(k2.getLaenge(), k2.getBreite());
			System.out.println("Punkt: " + p1 + ", " + p2 + ", Abstand " + WGS84Punkt.abstand(p1, p2) + "m");
		}
	}
}
