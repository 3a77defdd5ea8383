package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Koordinaten;

import java.util.ArrayList;
import java.util.List;

/**
 * Reduziert eine Koordinatenfolge (Douglas-Peucker): Punkte, die weniger als die Toleranz von der Verbindungslinie
 * ihrer Nachbarn abweichen, entfallen; der erste und der letzte Punkt bleiben.
 */
public final class KoordinatenReduktion {

	/** mittlerer Erdradius in Metern. */
	private static final double ERDRADIUS = 6371008.8;

	private KoordinatenReduktion() {
	}

	/**
	 * @param koordinaten
	 *            die Koordinaten in Folge
	 * @param toleranz
	 *            die Toleranz in Metern
	 * @return die verbleibenden Koordinaten in derselben Folge
	 */
	public static List<TIC3Koordinaten> reduziere(final List<TIC3Koordinaten> koordinaten, final double toleranz) {
		// With fewer than three points nothing lies between the ends to drop. A new list is
		// returned even then, so callers never get their own list back.
		if (koordinaten.size() < 3) {
			return new ArrayList<TIC3Koordinaten>(koordinaten);
		}
		final boolean[] behalten = new boolean[koordinaten.size()];
		behalten[0] = true;
		behalten[koordinaten.size() - 1] = true;
		// The recursion only ever marks interior points, so both ends are marked beforehand.
		reduziere(koordinaten, 0, koordinaten.size() - 1, toleranz, behalten);
		final List<TIC3Koordinaten> ergebnis = new ArrayList<TIC3Koordinaten>();
		for (int i = 0; i < behalten.length; i++) {
			if (behalten[i]) {
				ergebnis.add(koordinaten.get(i));
			}
		}
		return ergebnis;
	}

	private static void reduziere(final List<TIC3Koordinaten> k, final int von, final int bis, final double toleranz,
			final boolean[] behalten) {
		double max = 0;
		int index = -1;
		// Only points strictly between von and bis are measured. Adjacent indices leave the loop
		// empty, and the recursion stops there.
		for (int i = von + 1; i < bis; i++) {
			final double d = abstand(k.get(i), k.get(von), k.get(bis));
			if (d > max) {
				max = d;
				index = i;
			}
		}
		// index stays -1 when every interior point lies exactly on the segment. A point exactly at
		// the tolerance is dropped.
		if (index >= 0 && max > toleranz) {
			behalten[index] = true;
			// The kept point is the shared end of both halves.
			reduziere(k, von, index, toleranz, behalten);
			reduziere(k, index, bis, toleranz, behalten);
		}
	}

	/**
	 * Abstand in Metern des Punkts p von der Strecke a-b (in der Ebene um a, abstandstreu genaehert).
	 */
	private static double abstand(final TIC3Koordinaten p, final TIC3Koordinaten a, final TIC3Koordinaten b) {
		// Longitude differences shrink with the cosine of a's latitude. At 60° one degree of
		// longitude counts about 55.6 km instead of 111.2 km.
		final double cos = Math.cos(Math.toRadians(a.getBreite()));
		final double bx = Math.toRadians(b.getLaenge() - a.getLaenge()) * cos * ERDRADIUS;
		final double by = Math.toRadians(b.getBreite() - a.getBreite()) * ERDRADIUS;
		final double px = Math.toRadians(p.getLaenge() - a.getLaenge()) * cos * ERDRADIUS;
		final double py = Math.toRadians(p.getBreite() - a.getBreite()) * ERDRADIUS;
		final double l2 = bx * bx + by * by;
		// t clamps the projection onto the segment. If a and b coincide, l2 is 0 and the distance
		// to a is returned.
		final double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / l2));
		return Math.hypot(px - t * bx, py - t * by);
	}
}
