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
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - Globalstrahlung 
 */
public class Fg003Typ078 extends Fg003Default {

  /**
   * Statische Debug-Instanz.
   */
  static private final Debug debug = Debug.getLogger();

  /**
   * Identifikationsliste (DAV in TLS-Modell): <br> Erste Ebene: DAV <br> Zweite Ebene: <br> 0. Index: Attributgruppe <br> 1. Index: Aspekt <br> 2. Index:
   * Simulationsfall <br> 3. Index: Fachgebiet <br> 4. Index: Subindex <br> 5. Index: Typ
   */
  private final Object[][] davToTls = new Object[][] {

  };

  /**
   * Identifikationsliste (TLS-Modell in DAV): <br> Erste Ebene: DAV <br> Zweite Ebene: <br> 0. Index: Attributgruppe <br> 1. Index: Aspekt <br> 2. Index:
   * Simulationsfall <br> 3. Index: Fachgebiet <br> 4. Index: Subindex <br> 5. Index: Typ
   */
  private final Object[][] tlsToDav = new Object[][] {

      { "atg.tlsUfdErgebnisMeldungGlobalstrahlungGLS", "asp.tlsAntwort", "3", "78", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungGlobalstrahlungGLS", "asp.tlsAntwort", "3", "78", "36", "typ.deUfd" },
      { "atg.ufdsGlobalstrahlung", "asp.externeErfassung", "3", "78", "4", "typ.ufdsGlobalstrahlung" } };

  /**
   * Konstruktor der Typ-Klasse Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) todo Konstruktor der Typ-Klasse
   */
  public Fg003Typ078(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // The identification lists are instance fields set only after super returns, so subscribing
    // has to follow.
    super(davKonnektion, eakConversionModul, de);
    // The two answer rows (subindex 4 and 36) and the external capture row are subscribed. davToTls is empty.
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
  public ResultData Fg003Typ078Id004AtgTlsUfdErgebnisMeldungGlobalstrahlungGLSAspTlsAntwort(final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Unlike the one-byte measurements, this value is read as an unsigned two-byte integer, giving
    // a range of 0..65535.
    ResultData resultAuftrag = null;
    int messwert = empfangsDatenBlock.getDeData().readUnsignedLowHighByteAsInt(); // Messwert entnehmen
    // The two-byte value is stored unscaled in Globalstrahlung.
    nutzdaten.getUnscaledValue("Globalstrahlung").set(messwert);
    // The DE is registered again with the failure monitoring as typ.deUfd for each converted
    // answer.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.deUfd", _eakConversionModul.getTimeStamp(),
        _intervallDauerUFD);
    // The result time is the EAK module's timestamp, not a time taken from the block.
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
  public ResultData Fg003Typ078Id036AtgTlsUfdErgebnisMeldungGlobalstrahlungGLSAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 reuses the whole subindex-4 conversion, including its monitoring registration.
    ResultData resultAuftrag = Fg003Typ078Id004AtgTlsUfdErgebnisMeldungGlobalstrahlungGLSAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The data and time are unchanged; only the trailing constructor flag set to true is added.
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
  public ResultData Fg003Typ078Id004AtgUfdsGlobalstrahlungAspExterneErfassung(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // The monitoring entry is registered with the type string typ.ufdsGlobalstrahlung before the
    // value is read.
    DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.ufdsGlobalstrahlung",
        _eakConversionModul.getTimeStamp(), _intervallDauerUFD);

    // This is the same unsigned two-byte read as the answer path, with a range of 0..65535.
    int messwert = sendeDatenBlock.getDeData().readUnsignedLowHighByteAsInt(); // Messwert entnehmen
    // Globalstrahlung is written unscaled into nutzdaten before the helper receives the same
    // nutzdaten and attribute name.
    nutzdaten.getUnscaledValue("Globalstrahlung").set(messwert);
    return tlsDatenNachResultUfdLogischGleitkomma(messwert, nutzdaten, dataDescription, "Globalstrahlung", _intervallDauerUFD);
  }


}
