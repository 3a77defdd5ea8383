/*
 * Converts TLS function group 254 (system functions) between data distributor (DAV) records and
 * TLS DE blocks, in both directions. The constructor passes the two translation tables to
 * subscribeAllData; each row pairs an attribute group and aspect with three numeric codes and a
 * type. Inbound handlers read a received DeBlock byte by byte through getDeData, so their read
 * order must match the telegram layout; they fill the given Data and wrap it in a ResultData
 * stamped with the conversion module's time. Outbound handlers read a ResultData and write bytes
 * into a TlsData, wrapping it in a DeBlock addressed to the SM's OSI7 address; if construction
 * fails they log the error and return null.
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

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Modulklasse für die Erfassung der Daten der Funktionsgruppe 254 (Systemfunktionen)
 */
public class Fg254Duerr
		extends FgAllDuerr {

	// Debug-Logger
	private static final Debug debug = Debug.getLogger();

	/**
	 * Übersetzungstabelle von Konfigurationsdaten der DAV-Datenwelt zum TLS-Funktionsgruppen- Modul in der Richtung DAV -> TLS
	 */
	private final Object[][] davToTls = new Object[][]{
			new Object[]{"atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deSys"},
			new Object[]{"atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255", "255", "255", "typ.deSys"},
			new Object[]{"atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255", "29", "2", "typ.deSys"},
			new Object[]{"atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255", "36", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysZeitSynchronisation", "asp.tlsVorgabe", "254", "18", "2", "typ.deSys"},
			new Object[]{"atg.tlsSysStatischeGeräteKennDaten", "asp.tlsVorgabe", "254", "32", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysKonfigurationsTabelle", "asp.tlsVorgabe", "254", "34", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysOSI3RoutingFeld", "asp.tlsVorgabe", "254", "35", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysKnotenNummer", "asp.tlsVorgabe", "254", "37", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysReset", "asp.tlsVorgabe", "254", "38", "2", "typ.deSys"},};

	/**
	 * Übersetzungstabelle von Konfigurationsdaten der DAV-Datenwelt zum TLS-Funktionsgruppen- Modul in der Richtung TLS -> DAV
	 */
	private final Object[][] tlsToDav = new Object[][]{
			new Object[]{"atg.tlsGloDeFehler", "asp.tlsAntwort", "254", "1", "1", "typ.deSys"},
			new Object[]{"atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deSys"},
			new Object[]{"atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "254", "14", "1", "typ.deSys"},
			new Object[]{"atg.tlsSysNegativeQuittung", "asp.tlsAntwort", "254", "16", "2", "typ.deSys"},
			new Object[]{"atg.tlsSysInitialisierungsMeldung", "asp.tlsAntwort", "254", "17", "2", "typ.deSys"},
			new Object[]{"atg.tlsSysKommunikationsStatus", "asp.tlsAntwort", "254", "19", "2", "typ.deSys"},
			new Object[]{"atg.tlsSysPositiveQuittung", "asp.tlsAntwort", "254", "28", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysStatischeGeräteKennDaten", "asp.tlsZustand", "254", "32", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysKonfigurationsTabelle", "asp.tlsZustand", "254", "34", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysOSI3RoutingFeld", "asp.tlsZustand", "254", "35", "3", "typ.deSys"},
			new Object[]{"atg.tlsSysKnotenNummer", "asp.tlsZustand", "254", "37", "3", "typ.deSys"},};

	/**
	 * Standardkonstruktor für die OSI 7 - Conversion von Datenverteier-Applikationen. Richtet Sender und Empfänger für die verwendeten
	 * Daten ein.
	 *
	 * @param cdi  Verbindung zum Datenverteier
	 * @param eak  Kenndaten der Erfassungs/Auswertungs-Komponente
	 * @param de   Funktionsgruppe, die den Befehl ausführen soll
	 */
	public Fg254Duerr(final ClientDavInterface cdi, final Eak eak, final De de) {
		// Instance field initializers run only after super returns, so the two tables are already
		// filled when the next line passes them to subscribeAllData.
		super(cdi, eak, de);

		// Alle Daten anmelden
		subscribeAllData(tlsToDav, davToTls);
	}

	/**
	 * Takes the common result from the FG-255 handler and then checks whether the reported DE
	 * error state is "StörSM". In that case it marks a target as unreachable: with DE channel 0,
	 * the DE at this block's OSI7 address; otherwise, the EAK that the SM maps to this channel.
	 */
	public ResultData Fg254Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		final ResultData resultData = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);

		final IntegerValueState deFehlerStatus = data.getUnscaledValue("DEFehlerStatus").getState();
		if(deFehlerStatus != null) {
			debug.fine("DEFehlerStatus: " + deFehlerStatus.getName());
			if(deFehlerStatus.getName().equals("StörSM")) {
				if(_de.getDeChannel() == 0) {
					// The channel-0 case passes a one-element array holding the block's OSI7
					// address, not an EAK.
					TlsApplicationLayer.writeNoDataToUnreachableDe(new int[] {deBlock.getOsi7Adress()}, _eakConversionModul.getTimeStamp());
				}
				else {
					// If the SM has no EAK for this channel, nothing is marked and the base result
					// is still returned.
					final Eak sendModulEak = _eak.getSm().getEak(_de.getDeChannel());
					if(sendModulEak != null) {
						TlsApplicationLayer.writeNoDataToUnreachableDe(sendModulEak, _eakConversionModul.getTimeStamp());
					}
				}
			}
		}

		return resultData;
	}

	/**
	 * Payload layout: a manufacturer byte, one ignored byte, four TLS error-code bytes, a count
	 * byte, then that many manufacturer error bytes. Example: 05 00 01 02 03 04 02 AA BB gives
	 * Hersteller 5, Fehler [1,2,3,4] and manufacturer errors [0xAA,0xBB].
	 */
	public ResultData Fg254Typ014Id001AtgTlsSysErgänzendeDeFehlerMeldungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		final int hersteller = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Hersteller").set(hersteller);

		// Folgendes Byte wird nicht ausgewertet
		deBlock.getDeData().readUnsignedByteAsInt();

		final int fehler0 = deBlock.getDeData().readUnsignedByteAsInt();
		final int fehler1 = deBlock.getDeData().readUnsignedByteAsInt();
		final int fehler2 = deBlock.getDeData().readUnsignedByteAsInt();
		final int fehler3 = deBlock.getDeData().readUnsignedByteAsInt();

		final Data.NumberArray fehlerArray = data.getItem("FehlercodesTLS").getUnscaledArray("Fehler");
		// The TLS error array always has exactly four entries, whatever their values.
		fehlerArray.setLength(4);
		fehlerArray.getValue(0).set(fehler0);
		fehlerArray.getValue(1).set(fehler1);
		fehlerArray.getValue(2).set(fehler2);
		fehlerArray.getValue(3).set(fehler3);

		// The count is a single unsigned byte, so at most 255 manufacturer errors follow. A count
		// of 0 yields an empty array.
		final int anzahlHerstellerfehler = deBlock.getDeData().readUnsignedByteAsInt();
		// The manufacturer codes are collected first, and only then is the target array sized and
		// filled.
		final int[] fehlerHersteller = new int[anzahlHerstellerfehler];
		for(int i = 0; (i < anzahlHerstellerfehler); i ++) {
			fehlerHersteller[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}

		final Data.NumberArray herstellerFehlerArray = data.getItem("FehlercodesHersteller").getUnscaledArray("Fehler");
		herstellerFehlerArray.setLength(anzahlHerstellerfehler);
		for(int i = 0; (i < anzahlHerstellerfehler); i ++) {
			herstellerFehlerArray.getValue(i).set(fehlerHersteller[i]);
		}

		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Negative acknowledgements use the same payload handling as the FG-255 variant.
	 */
	public ResultData Fg254Typ016Id002AtgTlsSysNegativeQuittungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		return super.Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(deBlock, data, dataDescription);
	}

	public ResultData Fg254Typ017Id002AtgTlsSysInitialisierungsMeldungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		// No payload bytes are read here; arrival of the block alone produces a record with
		// InitialisierungsMeldung set to 0.
		data.getUnscaledValue("InitialisierungsMeldung").set(0);

		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Builds a 7-byte time telegram (type 18, id 2) in this order: hour, minute, second, day,
	 * month, year minus 2000, weekday.
	 */
	public DeBlock Fg254Typ018Id002AtgTlsSysZeitSynchronisationAspTlsVorgabe(final ResultData resultData) {
		DeBlock deBlock = null;

		final long timeValue = resultData.getData().getTimeValue("Zeitpunkt").getMillis();
		// The calendar uses the JVM's default time zone, so the fields and the DST flag reflect
		// local time.
		final GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(timeValue);

		int Jahr = calendar.get(Calendar.YEAR) - 2000;
		// Calendar months start at 0, so one is added to get the usual months 1 to 12.
		final int Monat = calendar.get(Calendar.MONTH) + 1;
		final int Tag = calendar.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting one gives Monday = 1 and
		// Sunday = 0, and the next line maps 0 to 7, producing Monday = 1 through Sunday = 7.
		int Wochentag = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		Wochentag = Wochentag == 0 ? 7 : Wochentag;

		int Stunde = calendar.get(Calendar.HOUR_OF_DAY);
		// A positive DST offset sets bit 7 of the hour byte. For example, 14 o'clock in summer
		// time is sent as 14 + 128 = 142.
		if(calendar.get(Calendar.DST_OFFSET) > 0) {
			Stunde += 128;
		}
		final int Minute = calendar.get(Calendar.MINUTE);
		final int Sekunde = calendar.get(Calendar.SECOND);

		final TlsData tlsData = new TlsData(7);
		tlsData.writeIntAsByte(Stunde);
		tlsData.writeIntAsByte(Minute);
		tlsData.writeIntAsByte(Sekunde);
		tlsData.writeIntAsByte(Tag);
		tlsData.writeIntAsByte(Monat);
		tlsData.writeIntAsByte(Jahr);
		tlsData.writeIntAsByte(Wochentag);

		try {
			// The block is addressed to the SM's OSI7 address and uses this DE's function group
			// and channel.
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 18, 2, _de.getDeChannel());
		}
		catch(final IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

	/**
	 * Looks up the block that was sent under the current job number. If it is found, that block is
	 * handed back to the conversion module and the method returns null. If it is not found, an
	 * error text naming the job number is returned as the result.
	 */
	public ResultData Fg254Typ028Id003AtgTlsSysPositiveQuittungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData resultData = null;

		final DeBlock sendDeBlock = TlsApplicationLayer.getSendDeBlock(_eakConversionModul.getJobNumber());
		if(sendDeBlock != null) {
			debug.warning("Positive Quittung weitergeleitet:\n" + sendDeBlock);
			_de.getConversionModul().processDeBlock(sendDeBlock);
			data.getTextValue("DeBlock").setText(sendDeBlock.toString());
		}
		else {
			data.getTextValue("DeBlock").setText("Fehler: DeBlock für diese Quittung (Jobnummer = " + _eakConversionModul.getJobNumber() + ") konnte nicht ermittelt werden!");
			debug.warning("Positive Quittung zum DeBlock konnte nicht ermittelt werden\n" + deBlock);
			resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		}

		return resultData;
	}

	/**
	 * Payload: one manufacturer byte followed by one byte per Kenndaten entry. The buffer is sized
	 * exactly 1 + n; for example, 4 entries take 5 bytes.
	 */
	public DeBlock Fg254Typ032Id003AtgTlsSysStatischeGeräteKennDatenAspTlsVorgabe(final ResultData resultData) {
		DeBlock deBlock = null;
		final Data data = resultData.getData();

		final int numberOfKenndaten = data.getArray("Kenndaten").getLength();
		final TlsData tlsData = new TlsData(1 + numberOfKenndaten);

		tlsData.writeIntAsByte(data.getUnscaledValue("Hersteller").intValue());
		for(int i = 0; i < numberOfKenndaten; i++) {
			tlsData.writeIntAsByte(data.getArray("Kenndaten").getItem(i).asUnscaledValue().intValue());
		}

		try {
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 32, 3, _de.getDeChannel());
		}
		catch(final IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

	/**
	 * After the manufacturer byte is read, the number of Kenndaten is taken from the block length
	 * minus the current read position minus one. That many further bytes are then read as entries.
	 */
	public ResultData Fg254Typ032Id003AtgTlsSysStatischeGeräteKennDatenAspTlsZustand(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		final int hersteller = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Hersteller").set(hersteller);

		final int tlsDeBlockLength = deBlock.getDeData().length();
		final int startPostion = deBlock.getDeData().lastReadPosition();
		final int numberOfKenndaten = tlsDeBlockLength - startPostion - 1;
		data.getArray("Kenndaten").setLength(numberOfKenndaten);

		for(int i = 0; i < numberOfKenndaten; i++) {
			final int kenndatum = deBlock.getDeData().readUnsignedByteAsInt();
			data.getArray("Kenndaten").getItem(i).asUnscaledValue().set(kenndatum);
		}

		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Payload: an entry-count byte followed by four bytes per entry (OSI2 address, channel, FG,
	 * DE). For example, 3 entries need 1 + 3 × 4 = 13 bytes, which is exactly the allocated size.
	 */
	public DeBlock Fg254Typ034Id003AtgTlsSysKonfigurationsTabelleAspTlsVorgabe(final ResultData resultData) {
		DeBlock deBlock = null;
		final Data data = resultData.getData();

		final int numberOfKonfigurationEintraege = data.getArray("KonfigurationsEintrag").getLength();

		final TlsData tlsData = new TlsData(1 + numberOfKonfigurationEintraege * 4);

		tlsData.writeIntAsByte(numberOfKonfigurationEintraege);
		for(int i = 0; i < numberOfKonfigurationEintraege; i++) {
			final int osi2adress = data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("OSI2Adresse").intValue();
			final int kanal = data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("Kanal").intValue();
			final int fg = data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("FG").intValue();
			final int de = data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("DE").intValue();

			tlsData.writeIntAsByte(osi2adress);
			tlsData.writeIntAsByte(kanal);
			tlsData.writeIntAsByte(fg);
			tlsData.writeIntAsByte(de);
		}

		try {
			deBlock = new DeBlock(tlsData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 34, 3, _de.getDeChannel());
		}
		catch(final IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

	/**
	 * Inverse of the outbound configuration table: a count byte is read, the array is sized to it,
	 * then four bytes are read per entry in the order OSI2 address, channel, FG, DE. A count of 0
	 * leaves the array empty.
	 */
	public ResultData Fg254Typ034Id003AtgTlsSysKonfigurationsTabelleAspTlsZustand(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		final int numberOfKonfigurationEintraege = deBlock.getDeData().readUnsignedByteAsInt();

		data.getArray("KonfigurationsEintrag").setLength(numberOfKonfigurationEintraege);
		for(int i = 0; i < numberOfKonfigurationEintraege; i++) {
			final int osi2Adresse = deBlock.getDeData().readUnsignedByteAsInt();
			final int kanal = deBlock.getDeData().readUnsignedByteAsInt();
			final int fg = deBlock.getDeData().readUnsignedByteAsInt();
			final int de = deBlock.getDeData().readUnsignedByteAsInt();

			data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("OSI2Adresse").set(osi2Adresse);
			data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("Kanal").set(kanal);
			data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("FG").set(fg);
			data.getArray("KonfigurationsEintrag").getItem(i).getUnscaledValue("DE").set(de);
		}

		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * Per referenced FG, the payload holds a data-byte count, the FG byte, a byte with the section
	 * count shifted left by 3, then two OSI2 address bytes per section. All FG groups are preceded
	 * by one byte holding the number of FGs.
	 */
	public DeBlock Fg254Typ035Id003AtgTlsSysOSI3RoutingFeldAspTlsVorgabe(final ResultData resultData) {
		DeBlock deBlock = null;
		final Data data = resultData.getData();

		// The size is not computed in advance. Each FG adds 3 + 2 × sections bytes after the
		// leading count byte, and the unused remainder of the buffer is cut off below.
		final TlsData tlsData = new TlsData(300); // Maximal 300 Byte zusätzlicher Speicher, um zusammengesetzte Daten abzuspeichern.

		final int numberOfrefferenzierteFG = data.getArray("OSI3RoutingBlock").getLength();
		tlsData.writeIntAsByte(numberOfrefferenzierteFG);
		for(int i = 0; i < numberOfrefferenzierteFG; i++) {
			// Anzahl der Datenbytes für einen Vermittlungsabschnitt (Es werden jeweils zwei Osi2Adressen verwaltet)
			final int numberOfVermittlungsAbschnitte = data.getArray("OSI3RoutingBlock").getItem(i).getArray("VermittlungsAbschnitt").getLength();
			// The count covers the FG byte, the section byte and the address pairs. For example, 2
			// sections give 2 × 2 + 2 = 6.
			final int numberOfDatenBytes = (numberOfVermittlungsAbschnitte * 2) + 2;
			tlsData.writeIntAsByte(numberOfDatenBytes);

			final int fg = data.getArray("OSI3RoutingBlock").getItem(i).getUnscaledValue("FG").intValue();
			tlsData.writeIntAsByte(fg);

			// The section count sits in bits 3 to 5, so 2 sections become 2 << 3 = 16 and bits 0
			// to 2 stay zero.
			tlsData.writeIntAsByte(numberOfVermittlungsAbschnitte << 3); // ToDo: Bit 0-2 sollten auch noch gesetzt werden!?

			// Schleife über alle Vermittlungsabschnitte einer FG
			for(int j = 0; j < numberOfVermittlungsAbschnitte; j++) {
				// Zwei Bytes für einen Vermittlungsabschnitt
				final int osi2Adress1 = data.getArray("OSI3RoutingBlock").getItem(i).getArray("VermittlungsAbschnitt").getItem(j).getUnscaledValue("Adresse1").intValue();
				final int osi2Adress2 = data.getArray("OSI3RoutingBlock").getItem(i).getArray("VermittlungsAbschnitt").getItem(j).getUnscaledValue("Adresse2").intValue();
				tlsData.writeIntAsByte(osi2Adress1);
				tlsData.writeIntAsByte(osi2Adress2);
			}
		}

		// TlsData um veränderte Puffergröße kürzen
		final int oSI3BlockLength = tlsData.currentWritePosition();

		tlsData.rewindReadPosition();
		final TlsData tlsDataNew = tlsData.readNextTlsDataBlock(oSI3BlockLength);

		try {
			deBlock = new DeBlock(tlsDataNew, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 35, 3, _de.getDeChannel());
		}
		catch(final IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

	/**
	 * Parses the routing field in the same layout that the outbound handler writes. The per-FG
	 * data-byte count is read only to skip it; the section count decides how many address pairs
	 * follow.
	 */
	public ResultData Fg254Typ035Id003AtgTlsSysOSI3RoutingFeldAspTlsZustand(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		final int numberOfrefferenzierteFG = deBlock.getDeData().readUnsignedByteAsInt();
		data.getArray("OSI3RoutingBlock").setLength(numberOfrefferenzierteFG);

		for(int i = 0; i < numberOfrefferenzierteFG; i++) {
			// Anzahl der Datenbytes wird nicht ausgewertet
			deBlock.getDeData().readUnsignedByteAsInt();

			final int fg = deBlock.getDeData().readUnsignedByteAsInt();
			data.getArray("OSI3RoutingBlock").getItem(i).getUnscaledValue("FG").set(fg);

			// Anzahl der Vermittlungsabschnitte steht in Bit 3-5
			final int numberOfAdress = (deBlock.getDeData().readUnsignedByteAsInt() >> 3) & 7;
			data.getArray("OSI3RoutingBlock").getItem(i).getArray("VermittlungsAbschnitt").setLength(numberOfAdress);

			for(int j = 0; j < numberOfAdress; j++) {
				final int osi2Adress1 = deBlock.getDeData().readUnsignedByteAsInt();
				final int osi2Adress2 = deBlock.getDeData().readUnsignedByteAsInt();

				data.getArray("OSI3RoutingBlock").getItem(i).getArray("VermittlungsAbschnitt").getItem(j).getUnscaledValue("Adresse1").set(osi2Adress1);
				data.getArray("OSI3RoutingBlock").getItem(i).getArray("VermittlungsAbschnitt").getItem(j).getUnscaledValue("Adresse2").set(osi2Adress2);
			}
		}

		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * The node number is written into a three-byte field (type 37, id 3) by
	 * writeIntAsLowHighExtraHighByte.
	 */
	public DeBlock Fg254Typ037Id003AtgTlsSysKnotenNummerAspTlsVorgabe(final ResultData resultData) {
		DeBlock deBlock = null;
		final Data data = resultData.getData();
		final int Knotennummer = data.getUnscaledValue("KnotenNummer").intValue();

		final TlsData buffer = new TlsData(3);
		buffer.writeIntAsLowHighExtraHighByte(Knotennummer);

		try {
			deBlock = new DeBlock(buffer, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 37, 3, _de.getDeChannel());
		}
		catch(final IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);

		}

		return deBlock;
	}

	public ResultData Fg254Typ037Id003AtgTlsSysKnotenNummerAspTlsZustand(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		// The node number is read back with the three-byte reader that matches the outbound
		// writer.
		final int knotenNummer = deBlock.getDeData().readUnsignedLowHighExtraHighByteAsInt();

		data.getUnscaledValue("KnotenNummer").set(knotenNummer);

		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
	}

	/**
	 * The reset target is packed into one byte, with the EAK in the upper nibble and the SM added
	 * into the lower bits. For example, EAK 2 and SM 1 give (2 << 4) + 1 = 33.
	 */
	public DeBlock Fg254Typ038Id002AtgTlsSysResetAspTlsVorgabe(final ResultData resultData) {
		DeBlock deBlock = null;
		final Data data = resultData.getData();
		final int SM = data.getUnscaledValue("SM").intValue();
		final int EAK = data.getUnscaledValue("EAK").intValue();

		final TlsData buffer = new TlsData(1);
		buffer.writeIntAsByte((EAK << 4) + SM);

		try {
			deBlock = new DeBlock(buffer, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 38, 2, _de.getDeChannel());
		}
		catch(final IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

}
