package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer folgende Messfaehigkeiten: <br> - Tausalzmengen <br>
 */
public class Fg003Typ074 extends Fg003Default {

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

      { "atg.tlsUfdErgebnisMeldungTaustoffmengeTSQ", "asp.tlsAntwort", "3", "74", "4", "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungTaustoffmengeTSQ", "asp.tlsAntwort", "3", "74", "36", "typ.deUfd" } };

  /**
   * Konstruktor der Typ-Klasse Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse
   */
  public Fg003Typ074(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // Instance field initializers such as the two identification lists run only after this super
    // call returns. The subscription must therefore come after it, or both lists would still be
    // null.
    super(davKonnektion, eakConversionModul, de);
    // davToTls is empty, so nothing is subscribed in the DAV-to-TLS direction. Only the two
    // tlsToDav rows, subindex 4 and subindex 36, are registered.
    subscribeAllData(this.tlsToDav, this.davToTls);
  }

  /**
   * Konvertiert Daten von TLS nach DAV.
   * 
   * @param sendeDatenBlock
   *          Struktur der vom TLS empfangenen Daten
   * @param nutzdaten
   *          Nutzdaten, die konvertiert werden
   * @param dataDescription
   *          EigenschaftenBeschreibung der Daten
   * @return konvertierte Daten
   */
  public ResultData Fg003Typ074Id036AtgTlsUfdErgebnisMeldungTaustoffmengeTSQAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // The subindex-36 answer reuses the subindex-4 conversion, which reads the block and fills
    // nutzdaten.
    ResultData resultAuftrag = Fg003Typ074Id004AtgTlsUfdErgebnisMeldungTaustoffmengeTSQAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // A new result is built for the same DE with the time and data of the subindex-4 result, plus
    // the trailing constructor flag set to true.
    return new ResultData(_de.getDe(), dataDescription, resultAuftrag.getDataTime(), resultAuftrag.getData(), true);
  }

}
