package de.aldenor.kex.emailfaxsms;

/**
 * Status einer Nachrichtenversendung
 *
 *
 *
 */
public class VersandStatus {

	/**
	 * der Nachrichtenstatus vor dem Versand
	 */
	public static final VersandStatus NICHT_VERSENDET = new VersandStatus("Nicht versendet", false);

	/**
	 * Status nach erfolgreichem Versand
	 */
	public static final VersandStatus VERSAND_OK = new VersandStatus("Versand OK", true);

	/**
	 * ob der Versand erfolgreich war
	 */
	private final boolean erfolg;

	/**
	 * Hier wird evtl. eine Fehlermeldung abgelegt
	 */
	private final String fehlerMeldung;

	/**
	 * Konstruktor
	 *
	 * @param fehlerMeldung
	 *            die Fehlermeldung
	 * @param erfolg
	 *            ob der Versand erfolgreich war oder nicht
	 */
	public VersandStatus(final String fehlerMeldung, final boolean erfolg) {
		// Instances are immutable, so the shared constants can be reused freely. fehlerMeldung
		// also holds the text on success, as VERSAND_OK shows.
		super();
		this.erfolg = erfolg;
		this.fehlerMeldung = fehlerMeldung;
	}

	/**
	 * Liefert den Versandstatus
	 *
	 * @return den Versandstatus
	 */
	public boolean getVersandErfolg() {
		return erfolg;
	}

	/**
	 * Liefert die Versandfehlermeldung
	 *
	 * @return die Versandfehlermeldung
	 */
	public String getVersandFehlerMeldung() {
		return fehlerMeldung;
	}

	@Override
	public String toString() {
		// Both fields are printed, including the text on success.
		return "STATUS: " + erfolg + " Meldung: " + fehlerMeldung;
	}
}
