// Stand-in for the function library's WGS84 point (de.aldenor.sys.funclib.zalsaro.geolib.WGS84Punkt).
package de.aldenor.sys.funclib.zalsaro.geolib;

/** A point by longitude and latitude in degrees. */
public class WGS84Punkt {

	/** Mean earth radius of the WGS84 ellipsoid in metres. */
	private static final double ERDRADIUS = 6371008.8;

	private final double laenge;
	private final double breite;

	public WGS84Punkt(double laenge, double breite) {
		this.laenge = laenge;
		this.breite = breite;
	}

	/** Great circle distance in metres (haversine on the sphere of mean radius). */
	public static double abstand(WGS84Punkt p1, WGS84Punkt p2) {
		double b1 = Math.toRadians(p1.breite);
		double b2 = Math.toRadians(p2.breite);
		double sinB = Math.sin((b2 - b1) / 2);
		double sinL = Math.sin(Math.toRadians(p2.laenge - p1.laenge) / 2);
		double h = sinB * sinB + Math.cos(b1) * Math.cos(b2) * sinL * sinL;
		return 2 * ERDRADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	@Override
	public String toString() {
		return "(" + laenge + ", " + breite + ")";
	}
}
