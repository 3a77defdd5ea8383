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
 * Dieses Fachgebiet beinhaltet die fachspezifischen Ein-/Ausgabedaten fuer die Messfaehigkeit: <br> - Zustand der Fahrbahnoberflaeche <br>
 */
public class Fg003Typ079 extends Fg003Default {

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

      { "atg.tlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeWinterdienstFZW", "asp.tlsAntwort", "3", "79", "4",
          "typ.deUfd" },
      { "atg.tlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeWinterdienstFZW", "asp.tlsAntwort", "3", "79", "36",
          "typ.deUfd" } };

  /**
   * Konstruktor der Typ-Klasse Aufgrund von Theads, die durch die Verarbeitung durch Registrierung bei einem zentralen Verteiler gestartet werden, wird
   * ein Konstruktor ben&ouml;tigt Die Erzeugung des Objekts sollte eigentlich von aussen gesteuert werden... (am besten muesste der Konstruktor Protected
   * sein) \todo Konstruktor der Typ-Klasse
   */
  public Fg003Typ079(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
    // The identification lists are instance fields initialized only after the super constructor
    // returns, so the subscription must come after it.
    super(davKonnektion, eakConversionModul, de);
    // Registers the answer rows for subindex 4 and 36 only. davToTls is empty, so no data flows
    // from DAV to TLS here.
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
  public ResultData Fg003Typ079Id036AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeWinterdienstFZWAspTlsAntwort(final DeBlock sendeDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
    // Subindex 36 delegates to the subindex-4 conversion, which reads the block and fills
    // nutzdaten.
    ResultData resultAuftrag = Fg003Typ079Id004AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeWinterdienstFZWAspTlsAntwort(sendeDatenBlock, nutzdaten, dataDescription);
    // The result is rebuilt for the same DE with that conversion's time and data, and the trailing
    // constructor flag set to true.
    return new ResultData(_de.getDe(), dataDescription, resultAuftrag.getDataTime(), resultAuftrag.getData(), true);
  }
}
