package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.deausfallueberwachung.DeAusfallUeberwachung;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - Eisfilmdicke <br> <br> - Externe Erfassung
 * <br>
 */
public class Fg003Typ076 extends Fg003Default {

  /**
   * Statische Debug-Instanz.
   */
  static private final Debug debug = Debug.getLogger();

  /**
   * Identifikationsliste (DAV in TLS-Modell): <br> Erste Ebene: DAV <br> Zweite Ebene: <br> 0. Index: Attributgruppe <br> 1. Index: Aspekt <br> 2. Index:
   * Simulationsfall <br> 3. Index: Fachgebiet <br> 4. Index: Subindex <br> 5. Index: Typ
   */
  private final Object[][] davToTls = new Object[][] {};

  /**
   * Identifikationsliste (TLS-Modell in DAV): <br> Erste Ebene: DAV <br> Zweite Ebene: <br> 0. Index: Attributgruppe <br> 1. Index: Aspekt <br> 2. Index:
   * Simulationsfall <br> 3. Index: Fachgebiet <br> 4. Index: Subindex <br> 5. Index: Typ
   */
  private final Object[][] tlsToDav = new Object[][] {

      { "atg.tlsUfdErgebnisMeldungEisFilmDickeEFD", "asp.tlsAntwort", "3", "76", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungEisFilmDickeEFD", "asp.tlsAntwort", "3", "76", "36", "typ.deUfd" },
      { "atg.ufdsEisFilmDicke", "asp.externeErfassung", "3", "76", "4", "typ.ufdsEisFilmDicke" } };

  /**
   * Konstruktor der Typ-Klasse. Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt. Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse.
   */
  public Fg003Typ076(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // The identification lists are instance fields that exist only after the super constructor
    // returns, so the subscription has to come second.
    super(davKonnektion, eakConversionModul, de);
    // Three tlsToDav rows are registered (answer subindex 4 and 36, external capture subindex 4),
    // and davToTls contributes none.
    subscribeAllData(this.tlsToDav, this.davToTls);
  }

  /**
   * Konvertiert Daten von TLS nach DAV fuer den Subindex 36.
   * 
   * @param sendeDatenBlock
   *          Struktur der vom TLS empfangenen Daten
   * @param nutzdaten
   *          Nutzdaten, die konvertiert werden
   * @param dataDescription
   *          EigenschaftenBeschreibung der Daten
   * @return konvertierte Daten mit Simulations-Variante Subindex 36
   */
  public ResultData Fg003Typ076Id036AtgTlsUfdErgebnisMeldungEisFilmDickeEFDAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 delegates reading and filling to the subindex-4 answer conversion.
    ResultData resultAuftrag = Fg003Typ076Id004AtgTlsUfdErgebnisMeldungEisFilmDickeEFDAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The resulting data and time are rewrapped for the same DE, with the trailing constructor
    // flag set to true.
    return new ResultData(_de.getDe(), dataDescription, resultAuftrag.getDataTime(), resultAuftrag.getData(), true);
  }

  /**
   * Konvertiert Daten von TLS nach DAV fuer die externe Erfassung (Subindex 4).
   * 
   * @param sendeDatenBlock
   *          Struktur der vom TLS empfangenen Daten
   * @param nutzdaten
   *          Nutzdaten, die konvertiert werden
   * @param dataDescription
   *          EigenschaftenBeschreibung der Daten
   * @return konvertierte Daten mit Simulations-Variante Subindex 4
   */
  public ResultData Fg003Typ076Id004AtgUfdsEisFilmDickeAspExterneErfassung(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // The monitoring entry, typed typ.ufdsEisFilmDicke, is registered before the value is read, so
    // it exists even if reading fails.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.ufdsEisFilmDicke",
        _eakConversionModul.getTimeStamp(), _intervallDauerUFD);

    // One unsigned byte is read, giving a raw value of 0..255. The 255 passed below is the top of
    // that range.
    int _Messwert_ = sendeDatenBlock.getDeData().readUnsignedByteAsInt(); // Messwert entnehmen
    return tlsDatenNachResultUfdLogisch(_Messwert_, nutzdaten, dataDescription, "EisFilmDicke", 255,
        _intervallDauerUFD);
  }

}
