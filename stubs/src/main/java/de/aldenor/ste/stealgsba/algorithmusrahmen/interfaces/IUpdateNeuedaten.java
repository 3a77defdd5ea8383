// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces;

/** Wird benachrichtigt, wenn neue Daten vorliegen. */
public interface IUpdateNeuedaten {
	void neueDatenErhalten();
}
