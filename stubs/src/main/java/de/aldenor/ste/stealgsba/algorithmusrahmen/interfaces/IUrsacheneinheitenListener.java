// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces;

import java.util.List;

import de.aldenor.ste.stealgsba.algorithmusrahmen.EinzelMassnahme;
import de.aldenor.ste.stealgsba.algorithmusrahmen.Ursacheneinheit;

/** Wird über hinzugekommene oder entfernte Ursacheneinheiten und Einzelmaßnahmen informiert. */
public interface IUrsacheneinheitenListener {
	void updateUrsachenEinheiten(List<Ursacheneinheit> alteUE, List<Ursacheneinheit> neueUE);

	void updateEinzelMassnahme(Ursacheneinheit ue, EinzelMassnahme vorgabe);
}
