/*
 * Converts OSI-7 data blocks of function group 6 between the TLS byte layout and data-manager
 * records, in both directions. The constructor hands two tables to subscribeAllData from the base
 * class; each row lists an attribute group, an aspect, three numeric strings and an object type.
 * Each handler name below carries the same numbers as one row, for example the row "6","14","1"
 * and Fg006Typ014Id001. Incoming handlers read bytes from the DeBlock in telegram order, fill the
 * prepared Data and wrap it in a ResultData with the conversion module's time stamp, or return
 * null when they reject a status byte. Handlers for types 48 to 56 have no row here; the
 * single-type subclasses add those rows.
 */
package de.aldenor.kex.tls.osi7.conversion.nw.vrz;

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
 * Basisklasse für die Konvertierungen von OSI-7-Daten der Funktionsgruppe 6
 * (typ.deVlt) für Geräte von Heusch/Boesefeldt.
 */
public class Fg006HeuschBoesefeldt extends FgAllHeuschBoesefeldt {

	private static final Debug debug = Debug.getLogger();
	
	/**
	 * Rows whose first number is 255 belong to handlers outside this class, such as the Fg255
	 * methods called through super; rows with 6 match handlers defined below.
	 */
	public Fg006HeuschBoesefeldt(ClientDavInterface dav, Eak eak, De de) {
		super(dav, eak, de);
		
		// The direction follows from the handler signatures: for atg.tlsVltBetriebsParameter the
		// parameterSoll handler turns a ResultData into a DeBlock, and the parameterIst handler in
		// tlsToDav turns a DeBlock into a ResultData.
		final Object[][] davToTls = {
			// Parameter-Telegramme für DE-Konfiguration
			{"atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deVlt"},
			{"atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255", "255", "255", "typ.deVlt"},
			{"atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255", "29", "2", "typ.deVlt"},
			{"atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255", "36", "3", "typ.deVlt"},
			{"atg.tlsVltBetriebsParameter", "asp.parameterSoll", "6", "32", "3", "typ.deVlt"},
		};
		final Object[][] tlsToDav = {
			{"atg.tlsGloDeFehler", "asp.tlsAntwort", "6", "1", "1", "typ.deVlt"},
			{"atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deVlt"},
			{"atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deVlt"},
			{"atg.tlsVltErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "6", "14", "1", "typ.deVlt"},
			{"atg.tlsVltNegativeQuittung", "asp.tlsAntwort", "6", "16", "2", "typ.deVlt"},
			{"atg.tlsVltBetriebsParameter", "asp.parameterIst", "6", "32", "3", "typ.deVlt"},
		};
		
		// Subclasses call subscribeAllData again with their own rows after this constructor has
		// finished, so each of them registers two sets of rows.
		subscribeAllData(tlsToDav, davToTls);
	}

	/**
	 * Runs the group-wide fault conversion from the base class first and returns its result
	 * unchanged; DEFehlerStatus is read only after that call, so it sees whatever that call left
	 * in nutzDaten.
	 */
	public ResultData Fg006Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		final ResultData tlsReturn = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(daten, nutzDaten, beschreibung);

		// DEFehlerStatus auslesen und mit "ok" vergleichen
		IntegerValueState istState = nutzDaten.getUnscaledValue("DEFehlerStatus").getState();
		// A raw value that has no named state gives null, and the reachability check is skipped.
		if(istState != null){
			debug.fine("DEFehlerStatus: " + istState.getName());
			// Any state name other than "ok" reports this DE as unreachable; the fault record
			// itself is still returned.
			if (!istState.getName().equals("ok")){
				// De als nicht erreichbar melden
				List<De> deList = new ArrayList<De>();
				// writeNoDataToUnreachableDe takes a list, so the single DE is wrapped in a
				// one-element list.
				deList.add(_de);
				TlsApplicationLayer.writeNoDataToUnreachableDe(deList, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}
		return tlsReturn;
	}

	/**
	 * Parses one manufacturer byte, one reserve byte, four TLS fault bytes, a count byte and then
	 * that many manufacturer fault bytes. For example, the payload 0x05 0x00 0x01 0x00 0x00 0x00
	 * 0x02 0x11 0x22 gives Hersteller 5, TLS codes 1,0,0,0 and manufacturer codes 17 and 34.
	 */
	public ResultData Fg006Typ014Id001AtgTlsVltErgänzendeDeFehlerMeldungAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		byte b = 0x0;

		b = (byte) daten.getDeData().readUnsignedByteAsInt();
		// The cast to byte followed by the mask with 0x00FF keeps the value in the range 0 to 255,
		// so 0xFF stays 255 and does not become -1.
		nutzDaten.getUnscaledValue("Hersteller").set(b & 0x00FF);

		// The reserve byte is read only to advance the stream; its value is discarded.
		b = (byte) daten.getDeData().readUnsignedByteAsInt(); // reserve

		b = (byte) daten.getDeData().readUnsignedByteAsInt();
		int fehler1 = b & 0x00FF;

		b = (byte) daten.getDeData().readUnsignedByteAsInt();
		int fehler2 = b & 0x00FF;

		b = (byte) daten.getDeData().readUnsignedByteAsInt();
		int fehler3 = b & 0x00FF;

		b = (byte) daten.getDeData().readUnsignedByteAsInt();
		int fehler4 = b & 0x00FF;

		Data.NumberArray fehlercodesTls = nutzDaten.getItem("FehlercodesTLS").getUnscaledArray("Fehler");
		// The TLS array always gets exactly four entries, and setLength must come first so that
		// indexes 0 to 3 exist.
		fehlercodesTls.setLength(4);
		fehlercodesTls.getValue(0).set(fehler1);
		fehlercodesTls.getValue(1).set(fehler2);
		fehlercodesTls.getValue(2).set(fehler3);
		fehlercodesTls.getValue(3).set(fehler4);

		b = (byte) daten.getDeData().readUnsignedByteAsInt();
		// The count is a single unsigned byte, so 0 to 255 manufacturer codes follow; with 0 both
		// loops are skipped and the array gets length 0.
		final int anzahlHerstellerfehler = b & 0x00FF;

		final int[] fehlercodesHersteller = new int[anzahlHerstellerfehler];
		for (int i = 0; i < anzahlHerstellerfehler; ++i) {
			b = (byte) daten.getDeData().readUnsignedByteAsInt();
			fehlercodesHersteller[i] = b & 0x00FF;
		}

		Data.NumberArray fehlercodesHerstellerDaten = nutzDaten.getItem("FehlercodesHersteller").getUnscaledArray("Fehler");
		fehlercodesHerstellerDaten.setLength(anzahlHerstellerfehler);
		for (int i = 0; i < anzahlHerstellerfehler; ++i) {
			fehlercodesHerstellerDaten.getValue(i).set(fehlercodesHersteller[i]);
		}

		// The record is addressed to this DE's object and stamped with the conversion module's
		// current time, as in the other handlers.
		return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
	}

	/**
	 * Negative acknowledgements of this group are decoded exactly like the group-wide ones in the
	 * base class.
	 */
	public ResultData Fg006Typ016Id002AtgTlsVltNegativeQuittungAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung) {
		return super.Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(daten, nutzDaten, beschreibung);
	}

	/**
	 * Reads two bytes, low byte first, as the period length, then one byte as the transfer method;
	 * for example, 0x3C 0x00 0x01 gives Erfassungsperiodendauer 60 and Übertragungsverfahren 1.
	 */
	public ResultData Fg006Typ032Id003AtgTlsVltBetriebsParameterAspParameterIst(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		int betriebsParameter = 0x0;
	
		betriebsParameter = daten.getDeData().readUnsignedLowHighByteAsInt();
		nutzDaten.getUnscaledValue("Erfassungsperiodendauer").set(betriebsParameter);
		
		betriebsParameter = daten.getDeData().readUnsignedByteAsInt();
		nutzDaten.getUnscaledValue("Übertragungsverfahren").set(betriebsParameter);
		
		return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
	}
	/**
	 * Builds the outgoing operating-parameter telegram in the same byte layout that the
	 * parameterIst handler reads, so a value that is sent and then reported back decodes to the
	 * same numbers.
	 */
	public DeBlock Fg006Typ032Id003AtgTlsVltBetriebsParameterAspParameterSoll(ResultData result) {
		DeBlock osi7Telegramm = null;
		Data daten = result.getData();
		int erfassungsperiodendauer = daten.getUnscaledValue("Erfassungsperiodendauer").intValue();
		int uebertragungsverfahren = daten.getUnscaledValue("Übertragungsverfahren").intValue();

		// Three bytes: two for the period length and one for the transfer method.
		TlsData tlsDaten = new TlsData(3);
		// Low byte first, so 300 is written as 0x2C 0x01.
		tlsDaten.writeIntAsLowHighByte(erfassungsperiodendauer);
		tlsDaten.writeIntAsByte(uebertragungsverfahren);
		
		try {
			// Type 32 and id 3 are fixed here, matching the davToTls row "6","32","3", while the
			// address, function group and channel come from the DE.
			osi7Telegramm = new DeBlock(tlsDaten, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 32, 3, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException e) {
			// On a structure exception only a warning is logged and null is returned, so the
			// caller gets no block to send.
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return osi7Telegramm;
	}
	
	/**
	 * Accepts only 0x00 and 0x01 and copies that bit to Türkontakt; any other byte is logged with
	 * the block's key and contents and yields null instead of a record.
	 */
	public ResultData Fg006Typ048Id004AtgTlsVltTürKontaktAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Türkontakt = daten.getDeData().readUnsignedByteAsInt();
		switch (Türkontakt){
		case 0x00:
		case 0x01:
			nutzDaten.getUnscaledValue("Türkontakt").set(Türkontakt & 0x1);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("Türkontakt-Wert ungültig : " + Türkontakt + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * Accepts 0x00 to 0x05 and splits the value into bits: bit 0 goes to TemperaturÜberwachung,
	 * bit 1 to the upper limit and bit 2 to the lower limit. For example, 0x05 gives 1, 0, 1 and
	 * 0x02 gives 0, 1, 0, while 0x06 and above are logged and return null.
	 */
	public ResultData Fg006Typ049Id004AtgTlsVltTemperaturÜberwachungAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Temperaturüberwachung = daten.getDeData().readUnsignedByteAsInt();
		switch (Temperaturüberwachung){
		case 0x00:
		case 0x01:
		case 0x02:
		case 0x03:
		case 0x04:
		case 0x05:
			nutzDaten.getUnscaledValue("TemperaturÜberwachung").set(Temperaturüberwachung & 0x1);
			nutzDaten.getUnscaledValue("TemperaturBereichObereGrenze").set((Temperaturüberwachung & 0x2) >>> 1);
			nutzDaten.getUnscaledValue("TemperaturBereichUntereGrenze").set((Temperaturüberwachung & 0x4) >>> 2);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("TemperaturÜberwachung-Wert ungültig : " + Temperaturüberwachung + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * Same scheme as the door contact: 0x00 or 0x01 sets Licht, and any other byte is logged and
	 * returns null.
	 */
	public ResultData Fg006Typ050Id004AtgTlsVltLichtAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Licht = daten.getDeData().readUnsignedByteAsInt();
		switch (Licht){
		case 0x00:
		case 0x01:
			nutzDaten.getUnscaledValue("Licht").set(Licht & 0x1);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("Licht-Wert ungültig : " + Licht + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * Decodes five status bits; any value below 0x20 is accepted, so every combination of bits 0
	 * to 4 is valid.
	 */
	public ResultData Fg006Typ051Id004AtgTlsVltStromVersorungAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int StromVersorungstatus = daten.getDeData().readUnsignedByteAsInt();
		if (StromVersorungstatus < 0x20){
			// For example, 0x13 (binary 10011) gives Netzspannung 1, USV 1, Akkuentladung 0,
			// Akkuüberladung 0 and FISchutzschalter 1.
			nutzDaten.getUnscaledValue("Netzspannung").set(StromVersorungstatus & 0x1);
			nutzDaten.getUnscaledValue("USV").set((StromVersorungstatus & 0x2) >>> 1);
			nutzDaten.getUnscaledValue("Akkuentladung").set((StromVersorungstatus & 0x4) >>> 2);
			nutzDaten.getUnscaledValue("Akkuüberladung").set((StromVersorungstatus & 0x8) >>> 3);
			nutzDaten.getUnscaledValue("FISchutzschalter").set((StromVersorungstatus & 0x10) >>> 4);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		}
		else {
			debug.warning("StromVersorgungs-Wert ungültig : " + StromVersorungstatus + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * Bit 0 becomes HeizungStatus and bit 1 HeizungBetriebszustand; values 0x00 to 0x03 cover
	 * every combination, so 0x02 gives 0 and 1, and higher values return null.
	 */
	public ResultData Fg006Typ052Id004AtgTlsVltHeizungAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Heizungsstatus = daten.getDeData().readUnsignedByteAsInt();
		switch (Heizungsstatus){
		case 0x00:
		case 0x01:
		case 0x02:
		case 0x03:
			nutzDaten.getUnscaledValue("HeizungStatus").set(Heizungsstatus & 0x1);
			nutzDaten.getUnscaledValue("HeizungBetriebszustand").set((Heizungsstatus & 0x2) >>> 1);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("Heizungs-Wert ungültig : " + Heizungsstatus + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * Decoded like the heating byte: bit 0 goes to LüftungStatus and bit 1 to
	 * LüftungBetriebszustand, and values above 0x03 are logged and rejected with null.
	 */
	public ResultData Fg006Typ053Id004AtgTlsVltLüftungAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Lüftungsstatus = daten.getDeData().readUnsignedByteAsInt();
		switch (Lüftungsstatus){
		case 0x00:
		case 0x01:
		case 0x02:
		case 0x03:
			nutzDaten.getUnscaledValue("LüftungStatus").set(Lüftungsstatus & 0x1);
			nutzDaten.getUnscaledValue("LüftungBetriebszustand").set((Lüftungsstatus & 0x2) >>> 1);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("Lüftungsüberwachungs-Wert ungültig : " + Lüftungsstatus + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * 0x00 or 0x01 sets Überspannungsschutz; any other byte is logged and returns null.
	 */
	public ResultData Fg006Typ054Id004AtgTlsVltÜberspannungsSchutzAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Überspannungsstatus = daten.getDeData().readUnsignedByteAsInt();
		switch (Überspannungsstatus){
		case 0x00:
		case 0x01:
			nutzDaten.getUnscaledValue("Überspannungsschutz").set(Überspannungsstatus & 0x1);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("Überspannungsschutz-Wert ungültig : " + Überspannungsstatus + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * 0x00 or 0x01 sets Diebstahl; any other byte is logged and returns null.
	 */
	public ResultData Fg006Typ055Id004AtgTlsVltDiebstahlVandalismusSchutzAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int Diebstahlstatus = daten.getDeData().readUnsignedByteAsInt();
		switch (Diebstahlstatus){
		case 0x00:
		case 0x01:
			nutzDaten.getUnscaledValue("Diebstahl").set(Diebstahlstatus & 0x1);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("Diebstahl-Wert ungültig : " + Diebstahlstatus + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
	/**
	 * The first byte carries two protection bits, and the charge voltage and charge current bytes
	 * are read only when it is 0x00 to 0x03; a rejected block leaves those bytes unread and
	 * returns null.
	 */
	public ResultData Fg006Typ056Id004AtgTlsVltFernÜberwachungSolarAnlagenAspTlsAntwort(DeBlock daten, Data nutzDaten, DataDescription beschreibung){
		ResultData result = null;
		int SolarStatus = daten.getDeData().readUnsignedByteAsInt();
		switch (SolarStatus){
		case 0x00:
		case 0x01:
		case 0x02:
		case 0x03:
			nutzDaten.getUnscaledValue("SolarÜberladeSchutz").set(SolarStatus & 0x1);
			nutzDaten.getUnscaledValue("SolarTiefentladeSchutz").set((SolarStatus & 0x2) >>> 1);
			// Voltage and current are stored as raw unsigned bytes without scaling, so a byte of
			// 0x7D sets SolarLadeSpannung to 125.
			int SolarLadeSpannung = daten.getDeData().readUnsignedByteAsInt();
			nutzDaten.getUnscaledValue("SolarLadeSpannung").set(SolarLadeSpannung);
			int SolarLadeStrom = daten.getDeData().readUnsignedByteAsInt();
			nutzDaten.getUnscaledValue("SolarLadeStrom").set(SolarLadeStrom);
			return new ResultData(_de.getDe(), beschreibung, _eakConversionModul.getTimeStamp(), nutzDaten);
		default:
			debug.warning("FernÜberwachungSolarAnlagen-Wert ungültig : " + SolarStatus + Debug.NEWLINE +
				"De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + daten.getLongKey() +
				" verworfen:" + Debug.NEWLINE + daten.toString());
			return result;
		}
	}
}
