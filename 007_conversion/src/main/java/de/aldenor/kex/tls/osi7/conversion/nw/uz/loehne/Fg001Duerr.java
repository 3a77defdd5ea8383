/*
 * Converts the payload of TLS De-blocks of function group 1 into Datenverteiler records, and turns
 * an operating-parameter record back into an eight-byte De-block of type 32, id 3. The constructor
 * hands two row tables to the inherited subscribeAllData, the receive direction first and the send
 * direction second. The decoding methods read the block's DeData strictly in field order, fill the
 * supplied Data and wrap it in a ResultData stamped with the conversion module's time. Each
 * short-term type 49–53 and 113–117 has two public entries, and these forward to one of two
 * private converters that switch on the block type. The type-32 receive and send methods write
 * _kindOfAverage and the traffic-data converter reads it, so the averaging kind stays "unbekannt"
 * until one of those two has run.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.uz.loehne;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.IntegerValueState;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.IllegalOsi7TelegramStructureException;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.kex.tls.osi7.TlsData;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse zur Umsetzung der in einem De-Block empfangenen Nutzdaten für De-Typen des Funktionsgruppentyps 1<br/>
 * (De LVE/UZ)
 */
public class Fg001Duerr extends FgAllDuerr {

	/**
	 * Debug
	 */
	private static final Debug debug = Debug.getLogger();

    /**
     * Tabellen der unterstützten Datenbeziehungen, je Zeile:<br/>
     * Attributgruppe, Aspekt, Funktionsgruppe, Typ, Id, Objekt-Typ
     */
    private final Object[][] davToTls = {
            { "atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deLve" },
            { "atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255", "255", "255", "typ.deLve" },
            { "atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255", "29", "2", "typ.deLve" },
            { "atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255", "36", "3", "typ.deLve" },
            { "atg.tlsLveAbrufPufferInhalt", "asp.tlsAbruf", "1", "20", "2", "typ.deLve" },
            { "atg.tlsLveBetriebsParameter", "asp.parameterSoll", "1", "32", "3", "typ.deLve" }
    };

    /**
     * Rows in the same six-column layout as davToTls: attribute group, aspect, function group,
     * type, id and object type. Types 49–53 and 113–117 each appear twice, once for
     * atg.tlsLveErgebnisMeldungVersion0Bis4 on the De object and once for
     * atg.verkehrsDatenKurzZeitIntervall on typ.fahrStreifen. That is why each of those types has
     * two public conversion methods below. Rows with function group 255 cover the global types,
     * such as channel control and geographic data. Adding a type here without a matching method,
     * or the reverse, breaks the pairing the names rely on.
     */
    private final Object[][] tlsToDav = {
            { "atg.tlsGloDeFehler", "asp.tlsAntwort", "1", "1", "1", "typ.deLve" },
            { "atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deLve" },
            { "atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deLve" },
            { "atg.tlsLveErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "1", "14", "1", "typ.deLve" },
            { "atg.tlsLveNegativeQuittung", "asp.tlsAntwort", "1", "16", "2", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "49", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "50", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "51", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "52", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "53", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "113", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "114", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "115", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "116", "4", "typ.deLve" },
            { "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "117", "4", "typ.deLve" },
            { "atg.tlsLveBetriebsParameter", "asp.parameterIst", "1", "32", "3", "typ.deLve" },
            // atg.verkehrsDatenKurzZeitIntervall
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "49", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "50", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "51", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "52", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "53", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "113", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "114", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "115", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "116", "4", "typ.fahrStreifen" },
            { "atg.verkehrsDatenKurzZeitIntervall", "asp.externeErfassung", "1", "117", "4", "typ.fahrStreifen" }
    };

    /**
     * Averaging kind last seen or sent for this De: -1 means none known yet, 0 means moving
     * average and 1 means arithmetic average. The type-32 receive method sets it from bit 7 of
     * byte 8. The type-32 send method sets it from the ArtMittelWertBildung value it is about to
     * send. VerkehrsDatenKurzZeitIntervallAspExterneErfassung reads it to fill
     * ArtMittelwertbildung, and -1 leads to "unbekannt" there.
     */
    private int _kindOfAverage = -1;

    /**
     * Konstruktor
     *
     * @param davInterface Verbindung zum Datenverteiler
     * @param eak          Elementarer Applikations-Knoten
     * @param de           De-Objekt
     */
    public Fg001Duerr(final ClientDavInterface davInterface,
                      final Eak eak,
                      final De de) {
        // The superclass constructor runs before the instance field initialisers of this class.
        // The two tables are therefore only filled once this call has returned, which is why the
        // subscription is made in the body below and not earlier.
        super(davInterface, eak, de);

        // The receive table tlsToDav is passed first and the send table davToTls second. Swapping
        // them would register the rows for the wrong direction.
        subscribeAllData(tlsToDav, davToTls);
    }

    /**
     * Exposes the shared averaging kind: -1 before any type-32 parameter block has been received
     * or sent, then 0 or 1.
     */
    public int getKindOfAverage() {
        return _kindOfAverage;
    }

    // --------------------------------------------------------------------------
    // Fg001Typ001Id001 - atg.tlsGloDeFehler - asp.tlsAntwort
    // --------------------------------------------------------------------------
    public ResultData Fg001Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock eingang,
                                                                     final Data nutzdatenSatz,
                                                                     final DataDescription dataDescription) {

        // Generic decoding of the DE error block is left to the function-group-255 handler, which
        // fills nutzdatenSatz. Its result is what this method returns, whatever the follow-up
        // below does.
        ResultData result = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(eingang, nutzdatenSatz, dataDescription);

        // The status is read back from the record the global handler has just filled, so this line
        // must stay after the super call. A null state skips both branches, so neither follow-up
        // requests nor the no-data report take place.
        final IntegerValueState state = nutzdatenSatz.getUnscaledValue("DEFehlerStatus").getState();
        if (state != null) {
            debug.fine("DEFehlerStatus: " + state.getName());
            // Any named state other than "ok" falls into the else branch, even if the De is
            // reachable in some other sense.
            if (state.getName().equals("ok")) {
                // The block key of the incoming error message is reused to request type 29 id 2
                // and type 32 id 3, the same pairs as the parameterSoll rows in davToTls. The
                // type-32 reply later reaches
                // Fg001Typ032Id003AtgTlsLveBetriebsParameterAspParameterIst, which sets
                // _kindOfAverage.
                sendInitialDeBlock(eingang.getKey(), 29, 2);                                        // DE-Kanalsteuerung
                sendInitialDeBlock(eingang.getKey(), 32, 3);                                        // LVE-Betriebs-Parameter
            } else {
                // The list holds only this De, so the static writeNoDataToUnreachableDe call
                // affects this single object. It receives the module's current timestamp, the
                // value -1 and the attribute group name as further arguments.
                final List<De> missingDe = new ArrayList<>();
                missingDe.add(_de);
                TlsApplicationLayer.writeNoDataToUnreachableDe(missingDe, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
            }
        }
        // The result of the global handler is returned unchanged, whichever branch ran.
        return result;
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ014Id001 - atg.tlsLveErgänzendeDeFehlerMeldung - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ014Id001AtgTlsLveErgänzendeDeFehlerMeldungAspTlsAntwort(final DeBlock eingang,
                                                                                      final Data nutzdatenSatz,
                                                                                      final DataDescription dataDescription) {

        ResultData result = null;

        // Byte 1: LVE-Pi+ Hersteller
        final int Hersteller = eingang.getDeData().readUnsignedByteAsInt();
        // Byte layout: byte 1 manufacturer, byte 2 error count, bytes 3–6 four TLS error codes,
        // then one length byte followed by that many manufacturer error codes. The manufacturer
        // byte is stored unscaled as read, in the range 0–255.
        nutzdatenSatz.getUnscaledValue("Hersteller").set(Hersteller);

        // Byte 2: Anzahl Kommunikatonsfehler
        eingang.getDeData().readUnsignedByteAsInt();

        // Byte 3-6: Fehler "Kommunikationsfehler TLS"
        final int[] Fehler1 = new int[4];
        // Byte 2 was read just above without being stored, only to move the read position past it.
        // Removing that read would shift every later field by one byte. These four reads take
        // bytes 3–6 in order.
        Fehler1[0] = eingang.getDeData().readUnsignedByteAsInt();
        Fehler1[1] = eingang.getDeData().readUnsignedByteAsInt();
        Fehler1[2] = eingang.getDeData().readUnsignedByteAsInt();
        Fehler1[3] = eingang.getDeData().readUnsignedByteAsInt();

        // The TLS error array always gets exactly four entries, independent of the error count in
        // byte 2.
        final Data.NumberArray FehlerTLS = nutzdatenSatz.getItem("FehlercodesTLS").getUnscaledArray("Fehler");
        FehlerTLS.setLength(4);
        FehlerTLS.getValue(0).set(Fehler1[0]);
        FehlerTLS.getValue(1).set(Fehler1[1]);
        FehlerTLS.getValue(2).set(Fehler1[2]);
        FehlerTLS.getValue(3).set(Fehler1[3]);

        // Anzahl und Liste der Herstellerfehlercodes
        int Length = eingang.getDeData().readUnsignedByteAsInt();
        // The byte after the four TLS codes gives the number of manufacturer codes, 0–255. A zero
        // length gives an empty array and no further reads. For example, a length byte 2 followed
        // by 5 and 7 gives the array [5, 7].
        final int[] FehlerHersteller = new int[Length];
        for (int i = 0; i < Length; i++) {
            FehlerHersteller[i] = eingang.getDeData().readUnsignedByteAsInt();
        }

        final Data.NumberArray HerstellerArray = nutzdatenSatz.getItem("FehlercodesHersteller").getUnscaledArray("Fehler");
        // The array length is set before the values are written, so that indices 0 to Length-1
        // exist. Bytes that follow the counted codes are not read.
        HerstellerArray.setLength(Length);
        for (int i = 0; i < Length; i++) {
            HerstellerArray.getValue(i).set(FehlerHersteller[i]);
        }

        // The record is tied to the De's system object and stamped with the conversion module's
        // time, not with a time taken from the block.
        result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdatenSatz);
        return result;
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ016Id002 - atg.tlsLveNegativeQuittung - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ016Id002AtgTlsLveNegativeQuittungAspTlsAntwort(final DeBlock eingang,
                                                                             final Data nutzdatenSatz,
                                                                             final DataDescription dataDescription) {

        // A negative acknowledgement for this function group is decoded exactly like the global
        // function-group-255 one.
        return super.Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ032Id003 - atg.tlsLveBetriebsParameter - asp.parameterIst
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ032Id003AtgTlsLveBetriebsParameterAspParameterIst(final DeBlock eingang,
                                                                                final Data nutzdatenSatz,
                                                                                final DataDescription dataDescription) {

        // Stays null whenever one of the four checked bytes is outside its allowed set. The whole
        // block is then discarded and nothing is published.
        ResultData result = null;

        // Byte 1 LVE-Version Kurzzeitdaten (Byte 1-4 LVE-Betriebsparameter)
        int version = eingang.getDeData().readUnsignedByteAsInt();
        // Short-term version byte: only 0–4 and 255 are accepted and stored unchanged.
        switch (version) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 255:
                nutzdatenSatz.getUnscaledValue("VersionKurzZeitDaten").set(version);
                break;
            default:
                debug.warning("VersionKurzZeitDaten ungültig : " + version + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): "
                        + eingang.getLongKey() + " verworfen:" + Debug.NEWLINE + eingang.toString());
                // Returns early, so the remaining parameter bytes are neither read nor stored and
                // _kindOfAverage keeps its previous value.
                return result;
        }

        // Byte 2: Intervalldauer Kurzzeitdaten [min]
        int intervalldauer = eingang.getDeData().readUnsignedByteAsInt();
        // Short-term interval in minutes: only the listed values from 1 to 240 are accepted. A
        // value such as 30 is rejected and the block discarded.
        switch (intervalldauer) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 12:
            case 16:
            case 20:
            case 24:
            case 40:
            case 48:
            case 60:
            case 80:
            case 120:
            case 240:
                nutzdatenSatz.getUnscaledValue("IntervallDauerKurzZeitDaten").set(intervalldauer);
                break;
            default:
                debug.warning("IntervallDauerKurzZeitDaten ungültig : " + intervalldauer + Debug.NEWLINE
                        + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + eingang.getLongKey() + " verworfen:" + Debug.NEWLINE + eingang.toString());
                return result;
        }

        // Byte 3: LVE-Version Langzeitdaten
        version = eingang.getDeData().readUnsignedByteAsInt();
        // Long-term version byte: 10–23 or 255 are accepted. For example, 9 or 24 discard the
        // block.
        switch (version) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 255:
                nutzdatenSatz.getUnscaledValue("VersionLangZeitDaten").set(version);
                break;
            default:
                debug.warning("VersionLangZeitDaten ungültig : " + version + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): "
                        + eingang.getLongKey() + " verworfen:" + Debug.NEWLINE + eingang.toString());
                return result;
        }

        // Byte 4: Intervalldauer Langzeitdaten [h]
        intervalldauer = eingang.getDeData().readUnsignedByteAsInt();
        switch (intervalldauer & 0x7f) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
            case 12:
            case 24:
                nutzdatenSatz.getUnscaledValue("IntervallDauerLangZeit").set(intervalldauer);
                break;
            default:
                debug.warning("IntervallDauerLangZeit ungültig : " + intervalldauer + Debug.NEWLINE
                        + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + eingang.getLongKey() + " verworfen:" + Debug.NEWLINE + eingang.toString());
                return result;
        }

        // Byte 5: Relaxationszeit Kurzzeitdaten alpha1 (0-255)
        int relaxation = eingang.getDeData().readUnsignedByteAsInt();
        // The relaxation bytes are stored increased by one, so byte 0 gives 1 and byte 255 gives
        // 256. The send method subtracts the one again before writing.
        nutzdatenSatz.getUnscaledValue("alpha1").set(relaxation + 1);

        // Byte 6: Relaxationszeit Langzeitdaten alpha2 (0-255)
        relaxation = eingang.getDeData().readUnsignedByteAsInt();
        // Same offset of +1 as alpha1: byte 9 is stored as 10.
        nutzdatenSatz.getUnscaledValue("alpha2").set(relaxation + 1);

        // Byte 7: Längengrenzwert relativ zu 400 (255 -> kein Längengrenzwert)
        int limit = eingang.getDeData().readUnsignedByteAsInt();
        // 255 is set as the text state "kein Längengrenzwert"; no number is added.
        if (limit == 255) {
            nutzdatenSatz.getUnscaledValue("LängenGrenzWert").setText("kein Längengrenzwert");
        }
        else {
            // Any other byte is an offset to 400. For example, byte 50 is stored as 450 and byte 0
            // as 400.
            nutzdatenSatz.getUnscaledValue("LängenGrenzWert").set(limit + 400);
        }

        // Byte 8: Mittelwertbildung 1. Bit: Art; Rest: Startzeit
        // (max. 127 Zeitintervalle m. Länge Langzeitdaten)
        int arten = eingang.getDeData().readUnsignedByteAsInt();
        // art holds 0 or 0x80, not 0 or 1, so the test below only asks for zero. The low seven
        // bits give a start value of 0–127. For example, 0x85 (133) gives arithmetic averaging and
        // a start of 5; 0x05 gives moving averaging and a start of 5.
        final int art = arten & 0x80;
        final int startzeit = arten & 0x7f;
        if (art == 0) {
            nutzdatenSatz.getUnscaledValue("ArtMittelWertBildung").setText("gleitende Mittelwertbildung");
            // This is the only place besides the send method where the averaging kind changes.
            // Later type 49–53 and 113–117 traffic records report this kind.
            _kindOfAverage = 0;
        }
        else {
            nutzdatenSatz.getUnscaledValue("ArtMittelWertBildung").setText("arithmetische Mittelwertbildung");
            _kindOfAverage = 1;
        }
        nutzdatenSatz.getUnscaledValue("StartMittelWertBildung").set(startzeit);

        // Reached only when all four checked bytes were valid. All eight bytes have then been
        // consumed.
        result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdatenSatz);
        return result;
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ032Id003 - atg.tlsLveBetriebsParameter - asp.parameterSoll
    // ------------------------------------------------------------------------------
    public DeBlock Fg001Typ032Id003AtgTlsLveBetriebsParameterAspParameterSoll(final ResultData resultat) {

        // Stays null when the DeBlock constructor rejects the telegram structure. The caller then
        // gets null instead of a block.
        DeBlock deBlock = null;
        // Reverses the receive conversion field by field, in the same byte order as
        // Fg001Typ032Id003AtgTlsLveBetriebsParameterAspParameterIst. No value is range-checked
        // before it is sent.
        final Data parameter = resultat.getData();

        // Byte 1: LVE-Version Kurzzeitdaten
        final int version1 = parameter.getUnscaledValue("VersionKurzZeitDaten").intValue();

        // Byte 2: Intervalldauer Kurzzeitdaten [min]
        final int intervalldauer1 = parameter.getUnscaledValue("IntervallDauerKurzZeitDaten").intValue();

        // Byte 3: LVE-Version Langzeitdaten
        final int version2 = parameter.getUnscaledValue("VersionLangZeitDaten").intValue();

        // Byte 4: Intervalldauer Langzeitdaten [h]
        final int intervalldauer2 = parameter.getUnscaledValue("IntervallDauerLangZeit").intValue();

        // Byte 5: Relaxationszeit Kurzzeitdaten alpha1 (0-255)
        final int relaxation1 = parameter.getUnscaledValue("alpha1").intValue() - 1;

        // Byte 6: Relaxationszeit Langzeitdaten alpha2 (0-255)
        final int relaxation2 = parameter.getUnscaledValue("alpha2").intValue() - 1;

        // Byte 7: Längengrenzwert relativ zu 400 (255 bleibt unverändert)
        int limit = parameter.getUnscaledValue("LängenGrenzWert").intValue();
        // Only an unscaled value other than 255 is shifted back by 400. For example, 450 becomes
        // byte 50, and 255 goes out unchanged.
        if (limit != 255) {
            limit = limit - 400;
        }

        // Byte 8: Mittelwertbildung 1. Bit: Art; Rest: Startzeit
        // (max. 127 Zeitintervalle m. Laenge Langzeitdaten)
        final int art = parameter.getUnscaledValue("ArtMittelWertBildung").intValue();
        // The shared averaging kind is updated from the value being sent, before any reply from
        // the device. Traffic records converted after this call report the requested kind.
        _kindOfAverage = art;
        int startzeit = parameter.getUnscaledValue("StartMittelWertBildung").intValue();
        // The averaging kind goes into bit 7 and the start value into the low bits. For example,
        // art 1 with start 5 gives 128 + 5 = 133 (0x85), which the receive side decodes back to
        // arithmetic with start 5. This relies on art being 0 or 1 and start below 128, because no
        // masking is applied.
        startzeit = startzeit + (art << 7);

        // Eight bytes, one per field, matching bytes 1–8 as read on the receive side.
        final int telegramLength = 8;
        final TlsData osi = new TlsData(telegramLength);

        // Sollwerte für LVE-Betriebs-Parameter
        osi.writeIntAsByte(version1);
        osi.writeIntAsByte(intervalldauer1);
        osi.writeIntAsByte(version2);
        osi.writeIntAsByte(intervalldauer2);
        osi.writeIntAsByte(relaxation1);
        osi.writeIntAsByte(relaxation2);
        osi.writeIntAsByte(limit);
        osi.writeIntAsByte(startzeit);

        try {
            // The block is addressed with the OSI-7 address of the De's EAK SM, the De's function
            // group, type 32, id 3 and the De's channel. These are the same type and id as the
            // davToTls row for atg.tlsLveBetriebsParameter.
            deBlock = new DeBlock(osi,
                    _de.getEak().getSm().getOsi7Adress(),
                    _de.getFg(),
                    32,
                    3,
                    _de.getDeChannel());
        } catch (final IllegalOsi7TelegramStructureException e) {
            // Only a warning is logged and null is returned. No retry takes place here.
            debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
        }

        return deBlock;
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ049Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ049Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                         final Data nutzdatenSatz,
                                                                                         final DataDescription dataDescription) {

        // Type 49 entry for the De-side result message. The shared converter chooses the field
        // layout from eingang.getTyp(), not from the method name.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ049Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                           final Data nutzdatenSatz,
                                                                                           final DataDescription dataDescription) {

        // Type 49 entry for the lane-side traffic record. This is the second row for type 49 in
        // tlsToDav, and it is decoded by the other private converter.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    /**
     * Decodes the short-term result message into plain unscaled values. Raw bytes are stored
     * without mapping 255 or 65535 to -1, tNetto is not scaled, and nothing is derived. Fields the
     * block type does not carry stay "nicht ermittelbar". Types 113–117 follow the layouts of
     * 49–53 respectively, except that the two flows use the two-byte reader.
     */
    private ResultData TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                      final Data nutzdatenSatz,
                                                                      final DataDescription dataDescription) {

        ResultData result = null;

        // Zeitparameter
        nutzdatenSatz.getTimeValue("T").setSeconds(_eakConversionModul.getLveIntervalDuration());

        // These locals only carry values between read and store; they play no role after the
        // switch.
        int qKFZ = 0;
        int qGLKW = 0;
        int vPKW = 0;
        int vGLKW = 0;

        // Alle Attribute werden mit "nicht ermittelbar" vorbelegt; nur die im
        // De-Block enthaltenen Werte werden anschließend gesetzt
        nutzdatenSatz.getUnscaledValue("qKfz").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("qLkwÄ").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("vPkwÄ").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("vLkwÄ").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("tNetto").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("b").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("sKfz").setText("nicht ermittelbar");
        nutzdatenSatz.getUnscaledValue("vKfz").setText("nicht ermittelbar");
        // Fahrstreifenspezifische Daten:
        nutzdatenSatz.getUnscaledArray("qPkwÄGeschwKlasse").setLength(0);
        // Only types 53 and 117 fill the two speed-class arrays. For all other types they keep
        // length 0.
        nutzdatenSatz.getUnscaledArray("qLkwÄGeschwKlasse").setLength(0);

        // The type decides how many bytes are read. An unknown type reads nothing, logs a warning
        // and still produces a record in which T is set and everything else is "nicht
        // ermittelbar".
        switch (eingang.getTyp()) {
            case 49: //  Typ 49: Kurzzeitdaten
                // Type 49 reads four bytes: qKfz, qLkw, vPkw and vLkw. A byte of 255 is stored as
                // 255 here, because this converter applies no tls8BitToInt mapping.
                qKFZ = eingang.getDeData().readUnsignedByteAsInt();   // qKFZ
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedByteAsInt();    // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();   // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                break;

            // Type 50 is type 49 plus one tNetto byte.
            case 50: // Typ 50: Kurzzeitdaten
                qKFZ = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedByteAsInt();   // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                // tNetto is stored as the raw byte here. The traffic-data converter instead
                // multiplies it by 100, so the same byte 12 appears as 12 here and as 1200 there.
                final int tNetto = eingang.getDeData().readUnsignedByteAsInt();   // tNetto
                nutzdatenSatz.getUnscaledValue("tNetto").set(tNetto);
                break;

            // Type 51 is type 49 plus one occupancy byte; there is no tNetto byte.
            case 51: // Typ 51: Kurzzeitdaten
                qKFZ = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedByteAsInt();    // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                // Occupancy rule, used in all types that carry b: 255 leaves "nicht ermittelbar",
                // values above 100 log a warning and also leave "nicht ermittelbar", and 0–100 are
                // stored. For example, 120 produces the warning and no value.
                final int belegung2 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung2 != 255) {
                    if (belegung2 > 100) {
                        debug.warning("Belegung von " + belegung2 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getUnscaledValue("b").set(belegung2);
                    }
                }
                break;

            // Type 52 adds tNetto, b, sKfz and vKfz after the four base bytes, for eight bytes in
            // total.
            case 52: // Typ 52: Kurzzeitdaten
                qKFZ = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedByteAsInt();  // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                final int tNetto2 = eingang.getDeData().readUnsignedByteAsInt();  // tNetto
                nutzdatenSatz.getUnscaledValue("tNetto").set(tNetto2);
                final int belegung3 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung3 != 255) {
                    if (belegung3 > 100) {
                        debug.warning("Belegung von " + belegung3 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getUnscaledValue("b").set(belegung3);
                    }
                }
                // sKfz and vKfz follow b directly. They are stored raw here, while the other
                // converter sends this vKfz byte to vgKfz.
                final int sKFZ = eingang.getDeData().readUnsignedByteAsInt();  // sKFZ
                nutzdatenSatz.getUnscaledValue("sKfz").set(sKFZ);
                final int vKFZ = eingang.getDeData().readUnsignedByteAsInt();  // vKFZ
                nutzdatenSatz.getUnscaledValue("vKfz").set(vKFZ);
                break; // Ende of case 52

            // Type 53 is type 52 followed by two counted lists: first the car speed classes, then
            // the truck speed classes.
            case 53: //  Typ 53: Kurzzeitdaten
                qKFZ = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedByteAsInt();  // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);

                final int tNetto3 = eingang.getDeData().readUnsignedByteAsInt();  // tNetto
                nutzdatenSatz.getUnscaledValue("tNetto").set(tNetto3);
                final int belegung = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung != 255) {
                    if (belegung > 100) {
                        debug.warning("Belegung von " + belegung + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getUnscaledValue("b").set(belegung);
                    }
                }
                final int sKFZ2 = eingang.getDeData().readUnsignedByteAsInt();  // SKFZ
                nutzdatenSatz.getUnscaledValue("sKfz").set(sKFZ2);
                final int vKFZ2 = eingang.getDeData().readUnsignedByteAsInt();  // vKFZ
                nutzdatenSatz.getUnscaledValue("vKfz").set(vKFZ2);

                // A count byte precedes the car speed classes and gives how many bytes follow. For
                // example, count 3 followed by 10, 20 and 30 gives qPkwÄGeschwKlasse [10, 20, 30].
                // A count of 0 leaves the array empty.
                final int zeilierPKW = eingang.getDeData().readUnsignedByteAsInt();
                final int L0[] = new int[zeilierPKW];
                for (int i = 0; i < zeilierPKW; i++) {
                    L0[i] = eingang.getDeData().readUnsignedByteAsInt();  // L0 = qPKW geschw.klasse
                }
                final Data.NumberArray qPkwÄGeschwKlasse = nutzdatenSatz.getUnscaledArray("qPkwÄGeschwKlasse");
                qPkwÄGeschwKlasse.setLength(zeilierPKW);
                for (int i = 0; i < zeilierPKW; i++) {
                    qPkwÄGeschwKlasse.getValue(i).set(L0[i]);
                }

                // The truck count byte comes directly after the last car class byte, so both lists
                // must be read in this order.
                final int zeilierLKW = eingang.getDeData().readUnsignedByteAsInt();
                final int L1[] = new int[zeilierLKW];
                for (int i = 0; i < zeilierLKW; i++) {
                    L1[i] = eingang.getDeData().readUnsignedByteAsInt();  // L1 = qLKW geschw.klasse
                }
                final Data.NumberArray qLkwÄGeschwKlasse = nutzdatenSatz.getUnscaledArray("qLkwÄGeschwKlasse");
                qLkwÄGeschwKlasse.setLength(zeilierLKW);
                for (int i = 0; i < zeilierLKW; i++) {
                    qLkwÄGeschwKlasse.getValue(i).set(L1[i]);
                }

                break;

            // Types 113–117 match types 49–53 field for field, but qKfz and qLkw are read with the
            // two-byte reader, as the 16-bit note says. The speeds remain single bytes.
            case 113:  //  Typ 113: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                qKFZ = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedLowHighByteAsInt();    // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();   // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                break;

            // Type 114 corresponds to type 50: 16-bit flows, two speed bytes and one raw tNetto
            // byte.
            case 114:  //  Typ 114: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                qKFZ = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedLowHighByteAsInt();   // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();    // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                final int tNetto4 = eingang.getDeData().readUnsignedByteAsInt();  // tNetto
                nutzdatenSatz.getUnscaledValue("tNetto").set(tNetto4);
                break;

            // Type 115 corresponds to type 51: 16-bit flows, two speed bytes and one occupancy
            // byte with the 255/over-100 rule.
            case 115:  //  Typ 115: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                qKFZ = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedLowHighByteAsInt();  // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                final int belegung5 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung5 != 255) {
                    if (belegung5 > 100) {
                        debug.warning("Belegung von " + belegung5 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getUnscaledValue("b").set(belegung5);
                    }
                }
                break;

            // Type 116 corresponds to type 52: 16-bit flows, then the speeds, tNetto, b, sKfz and
            // vKfz as single bytes.
            case 116:  //  Typ 116: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                qKFZ = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedLowHighByteAsInt();    // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                final int tNetto5 = eingang.getDeData().readUnsignedByteAsInt();  // tNetto
                nutzdatenSatz.getUnscaledValue("tNetto").set(tNetto5);
                final int belegung6 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung6 != 255) {
                    if (belegung6 > 100) {
                        debug.warning("Belegung von " + belegung6 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getUnscaledValue("b").set(belegung6);
                    }
                }
                final int sKFZ3 = eingang.getDeData().readUnsignedByteAsInt();  // sKFZ
                nutzdatenSatz.getUnscaledValue("sKfz").set(sKFZ3);
                final int vKFZ3 = eingang.getDeData().readUnsignedByteAsInt();  // vKFZ
                nutzdatenSatz.getUnscaledValue("vKfz").set(vKFZ3);
                break; // Ende of case 116

            // Type 117 corresponds to type 53, including the two counted speed-class lists after
            // vKfz.
            case 117:  //  Typ 117: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                qKFZ = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getUnscaledValue("qKfz").set(qKFZ);
                qGLKW = eingang.getDeData().readUnsignedLowHighByteAsInt();   // qGLKW
                nutzdatenSatz.getUnscaledValue("qLkwÄ").set(qGLKW);
                vPKW = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getUnscaledValue("vPkwÄ").set(vPKW);
                vGLKW = eingang.getDeData().readUnsignedByteAsInt();    // vGLKW
                nutzdatenSatz.getUnscaledValue("vLkwÄ").set(vGLKW);
                final int tNetto6 = eingang.getDeData().readUnsignedByteAsInt();  // tNetto
                nutzdatenSatz.getUnscaledValue("tNetto").set(tNetto6);
                final int belegung7 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung7 != 255) {
                    if (belegung7 > 100) {
                        debug.warning("Belegung von " + belegung7 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getUnscaledValue("b").set(belegung7);
                    }
                }
                final int sKFZ4 = eingang.getDeData().readUnsignedByteAsInt();  // sKFZ
                nutzdatenSatz.getUnscaledValue("sKfz").set(sKFZ4);
                final int vKFZ4 = eingang.getDeData().readUnsignedByteAsInt();  // vKFZ
                nutzdatenSatz.getUnscaledValue("vKfz").set(vKFZ4);
                // This uses the same count-then-values scheme as type 53: the car list first, then
                // the truck list.
                final int zeilierPKW4 = eingang.getDeData().readUnsignedByteAsInt();
                final int L04[] = new int[zeilierPKW4];
                for (int i = 0; i < zeilierPKW4; i++) {
                    L04[i] = eingang.getDeData().readUnsignedByteAsInt();  // L0 = qPKW geschw.klasse
                }
                final Data.NumberArray qPkwÄGeschwKlasse4 = nutzdatenSatz.getUnscaledArray("qPkwÄGeschwKlasse");
                qPkwÄGeschwKlasse4.setLength(zeilierPKW4);
                for (int i = 0; i < zeilierPKW4; i++) {
                    qPkwÄGeschwKlasse4.getValue(i).set(L04[i]);
                }
                final int zeilierLKW4 = eingang.getDeData().readUnsignedByteAsInt();
                final int L14[] = new int[zeilierLKW4];
                for (int i = 0; i < zeilierLKW4; i++) {
                    L14[i] = eingang.getDeData().readUnsignedByteAsInt();  // L1 = qLKW geschw.klasse
                }
                final Data.NumberArray qLkwÄGeschwKlasse4 = nutzdatenSatz.getUnscaledArray("qLkwÄGeschwKlasse");
                qLkwÄGeschwKlasse4.setLength(zeilierLKW4);
                for (int i = 0; i < zeilierLKW4; i++) {
                    qLkwÄGeschwKlasse4.getValue(i).set(L14[i]);
                }
                break;
            // Types outside 49–53 and 113–117 are logged only. The record built after the switch
            // is still returned.
            default:
                debug.warning("Unbekannter LVE-Kurzzeit-Typ (49/113 - 53/117): " + eingang.getTyp());
                break;
        }
        // The result is never null here: every type, known or not, produces a record.
        result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdatenSatz);

        return result;
    }

    /**
     * Maps the 16-bit "no value" pattern 65535 to -1 and returns every other value unchanged. For
     * example, 65535 gives -1 and 800 gives 800. It is used for the two-byte flows and for the
     * derived qPkw in types 113–117, where a computed -1 passes through as -1.
     */
    private int tls16BitToInt(final int value) {
        if (value == 65535) {
            return -1;
        }
        else {
            return value;
        }
    }

    /**
     * Maps 255 to -1 and leaves every other value, including an existing -1, unchanged. It is used
     * for single-byte measurements and for the derived qPkw and vKfz. For example, a computed
     * average of 113 stays 113 and -1 stays -1.
     */
    private int tls8BitToInt(final int value) {
        if (value == 255) {
            return -1;
        }
        else {
            return value;
        }
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ050Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ050Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                         final Data nutzdatenSatz,
                                                                                         final DataDescription dataDescription) {

        // Type 50 entry for the De-side result message. The shared converter reads the five-byte
        // layout.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ050Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                           final Data nutzdatenSatz,
                                                                                           final DataDescription dataDescription) {

        // Type 50 entry for the lane traffic record. Here tNetto is scaled by 100 and vKfz is
        // derived.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ051Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ051Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                         final Data nutzdatenSatz,
                                                                                         final DataDescription dataDescription) {

        // Type 51 entry for the De-side result message, with occupancy and no tNetto.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ051Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                           final Data nutzdatenSatz,
                                                                                           final DataDescription dataDescription) {

        // Type 51 entry for the lane traffic record. Occupancy gets quality index 1.0 only when it
        // is 0–100.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ052Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ052Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                         final Data nutzdatenSatz,
                                                                                         final DataDescription dataDescription) {

        // Type 52 entry for the De-side result message, an eight-byte layout.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ052Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                           final Data nutzdatenSatz,
                                                                                           final DataDescription dataDescription) {

        // Type 52 entry for the lane traffic record, which also fills sKfz and vgKfz.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ053Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ053Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                         final Data nutzdatenSatz,
                                                                                         final DataDescription dataDescription) {

        // Type 53 entry for the De-side result message, the only 8-bit type with speed-class
        // lists.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ053Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                           final Data nutzdatenSatz,
                                                                                           final DataDescription dataDescription) {

        // Type 53 entry for the lane traffic record. That converter reads the same leading fields
        // as type 52 and does not consume the speed-class lists.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ063Id004 - atg.tlsLveKfzEinzelDaten - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ063Id004AtgTlsLveKfzEinzelDatenAspTlsAntwort(final DeBlock eingang,
                                                                           final Data nutzdatenSatz,
                                                                           final DataDescription dataDescription) {

        // Stays null when the vehicle-class byte is not allowed. The block is then discarded and
        // the later bytes are not read.
        ResultData result = null;

        // Byte 1: Status
        final int status = eingang.getDeData().readUnsignedByteAsInt();
        // Byte layout: 1 status, 2 vehicle class, 3/4 direction plus speed, 5/6 occupancy time,
        // 7/8 gap time, 9 vehicle length. The status byte is stored unchanged.
        nutzdatenSatz.getUnscaledValue("Status").set(status);

        // Byte 2: FZ-Klasse
        int klasse = eingang.getDeData().readUnsignedByteAsInt();
        // Only classes 1–11, 32, 33 and 64 are accepted. For example, 12 or 0 discard the block.
        switch (klasse) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 32:
            case 33:
            case 64:
                nutzdatenSatz.getUnscaledValue("FZKlasse").set(klasse);
                break;
            default:
                debug.warning("FZKlasse-Wert ungültig : " + klasse + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): "
                        + eingang.getLongKey() + " verworfen:" + Debug.NEWLINE + eingang.toString());
                return result;
        }

        // Byte 3/4: Fahrtrichtung (oberstes Bit) und Geschwindigkeit (untere 15 Bit)
        final int richtungUndGeschwindigkeit = eingang.getDeData().readUnsignedLowHighByteAsInt();
        // The two-byte value is at most 0xFFFF, so shifting right by 15 yields 0 or 1 and the mask
        // keeps the 15 speed bits. For example, 0x8064 (32868) gives direction 1 and speed 0x64 =
        // 100.
        final int fahrtrichtung = richtungUndGeschwindigkeit >>> 15;
        nutzdatenSatz.getUnscaledValue("vKfz").set(richtungUndGeschwindigkeit & 0x7fff);
        nutzdatenSatz.getUnscaledValue("Fahrtrichtung").set(fahrtrichtung);

        // Byte 5/6: Belegzeit
        int belegZeit = eingang.getDeData().readUnsignedLowHighByteAsInt();
        // The occupancy time is stored as read from the two bytes, without scaling.
        nutzdatenSatz.getUnscaledValue("Belegzeit").set(belegZeit);

        // Byte 7/8: Lückenzeit
        final int lueckenZeit = eingang.getDeData().readUnsignedLowHighByteAsInt();
        // The gap time goes into the tNetto attribute of this record, unscaled.
        nutzdatenSatz.getUnscaledValue("tNetto").set(lueckenZeit);

        // Byte 9: FZ-Länge
        final int laenge = eingang.getDeData().readUnsignedByteAsInt();
        // The final byte, vehicle length, is stored unchanged.
        nutzdatenSatz.getUnscaledValue("FZLänge").set(laenge);

        // Reached only when the vehicle class was valid. All nine bytes have then been consumed.
        result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdatenSatz);
        return result;
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ113Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ113Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                          final Data nutzdatenSatz,
                                                                                          final DataDescription dataDescription) {

        // Type 113 entry for the De-side result message, with raw 16-bit flows.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ113Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                            final Data nutzdatenSatz,
                                                                                            final DataDescription dataDescription) {

        // Type 113 entry for the lane traffic record. The 16-bit flows map 65535 to -1 there.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ114Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ114Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                          final Data nutzdatenSatz,
                                                                                          final DataDescription dataDescription) {

        // Type 114 entry for the De-side result message.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ114Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                            final Data nutzdatenSatz,
                                                                                            final DataDescription dataDescription) {

        // Type 114 entry for the lane traffic record, with tNetto scaled by 100.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ115Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ115Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                          final Data nutzdatenSatz,
                                                                                          final DataDescription dataDescription) {

        // Type 115 entry for the De-side result message.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ115Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                            final Data nutzdatenSatz,
                                                                                            final DataDescription dataDescription) {

        // Type 115 entry for the lane traffic record, with the occupancy check.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ116Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ116Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                          final Data nutzdatenSatz,
                                                                                          final DataDescription dataDescription) {

        // Type 116 entry for the De-side result message.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ116Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                            final Data nutzdatenSatz,
                                                                                            final DataDescription dataDescription) {

        // Type 116 entry for the lane traffic record, with sKfz and vgKfz.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    // ------------------------------------------------------------------------------
    // Fg001Typ117Id004 - atg.tlsLveErgebnisMeldung... - asp.tlsAntwort
    // ------------------------------------------------------------------------------
    public ResultData Fg001Typ117Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(final DeBlock eingang,
                                                                                          final Data nutzdatenSatz,
                                                                                          final DataDescription dataDescription) {

        // Type 117 entry for the De-side result message, including both speed-class lists.
        return TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(eingang, nutzdatenSatz, dataDescription);
    }

    public ResultData Fg001Typ117Id004AtgVerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                                            final Data nutzdatenSatz,
                                                                                            final DataDescription dataDescription) {

        // Type 117 entry for the lane traffic record. That converter does not read the speed-class
        // lists.
        return VerkehrsDatenKurzZeitIntervallAspExterneErfassung(eingang, nutzdatenSatz, dataDescription);
    }

    /**
     * Builds the lane traffic record in three steps. First T and the averaging kind are set. Then
     * all ten attributes get the default "nicht ermittelbar", status flags "Nein", quality index
     * -1 and method 0. Finally the type-dependent bytes are read, with 255 or 65535 mapped to -1,
     * tNetto scaled by 100, and qPkw and vKfz derived and marked as not measured. Each value that
     * is set also gets quality index 1.0, so anything left untouched keeps index -1.
     */
    private ResultData VerkehrsDatenKurzZeitIntervallAspExterneErfassung(final DeBlock eingang,
                                                                         final Data nutzdatenSatz,
                                                                         final DataDescription dataDescription) {

        // Every path reaches the construction after the switch. The null value is never returned.
        ResultData result = null;

        // Zeitparameter
        nutzdatenSatz.getTimeValue("T").setSeconds(_eakConversionModul.getLveIntervalDuration());

        // Art der Mittelwertbildung aus den zuletzt bekannten Betriebsparametern
        switch (_kindOfAverage) {
            // Uses the last value set by a type-32 receive or send. With -1, or any value other
            // than 0 and 1, the text is "unbekannt".
            case 0:
                nutzdatenSatz.getUnscaledValue("ArtMittelwertbildung").setText("gleitende Mittelwertbildung");
                break;
            case 1:
                nutzdatenSatz.getUnscaledValue("ArtMittelwertbildung").setText("arithmetische Mittelwertbildung");
                break;
            default:
                nutzdatenSatz.getUnscaledValue("ArtMittelwertbildung").setText("unbekannt");
        }

        // Alle Attribute mit "nicht ermittelbar", Status "Nein" und Güte-Index -1 vorbelegen
        final String[] attributes = {
                "qKfz",
                "vKfz",
                "qLkw",
                "vLkw",
                "qPkw",
                "vPkw",
                "b",
                "tNetto",
                "sKfz",
                "vgKfz"
        };
        // The defaults are written for all ten attributes before decoding, because the type
        // decides which attributes get values. For example, type 49 never touches b, tNetto, sKfz
        // or vgKfz, so they keep "nicht ermittelbar" and index -1.
        for (int i = 0; i < attributes.length; i++) {
            nutzdatenSatz.getItem(attributes[i]).getUnscaledValue("Wert").setText("nicht ermittelbar");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText(
                    "Nein");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("PlFormal").getUnscaledValue("WertMax").setText("Nein");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("PlFormal").getUnscaledValue("WertMin").setText("Nein");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("PlLogisch").getUnscaledValue("WertMaxLogisch").setText(
                    "Nein");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("PlLogisch").getUnscaledValue("WertMinLogisch").setText(
                    "Nein");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("MessWertErsetzung").getUnscaledValue("Implausibel").setText(
                    "Nein");
            nutzdatenSatz.getItem(attributes[i]).getItem("Status").getItem("MessWertErsetzung").getUnscaledValue("Interpoliert").setText(
                    "Nein");
            // The default quality index -1 is written unscaled, while measured values later get a
            // scaled index of 1.0 through getScaledValue.
            nutzdatenSatz.getItem(attributes[i]).getItem("Güte").getUnscaledValue("Index").set(-1);
            nutzdatenSatz.getItem(attributes[i]).getItem("Güte").getUnscaledValue("Verfahren").set(0); // (noch) kein Verfahren angewandt
        }

        // In allen Typen: qPkw = qKfz - qLkw und vKfz als mit qLkw/qPkw gewichtetes Mittel
        // von vLkw und vPkw; beide Werte sind berechnet (NichtErfasst = Ja)
        switch (eingang.getTyp()) {
            // Type 49 reads qKfz, qLkw, vPkw and vLkw, one byte each. A byte of 255 is stored as
            // -1, but the raw byte is kept in the local variable for the derivations below.
            case 49:  //  Typ 49: Kurzzeitdaten
                final int qKFZ0 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls8BitToInt(qKFZ0));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW0 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls8BitToInt(qGLKW0));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW0 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW0));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW0 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW0));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // qPkw is the difference of the raw flows. It is -1 if either flow is 255 or if
                // qLkw is greater than qKfz. For example, qKfz 30 and qLkw 5 give 25, while qKfz 5
                // and qLkw 30 give -1.
                final int qPKW = qKFZ0 != 255 && qGLKW0 != 255 && qKFZ0 >= qGLKW0 ? qKFZ0 - qGLKW0 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls8BitToInt(qPKW));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // qPkw is derived and not read, so its NichtErfasst flag is set to "Ja"; the read
                // values keep "Nein".
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                // vKfz is the flow-weighted mean of vLkw and vPkw, using integer division over
                // qLkw + qPkw, which equals qKfz. A speed of 255 blocks the result only when its
                // own flow is non-zero, and a zero total gives -1. For example, qLkw 5 at vLkw 80
                // and qPkw 25 at vPkw 120 give (400 + 3000) / 30 = 113.
                final int vKfz0 = qPKW >= 0 && (qGLKW0 + qPKW) > 0 && (qGLKW0 == 0 || vGLKW0 != 255) && (qPKW == 0 || vPKW0 != 255)
                        ? (qGLKW0 * vGLKW0 + qPKW * vPKW0) / (qGLKW0 + qPKW) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz0));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // Type 50 is type 49 plus a tNetto byte. The derivations are the same as for type 49.
            case 50: // Typ 50: Kurzzeitdaten
                final int qKFZ = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls8BitToInt(qKFZ));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW = eingang.getDeData().readUnsignedByteAsInt();   // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls8BitToInt(qGLKW));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW = eingang.getDeData().readUnsignedByteAsInt();  //vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // The tNetto byte is multiplied by 100 before storing, and 255 (25500 after
                // scaling) becomes -1. For example, byte 12 gives 1200.
                final int tNetto = eingang.getDeData().readUnsignedByteAsInt() * 100;
                nutzdatenSatz.getItem("tNetto").getUnscaledValue("Wert").set(tNetto == 255 * 100 ? -1 : tNetto);
                nutzdatenSatz.getItem("tNetto").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qPKW2 = qKFZ != 255 && qGLKW != 255 && qKFZ >= qGLKW ? qKFZ - qGLKW : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls8BitToInt(qPKW2));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz2 = qPKW2 >= 0 && (qGLKW + qPKW2) > 0 && (qGLKW == 0 || vGLKW != 255) && (qPKW2 == 0 || vPKW != 255)
                        ? (qGLKW * vGLKW + qPKW2 * vPKW) / (qGLKW + qPKW2) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz2));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break; // Ende of case 50

            // Type 51 is type 49 plus an occupancy byte. The derivations are the same as for type
            // 49.
            case 51: //  Typ 51: Kurzzeitdaten
                final int qKFZ2 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls8BitToInt(qKFZ2));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW2 = eingang.getDeData().readUnsignedByteAsInt();    // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls8BitToInt(qGLKW2));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW2 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW2));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW2 = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW2));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // Only an occupancy of 0–100 is written, together with quality index 1.0. With 255
                // or a value above 100, b keeps "nicht ermittelbar" and index -1.
                final int belegung = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung != 255) {
                    if (belegung > 100) {
                        debug.warning("Belegung von " + belegung + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getItem("b").getUnscaledValue("Wert").set(belegung);
                        nutzdatenSatz.getItem("b").getItem("Güte").getScaledValue("Index").set(1.0);
                    }
                }
                final int qPKW3 = qKFZ2 != 255 && qGLKW2 != 255 && qKFZ2 >= qGLKW2 ? qKFZ2 - qGLKW2 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls8BitToInt(qPKW3));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz3 = qPKW3 >= 0 && (qGLKW2 + qPKW3) > 0 && (qGLKW2 == 0 || vGLKW2 != 255) && (qPKW3 == 0 || vPKW2 != 255)
                        ? (qGLKW2 * vGLKW2 + qPKW3 * vPKW2) / (qGLKW2 + qPKW3) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz3));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // Type 52 reads the four base bytes, then tNetto, b, sKfz and one further speed byte.
            case 52: // Typ 52: Kurzzeitdaten
                final int qKFZ3 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls8BitToInt(qKFZ3));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW3 = eingang.getDeData().readUnsignedByteAsInt();  // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls8BitToInt(qGLKW3));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW3 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW3));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW3 = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW3));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // Scaled like tNetto in type 50: the byte is multiplied by 100, and 255 becomes
                // -1.
                final int T_brutto = eingang.getDeData().readUnsignedByteAsInt() * 100;  // tNetto
                nutzdatenSatz.getItem("tNetto").getUnscaledValue("Wert").set(T_brutto == 255 * 100 ? -1 : T_brutto);
                nutzdatenSatz.getItem("tNetto").getItem("Güte").getScaledValue("Index").set(1.0);
                final int belegungc = eingang.getDeData().readUnsignedByteAsInt();
                if (belegungc != 255) {
                    if (belegungc > 100) {
                        debug.warning("Belegung von " + belegungc + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getItem("b").getUnscaledValue("Wert").set(belegungc);
                        nutzdatenSatz.getItem("b").getItem("Güte").getScaledValue("Index").set(1.0);
                    }
                }
                final int sKFZ5 = eingang.getDeData().readUnsignedByteAsInt();  // sKFZ
                nutzdatenSatz.getItem("sKfz").getUnscaledValue("Wert").set(tls8BitToInt(sKFZ5));
                nutzdatenSatz.getItem("sKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                // The last speed byte goes to vgKfz and not to vKfz. vKfz is always the derived
                // weighted mean in this converter.
                final int vKFZ5 = eingang.getDeData().readUnsignedByteAsInt();  // vGKFZ
                nutzdatenSatz.getItem("vgKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKFZ5));
                nutzdatenSatz.getItem("vgKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qPKW4 = qKFZ3 != 255 && qGLKW3 != 255 && qKFZ3 >= qGLKW3 ? qKFZ3 - qGLKW3 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls8BitToInt(qPKW4));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz5 = qPKW4 >= 0 && (qGLKW3 + qPKW4) > 0 && (qGLKW3 == 0 || vGLKW3 != 255) && (qPKW4 == 0 || vPKW3 != 255)
                        ? (qGLKW3 * vGLKW3 + qPKW4 * vPKW3) / (qGLKW3 + qPKW4) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz5));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // Type 53 reads the same eight bytes as type 52. The speed-class lists that the other
            // converter reads for type 53 are not consumed here.
            case 53: //  Typ 53: Kurzzeitdaten
                final int qKFZ4 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls8BitToInt(qKFZ4));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW4 = eingang.getDeData().readUnsignedByteAsInt();  // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls8BitToInt(qGLKW4));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW4 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW4));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW4 = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW4));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int T_brutto2 = eingang.getDeData().readUnsignedByteAsInt() * 100;  // tNetto
                nutzdatenSatz.getItem("tNetto").getUnscaledValue("Wert").set(T_brutto2 == 255 * 100 ? -1 : T_brutto2);
                nutzdatenSatz.getItem("tNetto").getItem("Güte").getScaledValue("Index").set(1.0);
                final int belegungb = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegungb != 255) {
                    if (belegungb > 100) {
                        debug.warning("Belegung von " + belegungb + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getItem("b").getUnscaledValue("Wert").set(belegungb);
                        nutzdatenSatz.getItem("b").getItem("Güte").getScaledValue("Index").set(1.0);
                    }
                }
                final int sKFZ4 = eingang.getDeData().readUnsignedByteAsInt();  // SKFZ
                nutzdatenSatz.getItem("sKfz").getUnscaledValue("Wert").set(tls8BitToInt(sKFZ4));
                nutzdatenSatz.getItem("sKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                // As in type 52, this byte fills vgKfz, and vKfz is derived below.
                final int vKFZ4 = eingang.getDeData().readUnsignedByteAsInt();  // vgKFZ
                nutzdatenSatz.getItem("vgKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKFZ4));
                nutzdatenSatz.getItem("vgKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qPKW5 = qKFZ4 != 255 && qGLKW4 != 255 && qKFZ4 >= qGLKW4 ? qKFZ4 - qGLKW4 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls8BitToInt(qPKW5));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz6 = qPKW5 >= 0 && (qGLKW4 + qPKW5) > 0 && (qGLKW4 == 0 || vGLKW4 != 255) && (qPKW5 == 0 || vPKW4 != 255)
                        ? (qGLKW4 * vGLKW4 + qPKW5 * vPKW4) / (qGLKW4 + qPKW5) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz6));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            case 113:  //  Typ 113: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                // Type 113 reads qKfz and qLkw with the two-byte reader and maps 65535, not 255,
                // to -1. The speeds remain single bytes with the 255 rule.
                final int qKFZ5 = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls16BitToInt(qKFZ5));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW5 = eingang.getDeData().readUnsignedLowHighByteAsInt();  // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls16BitToInt(qGLKW5));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW5 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW5));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW5 = eingang.getDeData().readUnsignedByteAsInt();    // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW5));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // Uses the 16-bit marker 65535 instead of 255. For example, qKfz 1000 and qLkw 200
                // give qPkw 800. A flow value of 255 counts as a real count here.
                final int qPKW6 = qKFZ5 != 65535 && qGLKW5 != 65535 && qKFZ5 >= qGLKW5 ? qKFZ5 - qGLKW5 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls16BitToInt(qPKW6));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                // Same weighted mean as the 8-bit types, in int. The largest product, 65534 × 254,
                // stays well below the int limit. For example, qLkw 200 at 80 and qPkw 800 at 110
                // give (16000 + 88000) / 1000 = 104.
                final int vKfz7 = qPKW6 >= 0 && (qGLKW5 + qPKW6) > 0 && (qGLKW5 == 0 || vGLKW5 != 255) && (qPKW6 == 0 || vPKW5 != 255)
                        ? (qGLKW5 * vGLKW5 + qPKW6 * vPKW5) / (qGLKW5 + qPKW6) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz7));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // Type 114 corresponds to type 50 with 16-bit flows: tNetto is scaled by 100 and qPkw
            // is checked against 65535.
            case 114:  //  Typ 114: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                final int qKFZ6 = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls16BitToInt(qKFZ6));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW6 = eingang.getDeData().readUnsignedLowHighByteAsInt(); // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls16BitToInt(qGLKW6));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW6 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW6));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW6 = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW6));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int tNetto_2 = eingang.getDeData().readUnsignedByteAsInt() * 100;  // tNetto
                nutzdatenSatz.getItem("tNetto").getUnscaledValue("Wert").set(tNetto_2 == 255 * 100 ? -1 : tNetto_2);
                nutzdatenSatz.getItem("tNetto").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qPKW7 = qKFZ6 != 65535 && qGLKW6 != 65535 && qKFZ6 >= qGLKW6 ? qKFZ6 - qGLKW6 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls16BitToInt(qPKW7));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz8 = qPKW7 >= 0 && (qGLKW6 + qPKW7) > 0 && (qGLKW6 == 0 || vGLKW6 != 255) && (qPKW7 == 0 || vPKW6 != 255)
                        ? (qGLKW6 * vGLKW6 + qPKW7 * vPKW6) / (qGLKW6 + qPKW7) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz8));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // Type 115 corresponds to type 51 with 16-bit flows. Occupancy follows the
            // 255/over-100 rule.
            case 115:  //  Typ 115: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                final int qKFZ7 = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls16BitToInt(qKFZ7));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW7 = eingang.getDeData().readUnsignedLowHighByteAsInt();  // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls16BitToInt(qGLKW7));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW7 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW7));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW7 = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW7));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                // Belegung
                final int belegung2 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung2 != 255) {
                    if (belegung2 > 100) {
                        debug.warning("Belegung von " + belegung2 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getItem("b").getUnscaledValue("Wert").set(belegung2);
                        nutzdatenSatz.getItem("b").getItem("Güte").getScaledValue("Index").set(1.0);
                    }
                }
                final int qPKW8 = qKFZ7 != 65535 && qGLKW7 != 65535 && qKFZ7 >= qGLKW7 ? qKFZ7 - qGLKW7 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls16BitToInt(qPKW8));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz9 = qPKW8 >= 0 && (qGLKW7 + qPKW8) > 0 && (qGLKW7 == 0 || vGLKW7 != 255) && (qPKW8 == 0 || vPKW7 != 255)
                        ? (qGLKW7 * vGLKW7 + qPKW8 * vPKW7) / (qGLKW7 + qPKW8) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz9));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // Type 116 corresponds to type 52 with 16-bit flows. The last speed byte again fills
            // vgKfz.
            case 116:  //  Typ 116: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                final int qKFZ8 = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls16BitToInt(qKFZ8));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW8 = eingang.getDeData().readUnsignedLowHighByteAsInt();   // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls16BitToInt(qGLKW8));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW8 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW8));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW8 = eingang.getDeData().readUnsignedByteAsInt();  // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW8));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int tNetto_3 = eingang.getDeData().readUnsignedByteAsInt() * 100;  // tNetto
                nutzdatenSatz.getItem("tNetto").getUnscaledValue("Wert").set(tNetto_3 == 255 * 100 ? -1 : tNetto_3);
                nutzdatenSatz.getItem("tNetto").getItem("Güte").getScaledValue("Index").set(1.0);
                final int belegung3 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung3 != 255) {
                    if (belegung3 > 100) {
                        debug.warning("Belegung von " + belegung3 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getItem("b").getUnscaledValue("Wert").set(belegung3);
                        nutzdatenSatz.getItem("b").getItem("Güte").getScaledValue("Index").set(1.0);
                    }
                }
                final int sKFZ6 = eingang.getDeData().readUnsignedByteAsInt();  // sKFZ
                nutzdatenSatz.getItem("sKfz").getUnscaledValue("Wert").set(tls8BitToInt(sKFZ6));
                nutzdatenSatz.getItem("sKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vKFZ6 = eingang.getDeData().readUnsignedByteAsInt();  // vgKFZ
                nutzdatenSatz.getItem("vgKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKFZ6));
                nutzdatenSatz.getItem("vgKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qPKW9 = qKFZ8 != 65535 && qGLKW8 != 65535 && qKFZ8 >= qGLKW8 ? qKFZ8 - qGLKW8 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls16BitToInt(qPKW9));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz10 = qPKW9 >= 0 && (qGLKW8 + qPKW9) > 0 && (qGLKW8 == 0 || vGLKW8 != 255) && (qPKW9 == 0 || vPKW8 != 255)
                        ? (qGLKW8 * vGLKW8 + qPKW9 * vPKW8) / (qGLKW8 + qPKW9) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz10));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break; // Ende of case 116

            // Type 117 corresponds to type 53 with 16-bit flows. The speed-class lists are not
            // read here either.
            case 117:  //  Typ 117: Kurzzeitdaten, Verkehrsstärken mit 16 Bit
                final int qKFZ9 = eingang.getDeData().readUnsignedLowHighByteAsInt();
                nutzdatenSatz.getItem("qKfz").getUnscaledValue("Wert").set(tls16BitToInt(qKFZ9));
                nutzdatenSatz.getItem("qKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qGLKW9 = eingang.getDeData().readUnsignedLowHighByteAsInt();  // qGLKW
                nutzdatenSatz.getItem("qLkw").getUnscaledValue("Wert").set(tls16BitToInt(qGLKW9));
                nutzdatenSatz.getItem("qLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vPKW9 = eingang.getDeData().readUnsignedByteAsInt();  // vPKW
                nutzdatenSatz.getItem("vPkw").getUnscaledValue("Wert").set(tls8BitToInt(vPKW9));
                nutzdatenSatz.getItem("vPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vGLKW9 = eingang.getDeData().readUnsignedByteAsInt();   // vGLKW
                nutzdatenSatz.getItem("vLkw").getUnscaledValue("Wert").set(tls8BitToInt(vGLKW9));
                nutzdatenSatz.getItem("vLkw").getItem("Güte").getScaledValue("Index").set(1.0);
                final int tNetto_4 = eingang.getDeData().readUnsignedByteAsInt() * 100;
                nutzdatenSatz.getItem("tNetto").getUnscaledValue("Wert").set(tNetto_4 == 255 * 100 ? -1 : tNetto_4);
                nutzdatenSatz.getItem("tNetto").getItem("Güte").getScaledValue("Index").set(1.0);
                final int belegung4 = eingang.getDeData().readUnsignedByteAsInt();  // b
                if (belegung4 != 255) {
                    if (belegung4 > 100) {
                        debug.warning("Belegung von " + belegung4 + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' geändert!");
                    }
                    else {
                        nutzdatenSatz.getItem("b").getUnscaledValue("Wert").set(belegung4);
                        nutzdatenSatz.getItem("b").getItem("Güte").getScaledValue("Index").set(1.0);
                    }
                }
                final int sKFZ7 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("sKfz").getUnscaledValue("Wert").set(tls8BitToInt(sKFZ7));
                nutzdatenSatz.getItem("sKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int vKFZ7 = eingang.getDeData().readUnsignedByteAsInt();
                nutzdatenSatz.getItem("vgKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKFZ7));
                nutzdatenSatz.getItem("vgKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                final int qPKW10 = qKFZ9 != 65535 && qGLKW9 != 65535 && qKFZ9 >= qGLKW9 ? qKFZ9 - qGLKW9 : -1;
                nutzdatenSatz.getItem("qPkw").getUnscaledValue("Wert").set(tls16BitToInt(qPKW10));
                nutzdatenSatz.getItem("qPkw").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("qPkw").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                final int vKfz11 = qPKW10 >= 0 && (qGLKW9 + qPKW10) > 0 && (qGLKW9 == 0 || vGLKW9 != 255) && (qPKW10 == 0 || vPKW9 != 255)
                        ? (qGLKW9 * vGLKW9 + qPKW10 * vPKW9) / (qGLKW9 + qPKW10) : -1;
                nutzdatenSatz.getItem("vKfz").getUnscaledValue("Wert").set(tls8BitToInt(vKfz11));
                nutzdatenSatz.getItem("vKfz").getItem("Güte").getScaledValue("Index").set(1.0);
                nutzdatenSatz.getItem("vKfz").getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Ja");
                break;

            // An unknown type reads no bytes. The record still goes out with T, the averaging kind
            // and all defaults set.
            default:
                debug.warning("Unbekannter LVE-Kurzzeit-Typ (49/113 - 53/117): " + eingang.getTyp());
                break;
        }

        // Every branch, including the default, ends here. The method therefore always returns a
        // record stamped with the module's time.
        result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdatenSatz);

        return result;
    }

}
