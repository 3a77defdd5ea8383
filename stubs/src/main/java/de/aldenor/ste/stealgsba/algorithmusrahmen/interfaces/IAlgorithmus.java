// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces;

/** Ein Algorithmus im Rahmen: rechnet einmal je Zyklus. */
public interface IAlgorithmus {
	void starteBerechnung();
}
