/*
 * Converts the data blocks of function group 002 between TLS telegram bytes and data records of
 * the data distributor (DAV), in both directions. Incoming methods take a DeBlock, read its
 * payload from getDeData() one field after another into the supplied Data, and return a ResultData
 * stamped with the conversion module's timestamp, or null when a checked field is out of range.
 * Outgoing methods read fields from a ResultData, write them into a TlsData buffer sized to the
 * exact byte count, and wrap it in a DeBlock addressed with the DE's OSI7 address, function group,
 * type, id and channel. Each read or write moves on through the payload, so statement order is the
 * wire order. The receive and send methods for the same type have to stay mirror images of each
 * other.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Konverter für die Funktionsgruppe 002.
 */

public class Fg002HeuschBoesefeldt extends FgAllHeuschBoesefeldt {
	
	/**
	 * Class-wide logger. It traces the error status and the request times at fine and finest
	 * level, and it warns whenever a received block is dropped or a send block cannot be built.
	 */
	private final static Debug debug = Debug.getLogger();

	/**
	 * Outgoing direction. Each row holds an attribute group, an aspect, three numbers and
	 * "typ.deAxl". In the rows with 2 as the first number, the three numbers match the Fg/Typ/Id
	 * in an outgoing method name here. For example, {"2","20","2"} goes with
	 * Fg002Typ020Id002...AspTlsAbruf, and {"2","32","3"} goes with the ...AspParameterSoll method
	 * for type 32.
	 */
	private final Object[][] davToTls = { { "atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255",  "255", "255", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255",  "29", "2", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255",  "36", "3", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsAxlAbrufPufferInhalt", "asp.tlsAbruf", "2", "20", "2", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsAxlAbrufPufferInhaltEinzelErgebnisMeldungen", "asp.tlsAbruf", "2", "21", "2", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsAxlBetriebsParameter", "asp.parameterSoll", "2", "32", "3", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsAxlGrenzWerteFürAchsLastenUndGesamtGewichteÜberladung", "asp.parameterSoll", "2", "37", "3", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsAxlParameterFürAchsUndGewichtsKlassen", "asp.parameterSoll", "2", "38", "3", "typ.deAxl" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/**
	 * Incoming direction. Types 60, 61 and 65 each appear twice, with Id 4 and with Id 36, and
	 * each Id has its own method below. Types 29, 36, 32, 37 and 38 appear in both tables: with
	 * Ist or Zustand aspects here and with Soll or Vorgabe aspects in davToTls.
	 */
	private final Object[][] tlsToDav = { { "atg.tlsGloDeFehler", "asp.tlsAntwort", "2", "1", "1", "typ.deAxl" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deAxl" },
			{ "atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deAxl" },
			{ "atg.tlsAxlErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "2", "14", "1", "typ.deAxl" },
			{ "atg.tlsAxlNegativeQuittung", "asp.tlsAntwort", "2", "16", "2", "typ.deAxl" },
			{ "atg.tlsAxlBetriebsParameter", "asp.parameterIst", "2", "32", "3", "typ.deAxl" },
			{ "atg.tlsAxlGrenzWerteFürAchsLastenUndGesamtGewichteÜberladung", "asp.parameterIst", "2", "37", "3", "typ.deAxl" },
			{ "atg.tlsAxlParameterFürAchsUndGewichtsKlassen", "asp.parameterIst", "2", "38", "3", "typ.deAxl" },
			{ "atg.tlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2", "asp.tlsAntwort", "2", "60", "4", "typ.deAxl" },
			{ "atg.tlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2", "asp.tlsAntwort", "2", "61", "4", "typ.deAxl" },
			{ "atg.tlsAxlErgebnisMeldungAchsLastDatenVersion10", "asp.tlsAntwort", "2", "65", "4", "typ.deAxl" },
			{ "atg.tlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2", "asp.tlsAntwort", "2", "60", "36", "typ.deAxl" }, // Archivversion!
			{ "atg.tlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2", "asp.tlsAntwort", "2", "61", "36", "typ.deAxl" }, // Archivversion!
			{ "atg.tlsAxlErgebnisMeldungAchsLastDatenVersion10", "asp.tlsAntwort", "2", "65", "36", "typ.deAxl" } }; // Archivversion! //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/**
	 * Konstruktor.
	 * 
	 * @param dav
	 *            Verbindung zum Datenverteiler.
	 * @param eak
	 *            Verbindung zum entsprechenden Elektronischen Kommunikationsadapter ein Feldgerät.
	 * @param de
	 *            Datenelement für die DAV-Nummer der Fernwirkgruppe.
	 */
	public Fg002HeuschBoesefeldt(final ClientDavInterface dav, final Eak eak, final De de) {
		// The fields _de and _eakConversionModul, which every method below uses, are not declared
		// in this class and so come from the superclass.
		super(dav, eak, de);
		// Hands both mapping tables to the inherited subscribeAllData, incoming table first. This
		// happens once per instance, right after the superclass is set up.
		subscribeAllData(tlsToDav, davToTls);
	}

	/**
	 * The actual byte parsing of this error block is left to the function group 255 conversion.
	 * This method only adds a reaction to the resulting DEFehlerStatus.
	 */
	public ResultData Fg002Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData resultData;

		// The FG 255 conversion fills data and builds the result first, so the status checked
		// below is the value it just stored.
		resultData = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);
		
		// prüfen, ob der statische Fehler vorhanden ist
		IntegerValueState deFehler = data.getUnscaledValue("DEFehlerStatus").getState();
		// When no state object is found for the status value, nothing extra happens and the global
		// result is returned unchanged.
		if (deFehler != null) {
			debug.fine("DEFehlerStatus: " + deFehler.getName());
			// Any named state other than "ok" counts as an error here. The comparison is an exact,
			// case-sensitive string match.
			if (!deFehler.getName().equals("ok")) {
				// Keine-Daten-Datensätze schreiben, wenn ein DeFehler vorhanden ist.
				List<De> deList = new ArrayList<De>();
				// The list holds only this converter's own DE, so no-data records are written for
				// this one DE alone.
				deList.add(_de);

				// Uses the conversion module's current timestamp and names the attribute group
				// "atg.tlsGloDeFehler". The result built above is still returned afterwards.
				TlsApplicationLayer.writeNoDataToUnreachableDe(deList, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}
		
		// Returned whether or not no-data records were written, so the error record itself is
		// never suppressed.
		return resultData;
	}

	/**
	 * Wire layout: one manufacturer byte, one ignored byte, four TLS error codes, a count byte n,
	 * then n manufacturer error codes. That makes 7 + n bytes; a count of 3 means 10 bytes.
	 * Nothing is range-checked, and a result is always returned.
	 */
	public ResultData Fg002Typ014Id001AtgTlsAxlErgänzendeDeFehlerMeldungAspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		int int_Hersteller;
		int int_Fehler1, int_Fehler2, int_Fehler3, int_Fehler4;
		int i;
		int int_AnzahlFehlerHersteller;
		int[] aint_FehlerHersteller = null;
		Data.NumberArray nuar_Fehler;

		// Zunächst lesen wir die Herstellerkennung
		int_Hersteller = deBlock.getDeData().readUnsignedByteAsInt();
		// Stored as the unscaled raw byte, range 0 to 255.
		data.getUnscaledValue("Hersteller").set(int_Hersteller); //$NON-NLS-1$

		// Dann überlesen wir ein Byte
		deBlock.getDeData().readUnsignedByteAsInt();

		// The four TLS error codes always come in fixed positions. They are read before the count
		// byte because the count follows them on the wire.
		int_Fehler1 = deBlock.getDeData().readUnsignedByteAsInt();
		int_Fehler2 = deBlock.getDeData().readUnsignedByteAsInt();
		int_Fehler3 = deBlock.getDeData().readUnsignedByteAsInt();
		int_Fehler4 = deBlock.getDeData().readUnsignedByteAsInt();
		
		nuar_Fehler = data.getItem("FehlercodesTLS").getUnscaledArray("Fehler"); //$NON-NLS-1$ //$NON-NLS-2$
		// The TLS error array always gets exactly four entries, whatever it held before.
		nuar_Fehler.setLength(4);
		nuar_Fehler.getValue(0).set(int_Fehler1);
		nuar_Fehler.getValue(1).set(int_Fehler2);
		nuar_Fehler.getValue(2).set(int_Fehler3);
		nuar_Fehler.getValue(3).set(int_Fehler4);
		
		// The count is one unsigned byte, so 0 to 255 manufacturer codes. A count of 0 gives an
		// empty array and no further reads.
		int_AnzahlFehlerHersteller = deBlock.getDeData().readUnsignedByteAsInt();
		
		aint_FehlerHersteller = new int[int_AnzahlFehlerHersteller];
		
		for(i = 0; i < int_AnzahlFehlerHersteller; i++) {
			aint_FehlerHersteller[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}
		
		nuar_Fehler = data.getItem("FehlercodesHersteller").getUnscaledArray("Fehler"); //$NON-NLS-1$ //$NON-NLS-2$
		// The output array length follows the count from the telegram, which also clears any
		// entries left over from a longer earlier array.
		nuar_Fehler.setLength(aint_FehlerHersteller.length);
		
		for(i = 0; i < aint_FehlerHersteller.length; i++) { 
			nuar_Fehler.getValue(i).set(aint_FehlerHersteller[i]);
		}

		// The time comes from the conversion module, not from the telegram.
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Konvertiert den De-Block 002.16.2 TLS (negative Quittung) ins DAV-Format
	 * 
	 * @param deBlock
	 *            die De-Block
	 * @param data
	 *            die gewünschten resultierenden Daten
	 * @return Resultat ResultData
	 */
	public ResultData Fg002Typ016Id002AtgTlsAxlNegativeQuittungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		// The whole negative acknowledgement is parsed by the FG 255 conversion; function group
		// 002 adds nothing of its own.
		return super.Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(deBlock, data, dataDescription);
	}

	/**
	 * Builds the type 20 / Id 2 request as five single bytes: year minus 2000, month 1 to 12, day
	 * of month, hour with daylight saving flag, and Anzahl. For example, year field 2024, MONTH
	 * index 6, hour 14 in summer time and Anzahl 3 give the bytes 24, 7, day, 142, 3.
	 */
	public DeBlock Fg002Typ020Id002AtgTlsAxlAbrufPufferInhaltAspTlsAbruf(final ResultData resultData) {
		DeBlock deBlock = null;

		Data data = resultData.getData();
		long millis = data.getTimeValue("Zeitpunkt").getMillis();	// Start der Abfragezeit als Unix-Zeit
		// A no-argument GregorianCalendar uses the JVM's default time zone. Hour, day and the
		// daylight saving check therefore follow that zone, not UTC.
		GregorianCalendar calendar = new GregorianCalendar(); 		// Calendar um Datum aus Unix-Zeit erzeugen zu können.
		calendar.setTimeInMillis(millis); 							// Kalender um Millisekunden setzen.

		int int_year = calendar.get(Calendar.YEAR) - 2000; 			// zweistellige Jahreszahl als Integer.
		int int_month = calendar.get(Calendar.MONTH) + 1; 			// 0-basierter Monat plus 1.
		int int_day = calendar.get(Calendar.DATE); 					// Tag des Monats
		int int_hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);		// Stunde
		// DST_OFFSET is above zero only while the default zone is in daylight saving time. Adding
		// 128 then sets bit 7, so hour 14 becomes 142 (0x8E).
		if (calendar.get(Calendar.DST_OFFSET) > 0) {
			// Sommerzeit, MSB wird gesetzt
			int_hourOfDay += 128;
		}
		debug.finest("Abrufzeit Puffer (" + calendar.getTime() + "): Jahr: " + int_year + " Monat: " + int_month + " Tag: " + int_day + " Stunde: " + int_hourOfDay); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		
		// Written below as a single byte here, while type 21 writes Anzahl as two bytes.
		int int_lengthPufferInhalt = data.getUnscaledValue("Anzahl").intValue(); //$NON-NLS-1$

		// A capacity of 5 matches the five single-byte writes that follow.
		TlsData tlsData = new TlsData(5);

		tlsData.writeIntAsByte(int_year);
		tlsData.writeIntAsByte(int_month);
		tlsData.writeIntAsByte(int_day);
		tlsData.writeIntAsByte(int_hourOfDay);
		tlsData.writeIntAsByte(int_lengthPufferInhalt);

		try {
			// Type 20 and Id 2 are fixed, while the function group is taken from the DE. If the
			// constructor throws, the warning is logged and null is returned, so callers must
			// handle null.
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 20, 2, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException illegalStructure) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + illegalStructure); //$NON-NLS-1$
		}
		return deBlock;
	}

	/**
	 * Builds the type 21 / Id 2 request with a finer time: year, month, day, hour (with bit 7 for
	 * daylight saving, as in type 20), minute, second and Anzahl.
	 */
	public DeBlock Fg002Typ021Id002AtgTlsAxlAbrufPufferInhaltEinzelErgebnisMeldungenAspTlsAbruf(final ResultData resultData) {
		DeBlock deBlock = null;

		Data data = resultData.getData();
		long millis = data.getTimeValue("Zeitpunkt").getMillis();	// Start der Abfragezeit als Unix-Zeit
		GregorianCalendar calendar = new GregorianCalendar(); 		// Calendar um Datum aus Unix-Zeit erzeugen zu können.
		calendar.setTimeInMillis(millis); 							// Kalender um Millisekunden setzen.

		int int_year = calendar.get(Calendar.YEAR) - 2000; 			// zweistellige Jahreszahl als Integer.
		int int_month = calendar.get(Calendar.MONTH) + 1; 			// 0-basierter Monat plus 1.
		int int_day = calendar.get(Calendar.DATE); 					// Tag des Monats
		int int_hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);		// Stunde
		int int_minute = calendar.get(Calendar.MINUTE);				// Minute
		int int_second= calendar.get(Calendar.SECOND);				// Sekunde
		if (calendar.get(Calendar.DST_OFFSET) > 0) {
			// Sommerzeit, MSB wird gesetzt
			int_hourOfDay += 128;
		}
		debug.finest("Abrufzeit Puffer (" + calendar.getTime() + "): Jahr: " + int_year + " Monat: " + int_month + " Tag: " + int_day + " Stunde: " + int_hourOfDay + "Minute: " + int_minute + "Sekunde: " + int_second); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		
		int int_lengthPufferInhalt = data.getUnscaledValue("Anzahl").intValue(); //$NON-NLS-1$

		// 9 bytes = two-byte year + month + day + hour + minute + second (one byte each) +
		// two-byte Anzahl.
		TlsData tlsData = new TlsData(9);

		// Still the year minus 2000 (2024 gives 24), but written into a two-byte field here,
		// unlike the single byte of type 20.
		tlsData.writeIntAsLowHighByte(int_year);
		tlsData.writeIntAsByte(int_month);
		tlsData.writeIntAsByte(int_day);
		tlsData.writeIntAsByte(int_hourOfDay);
		tlsData.writeIntAsByte(int_minute);
		tlsData.writeIntAsByte(int_second);
		// Anzahl takes two bytes here, so counts above 255 fit, unlike in type 20.
		tlsData.writeIntAsLowHighByte(int_lengthPufferInhalt);

		try {
			// Same pattern as type 20, with type 21 and Id 2. A failed build returns null after
			// the warning.
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 21, 2, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException illegalStructure) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + illegalStructure); //$NON-NLS-1$
		}
		return deBlock;
	}

	/**
	 * Reads the 7-byte operating parameter block that the ParameterSoll method below writes.
	 * Nested switches check each field in wire order. The first invalid value logs the block and
	 * stops reading, leaving resultData null. Fields set before that point stay in data but are
	 * not returned.
	 */
	public ResultData Fg002Typ032Id003AtgTlsAxlBetriebsParameterAspParameterIst(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		// Stays null unless every check down to the storage flag passes.
		ResultData resultData = null;
		// The two leading bytes are read only to skip them; the send method writes both as 0.
		deBlock.getDeData().readUnsignedByteAsInt();
		deBlock.getDeData().readUnsignedByteAsInt();
		int int_DatenversionErg = deBlock.getDeData().readUnsignedByteAsInt();
		int int_Erfassungsintervalldauer, int_DatenversionEinzelerg, int_SpeicherungImGeraet;
		
		// Only version 10 or 255 lets parsing continue. Any other value ends the method without
		// reading further bytes.
		switch (int_DatenversionErg) {
			case 10 :
			case 255 :
				//Ergebnismeldungsversion kann 10 sein oder 255 bedeuten, dass keine empfangen wird:
				//	-> also wird der Rest des LW_Datentelegramms noch gelesen	
			
				// Version der Ergebnismeldungen (10 oder 255)
				data.getUnscaledValue("DatenversionErgebnisMeldung").set(int_DatenversionErg); //$NON-NLS-1$
	
				// Erfassungsintervalldauer in Minuten
				int_Erfassungsintervalldauer = deBlock.getDeData().readUnsignedByteAsInt();
				// Bit 7 marks a value in units of four minutes. Raw 200 gives (200 & 127) * 4 = 72
				// * 4 = 288; raw 176 gives 48 * 4 = 192. Raw values up to 127 are taken as minutes
				// unchanged.
				if(int_Erfassungsintervalldauer > 127) {
					int_Erfassungsintervalldauer = (int_Erfassungsintervalldauer & 127) * 4;
				}
				// Only the listed durations, in minutes after decoding, are accepted. A raw 5, or
				// a raw 153 that decodes to 100, is rejected with a warning.
				switch (int_Erfassungsintervalldauer) {
					case 1 :
					case 2 :
					case 3 :
					case 4 :
					case 6 :
					case 8 :
					case 12 :
					case 16 :
					case 24 :
					case 32 :
					case 48 :
					case 96 :
					case 192 :
					case 288:
					case 384:
					case 480:
						data.getUnscaledValue("Erfassungsintervalldauer").set(int_Erfassungsintervalldauer); //$NON-NLS-1$

						//Anzahl der Fahrzeugtypen und -klassen wird gelesen				
						deBlock.getDeData().readUnsignedByteAsInt();
	
						// Version der Einzelergebnismeldungen (0, 1 oder 2)
						int_DatenversionEinzelerg = deBlock.getDeData().readUnsignedByteAsInt();
						
						// Only versions 0, 1 and 2 are accepted.
						switch (int_DatenversionEinzelerg) {
							case 0 :
							case 1 :
							case 2 :
								data.getUnscaledValue("DatenversionEinzelErgebnisMeldung").set(int_DatenversionEinzelerg); //$NON-NLS-1$
				
								// Einzelergebnisse
								int_SpeicherungImGeraet = deBlock.getDeData().readUnsignedByteAsInt();
								// Accepts 0, 1, 2 and 255; other values drop the block.
								switch(int_SpeicherungImGeraet){
									case 0:
									case 1:
									case 2:
									case 255:
										data.getUnscaledValue("SpeicherungImGerät").set(int_SpeicherungImGeraet); //$NON-NLS-1$
										// The only place a result is created, after all four
										// checked fields have been stored.
										resultData = new ResultData(_de.getDe(), dataDescription,
											_eakConversionModul.getTimeStamp(), data);
									break;
									default:
										debug.warning("SpeicherungImGerät-Wert ungültig : " //$NON-NLS-1$
											+ int_SpeicherungImGeraet + Debug.NEWLINE
											+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
											+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
											+ Debug.NEWLINE + deBlock.toString());	
								}
								break;
							default:
								debug.warning("DatenversionEinzelErgebnisMeldung-Wert ungültig : " //$NON-NLS-1$
									+ int_DatenversionEinzelerg + Debug.NEWLINE
									+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
									+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
									+ Debug.NEWLINE + deBlock.toString());
						}
						break;
					// An invalid duration ends parsing before the count byte and the two later
					// fields are read.
					default:
						debug.warning("Erfassungsintervalldauer-Wert ungültig : " + int_Erfassungsintervalldauer //$NON-NLS-1$
										+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
										+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
										+ Debug.NEWLINE + deBlock.toString());
				}
				break;
			default:
				debug.warning("DatenversionErgebnisMeldung-Wert ungültig : " + int_DatenversionErg //$NON-NLS-1$
								+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
								+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
								+ Debug.NEWLINE + deBlock.toString());
		}
		
		// Null whenever any checked field was rejected.
		return resultData;
	}

	/**
	 * Writes the 7-byte operating parameter block in the order the ParameterIst method reads it:
	 * two zero bytes, result version, coded interval, a zero count, single-result version and
	 * storage flag. Unlike the receive side, the values are not range-checked here.
	 */
	public DeBlock Fg002Typ032Id003AtgTlsAxlBetriebsParameterAspParameterSoll(final ResultData resultData) {
		DeBlock sendBlock = null;

		Data data = resultData.getData();

		int int_DatenversionErg = data.getUnscaledValue("DatenversionErgebnisMeldung").intValue(); //$NON-NLS-1$
		int int_Erfassungsintervalldauer = data.getUnscaledValue("Erfassungsintervalldauer").intValue(); //$NON-NLS-1$
		// Reverses the receive coding. Durations above 96 are sent as minutes/4 + 128: 288 gives
		// 72 + 128 = 200, 384 gives 224, 480 gives 248, 192 gives 176. Values of 96 and below go
		// out raw, so the receive method turns 200 back into 288.
		if(int_Erfassungsintervalldauer > 96) {
			int_Erfassungsintervalldauer = int_Erfassungsintervalldauer/4 + 128;
		}
		int int_DatenversionEinzelerg = data.getUnscaledValue("DatenversionEinzelErgebnisMeldung").intValue(); //$NON-NLS-1$
		int int_SpeicherungImGeraet = data.getUnscaledValue("SpeicherungImGerät").intValue(); //$NON-NLS-1$
		
		// 7 = two fixed bytes + version + interval + fixed count + version + storage flag.
		TlsData tlsData = new TlsData(7);

		// These two fixed zero bytes correspond to the two bytes that the receive method skips.
		tlsData.writeIntAsByte(0); // fest 0
		tlsData.writeIntAsByte(0); // fest 0
			
		// Version der Erg.Meld.(10 oder 255)
		tlsData.writeIntAsByte(int_DatenversionErg);
				
		// Erfassungsintervalldauer in Minuten
		tlsData.writeIntAsByte(int_Erfassungsintervalldauer);
		
		//Anzahl der Fahrzeugtypen und -klassen
		tlsData.writeIntAsByte(0); // fest 0
		
		// Version der Einzelergebnisse
		tlsData.writeIntAsByte(int_DatenversionEinzelerg);
		
		// Speicherung Einzelergebnisse im Gerät
		tlsData.writeIntAsByte(int_SpeicherungImGeraet);
		
		try {
			// Type 32, Id 3, function group from the DE. On failure the warning is logged and null
			// is returned.
			sendBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 32, 3, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException illegalStructure) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + illegalStructure); //$NON-NLS-1$
		}
		return sendBlock;
	}

	/**
	 * Field order on the wire is as follows. First two two-byte loads, low byte first. Then three
	 * pairs of a one-byte double-axle distance and a two-byte load, and two such pairs for triple
	 * axles. Last comes a count byte and, per entry, a class code byte and a two-byte weight.
	 */
	public ResultData Fg002Typ037Id003AtgTlsAxlGrenzWerteFürAchsLastenUndGesamtGewichteÜberladungAspParameterIst(
			final DeBlock deBlock,
			final Data data,
			final DataDescription dataDescription)
	{
		// The payload is 20 + 3n bytes for n weight entries, the same formula the Soll method uses
		// to size its buffer. No field is range-checked, so a result is always returned.
		int int_maxEinzelachslastErsteAchse;
		int int_maxEinzelachslast;
		int int_maxAchsabstandDoppelAchse1;
		int int_maxDoppelachslastAchsabstand1;
		int int_maxAchsabstandDoppelAchse2;
		int int_maxDoppelachslastAchsabstand2;
		int int_maxAchsabstandDoppelAchse3;
		int int_maxDoppelachslastAchsabstand3;
		int int_maxAchsabstandDreifachachse1;
		int int_maxDreifachachslastAchsabstand1;
		int int_maxAchsabstandDreifachachse2;
		int int_maxDreifachachslastAchsabstand2;
		int int_anzahlFahrzeugklassenGesamtgewicht;
		int int_maxGesamtgewicht;
		int int_fahrzeugklassecodeAchslast;
		
		// Each read takes the next one or two bytes, so this statement order is the wire order.
		// Reordering any pair would shift every later field.
		int_maxEinzelachslastErsteAchse = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxEinzelachlastErsteAchse").set(int_maxEinzelachslastErsteAchse); //$NON-NLS-1$
		
		int_maxEinzelachslast = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxEinzelachlast").set(int_maxEinzelachslast); //$NON-NLS-1$
		
		int_maxAchsabstandDoppelAchse1 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MaxAchsabstandDoppelAchse1").set(int_maxAchsabstandDoppelAchse1); //$NON-NLS-1$
		
		int_maxDoppelachslastAchsabstand1 = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxDoppelachlastAchsabstand1").set(int_maxDoppelachslastAchsabstand1); //$NON-NLS-1$
		
		int_maxAchsabstandDoppelAchse2 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MaxAchsabstandDoppelAchse2").set(int_maxAchsabstandDoppelAchse2); //$NON-NLS-1$
		
		int_maxDoppelachslastAchsabstand2 = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxDoppelachlastAchsabstand2").set(int_maxDoppelachslastAchsabstand2); //$NON-NLS-1$
		
		int_maxAchsabstandDoppelAchse3 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MaxAchsabstandDoppelAchse3").set(int_maxAchsabstandDoppelAchse3); //$NON-NLS-1$
		
		int_maxDoppelachslastAchsabstand3 = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxDoppelachlastAchsabstand3").set(int_maxDoppelachslastAchsabstand3); //$NON-NLS-1$
		
		int_maxAchsabstandDreifachachse1 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MaxAchsabstandDreifachAchse1").set(int_maxAchsabstandDreifachachse1); //$NON-NLS-1$
		
		int_maxDreifachachslastAchsabstand1 = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxDreifachachlastAchsabstand1").set(int_maxDreifachachslastAchsabstand1); //$NON-NLS-1$
		
		int_maxAchsabstandDreifachachse2 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MaxAchsabstandDreifachAchse2").set(int_maxAchsabstandDreifachachse2); //$NON-NLS-1$
		
		int_maxDreifachachslastAchsabstand2 = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("MaxDreifachachlastAchsabstand2").set(int_maxDreifachachslastAchsabstand2); //$NON-NLS-1$
		
		int_anzahlFahrzeugklassenGesamtgewicht = deBlock.getDeData().readUnsignedByteAsInt();
		// The array is sized from the count byte before the loop. A count of 0 leaves it empty,
		// and the count byte is then the last field read.
		data.getArray("GesamtgewichtFahrzeugtypen").setLength(int_anzahlFahrzeugklassenGesamtgewicht); //$NON-NLS-1$
		
		// Per entry, the class code byte comes before its two-byte weight. For n = 2, five... six
		// bytes follow the count: code, weight, code, weight.
		for(int i = 0; i < int_anzahlFahrzeugklassenGesamtgewicht; i++) {
			int_fahrzeugklassecodeAchslast = deBlock.getDeData().readUnsignedByteAsInt();
			data.getArray("GesamtgewichtFahrzeugtypen").getItem(i).getUnscaledValue("FahrzeugklassecodeAchslast").set(int_fahrzeugklassecodeAchslast); //$NON-NLS-1$ //$NON-NLS-2$
			int_maxGesamtgewicht = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GesamtgewichtFahrzeugtypen").getItem(i).getUnscaledValue("MaxGesamtgewicht").set(int_maxGesamtgewicht); //$NON-NLS-1$ //$NON-NLS-2$
		}
	
		// Uses the conversion module's timestamp, like the other receive methods.
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Writes the limit value block in the same field order the ParameterIst method reads it: two
	 * two-byte loads, five distance/load pairs, then the counted weight entries.
	 */
	public DeBlock Fg002Typ037Id003AtgTlsAxlGrenzWerteFürAchsLastenUndGesamtGewichteÜberladungAspParameterSoll(final ResultData resultData) {
		DeBlock deBlock = null;
		int int_maxEinzelachslastErsteAchse;
		int int_maxEinzelachslast;
		int int_maxAchsabstandDoppelAchse1;
		int int_maxDoppelachslastAchsabstand1;
		int int_maxAchsabstandDoppelAchse2;
		int int_maxDoppelachslastAchsabstand2;
		int int_maxAchsabstandDoppelAchse3;
		int int_maxDoppelachslastAchsabstand3;
		int int_maxAchsabstandDreifachachse1;
		int int_maxDreifachachslastAchsabstand1;
		int int_maxAchsabstandDreifachachse2;
		int int_maxDreifachachslastAchsabstand2;
		int int_anzahlFahrzeugklassenGesamtgewicht;
		int int_maxGesamtgewicht;
		int int_fahrzeugklassecodeAchslast;

		Data data = resultData.getData();
		// The entry count comes from the array length and goes out below as one byte.
		int_anzahlFahrzeugklassenGesamtgewicht = data.getArray("GesamtgewichtFahrzeugtypen").getLength(); //$NON-NLS-1$
		
		// Fixed part: 2 + 2 + 3 × (1 + 2) + 2 × (1 + 2) = 19 bytes, plus the count byte = 20. Each
		// entry adds a code byte and a two-byte weight, so 2 entries need 26 bytes.
		TlsData tlsData = new TlsData(20 + 3 * (int_anzahlFahrzeugklassenGesamtgewicht));

		int_maxEinzelachslastErsteAchse = data.getUnscaledValue("MaxEinzelachlastErsteAchse").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxEinzelachslastErsteAchse);
		
		int_maxEinzelachslast = data.getUnscaledValue("MaxEinzelachlast").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxEinzelachslast);
		
		int_maxAchsabstandDoppelAchse1 = data.getUnscaledValue("MaxAchsabstandDoppelAchse1").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsByte(int_maxAchsabstandDoppelAchse1);
		
		int_maxDoppelachslastAchsabstand1 = data.getUnscaledValue("MaxDoppelachlastAchsabstand1").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxDoppelachslastAchsabstand1);
		
		int_maxAchsabstandDoppelAchse2 = data.getUnscaledValue("MaxAchsabstandDoppelAchse2").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsByte(int_maxAchsabstandDoppelAchse2);
		
		int_maxDoppelachslastAchsabstand2 = data.getUnscaledValue("MaxDoppelachlastAchsabstand2").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxDoppelachslastAchsabstand2);
		
		int_maxAchsabstandDoppelAchse3 = data.getUnscaledValue("MaxAchsabstandDoppelAchse3").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsByte(int_maxAchsabstandDoppelAchse3);
		
		int_maxDoppelachslastAchsabstand3 = data.getUnscaledValue("MaxDoppelachlastAchsabstand3").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxDoppelachslastAchsabstand3);
		
		int_maxAchsabstandDreifachachse1 = data.getUnscaledValue("MaxAchsabstandDreifachAchse1").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsByte(int_maxAchsabstandDreifachachse1);
		
		int_maxDreifachachslastAchsabstand1 = data.getUnscaledValue("MaxDreifachachlastAchsabstand1").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxDreifachachslastAchsabstand1);
		
		int_maxAchsabstandDreifachachse2 = data.getUnscaledValue("MaxAchsabstandDreifachAchse2").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsByte(int_maxAchsabstandDreifachachse2);
		
		int_maxDreifachachslastAchsabstand2 = data.getUnscaledValue("MaxDreifachachlastAchsabstand2").intValue(); //$NON-NLS-1$
		tlsData.writeIntAsLowHighByte(int_maxDreifachachslastAchsabstand2);
		
		// The count must precede the entries because the receiver sizes its array from it before
		// the loop.
		tlsData.writeIntAsByte(int_anzahlFahrzeugklassenGesamtgewicht);
		for(int i = 0; i < int_anzahlFahrzeugklassenGesamtgewicht; i++) {
			int_fahrzeugklassecodeAchslast = data.getArray("GesamtgewichtFahrzeugtypen").getItem(i).getUnscaledValue("FahrzeugklassecodeAchslast").intValue(); //$NON-NLS-1$ //$NON-NLS-2$
			tlsData.writeIntAsByte(int_fahrzeugklassecodeAchslast);
			int_maxGesamtgewicht = data.getArray("GesamtgewichtFahrzeugtypen").getItem(i).getUnscaledValue("MaxGesamtgewicht").intValue(); //$NON-NLS-1$ //$NON-NLS-2$
			tlsData.writeIntAsLowHighByte(int_maxGesamtgewicht);
		}
	
		try {
			// Type 37, Id 3. A failed build is logged and yields null.
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 37, 3, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException illegalStructure) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + illegalStructure); //$NON-NLS-1$
		}
		return deBlock;
	}

	/**
	 * Reads six counted lists in fixed order: single, double and triple axle limit weights, then
	 * total weight limits for classes 3, 4 and 5. Each list is a count byte followed by that many
	 * two-byte values. The total is 6 + 2 × (sum of counts) bytes. Nothing is validated, and a
	 * result is always returned.
	 */
	public ResultData Fg002Typ038Id003AtgTlsAxlParameterFürAchsUndGewichtsKlassenAspParameterIst(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		int int_anzahlEinzelachslast, int_anzahlDoppelachslast, int_anzahlDreifachachslast;
		int int_anzahlGewichtklasseFahrzeugklasse3, int_anzahlGewichtklasseFahrzeugklasse4, int_anzahlGewichtklasseFahrzeugklasse5;
		int int_grenzgewichtWert; 

		int_anzahlEinzelachslast = deBlock.getDeData().readUnsignedByteAsInt();
		// The length is set before filling. A count of 0 leaves the list empty, so the very next
		// byte is already the count of the following list.
		data.getArray("GrenzgewichtEinzelachslast").setLength(int_anzahlEinzelachslast); //$NON-NLS-1$
		//loop
		for(int i = 0; i < int_anzahlEinzelachslast; i++) {
			int_grenzgewichtWert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GrenzgewichtEinzelachslast").getUnscaledValue(i).set(int_grenzgewichtWert); //$NON-NLS-1$
		}

		int_anzahlDoppelachslast = deBlock.getDeData().readUnsignedByteAsInt();
		data.getArray("GrenzgewichtDoppelachslast").setLength(int_anzahlDoppelachslast); //$NON-NLS-1$
		//loop
		for(int i = 0; i < int_anzahlDoppelachslast; i++) {
			int_grenzgewichtWert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GrenzgewichtDoppelachslast").getUnscaledValue(i).set(int_grenzgewichtWert); //$NON-NLS-1$
		}

		int_anzahlDreifachachslast = deBlock.getDeData().readUnsignedByteAsInt();
		data.getArray("GrenzgewichtDreifachachslast").setLength(int_anzahlDreifachachslast); //$NON-NLS-1$
		//loop
		for(int i = 0; i < int_anzahlDreifachachslast; i++) {
			int_grenzgewichtWert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GrenzgewichtDreifachachslast").getUnscaledValue(i).set(int_grenzgewichtWert); //$NON-NLS-1$
		}

		int_anzahlGewichtklasseFahrzeugklasse3 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getArray("GrenzgewichtGesamtFahrzeugKlasse3").setLength(int_anzahlGewichtklasseFahrzeugklasse3); //$NON-NLS-1$
		//loop
		for(int i = 0; i < int_anzahlGewichtklasseFahrzeugklasse3; i++) {
			int_grenzgewichtWert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GrenzgewichtGesamtFahrzeugKlasse3").getUnscaledValue(i).set(int_grenzgewichtWert); //$NON-NLS-1$
		}

		int_anzahlGewichtklasseFahrzeugklasse4 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getArray("GrenzgewichtGesamtFahrzeugKlasse4").setLength(int_anzahlGewichtklasseFahrzeugklasse4); //$NON-NLS-1$
		//loop
		for(int i = 0; i < int_anzahlGewichtklasseFahrzeugklasse4; i++) {
			int_grenzgewichtWert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GrenzgewichtGesamtFahrzeugKlasse4").getUnscaledValue(i).set(int_grenzgewichtWert); //$NON-NLS-1$
		}

		int_anzahlGewichtklasseFahrzeugklasse5 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getArray("GrenzgewichtGesamtFahrzeugKlasse5").setLength(int_anzahlGewichtklasseFahrzeugklasse5); //$NON-NLS-1$
		//loop
		for(int i = 0; i < int_anzahlGewichtklasseFahrzeugklasse5; i++) {
			int_grenzgewichtWert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("GrenzgewichtGesamtFahrzeugKlasse5").getUnscaledValue(i).set(int_grenzgewichtWert); //$NON-NLS-1$
		}

		// Every list is read even when empty, so this is reached only after all six count bytes.
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Mirror of the ParameterIst method. It writes each of the six lists as a count byte plus
	 * two-byte values, in the same group order the receive side expects.
	 */
	public DeBlock Fg002Typ038Id003AtgTlsAxlParameterFürAchsUndGewichtsKlassenAspParameterSoll(final ResultData resultData) {
		DeBlock deBlock = null;
		int int_anzahlEinzelachslast, int_anzahlDoppelachslast, int_anzahlDreifachachslast;
		int int_anzahlGewichtklasseFahrzeugklasse3, int_anzahlGewichtklasseFahrzeugklasse4, int_anzahlGewichtklasseFahrzeugklasse5;
		int int_grenzgewichtWert;
		
		Data data = resultData.getData();

		int_anzahlEinzelachslast = data.getArray("GrenzgewichtEinzelachslast").getLength(); //$NON-NLS-1$
		int_anzahlDoppelachslast = data.getArray("GrenzgewichtDoppelachslast").getLength(); //$NON-NLS-1$
		int_anzahlDreifachachslast = data.getArray("GrenzgewichtDreifachachslast").getLength(); //$NON-NLS-1$
		int_anzahlGewichtklasseFahrzeugklasse3 = data.getArray("GrenzgewichtGesamtFahrzeugKlasse3").getLength(); //$NON-NLS-1$
		int_anzahlGewichtklasseFahrzeugklasse4 = data.getArray("GrenzgewichtGesamtFahrzeugKlasse4").getLength(); //$NON-NLS-1$
		int_anzahlGewichtklasseFahrzeugklasse5 = data.getArray("GrenzgewichtGesamtFahrzeugKlasse5").getLength(); //$NON-NLS-1$
		
		// Counts of 2, 1, 1, 0, 0, 0 give 6 + 2 × 4 = 14 bytes. All six count bytes are present
		// even for empty lists.
		TlsData tlsData = new TlsData(6 + 2 * int_anzahlEinzelachslast + 2 * int_anzahlDoppelachslast + 2 * int_anzahlDreifachachslast + 2 * int_anzahlGewichtklasseFahrzeugklasse3 + 2 * int_anzahlGewichtklasseFahrzeugklasse4 + 2 * int_anzahlGewichtklasseFahrzeugklasse5);

		// Writing a count of 0 with no values is valid; the reader then moves straight on to the
		// next count.
		tlsData.writeIntAsByte(int_anzahlEinzelachslast);
		for(int i = 0; i < int_anzahlEinzelachslast; i++) {
			int_grenzgewichtWert = data.getArray("GrenzgewichtEinzelachslast").getUnscaledValue(i).intValue(); //$NON-NLS-1$
			tlsData.writeIntAsLowHighByte(int_grenzgewichtWert);
		}

		tlsData.writeIntAsByte(int_anzahlDoppelachslast);
		for(int i = 0; i < int_anzahlDoppelachslast; i++) {
			int_grenzgewichtWert = data.getArray("GrenzgewichtDoppelachslast").getUnscaledValue(i).intValue(); //$NON-NLS-1$
			tlsData.writeIntAsLowHighByte(int_grenzgewichtWert);
		}

		tlsData.writeIntAsByte(int_anzahlDreifachachslast);
		for(int i = 0; i < int_anzahlDreifachachslast; i++) {
			int_grenzgewichtWert = data.getArray("GrenzgewichtDreifachachslast").getUnscaledValue(i).intValue(); //$NON-NLS-1$
			tlsData.writeIntAsLowHighByte(int_grenzgewichtWert);
		}

		tlsData.writeIntAsByte(int_anzahlGewichtklasseFahrzeugklasse3);
		for(int i = 0; i < int_anzahlGewichtklasseFahrzeugklasse3; i++) {
			int_grenzgewichtWert = data.getArray("GrenzgewichtGesamtFahrzeugKlasse3").getUnscaledValue(i).intValue(); //$NON-NLS-1$
			tlsData.writeIntAsLowHighByte(int_grenzgewichtWert);
		}

		tlsData.writeIntAsByte(int_anzahlGewichtklasseFahrzeugklasse4);
		for(int i = 0; i < int_anzahlGewichtklasseFahrzeugklasse4; i++) {
			int_grenzgewichtWert = data.getArray("GrenzgewichtGesamtFahrzeugKlasse4").getUnscaledValue(i).intValue(); //$NON-NLS-1$
			tlsData.writeIntAsLowHighByte(int_grenzgewichtWert);
		}

		tlsData.writeIntAsByte(int_anzahlGewichtklasseFahrzeugklasse5);
		for(int i = 0; i < int_anzahlGewichtklasseFahrzeugklasse5; i++) {
			int_grenzgewichtWert = data.getArray("GrenzgewichtGesamtFahrzeugKlasse5").getUnscaledValue(i).intValue(); //$NON-NLS-1$
			tlsData.writeIntAsLowHighByte(int_grenzgewichtWert);
		}
	
		try {
			// Type 38, Id 3. A failed build returns null after the warning.
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 38, 3, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException illegalStructure) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + illegalStructure); //$NON-NLS-1$
		}
		return deBlock;
	}

	/**
	 * Id 36 variant of type 60, marked as the archive version in the table. It parses through the
	 * Id 4 method on the same block and data, then rebuilds the result with that result's data
	 * time and data and true as an extra fifth argument.
	 */
	public ResultData Fg002Typ060Id036AtgTlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2AspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData resultData;
		
		resultData = Fg002Typ060Id004AtgTlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2AspTlsAntwort(deBlock, data, dataDescription);
		// The Id 4 method returns null for rejected blocks, and that null is passed on instead of
		// building a result.
		if (resultData == null) {
			return null;
		}
		
		// The data time is taken from the inner result, so both variants carry the same timestamp.
		return new ResultData(_de.getDe(), dataDescription, resultData.getDataTime(), resultData.getData(), true);
	}

	/**
	 * Telegramm mit Einzelachsdaten und Fahrzeugdaten von der DE.
 	 */
	public ResultData Fg002Typ060Id004AtgTlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2AspTlsAntwort(
			final DeBlock deBlock, final Data data,
			final DataDescription dataDescription)
	{
		// Wire layout: vehicle type byte, two-byte length, one-byte speed, two-byte gap, two-byte
		// total weight, one-byte overload flag, axle count n, then n × (kind byte, two-byte axle
		// load, two-byte axle distance). That totals 10 + 5n bytes, so two axles mean 20 bytes.
		ResultData resultData = null;	//Rückgabewert
		
		// T comes from the conversion module's configured axle interval, not from the telegram. It
		// is set before any check, so it stays set in data even when the block is rejected.
		data.getTimeValue("T").setSeconds(_eakConversionModul.getAxlIntervalDuration()); //$NON-NLS-1$
		
		int int_fahrzeugtyp = deBlock.getDeData().readUnsignedByteAsInt();
		// Only the listed type codes are accepted. Any other code, for example 7 or 100, is logged
		// and the method returns null without reading further.
		switch(int_fahrzeugtyp) {
			// gültige Fahrzeugtypen
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 96:
			case 97:
			case 98:
			case 99:
			case 104:
			case 105:
			case 106:
			case 107:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
				
				data.getUnscaledValue("FzTyp").set(int_fahrzeugtyp); //$NON-NLS-1$
				
				int int_fahrzeugLaenge;
				int_fahrzeugLaenge = deBlock.getDeData().readUnsignedLowHighByteAsInt();
				data.getUnscaledValue("FzLänge").set(int_fahrzeugLaenge); //$NON-NLS-1$
				
				int int_vFahrzeug;
				int_vFahrzeug = deBlock.getDeData().readUnsignedByteAsInt();
				data.getUnscaledValue("vFz").set(int_vFahrzeug); //$NON-NLS-1$
				
				int int_fahrzeugabstand;
				int_fahrzeugabstand = deBlock.getDeData().readUnsignedLowHighByteAsInt();
				data.getUnscaledValue("FzAbstand").set(int_fahrzeugabstand); //$NON-NLS-1$
				
				int int_fahrzeugGesamtgewicht;
				int_fahrzeugGesamtgewicht = deBlock.getDeData().readUnsignedLowHighByteAsInt();
				data.getUnscaledValue("FzGesamtGewicht").set(int_fahrzeugGesamtgewicht); //$NON-NLS-1$
				
				// Überladung des Fahrzeugs
				int int_fahrzeugUeberladung;
				// Only 0 or 1 is accepted for the overload flag. Any other value returns null
				// before the axle data is read.
				int_fahrzeugUeberladung = deBlock.getDeData().readUnsignedByteAsInt();
				
				int int_sollAnzahlAchsen;
				
				switch(int_fahrzeugUeberladung) {
					case 0 :
					case 1 : {
						data.getUnscaledValue("FzÜberladung").set(int_fahrzeugUeberladung); //$NON-NLS-1$
						
						// The axle count is one unsigned byte. A count of 0 gives an empty axle
						// array and still produces a result.
						int_sollAnzahlAchsen = deBlock.getDeData().readUnsignedByteAsInt();

						data.getArray("ÜberlastungAchse").setLength(int_sollAnzahlAchsen); //$NON-NLS-1$

						//loop für alle gemeldeten Achsen bzw. Elemente in dem Array der Überlastungsdaten
						for(int i = 0; i < int_sollAnzahlAchsen; i++){
							//Achsart
							int int_bitFehlerAchsart;
							int_bitFehlerAchsart = deBlock.getDeData().readUnsignedByteAsInt();
							
							int int_bitFehler_überlastet;
							// Bit 7 of the kind byte is the overload flag, shifted down to 0 or 1.
							// For example, 0x82 (130) gives (130 & 128) >>> 7 = 1.
							int_bitFehler_überlastet = (int_bitFehlerAchsart & 128) >>> 7;	//1=überladen

							// The low five bits select which of the three fields gets the flag:
							// 130 & 0x1F = 2 sets ÜberlastDoppelachse to 1. Only that one field is
							// written for this axle; bits 5 and 6 are ignored.
							switch(int_bitFehlerAchsart & 0x1F) { //Achsart (nur die niederwertigen 5 Bit)
							case 1:
								//Einzelachse	
								data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("ÜberlastEinzelachse").set(int_bitFehler_überlastet); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							case 2:
								//Doppelachse	
								data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("ÜberlastDoppelachse").set(int_bitFehler_überlastet); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							case 3:
								//Dreifachachse
								data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("ÜberlastDreifachachse").set(int_bitFehler_überlastet); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							default:
								debug.warning("Überlastung/Achsart-Wert ungültig : " //$NON-NLS-1$
												+ int_bitFehlerAchsart + Debug.NEWLINE
												+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
												+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
												+ Debug.NEWLINE + deBlock.toString());
								// An unknown axle kind returns null in the middle of the loop.
								// Axles already filled stay in data, but no result is produced.
								return resultData;
							}

							int int_achslast;
							// The two-byte axle load follows the kind byte directly, then the
							// two-byte distance.
							int_achslast = deBlock.getDeData().readUnsignedLowHighByteAsInt();
							data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("Achslast").set(int_achslast); //$NON-NLS-1$ //$NON-NLS-2$

							int int_achsabstand;
							int_achsabstand = deBlock.getDeData().readUnsignedLowHighByteAsInt();
							data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("Achsabstand").set(int_achsabstand); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} break;
					default:
						debug.warning("FzÜberladung-Wert ungültig : " + int_fahrzeugUeberladung //$NON-NLS-1$
										+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
										+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
										+ Debug.NEWLINE + deBlock.toString());
						return resultData;
				}
				// Built only after every axle has been read and checked.
				resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
				break;
			default:
				debug.warning("FahrzeugtypAchslast-Wert ungültig : " + int_fahrzeugtyp //$NON-NLS-1$
								+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
								+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
								+ Debug.NEWLINE + deBlock.toString());
		}	//switch fahrzeugtyp

		// Null here means the vehicle type was not in the accepted list.
		return resultData;
	}

	/**
	 * Id 36 variant of type 61, built the same way as the type 60 Id 36 method: it delegates to Id
	 * 4 and adds true as the fifth argument, with null passed through.
	 */
	public ResultData Fg002Typ061Id036AtgTlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2AspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData resultData;
		resultData = Fg002Typ061Id004AtgTlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2AspTlsAntwort(deBlock, data, dataDescription);
		if (resultData == null) {
			return null;
		}
		return new ResultData(_de.getDe(), dataDescription, resultData.getDataTime(), resultData.getData(), true);
	}

	public ResultData Fg002Typ061Id004AtgTlsAxlEinzelErgebnisMeldungAchsLastenUndKfzGesamtGewichteVersion1Bis2AspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		// Same header, type list, overload check and axle kind handling as type 60 Id 4. Each axle
		// instead carries a kind byte, one byte each for left and right wheel load, and a two-byte
		// distance. That is still 5 bytes per axle, so the total is again 10 + 5n.
		ResultData resultData = null;
		
		// Set before validation, as in type 60, so it stays in data even when null is returned.
		data.getTimeValue("T").setSeconds(_eakConversionModul.getAxlIntervalDuration()); //$NON-NLS-1$

		int int_fahrzeugtyp = deBlock.getDeData().readUnsignedByteAsInt();
		switch(int_fahrzeugtyp) {
			// gültige Fahrzeugtypen
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 96:
			case 97:
			case 98:
			case 99:
			case 104:
			case 105:
			case 106:
			case 107:
			case 120:
			case 121:
			case 122:
			case 123:
			case 124:
			case 125:
				
				data.getUnscaledValue("FzTyp").set(int_fahrzeugtyp); //$NON-NLS-1$
				
				int int_fahrzeugLaenge;
				int_fahrzeugLaenge = deBlock.getDeData().readUnsignedLowHighByteAsInt();
				data.getUnscaledValue("FzLänge").set(int_fahrzeugLaenge); //$NON-NLS-1$
				
				int int_vFahrzeug;
				int_vFahrzeug = deBlock.getDeData().readUnsignedByteAsInt();
				data.getUnscaledValue("vFz").set(int_vFahrzeug); //$NON-NLS-1$
				
				int int_fahrzeugabstand;
				int_fahrzeugabstand = deBlock.getDeData().readUnsignedLowHighByteAsInt();
				data.getUnscaledValue("FzAbstand").set(int_fahrzeugabstand); //$NON-NLS-1$
				
				int int_fahrzeugGesamtgewicht;
				int_fahrzeugGesamtgewicht = deBlock.getDeData().readUnsignedLowHighByteAsInt();
				data.getUnscaledValue("FzGesamtGewicht").set(int_fahrzeugGesamtgewicht); //$NON-NLS-1$
				
				// Überladung des Fahrzeugs
				int int_fahrzeugUeberladung;
				int_fahrzeugUeberladung = deBlock.getDeData().readUnsignedByteAsInt();
				
				int int_sollAnzahlAchsen;
				
				switch(int_fahrzeugUeberladung) {
					case 0 :
					case 1 : {
						data.getUnscaledValue("FzÜberladung").set(int_fahrzeugUeberladung); //$NON-NLS-1$
						
						int_sollAnzahlAchsen = deBlock.getDeData().readUnsignedByteAsInt();

						data.getArray("ÜberlastungAchse").setLength(int_sollAnzahlAchsen); //$NON-NLS-1$

						//loop für alle gemeldeten Achsen bzw. Elemente in dem Array der Überlastungsdaten
						for(int i = 0; i < int_sollAnzahlAchsen; i++){
							//Achsart
							int int_bitFehlerAchsart;
							int_bitFehlerAchsart = deBlock.getDeData().readUnsignedByteAsInt();
							
							int int_bitFehler_überlastet;
							// Same bit 7 flag coding as in type 60; for example, 0x81 sets
							// ÜberlastEinzelachse to 1.
							int_bitFehler_überlastet = (int_bitFehlerAchsart & 128) >>> 7;	//1=überladen

							switch(int_bitFehlerAchsart & 0x1F) { //Achsart (nur die niederwertigen 5 Bit)
							case 1:
								//Einzelachse	
								data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("ÜberlastEinzelachse").set(int_bitFehler_überlastet); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							case 2:
								//Doppelachse	
								data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("ÜberlastDoppelachse").set(int_bitFehler_überlastet); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							case 3:
								//Dreifachachse
								data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("ÜberlastDreifachachse").set(int_bitFehler_überlastet); //$NON-NLS-1$ //$NON-NLS-2$
								break;
							default:
								debug.warning("Überlastung/Achsart-Wert ungültig : " //$NON-NLS-1$
												+ int_bitFehlerAchsart + Debug.NEWLINE
												+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
												+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
												+ Debug.NEWLINE + deBlock.toString());
								// A bad axle kind ends parsing with null, and earlier axles remain
								// filled in data.
								return resultData;
							}

							int int_radlastLinks;
							// The left and right wheel loads take one byte each. Together they
							// fill the two bytes that hold the axle load in type 60.
							int_radlastLinks = deBlock.getDeData().readUnsignedByteAsInt();
							data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("RadlastLinks").set(int_radlastLinks); //$NON-NLS-1$ //$NON-NLS-2$
							
							int int_radlastRechts;
							int_radlastRechts = deBlock.getDeData().readUnsignedByteAsInt();
							data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("RadlastRechts").set(int_radlastRechts); //$NON-NLS-1$ //$NON-NLS-2$

							int int_achsabstand;
							int_achsabstand = deBlock.getDeData().readUnsignedLowHighByteAsInt();
							data.getArray("ÜberlastungAchse").getItem(i).getUnscaledValue("Achsabstand").set(int_achsabstand); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} break;
					default:
						debug.warning("FzÜberladung-Wert ungültig : " + int_fahrzeugUeberladung //$NON-NLS-1$
										+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
										+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
										+ Debug.NEWLINE + deBlock.toString());
						return resultData;
				}
				// A result exists only when type, overload flag and every axle kind were valid.
				resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
				break;
			default:
				debug.warning("FahrzeugtypAchslast-Wert ungültig : " + int_fahrzeugtyp //$NON-NLS-1$
								+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " //$NON-NLS-1$ 
								+ deBlock.getLongKey() + " verworfen:" //$NON-NLS-1$
								+ Debug.NEWLINE + deBlock.toString());
		}	//switch fahrzeugtyp

		return resultData;
	}

	/**
	 * There is no null check here because the Id 4 method for type 65 has no path that rejects a
	 * block; it always builds a result. Otherwise this works like the other Id 36 variants.
	 */
	public ResultData Fg002Typ065Id036AtgTlsAxlErgebnisMeldungAchsLastDatenVersion10AspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData resultData;
		resultData = Fg002Typ065Id004AtgTlsAxlErgebnisMeldungAchsLastDatenVersion10AspTlsAntwort(deBlock, data, dataDescription);
		return new ResultData(_de.getDe(), dataDescription, resultData.getDataTime(), resultData.getData(), true);
	}

	/**
	 * Telegramm mit Bündeldaten für Achslastklassen, Überladungen von Lkw bzw. Bus-Achsen 
 	 * und Gesamtgewichtsklassen für Lkw bzw. Busse.
 	 */
	public ResultData Fg002Typ065Id004AtgTlsAxlErgebnisMeldungAchsLastDatenVersion10AspTlsAntwort(
			final DeBlock deBlock, final Data data,
			final DataDescription dataDescription)
	{
		// Layout: three counted lists of two-byte single, double and triple axle class counts,
		// three single-byte overload counts, then three counted lists of two-byte weight class
		// counts for Lkw, LkwA and Busse. The total is 9 + 2 × (sum of list counts) bytes; counts
		// of 10, 10, 10, 5, 5, 5 give 99 bytes. No value is checked.
		int int_sollAnzahl;

		int int_wert;
		
		// Taken from the conversion module's configured axle interval, as in types 60 and 61.
		data.getTimeValue("T").setSeconds(_eakConversionModul.getAxlIntervalDuration()); //$NON-NLS-1$

		//Achslasten-Einzelformation
		//Anzahl Einzelachslastklassen
		int_sollAnzahl = deBlock.getDeData().readUnsignedByteAsInt();
	
		// Sized before filling, and one variable is reused for every list. A count of 0 makes the
		// next byte the following list's count.
		data.getArray("AnzEinzelachslastKlasse").setLength(int_sollAnzahl); //$NON-NLS-1$
		//loop für alle gemeldeten Einzelachslastklassen
		for(int i=0; i < int_sollAnzahl; i++){
			int_wert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("AnzEinzelachslastKlasse").getUnscaledValue(i).set(int_wert); //$NON-NLS-1$
		}
		
		//Anzahl Doppelachslastklassen
		int_sollAnzahl = deBlock.getDeData().readUnsignedByteAsInt();
	
		data.getArray("AnzDoppelachslastKlasse").setLength(int_sollAnzahl); //$NON-NLS-1$
		//loop für alle gemeldeten Doppelachslastklassen
		for(int i=0; i < int_sollAnzahl; i++){
			int_wert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("AnzDoppelachslastKlasse").getUnscaledValue(i).set(int_wert); //$NON-NLS-1$
		}

		//Anzahl Dreifachachslastklassen
		int_sollAnzahl = deBlock.getDeData().readUnsignedByteAsInt();
	
		data.getArray("AnzDreifachachslastKlasse").setLength(int_sollAnzahl); //$NON-NLS-1$
		//loop für alle gemeldeten Dreifachachslastklassen
		for(int i=0; i < int_sollAnzahl; i++){
			int_wert = deBlock.getDeData().readUnsignedLowHighByteAsInt();

			data.getArray("AnzDreifachachslastKlasse").getUnscaledValue(i).set(int_wert); //$NON-NLS-1$
		}

		//Überladungsinformation
		//Anzahl überladene Lkw
		int_wert = deBlock.getDeData().readUnsignedByteAsInt();
		// The three overload counts are plain single bytes with no count prefix, read between the
		// axle lists and the weight lists.
		data.getUnscaledValue("AnzÜberladungLkw").set(int_wert); //$NON-NLS-1$

		//Anzahl überladene Lkw mit Anhänger
		int_wert = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("AnzÜberladungLkwA").set(int_wert); //$NON-NLS-1$

		//Anzahl überladene Busse
		int_wert = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("AnzÜberladungBusse").set(int_wert); //$NON-NLS-1$

		//Gesamtgewichtsinformation
		//Anzahl Gesamtgewichtsklassen für Lkw bzw. für Anhänger bzw.  für Bus
		int_sollAnzahl = deBlock.getDeData().readUnsignedByteAsInt();
		// The first of the three weight class lists; each is a count byte followed by two-byte
		// values.
		data.getArray("AnzGewichtsKlasseLkw").setLength(int_sollAnzahl); //$NON-NLS-1$
		//loop für alle gemeldeten Gewichtsklassen für Lkw
		for(int i=0; i < int_sollAnzahl; i++){
			int_wert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("AnzGewichtsKlasseLkw").getUnscaledValue(i).set(int_wert); //$NON-NLS-1$
		}

		int_sollAnzahl = deBlock.getDeData().readUnsignedByteAsInt();
		// The count for the second weight list is read only after every value of the first list,
		// so a wrong first count shifts this one.
		data.getArray("AnzGewichtsKlasseLkwA").setLength(int_sollAnzahl); //$NON-NLS-1$
		//loop für alle gemeldeten Gewichtsklassen für Anhänger
		for(int i=0; i < int_sollAnzahl; i++){
			int_wert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("AnzGewichtsKlasseLkwA").getUnscaledValue(i).set(int_wert); //$NON-NLS-1$
		}

		int_sollAnzahl = deBlock.getDeData().readUnsignedByteAsInt();
		// Last list. After its values, nothing more is read from the block.
		data.getArray("AnzGewichtsKlasseBusse").setLength(int_sollAnzahl); //$NON-NLS-1$
		//loop für alle gemeldeten Gewichtsklassen für Bus
		for(int i=0; i < int_sollAnzahl; i++){
			int_wert = deBlock.getDeData().readUnsignedLowHighByteAsInt();
			data.getArray("AnzGewichtsKlasseBusse").getUnscaledValue(i).set(int_wert); //$NON-NLS-1$
		}

		// Always returns a result, stamped with the conversion module's timestamp.
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}
}
