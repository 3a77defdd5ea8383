// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

/** Wie der berechnete Status einer Ursacheneinheit berücksichtigt wird. */
public enum Statusberuecksichtigung {
	automatik, immerFalsch
}
