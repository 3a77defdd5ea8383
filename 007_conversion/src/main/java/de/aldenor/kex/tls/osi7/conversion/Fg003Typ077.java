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
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - Griffigkeit <br> <br> - Externe Erfassung
 * <br>
 */
public class Fg003Typ077 extends Fg003Default {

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

      { "atg.tlsUfdErgebnisMeldungGriffigkeitGR", "asp.tlsAntwort", "3", "77", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungGriffigkeitGR", "asp.tlsAntwort", "3", "77", "36", "typ.deUfd" },
      { "atg.ufdsGriffigkeit", "asp.externeErfassung", "3", "77", "4", "typ.ufdsGriffigkeit" } };

  /**
   * Konstruktor der Typ-Klasse. Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt. Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse
   */
  public Fg003Typ077(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // The identification lists are initialized only after super returns, so subscribing must
    // follow the super call.
    super(davKonnektion, eakConversionModul, de);
    // Registers the answer rows for subindex 4 and 36 and the external capture row; davToTls is
    // empty.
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
  public ResultData Fg003Typ077Id004AtgTlsUfdErgebnisMeldungGriffigkeitGRAspTlsAntwort(final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex-4 answer: a single unsigned byte, range 0..255. For example, byte 0x64 gives 100 in
    // Griffigkeit.
    ResultData resultAuftrag = null;
    int _Messwert_ = empfangsDatenBlock.getDeData().readUnsignedByteAsInt(); // Messwert entnehmen
    // The value is written unscaled, as the raw integer from the byte.
    nutzdaten.getUnscaledValue("Griffigkeit").set(_Messwert_);
    // Each converted answer re-registers the DE with the failure monitoring as typ.deUfd, using
    // the EAK timestamp and the UFD interval.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.deUfd", _eakConversionModul.getTimeStamp(),
        _intervallDauerUFD);

    // The time stamp is taken from the EAK module again rather than from the block.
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
  public ResultData Fg003Typ077Id004AtgUfdsGriffigkeitAspExterneErfassung(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // The external capture registers its monitoring entry under typ.ufdsGriffigkeit before
    // reading, so the entry is made even if the read fails.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.ufdsGriffigkeit",
        _eakConversionModul.getTimeStamp(), _intervallDauerUFD);

    // One unsigned byte is read, so the value lies in 0..255, matching the 255 passed on.
    int _Messwert_ = sendeDatenBlock.getDeData().readUnsignedByteAsInt(); // Messwert entnehmen
    return tlsDatenNachResultUfdLogisch(_Messwert_, nutzdaten, dataDescription, "Griffigkeit", 255,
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
  public ResultData Fg003Typ077Id036AtgTlsUfdErgebnisMeldungGriffigkeitGRAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 runs the full subindex-4 conversion, including its typ.deUfd monitoring
    // registration.
    ResultData resultAuftrag = Fg003Typ077Id004AtgTlsUfdErgebnisMeldungGriffigkeitGRAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The same data and time are wrapped into a new result, with the trailing constructor flag set
    // to true.
    return new ResultData(_de.getDe(), dataDescription, resultAuftrag.getDataTime(), resultAuftrag.getData(), true);
  }

}
