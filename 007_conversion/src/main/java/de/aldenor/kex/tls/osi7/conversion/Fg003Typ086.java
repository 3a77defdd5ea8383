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
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - A-Bewerteter Schalldruckpegel L<sub>A</sub>
 * <br>
 */
public class Fg003Typ086 extends Fg003Default {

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

      { "atg.tlsUfdErgebnisMeldungABewerteterSchallDruckPegelLA", "asp.tlsAntwort", "3", "86", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungABewerteterSchallDruckPegelLA", "asp.tlsAntwort", "3", "86", "36", "typ.deUfd" },
      { "atg.ufdsABewerteterSchallDruckPegel", "asp.externeErfassung", "3", "86", "4",
          "typ.ufdsABewerteterSchallDruckPegel" } };

  /**
   * Konstruktor der Typ-Klasse. Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt. Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse
   */
  public Fg003Typ086(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // The identification lists are initialized only after super returns, so subscribing has to
    // follow the super call.
    super(davKonnektion, eakConversionModul, de);
    // Three tlsToDav rows are registered: answer subindex 4 and 36, and external capture subindex
    // 4. davToTls is empty.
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
  public ResultData Fg003Typ086Id004AtgTlsUfdErgebnisMeldungABewerteterSchallDruckPegelLAAspTlsAntwort(final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex-4 answer: four bytes are assembled into an int carrying the bits of an IEEE 754
    // single-precision float.
    ResultData resultAuftrag = null;

    int _Messwert_ = empfangsDatenBlock.getDeData().readUnsignedLowHighExtraHighVeryHighByteAsInt(); // Messwert entnehmen
    // This is a bit reinterpretation, not a numeric cast. For example, 0x42C80000 gives 100.0f.
    // Patterns with all exponent bits set give NaN or an infinity.
    float messwert = Float.intBitsToFloat(_Messwert_);
    // The float is written as a scaled value into ABewerteterSchallDruckPegel.
    nutzdaten.getScaledValue("ABewerteterSchallDruckPegel").set(messwert);
    // Each converted answer registers the DE again with the failure monitoring as typ.deUfd, using
    // the EAK timestamp and the UFD interval.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.deUfd", _eakConversionModul.getTimeStamp(),
        _intervallDauerUFD);

    // The result time is the EAK module's timestamp, not one read from the block.
    resultAuftrag = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdaten);
    return resultAuftrag;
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
  public ResultData Fg003Typ086Id036AtgTlsUfdErgebnisMeldungABewerteterSchallDruckPegelLAAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 runs the whole subindex-4 conversion, including the float decoding and the
    // typ.deUfd monitoring registration.
    ResultData resultAuftrag = Fg003Typ086Id004AtgTlsUfdErgebnisMeldungABewerteterSchallDruckPegelLAAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The same data and time are wrapped again for the DE, adding the trailing constructor flag
    // set to true.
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
  public ResultData Fg003Typ086Id004AtgUfdsABewerteterSchallDruckPegelAspExterneErfassung(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // The external capture registers its monitoring entry under
    // typ.ufdsABewerteterSchallDruckPegel before reading, so the entry is made even if decoding
    // fails.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.ufdsABewerteterSchallDruckPegel",
        _eakConversionModul.getTimeStamp(), _intervallDauerUFD);

    // This is the same four-byte read as the answer path, giving the raw float bit pattern.
    int _Messwert_ = sendeDatenBlock.getDeData().readUnsignedLowHighExtraHighVeryHighByteAsInt(); // Messwert entnehmen
    // intBitsToFloat reinterprets the 32 bits. For example, 0x3F800000 gives 1.0f.
    float messwert = Float.intBitsToFloat(_Messwert_);

    // Storing the float and building the result are left to
    // tlsDatenNachResultUfdLogischGleitkomma, under the given attribute name.
    return tlsDatenNachResultUfdLogischGleitkomma(messwert, nutzdaten, dataDescription, "ABewerteterSchallDruckPegel",
        _intervallDauerUFD);
  }

}
