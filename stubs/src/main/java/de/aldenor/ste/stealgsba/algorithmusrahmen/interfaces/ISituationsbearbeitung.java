// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces;

import java.util.List;

import de.aldenor.ste.stealgsba.algorithmusrahmen.Ursacheneinheit;

/** Liefert die Ursacheneinheiten, deren Situation die Maßnahmenbearbeitung auswertet. */
public interface ISituationsbearbeitung {
	List<Ursacheneinheit> gibUrsacheneinheiten();
}
