/*
 * Checks the ASB stationings of SINSTS objects and writes a two-part text report to a file;
 * objects of other types are skipped. For each SINSTS it notes the PID if there is more than one
 * stationing. It records problems per PID in aMap: no stationing, an unknown direction, an offset
 * beyond the segment length, or a length ratio outside 0.93 to 1.07. The report lists the
 * multi-stationing PIDs in input order, then one line per object with problems. aMap is an
 * instance field that erzeugeInfo never clears, so a second call on the same instance reports the
 * earlier objects again.
 */
package de.aldenor.kex.bwsin.konfig;

import de.aldenor.kex.bwsin.konfig.kb.KonfigurationsObjekt;
import de.aldenor.kex.bwsin.konfig.kb.SINSTS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsbTests {
	
	static class AsbProblem {
		public static final AsbProblem KEINE_ASBSTATIONIERUNG = new AsbProblem("keine ASB-Stationierung");
		public static final AsbProblem KEINE_ASBRICHTUNG = new AsbProblem("keine ASB-Stationierungsrichtung");
		public static final AsbProblem OFFSET_FEHLER = new AsbProblem("Offset-Fehler");
		public static final AsbProblem LAENGEN_FEHLER = new AsbProblem("Längen-Fehler");
		
		private final String problemtext;

		public AsbProblem(String string) {
			problemtext = string;
		}
		
		public String toString() {
			return problemtext;
		}
	}
	
	/**
	 * Collects every problem text for one configuration object. toString gives pid(name): followed
	 * by each text in the order it was added, each preceded by a space.
	 */
	class AsbProblemObjekt {
		KonfigurationsObjekt objekt;
		List<String> probleme = new ArrayList<String>();
		
		public AsbProblemObjekt(KonfigurationsObjekt objekt, String problem) {
			this.objekt = objekt;
			probleme.add(problem);
		}
		
		public void addProblem(String problem) {
			probleme.add(problem);
		}
		
		public String toString() {
			String text = objekt.getPid() + "(" + objekt.getName() + "):";
			for (String p : probleme) {
				text += " "  + p;
			}
			return text;
		}
	}
	
	Map<String,AsbProblemObjekt> aMap = new HashMap<String,AsbProblemObjekt>();
	
	/**
	 * The first problem for a PID creates its entry and later ones are appended, duplicates
	 * included. Two stationings with an unknown direction therefore list that text twice.
	 */
	private void addProblem(KonfigurationsObjekt ko, String problem) {
		AsbProblemObjekt asbobjekt = aMap.get(ko.getPid());
		if (asbobjekt == null) {
			aMap.put(ko.getPid(), new AsbProblemObjekt(ko,problem));
		} else {
			asbobjekt.addProblem(problem);
		}
	}
	
	public void erzeugeInfo(String dateiname, Collection<KonfigurationsObjekt> objekte) {
		List<String> asbliste = new ArrayList<String>();
		
		PrintStream ps;
		// If the file cannot be created, the method prints the error and returns before examining
		// any object.
		try {
			ps = new PrintStream(new File(dateiname));
		} catch (FileNotFoundException e) {
			System.err.println("Fehler beim Anlegen der Datei: " + dateiname);
			e.printStackTrace();
			return;
		}
		
		for (KonfigurationsObjekt o : objekte) {
			if (o instanceof SINSTS) {
				SINSTS sts = (SINSTS) o;
				if (sts.getAsbStationierungen().size() > 1) {
					asbliste.add(o.getPid());
				}
				
				if (sts.getAsbStationierungen().size() == 0) {
					addProblem(o,AsbProblem.KEINE_ASBSTATIONIERUNG.toString());
				}
				
				int asblaenge = 0;
				for (AsbStationierung asb : sts.getAsbStationierungen()) {
					if (asb.getVerkehrsRichtung() == Verkehrsrichtung.RICHTUNG_UNBEKANNT) {
						addProblem(o,AsbProblem.KEINE_ASBRICHTUNG.toString());
					}
					
					if (asb.getOffset() > sts.getLaenge()) {
						addProblem(o,AsbProblem.OFFSET_FEHLER.toString());
					}
					
					// Each stationing adds end minus start; for example, stationings 0–400 and
					// 400–1000 sum to 1000.
					asblaenge += asb.getStationierungEnde()-asb.getStationierungAnfang();
				}
				// ASB-Segmente mit einer Länge von '0' ignorieren wir einfach bis auf den letzten 'else'-Block.
				if (asblaenge > 0) {
					// The bounds are strict, so ratios of exactly 0.93 or 1.07 pass, while a ratio
					// of 1.08 is flagged with the ratio appended to the text.
					double abw = sts.getLaenge() / asblaenge;
					if (abw > 1.07 || abw < 0.93) {
						addProblem(o,AsbProblem.LAENGEN_FEHLER.toString() + "(" + abw + ")");
					}
				}
				else {
					// This branch is reached for a summed length of zero or below, including a
					// SINSTS with no stationings at all. Such a segment longer than 1.0 then
					// carries both the missing-stationing problem and the length problem.
					if (sts.getLaenge() > 1.0) {
						addProblem(o,AsbProblem.LAENGEN_FEHLER.toString() + "(" + sts.getLaenge() + "bei '0' ASB-Länge)");
					}
				}
			}
		}
		
		ps.println("=====================================================================================");
		ps.println("Strassenteilsegmente mit mehr als einer ASB-Stationierung:");
		ps.println("=====================================================================================");
		for (String s : asbliste) {
			ps.println(s);
		}

		ps.println();
		ps.println("=====================================================================================");
		ps.println("Strassenteilsegmente mit ASB-Stationierungsproblemen");
		ps.println("=====================================================================================");
		
		// HashMap iteration order is unspecified, so problem lines do not follow the input order.
		for (AsbProblemObjekt objekt : aMap.values()) {
			ps.println(objekt);
		}
		
		ps.close();
	}

}
