// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces;

/** Kennzeichnet den Algorithmus, der die erzeugten Maßnahmenanforderungen versendet oder löscht. */
public interface IMassnahmenbearbeitung {
}
