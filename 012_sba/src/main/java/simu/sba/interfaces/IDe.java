package simu.sba.interfaces;

/**
 * Interface, damit alle De gleich behandelt werden können.
 */
public interface IDe {

	/**
	 * Prüft, ob beim Wechsel keine Quelle und keine Daten vorliegen.
	 *
	 * @return true, wenn beim Wechsel keine Quelle und keine Daten vorliegen.
	 */
	public boolean isWechselKeineQuelleKeineDaten();

	/**
	 * Prüft, ob ein Kommunikationsfehler zu mindestens einem im De angeschlossenen Teilnehmer vorliegt.
	 *
	 * @return true, wenn ein Kommunikationsfehler zu mindestens einem im De angeschlossenen Teilnehmer vorliegt.
	 */
	public boolean isTlsGloDeFehlerVorhanden();

	/**
	 * Prüft, ob am De keine Quelle vorliegt.
	 *
	 * @return true, wenn am De keine Quelle vorliegt.
	 */
	public boolean isKeineQuelle();

	/**
	 * Prüft, ob eine Quelle negativ quittiert hat
	 *
	 * @return true, wenn die Quelle negativ quittiert hat
	 */
	public boolean isNegativeQuittungVorhanden();

	/**
	 * Meldet die Daten zum senden an.
	 */
	public void datenAnmelden();

	/**
	 * Liefert das PID des De
	 *
	 * @return Das PID des De
	 */

	public String getPid();

}
