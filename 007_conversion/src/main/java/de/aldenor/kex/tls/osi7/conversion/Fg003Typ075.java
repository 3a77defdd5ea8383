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
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - Schneefilmdicke <br> <br> - Externe Erfassung
 * <br>
 */
public class Fg003Typ075 extends Fg003Default {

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

      { "atg.tlsUfdErgebnisMeldungSchneeFilmDickeSFD", "asp.tlsAntwort", "3", "75", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungSchneeFilmDickeSFD", "asp.tlsAntwort", "3", "75", "36", "typ.deUfd" },
      { "atg.ufdsSchneeFilmDicke", "asp.externeErfassung", "3", "75", "4", "typ.ufdsSchneeFilmDicke" } };

  /**
   * Konstruktor der Typ-Klasse. Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt. Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse.
   */
  public Fg003Typ075(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // The identification lists are instance fields initialized only after the super constructor
    // returns, so subscribing has to follow the super call.
    super(davKonnektion, eakConversionModul, de);
    // Three tlsToDav rows are registered: subindex 4 and 36 of the TLS answer, and subindex 4 of
    // the external capture. davToTls adds none.
    subscribeAllData(this.tlsToDav, this.davToTls);
  }

  /**
   * Konvertiert Daten von TLS nach DAV fuer den Subindex 4.
   * 
   * @param empfangsDatenBlock
   *          Struktur der vom TLS empfangenen Daten
   * @param nutzdaten
   *          Nutzdaten, f&uuml;r die Konvertierung benutzt werden sollen
   * @param dataDescription
   *          Beschreibung der Nutzdatenstruktur (ModulNutzdaten)
   * @return konvertierte Daten mit Simulations-Variante Subindex 4
   */
  public ResultData Fg003Typ075Id004AtgTlsUfdErgebnisMeldungSchneeFilmDickeSFDAspTlsAntwort(final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex-4 answer: one unsigned byte is read, so the raw value always lies in 0..255. For
    // example, byte 0x2A gives 42 in Schneefilmdicke.
    ResultData resultAuftrag = null;
    int _Messwert_ = empfangsDatenBlock.getDeData().readUnsignedByteAsInt(); // Messwert entnehmen
    // The byte is stored as the raw unscaled value, with no scaling applied here.
    nutzdaten.getUnscaledValue("Schneefilmdicke").set(_Messwert_);
    // Every converted answer registers the DE again with the failure monitoring, typed typ.deUfd,
    // using the current EAK timestamp and the UFD interval.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.deUfd", _eakConversionModul.getTimeStamp(),
        _intervallDauerUFD);

    // The result time comes from the EAK module, not from the received block.
    resultAuftrag = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdaten);
    return resultAuftrag;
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
  public ResultData Fg003Typ075Id004AtgUfdsSchneeFilmDickeAspExterneErfassung(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // In the external path the monitoring entry is registered before the byte is read, under the
    // type of the external row. It is therefore recorded even if the read fails.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.ufdsSchneeFilmDicke",
        _eakConversionModul.getTimeStamp(), _intervallDauerUFD);

    int _Messwert_ = sendeDatenBlock.getDeData().readUnsignedByteAsInt(); // Messwert entnehmen
    // 255 is the largest value the one-byte read can yield. Building the result is left to
    // tlsDatenNachResultUfdLogisch.
    return tlsDatenNachResultUfdLogisch(_Messwert_, nutzdaten, dataDescription, "SchneeFilmDicke", 255,
        _intervallDauerUFD);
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
  public ResultData Fg003Typ075Id036AtgTlsUfdErgebnisMeldungSchneeFilmDickeSFDAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 runs the whole subindex-4 method, including its monitoring registration, so no
    // extra registration is needed here.
    ResultData resultAuftrag = Fg003Typ075Id004AtgTlsUfdErgebnisMeldungSchneeFilmDickeSFDAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The data and time are carried over unchanged, and only the trailing constructor flag set to
    // true is added.
    return new ResultData(_de.getDe(), dataDescription, resultAuftrag.getDataTime(), resultAuftrag.getData(), true);
  }

}
