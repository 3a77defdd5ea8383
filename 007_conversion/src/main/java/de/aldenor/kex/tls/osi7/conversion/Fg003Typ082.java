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
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - Stickoxide (NOx) <br> <br> - Externe
 * Erfassung <br>
 */
public class Fg003Typ082 extends Fg003Default {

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

      { "atg.tlsUfdErgebnisMeldungStickoxideNOx", "asp.tlsAntwort", "3", "82", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungStickoxideNOx", "asp.tlsAntwort", "3", "82", "36", "typ.deUfd" },
      { "atg.ufdsStickoxideNOx", "asp.externeErfassung", "3", "82", "4", "typ.ufdsStickoxideNOx" } };

  /**
   * Konstruktor der Typ-Klasse. Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt. Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse
   */
  public Fg003Typ082(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // Instance field initializers run only after super returns, so the identification lists are
    // usable only from this point.
    super(davKonnektion, eakConversionModul, de);
    // Registers the answer rows for subindex 4 and 36 and the external capture row. davToTls adds
    // nothing.
    subscribeAllData(this.tlsToDav, this.davToTls);
  }

  /**
   * Konvertiert Daten von TLS nach DAV fuer den Subindex 4.
   * 
   * @param empfangsDatenBlock
   *          Struktur der vom TLS empfangenen Daten
   * @param nutzdaten
   *          Nutzdaten, für die Konvertierung benutzt werden sollen
   * @param dataDescription
   *          Beschreibung der Nutzdatenstruktur (ModulNutzdaten)
   * @return konvertierte Daten mit Simulations-Variante Subindex 4
   */
  public ResultData Fg003Typ082Id004AtgTlsUfdErgebnisMeldungStickoxideNOxAspTlsAntwort(final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex-4 answer: four bytes are assembled into an int that holds the bit pattern of an
    // IEEE 754 single-precision float.
    ResultData resultAuftrag = null;

    int _Messwert_ = empfangsDatenBlock.getDeData().readUnsignedLowHighExtraHighVeryHighByteAsInt(); // Messwert entnehmen
    // The bits are reinterpreted, not converted numerically. For example, 0x41200000 gives 10.0f.
    // A pattern with all exponent bits set yields NaN or an infinity.
    float messwert = Float.intBitsToFloat(_Messwert_);
    // Unlike the byte measurements, the float is written as a scaled value.
    nutzdaten.getScaledValue("StickoxideNOx").set(messwert);
    // Every converted answer re-registers the DE with the failure monitoring as typ.deUfd, using
    // the EAK timestamp and the UFD interval.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.deUfd", _eakConversionModul.getTimeStamp(),
        _intervallDauerUFD);
    // The result time comes from the EAK module.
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
  public ResultData Fg003Typ082Id036AtgTlsUfdErgebnisMeldungStickoxideNOxAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 runs the full subindex-4 conversion, including the float decoding and the
    // monitoring registration.
    ResultData resultAuftrag = Fg003Typ082Id004AtgTlsUfdErgebnisMeldungStickoxideNOxAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The data and time are carried over unchanged, with the trailing constructor flag set to
    // true.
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
  public ResultData Fg003Typ082Id004AtgUfdsStickoxideNOxAspExterneErfassung(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // The external capture registers its monitoring entry under typ.ufdsStickoxideNOx before
    // reading, so the entry exists even if decoding fails.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.ufdsStickoxideNOx",
        _eakConversionModul.getTimeStamp(), _intervallDauerUFD);

    // This is the same four-byte read as the answer path, giving the raw bit pattern of a float.
    int _Messwert_ = sendeDatenBlock.getDeData().readUnsignedLowHighExtraHighVeryHighByteAsInt(); // Messwert entnehmen
    // intBitsToFloat reinterprets the bits. For example, 0x3F800000 gives 1.0f, and NaN patterns
    // pass through unchanged.
    float messwert = Float.intBitsToFloat(_Messwert_);

    // Writing the float into nutzdaten and building the result are left to
    // tlsDatenNachResultUfdLogischGleitkomma.
    return tlsDatenNachResultUfdLogischGleitkomma(messwert, nutzdaten, dataDescription, "StickoxideNOx",
        _intervallDauerUFD);
  }

}
