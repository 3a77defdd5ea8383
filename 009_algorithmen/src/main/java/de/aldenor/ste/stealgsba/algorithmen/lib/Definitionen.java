/*
 * Holds public static string constants, each the PID of a sign or lane-signal state: the end of
 * overtaking bans and of all route restrictions, speed limits from 120 down to 40, and lane
 * closed, change left, change right or keep lane.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

public class Definitionen {

	/**
	 * These fields are static but not final, so a reassignment at run time changes the value for
	 * every user of the class; compare with equals, since they are plain strings.
	 */
	public static String EULKW					= "TLS.EndeUeberholverbotLkw";
	public static String EUPKW					= "TLS.EndeUeberholverbotPkw";
	public static String EUALL					= "TLS.EndeUeberholverbotAllgemein";
	public static String EALL					= "TLS.EndeAllerStreckenverbote";
	public static String V120					= "TLS.ZulaessigeHoechst120";
	public static String V100					= "TLS.ZulaessigeHoechst100";
	public static String V80					= "TLS.ZulaessigeHoechst80";
	public static String V60					= "TLS.ZulaessigeHoechst60";
	public static String V40					= "TLS.ZulaessigeHoechst40";
	public static String KREUZ					= "TLS.FahrstreifenGesperrt";
	public static String PFEILL					= "TLS.FahrstreifenWechselnNachLinks";
	public static String PFEILR					= "TLS.FahrstreifenWechselnNachRechts";
	public static String PFEILG					= "TLS.FahrstreifenHalten";
}
