// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

/** Eine Einzelmaßnahmen-Vorgabe zu einer Ursacheneinheit; der Stand-in erhält keine. */
public class EinzelMassnahme {
}
