/*
 * Converts between TLS DE blocks and DAV data records, one public method per telegram type and id.
 * Decoders take a DeBlock, read its bytes in order through getDeData(), fill the supplied Data and
 * wrap it in a ResultData for the DE object, stamped with the conversion module's time. Encoders
 * read a ResultData, pack bytes into a TlsData of exact size and wrap it in a DeBlock built from
 * the DE's address, function group and channel. The two tables, handed to the base class in the
 * constructor, list attribute group, aspect and numeric triples for each direction. The last
 * decoded sign code is the only state shared between methods: decoders overwrite it, and encoders
 * send it whenever a record carries code -1.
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
import de.aldenor.sys.funclib.hexdump.HexDumper;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on FgAllDuerr for subscribeAllData, sendInitialDeBlock, the inherited Fg255 handlers and
 * the _de and _eakConversionModul fields. Each handler name here carries the type, id, attribute
 * group and aspect of the telegram it serves. Handlers returning ResultData decode; handlers
 * returning DeBlock encode.
 */
public class Fg004Duerr extends FgAllDuerr {

	/**
	 * Debug Logger
	 */
	private static final Debug debug = Debug.getLogger();

	/**
	 * Konstanten fuer DAV Attributgruppen, Attribute etc.
	 */

	// Attributgruppen
	private final Object[][] davToTls = {
		{ "atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deWzg" },					// Block fuer komprimierte Darstellung in der DAV-Welt
		{ "atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255", "255", "255", "typ.deWzg" },					// Block fuer komprimierte Anforderung
		{ "atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255", "29", "2", "typ.deWzg" },
		{ "atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255", "36", "3", "typ.deWzg" },
		{ "atg.tlsWzgBetriebsArt", "asp.parameterSoll", "4", "17", "2", "typ.deWzg" },
		{ "atg.tlsWzgAbrufPufferInhalt", "asp.tlsAbruf", "4", "20", "2", "typ.deWzg" },
		{ "atg.tlsWzgAbrufCodeDefinitionen", "asp.tlsAbruf", "4", "21", "3", "typ.deWzg" },
		{ "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", "4", "32", "3", "typ.deWzg" },
		{ "atg.tlsWzgGrundEinstellung", "asp.parameterSoll", "4", "33", "3", "typ.deWzg" },
		{ "atg.tlsWzgGrundProgramm", "asp.parameterSoll", "4", "42", "3", "typ.deWzg" },
		{ "atg.tlsWzgCodeDefinition", "asp.parameterSoll", "4", "44", "3", "typ.deWzg" },
		{ "atg.tlsWzgWvzStellZustand", "asp.tlsVorgabe", "4", "48", "5", "typ.deWzg" },
		{ "atg.tlsWzgHelligkeit", "asp.tlsVorgabe", "4", "49", "5", "typ.deWzg" },
		{ "atg.tlsWzgWechselText", "asp.tlsVorgabe", "4", "50", "5", "typ.deWzg" },
		{ "atg.tlsWzgStellZustand", "asp.tlsVorgabe", "4", "55", "5", "typ.deWzg" },
		{ "atg.tlsWzgStellProgramm", "asp.tlsVorgabe", "4", "58", "5", "typ.deWzg" },
		{ "atg.anzeigeSchaltung", "asp.aqSoll", "4", "48", "5", "typ.anzeige" }
		};

	/**
	 * Each row holds an attribute group, an aspect, three numeric strings and an object type,
	 * which is typ.deWzg except in the atg.anzeigeSchaltung rows (typ.anzeige). The three numbers
	 * match the Fg, Typ and Id parts of a handler name; for example 4, 17, 34 pairs with
	 * Fg004Typ017Id034...ParameterIst. Rows in this table pair with decoders, rows in davToTls
	 * with encoders. Several groups appear twice, once with id 1, 2 or 5 and once with an id 32
	 * higher (33, 34, 37). Rows whose first number is 255 have no handler in this class.
	 */
	private final Object[][] tlsToDav = {
		{ "atg.tlsGloDeFehler", "asp.tlsAntwort", "4", "1", "1", "typ.deWzg" },
		{ "atg.tlsGloDeFehler", "asp.tlsAntwort", "4", "1", "33", "typ.deWzg" },
		{ "atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deWzg" },
		{ "atg.tlsGloKanalSteuerung", "asp.parameterIst", "4", "29", "34", "typ.deWzg" },
		{ "atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deWzg" },
		{ "atg.tlsWzgErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "4", "14", "1", "typ.deWzg" },
		{ "atg.tlsWzgErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "4", "14", "33", "typ.deWzg" },
		{ "atg.tlsWzgNichtDarstellbareWVZ", "asp.tlsAntwort", "4", "2", "1", "typ.deWzg" },
		{ "atg.tlsWzgNichtDarstellbareWVZ", "asp.tlsAntwort", "4", "2", "33", "typ.deWzg" },
		{ "atg.tlsWzgDefekteLampen", "asp.tlsAntwort", "4", "3", "1", "typ.deWzg" },
		{ "atg.tlsWzgGestörteTextPositionen", "asp.tlsAntwort", "4", "4", "1", "typ.deWzg" },
		{ "atg.tlsWzgGestörteTextPositionen", "asp.tlsAntwort", "4", "4", "33", "typ.deWzg" },
		{ "atg.tlsWzgNegativeQuittung", "asp.tlsAntwort", "4", "16", "2", "typ.deWzg" },
		{ "atg.tlsWzgBetriebsArt", "asp.parameterIst", "4", "17", "2", "typ.deWzg" },
		{ "atg.tlsWzgBetriebsArt", "asp.parameterIst", "4", "17", "34", "typ.deWzg" },
		{ "atg.tlsWzgWvzGrundEinstellung", "asp.parameterIst", "4", "32", "3", "typ.deWzg" },
		{ "atg.tlsWzgGrundEinstellung", "asp.parameterIst", "4", "33", "3", "typ.deWzg" },
		{ "atg.tlsWzgGrundProgramm", "asp.parameterIst", "4", "42", "3", "typ.deWzg" },
		{ "atg.tlsWzgCodeListe", "asp.tlsAntwort", "4", "43", "3", "typ.deWzg" },
		{ "atg.tlsWzgCodeDefinition", "asp.parameterIst", "4", "44", "3", "typ.deWzg" },
		{ "atg.tlsWzgWvzStellZustand", "asp.tlsZustand", "4", "48", "5", "typ.deWzg" },
		{ "atg.tlsWzgWvzStellZustand", "asp.tlsZustand", "4", "48", "37", "typ.deWzg" },
		{ "atg.tlsWzgHelligkeit", "asp.tlsZustand", "4", "49", "5", "typ.deWzg" },
		{ "atg.tlsWzgHelligkeit", "asp.tlsZustand", "4", "49", "37", "typ.deWzg" },
		{ "atg.tlsWzgWechselText", "asp.tlsZustand", "4", "50", "5", "typ.deWzg" },
		{ "atg.tlsWzgWechselText", "asp.tlsZustand", "4", "50", "37", "typ.deWzg" },
		{ "atg.tlsWzgStellZustand", "asp.tlsZustand", "4", "55", "5", "typ.deWzg" },
		{ "atg.tlsWzgStellZustand", "asp.tlsZustand", "4", "55", "37", "typ.deWzg" },
		{ "atg.tlsWzgStellProgramm", "asp.tlsZustand", "4", "58", "5", "typ.deWzg" },
		{ "atg.tlsWzgStellProgramm", "asp.tlsZustand", "4", "58", "37", "typ.deWzg" },
		{ "atg.anzeigeSchaltung", "asp.aqIst", "4", "48", "5", "typ.anzeige" },
		{ "atg.tlsUfdErgebnisMeldungSichtWeiteSW", "asp.tlsAntwort", "4", "212", "4", "typ.deWzg" },
		{ "atg.tlsUfdErgebnisMeldungHelligkeitHK", "asp.tlsAntwort", "4", "212", "4", "typ.deWzg" }
		};


	/**
	 * Starts at 0, so an encoder that meets code -1 before any decode sends code 0. Decoders for
	 * types 32, 33, 43, 44, 48 (WVZ state) and 55 (through type 33) store the raw code byte here
	 * before checking the validity bit, so a code flagged invalid still replaces it. Encoders for
	 * types 32, 33, 44, 48 (WVZ state) and 55 read it back.
	 */
	private int _validWvzCode = 0;							// Hier wird der zuletzt empfangene WVZ-Code gehalten


	/**
	 * Field initialisers of this class run after super(...) returns and before the next statement,
	 * so both tables are filled when they are handed to subscribeAllData.
	 */
	public Fg004Duerr(ClientDavInterface daf, Eak eak, De de) {
		super(daf, eak, de);

		// Initiale Anmeldung an DAV
		super.subscribeAllData(tlsToDav, davToTls);

	}


	/* Getter-Methoden - Anfang */
	public int getValidWvzCode() {
		// Returns whatever the most recent code-storing decoder wrote, or 0 if none has run.
		return _validWvzCode;
	}
	/* Getter-Methoden - Ende */


	public ResultData Fg004Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		// The inherited Fg255 type 1 id 1 handler reads the block and fills data. The code then
		// reacts to the state of DEFehlerStatus: a state named ok sends the initial type 29 id 2
		// block, which is the channel-control telegram, and any other named state marks this DE as
		// unreachable for atg.tlsGloDeFehler. When getState() returns null, neither happens. The
		// decoded result is returned in every case.
		ResultData result = null;

		// Telegramm eines Fremdsystems dekodieren
		result = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);

		// pruefen ob DE-Fehler DE/OK
		IntegerValueState DEFehlerStatus = data.getUnscaledValue("DEFehlerStatus").getState();
		if (DEFehlerStatus != null){
			debug.fine("DEFehlerStatus: " + DEFehlerStatus.getName());
			// The match is on the state's name, so only a state named exactly ok counts as DE/OK.
			if (DEFehlerStatus.getName().equals("ok")){			// DE/OK
				// initialen DE-Block Typ 29 / Id 2 senden
				sendInitialDeBlock(deBlock.getKey(), 29, 2);
			} else {											// DE/Fehler
				// oder Fehlermeldung an alle DAV-Datensaetze, die den TLS-Kanal benutzen
				List deList = new ArrayList();
				deList.add(_de);
				// The list holds only this converter's own DE, so the no-data write concerns only
				// its records; the time stamp comes from the same conversion module the decoders
				// use.
				TlsApplicationLayer.writeNoDataToUnreachableDe(deList, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}

		return result;
	}


	/**
	 * Calls the inherited Fg255 decoder directly, not this class's id 1 method, so an id 33 reply
	 * fills data but neither sends the initial channel block nor marks the DE unreachable. The new
	 * record keeps the decoded time and data and passes true as the fifth ResultData argument;
	 * that flag is the only difference from the base result.
	 */
	public ResultData Fg004Typ001Id033AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Telegramm eines Fremdsystems dekodieren
		ResultData tmpResult = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);
		// ResultData direkt verarbeiten
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);

		return result;
	}


	/**
	 * Follows the id-33 pattern used throughout this class: the id 1 method of this class reads
	 * the bytes, and only the ResultData is rebuilt with this DE, this description, the decoded
	 * time and true.
	 */
	public ResultData Fg004Typ002Id033AtgTlsWzgNichtDarstellbareWVZAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Telegramm eines Fremdsystems dekodieren
		ResultData tmpResult = this.Fg004Typ002Id001AtgTlsWzgNichtDarstellbareWVZAspTlsAntwort(deBlock, data, dataDescription);
		// ResultData direkt verarbeiten
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);

		return result;
	}


	/**
	 * Reads one count byte, then that many one-byte sign codes, and copies them into
	 * NichtDarstellbareWVZ. Bytes 03 09 18 1A give the three codes 9, 24 and 26. A count of 0
	 * reads nothing more and leaves an empty array.
	 */
	public ResultData Fg004Typ002Id001AtgTlsWzgNichtDarstellbareWVZAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Temporaere Property-Werte deklarieren
		int _WvzCode_[] = null;
		int _NichtDarstellbareWVZ_;

		_NichtDarstellbareWVZ_ = deBlock.getDeData().readUnsignedByteAsInt();
		_WvzCode_ = new int[_NichtDarstellbareWVZ_];
		for(int i=0; i<_NichtDarstellbareWVZ_; i++) {
			_WvzCode_[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}
		// The array is resized to the count before the loop, so getValue(i) exists for every index
		// written.
		Data.NumberArray _NichtDarstellbareWVZ_Value = data.getUnscaledArray("NichtDarstellbareWVZ");
		_NichtDarstellbareWVZ_Value.setLength(_NichtDarstellbareWVZ_);
		for(int i=0; i<_NichtDarstellbareWVZ_; i++) {
			_NichtDarstellbareWVZ_Value.getValue(i).set(_WvzCode_[i]);
		}

		// Absender-Daten
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	/**
	 * Reads the number of lamp pairs, then the status bytes that pack four 2-bit pair states each,
	 * lowest bits first. It unpacks one value from 0 to 3 per pair into ZustandLampenPaar, which
	 * is sized to the pair count.
	 */
	public ResultData Fg004Typ003Id001AtgTlsWzgDefekteLampenAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Lokale Deklarationen
		int _LampenStatus_[] = null;
		int countLightPairs = 0;
		int pos = 0;
		int lightState = 0;
		int complete = 0;

		// Telegramm auslesen
		countLightPairs = deBlock.getDeData().readUnsignedByteAsInt();
		// Rounds the pair count up to whole bytes: 8 pairs read 2 status bytes, 9 pairs read 3,
		// and 0 pairs read none.
		if (countLightPairs % 4 == 0){
			complete = countLightPairs / 4;
		}
		else {
			complete = (countLightPairs / 4) + 1;
		}
		_LampenStatus_ =  new int[complete];
		for (int i=0;i<complete;i++){
			_LampenStatus_[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}

		// Absender-Daten fuellen
		Data.NumberArray _ZustandLampenPaar_Value = data.getUnscaledArray("ZustandLampenPaar");
		_ZustandLampenPaar_Value.setLength(countLightPairs);

		for (int i=0;i<countLightPairs;i++){
			// Pair i lies in byte i / 4 at bit offset 2 * (i % 4). With byte 0xE4 (binary
			// 11100100), pairs 0 to 3 come out as 0, 1, 2 and 3. Pair 5 of a six-pair block takes
			// byte 1, shifts it right by 2 and masks it with 3.
			pos = i % 4;
			lightState = _LampenStatus_[i / 4];
			lightState = lightState >>> pos*2;
			lightState = lightState & 3;
			_ZustandLampenPaar_Value.getValue(i).set(lightState);
		}

		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);

		return result;
	}


	/**
	 * Wraps the id 1 decoder of type 4 in the id-33 result form; the bytes are read there.
	 */
	public ResultData Fg004Typ004Id033AtgTlsWzgGestörteTextPositionenAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Telegramm eines Fremdsystems dekodieren
		ResultData tmpResult = this.Fg004Typ004Id001AtgTlsWzgGestörteTextPositionenAspTlsAntwort(deBlock, data, dataDescription);
		// ResultData direkt verarbeiten
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);

		return result;
	}


	/**
	 * Same count-then-bytes layout as type 2: one count byte, then that many text position bytes,
	 * copied into GestörteTextPosition. A count of 0 gives an empty array.
	 */
	public ResultData Fg004Typ004Id001AtgTlsWzgGestörteTextPositionenAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Temporaere Property-Werte deklarieren
		int _TextPositionen_[] = null;
		int _GestörteTextPositionen_;

		_GestörteTextPositionen_ = deBlock.getDeData().readUnsignedByteAsInt();
		_TextPositionen_ = new int[_GestörteTextPositionen_];
		for(int i=0; i<_GestörteTextPositionen_; i++) {
			_TextPositionen_[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}
		Data.NumberArray _GestörteTextPosition_Value = data.getUnscaledArray("GestörteTextPosition");
		_GestörteTextPosition_Value.setLength(_GestörteTextPositionen_);
		for(int i=0; i<_GestörteTextPositionen_; i++) {
			_GestörteTextPosition_Value.getValue(i).set(_TextPositionen_[i]);
		}

		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	/**
	 * Wraps the id 1 decoder of type 14 in the id-33 result form.
	 */
	public ResultData Fg004Typ014Id033AtgTlsWzgErgänzendeDeFehlerMeldungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {

		ResultData result = null;

		// Telegramm eines Fremdsystems dekodieren
		ResultData tmpResult = this.Fg004Typ014Id001AtgTlsWzgErgänzendeDeFehlerMeldungAspTlsAntwort(deBlock, data, dataDescription);
		// ResultData direkt verarbeiten
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);

		return result;
	}


	/**
	 * Reads in order: a manufacturer byte, a length byte that is read but not used, four TLS error
	 * bytes, a count byte, then that many manufacturer error bytes. The four TLS codes are read
	 * whatever the length byte says, so seven bytes come before the manufacturer codes. Example:
	 * 05 04 01 00 00 00 02 7F 80 gives manufacturer 5, TLS codes 1, 0, 0, 0 and manufacturer codes
	 * 127 and 128.
	 */
	public ResultData Fg004Typ014Id001AtgTlsWzgErgänzendeDeFehlerMeldungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {

		ResultData result = null;

		int _TlsFehler1_ = 0;
		int _TlsFehler2_ = 0;
		int _TlsFehler3_ = 0;
		int _TlsFehler4_ = 0;
		int _HerstellerFehlercodesAnz_ = 0;
		int _HerstellerFehlercodes_[];
		int _Herstellercode_;

		// Herstellercode
		_Herstellercode_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Hersteller").set(_Herstellercode_);

		// Anzahl Bytes des Fehlercode-Arrays
		deBlock.getDeData().readUnsignedByteAsInt();

		// TLS-Fehlercodes
		_TlsFehler1_ = deBlock.getDeData().readUnsignedByteAsInt();
		_TlsFehler2_ = deBlock.getDeData().readUnsignedByteAsInt();
		_TlsFehler3_ = deBlock.getDeData().readUnsignedByteAsInt();
		_TlsFehler4_ = deBlock.getDeData().readUnsignedByteAsInt();

		// TLS-Fehlercodes ins Datenobjekt schreiben
		Data.NumberArray _TlsFehler_Value = data.getItem("FehlercodesTLS").getUnscaledArray("Fehler");
		// The TLS error array always gets exactly four entries, in the order read.
		_TlsFehler_Value.setLength(4);
		_TlsFehler_Value.getValue(0).set(_TlsFehler1_);
		_TlsFehler_Value.getValue(1).set(_TlsFehler2_);
		_TlsFehler_Value.getValue(2).set(_TlsFehler3_);
		_TlsFehler_Value.getValue(3).set(_TlsFehler4_);

		// Anzahl Hersteller-Fehlercodes
		_HerstellerFehlercodesAnz_ = deBlock.getDeData().readUnsignedByteAsInt();

		// Hersteller-Fehlercodes
		_HerstellerFehlercodes_ = new int[_HerstellerFehlercodesAnz_];
		for (int i=0; i<_HerstellerFehlercodesAnz_; i++) {
			_HerstellerFehlercodes_[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}

		// Hersteller-Fehlercodes ins Datenobjekt schreiben
		Data.NumberArray _Fehler_Value = data.getItem("FehlercodesHersteller").getUnscaledArray("Fehler");
		_Fehler_Value.setLength(_HerstellerFehlercodesAnz_);
		for (int i=0; i<_HerstellerFehlercodesAnz_; i++) {
			_Fehler_Value.getValue(i).set(_HerstellerFehlercodes_[i]);
		}

		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Negative acknowledgements are decoded entirely by the inherited type 16 id 2 handler; its
	 * result is returned unchanged.
	 */
	public ResultData Fg004Typ016Id002AtgTlsWzgNegativeQuittungAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		return super.Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(deBlock, data, dataDescription);
	}


	/**
	 * Builds a one-byte block holding BetriebsArt as type 17 id 2. Like every encoder here, it
	 * logs a warning and returns null when the DeBlock constructor throws
	 * IllegalOsi7TelegramStructureException, so a caller can receive null.
	 */
	public DeBlock Fg004Typ017Id002AtgTlsWzgBetriebsArtAspParameterSoll(final ResultData result) {
		DeBlock deBlock = null;

		// DE-Block erstellen
		Data data = result.getData();
		int _BetriebsArt_ = data.getUnscaledValue("BetriebsArt").intValue();													// DE-Daten aufbereiten

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(1);
		deApplicationData.writeIntAsByte(_BetriebsArt_);
		try {
			// Addressing shared by all encoders here: the OSI-7 address from _de.getEak().getSm(),
			// the DE's own function group, this telegram's type and id, and the DE channel.
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 17, 2, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}


	/**
	 * Wraps the id 2 operating-mode decoder in the id-34 result form; the bytes are read there.
	 */
	public ResultData Fg004Typ017Id034AtgTlsWzgBetriebsArtAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		ResultData tmpResult = this.Fg004Typ017Id002AtgTlsWzgBetriebsArtAspParameterIst(deBlock, data, dataDescription);
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		return result;
	}


	/**
	 * Copies the single operating-mode byte into BetriebsArt, unscaled and unchecked.
	 */
	public ResultData Fg004Typ017Id002AtgTlsWzgBetriebsArtAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		int _BetriebsArt_ = 0;
		_BetriebsArt_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("BetriebsArt").set(_BetriebsArt_);
		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	/**
	 * Builds a three-byte request: StartFolgeNummer as two bytes, low byte first, then Anzahl1 as
	 * one byte. StartFolgeNummer 300 (0x012C) with Anzahl1 10 goes out as 2C 01 0A.
	 */
	public DeBlock Fg004Typ020Id002AtgTlsWzgAbrufPufferInhaltAspTlsAbruf(final ResultData result) {
		DeBlock deBlock = null;

		// DE-Block erstellen
		Data data = result.getData();
		int _StartFolgeNummer_ = data.getUnscaledValue("StartFolgeNummer").intValue();									// DE-Daten aufbereiten
		int _Anzahl1_ = data.getUnscaledValue("Anzahl1").intValue();

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(3);
		deApplicationData.writeIntAsLowHighByte(_StartFolgeNummer_);
		deApplicationData.writeIntAsByte(_Anzahl1_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 20, 2, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}


	/**
	 * Builds a one-byte type 21 id 3 request holding the StellCode whose definitions are asked
	 * for.
	 */
	public DeBlock Fg004Typ021Id003AtgTlsWzgAbrufCodeDefinitionenAspTlsAbruf(final ResultData result) {
		DeBlock deBlock = null;

		// DE-Block erstellen
		Data data = result.getData();
		int _StellCode_ = data.getUnscaledValue("StellCode").intValue();												// DE-Daten aufbereiten

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(1);
		deApplicationData.writeIntAsByte(_StellCode_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 21, 3, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}


	/**
	 * Channel control with id 34 is decoded by the inherited type 29 id 2 handler and then rebuilt
	 * with true, like the other id-32-higher wrappers.
	 */
	public ResultData Fg004Typ029Id034AtgTlsGloKanalSteuerungAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		ResultData tmpResult = super.Fg255Typ029Id002AtgTlsGloKanalSteuerungAspParameterIst(deBlock, data, dataDescription);
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		return result;
	}

	/**
	 * Decodes two bytes, a sign code then a function byte, into WVZAnzeige. The function byte is
	 * read as bit 0 for a valid code, bit 1 for blinking and bits 4 to 7 for the blink duration.
	 * Bits 2 and 3 are not examined, and the status fields are always set to ok and abgeschlossen.
	 * The raw code byte goes into _validWvzCode before the validity test.
	 */
	public ResultData Fg004Typ032Id003AtgTlsWzgWvzGrundEinstellungAspParameterIst(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		int _Stellzustand_ = 0;
		int _Funktion_ = 0;
		int _BlinkDauer_ = 0;

		// Stellzustand auslesen
		_Stellzustand_ = deBlock.getDeData().readUnsignedByteAsInt();
		//Speichere den aktuellen Stellzustand zwischen
		_validWvzCode = _Stellzustand_;
		// Funktion auslesen
		_Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();

		// Stellcode in das Applikationsobjekt legen
		//Wenn aktuelle Wert nicht gueltig --> Code = -1
		if ((_Funktion_ & 0x01) == 0){
			_Stellzustand_ = -1;
		}
		data.getItem("WVZAnzeige").getUnscaledValue("Code").set(_Stellzustand_);

		// Blinken aus, wenn Bit 1 nicht gesetzt
		if ((_Funktion_ & 0x02) == 0){
			data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Status").setText("aus");
			data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
		}
		else {
			data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Status").setText("ein");
			// The duration is the upper nibble. Function byte 0x73 has bit 1 set and gives 7.
			// Function byte 0x32 gives 3, which is outside 5 to 15, so it becomes 5 and a warning
			// is logged. For a byte from 0 to 255 the shift gives at most 15, so only 0 to 4 are
			// replaced.
			_BlinkDauer_ = _Funktion_ >>> 4;
			// Nur Blinkwerte zwischen 5 und 15 nehmen
			if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
				debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
				_BlinkDauer_ = 5;
			}
			data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
		}

		// Status-Letzter Befehl auf "abgeschlossen" und "ok" setzen
		data.getItem("WVZAnzeige").getItem("Status").getUnscaledValue("Fehler").setText("ok");
		data.getItem("WVZAnzeige").getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Reverses the type 32 decoder into two bytes, the code and the function byte, sent as type 32
	 * id 3. Code -1 means no valid code: the last decoded code is sent with bit 0 clear, and any
	 * other code sets bit 0. Example: code 24, Status ein, Dauer 8 gives function 0x01 | 0x02 |
	 * 0x80 = 0x83 and bytes 18 83.
	 */
	public DeBlock Fg004Typ032Id003AtgTlsWzgWvzGrundEinstellungAspParameterSoll(final ResultData result) {
		DeBlock deBlock = null;

		// Lokale Deklarierungen
		int _Stellzustand_ = 0;
		int _Funktion_ = 0x00;					// Funktionsbyte auf 0 initialisieren

		// DE-Daten aufbereiten
		Data data = result.getData();

		// Stellcode auslesen
		_Stellzustand_ = data.getItem("WVZAnzeige").getUnscaledValue("Code").intValue();
		// WVZ Code gueltig?
		if (_Stellzustand_ == -1){
			//Verwende letzten gueltigen WVZ Code
			_Stellzustand_ = _validWvzCode;
		} else {
			_Funktion_ |= 0x01;
		}

		// Status Blinken auf Aus ?
		if (data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Status").getText().equals("aus")){
			// At this point only bit 0 can be set, so the mask leaves the validity bit as it is
			// and clears the blink flag.
			_Funktion_ &= 0xFD;
		}
		else {
			_Funktion_ |= 0x02;
		}

		// Dauer Blinken auf Aus ?
		if (data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Dauer").getText().equals("aus")){
			// Keeps only the low nibble, so the duration bits 4 to 7 are zero whenever Dauer reads
			// aus.
			_Funktion_ &= 0x0F;
		}
		else {
			// Shifts the duration into the upper nibble; Dauer 5 adds 0x50.
			_Funktion_ |= data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4;
		}

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(2);
		deApplicationData.writeIntAsByte(_Stellzustand_);
		deApplicationData.writeIntAsByte(_Funktion_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 32, 3, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}


	/**
	 * Copies one byte into GrundProgramm, unscaled.
	 */
	public ResultData Fg004Typ042Id003AtgTlsWzgGrundProgrammAspParameterIst(DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;
		int _GrundProgramm_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("GrundProgramm").set(_GrundProgramm_);
		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	/**
	 * Builds a one-byte type 42 id 3 block from GrundProgramm.
	 */
	public DeBlock Fg004Typ042Id003AtgTlsWzgGrundProgrammAspParameterSoll(ResultData result) {
		DeBlock deBlock = null;

		// Telegramm erstellen
		Data data = result.getData();
		int _GrundProgramm_ = data.getUnscaledValue("GrundProgramm").intValue();												// DE-Daten aufbereiten
		final TlsData deApplicationData = new TlsData(1);
		deApplicationData.writeIntAsByte(_GrundProgramm_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 42, 3, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}

	/**
	 * Reads the display principle, a count, then that many one-byte codes into StellCode. Each
	 * code read overwrites _validWvzCode, so after the loop it holds the last code in the list.
	 * With count 0 it keeps its earlier value.
	 */
	public ResultData Fg004Typ043Id003AtgTlsWzgCodeListeAspTlsAntwort(final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		ResultData result = null;

		// Temporaere Property-Werte deklarieren
		int _AnzeigePrinzip_ = 0;
		int _StellCodeAnzahl_ = 0;
		int _Stellcode_ = 0;

		// Fill AnzeigePrinzip
		_AnzeigePrinzip_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("AnzeigePrinzip").set(_AnzeigePrinzip_);																		// Anzeige-Prinzip setzen

		// Fill StellCode
		_StellCodeAnzahl_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledArray("StellCode").setLength(_StellCodeAnzahl_);
		for(int i=0; i<_StellCodeAnzahl_; i++) {
			_Stellcode_ = deBlock.getDeData().readUnsignedByteAsInt();
			//Speichere den letzten gueltigen Wert zwischen
			_validWvzCode = _Stellcode_;
			data.getUnscaledArray("StellCode").getValue(i).set(_Stellcode_);
		}

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Reads a three-byte header (principle, code, count), then a body shaped by the principle.
	 * Principle 1 carries packed lamp pairs, 2 or 3 one character per byte, 4 count pairs of code
	 * and function byte, and 8 count entries of four bytes. All four definition arrays are emptied
	 * first, so only the array of the current principle holds entries. Any other principle, 0
	 * included, logs a warning and returns null after AnzeigePrinzip and StellCode are already set
	 * in data.
	 */
	public ResultData Fg004Typ044Id003AtgTlsWzgCodeDefinitionAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription) {

		ResultData result = null;

		// Temporaere Property-Werte deklarieren
		int _AnzeigePrinzip_ = 0;
		int _Stellcode_ = 0;
		int _DeNummer_ = 0;

		// Fill AnzeigePrinzip
		_AnzeigePrinzip_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("AnzeigePrinzip").set(_AnzeigePrinzip_);																	// Anzeige-Prinzip setzen

		// Fill Stellcode
		_Stellcode_ = deBlock.getDeData().readUnsignedByteAsInt();
		//Speichere den letzten gueltigen Wert zwischen
		_validWvzCode = _Stellcode_;
		// Group and cluster entries below overwrite _validWvzCode again, so it ends with the last
		// code byte in the block.
		data.getUnscaledValue("StellCode").set(_Stellcode_);

		// Datenfeld mit der Laenge 0 initialisieren
		data.getArray("LampenDefinition").setLength(0);
		data.getArray("TextDefinition").setLength(0);
		data.getArray("GruppenDefinition").setLength(0);
		data.getArray("ClusterDefinition").setLength(0);

		// Anzahl gemaess Anzeigeprinzip einlesen
		int count = deBlock.getDeData().readUnsignedByteAsInt();

		// Behandlung der Telegramme entsprechend dem Anzeigeprinzip
		switch(_AnzeigePrinzip_) {
			// Uses the type 3 packing: pair i sits in byte i / 4 at bit offset 2 * (i % 4); 5
			// pairs need (5 + 3) / 4 = 2 status bytes.
			case 1: {
				// Statuswerte aller n definierten Lampen
				// Vorhandene Daten lesen
				int _LampenStatus_[] = null;
				int countLightPairs = count;
				// As in the type 3 decoder, the pair count is rounded up to whole bytes.
				int countByte = (countLightPairs + 3) / 4;
				_LampenStatus_ =  new int[countByte];
				for (int i=0;i<countByte;i++){
					_LampenStatus_[i] = deBlock.getDeData().readUnsignedByteAsInt();
				}
				data.getArray("LampenDefinition").setLength(countLightPairs);
				for (int i=0;i<countLightPairs;i++){
					int pos = i % 4;
					int lightState = _LampenStatus_[i / 4];
					lightState = lightState >>> pos*2;
					lightState = lightState & 3;
					data.getArray("LampenDefinition").getItem(i).getUnscaledValue("Lampen").set(lightState);
				}
				break;
			}
			// Each group is a code byte and a function byte, read like the type 32 function byte,
			// plus bit 2 (error) and bit 3 (program running) mapped to status texts. Function byte
			// 0x0D (binary 1101) gives a valid code, blinking off, Fehler and in Arbeit.
			case 4: {
				// Anzahl der Datengruppen gemaess "count"
				data.getArray("GruppenDefinition").setLength(count);
				for (int i=0;i<count;i++){
					// Stellcode auslesen
					_Stellcode_ = deBlock.getDeData().readUnsignedByteAsInt();
					//Speichere den letzten gueltigen Wert zwischen
					_validWvzCode = _Stellcode_;
					int _Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();

					// Stellcode in das Applikationsobjekt legen
					// Wenn aktuelle Wert nicht gueltig --> Code = -1
					if ((_Funktion_ & 0x01) == 0){
						_Stellcode_ = -1;
					}
					data.getArray("GruppenDefinition").getItem(i).getUnscaledValue("Code").set(_Stellcode_);

					// Blinken aus, wenn Bit 1 nicht gesetzt
					if ((_Funktion_ & 0x02) == 0){
						data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Status").setText("aus");
						data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
					}
					else {
						data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Status").setText("ein");
						int _BlinkDauer_ = _Funktion_ >>> 4;
						// Nur Blinkwerte zwischen 5 und 15 nehmen
						if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
							debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
							_BlinkDauer_ = 5;
						}
						data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
					}

					// Status-Letzter Befehl
					//Fehler
					if ((_Funktion_ & 0x04) == 0){
						data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Fehler").setText("ok");
					}
					else {
						data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Fehler").setText("Fehler");
					}
					// Programm
					if ((_Funktion_ & 0x08) == 0){
						data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");
					}
					else {
						data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Programm").setText("in Arbeit");
					}
				}
				break;
			}
			// Both principles carry count character bytes, and each byte becomes a one-character
			// Text entry, so bytes 41 42 give entries A and B.
			case 2:
			case 3: {
				// ASCII Code der darzustellenden Zeichen (1 Byte pro Zeichen) mit der Anzahl gemaess "count"
				data.getArray("TextDefinition").setLength(count);
				for (int i=0;i<count;i++){
					char text = (char)deBlock.getDeData().readUnsignedByteAsInt();
					data.getArray("TextDefinition").getItem(i).getTextValue("Text").setText(""+text);
				}
				break;
			}
			// Each entry is four bytes: DE number, the entry's own display principle, code, and
			// function byte. The function byte is decoded as in principle 4. _AnzeigePrinzip_ is
			// overwritten per entry and is not read again after the switch.
			case 8: {
				// Define cluster layout
				data.getArray("ClusterDefinition").setLength(count);
				for (int i=0;i<count;i++){
					// DE-Nummer
					_DeNummer_ = deBlock.getDeData().readUnsignedByteAsInt();
					data.getArray("ClusterDefinition").getItem(i).getUnscaledValue("DeNummer").set(_DeNummer_);
					// Anzeigeprinzip
					_AnzeigePrinzip_ = deBlock.getDeData().readUnsignedByteAsInt();
					data.getArray("ClusterDefinition").getItem(i).getUnscaledValue("AnzeigePrinzip").set(_AnzeigePrinzip_);
					// Stellcode auslesen
					_Stellcode_ = deBlock.getDeData().readUnsignedByteAsInt();
					//Speichere den letzten gueltigen Wert zwischen
					_validWvzCode = _Stellcode_;
					int _Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();
					// Stellcode in das Applikationsobjekt legen
					// Wenn aktuelle Wert nicht gueltig --> Code = -1
					if ((_Funktion_ & 0x01) == 0){
						_Stellcode_ = -1;
					}
					data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getUnscaledValue("Code").set(_Stellcode_);
					// Blinken aus, wenn Bit 1 nicht gesetzt
					if ((_Funktion_ & 0x02) == 0){
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Blinken").getUnscaledValue("Status").setText("aus");
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
					}
					else {
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Blinken").getUnscaledValue("Status").setText("ein");
						int _BlinkDauer_ = _Funktion_ >>> 4;
						// Nur Blinkwerte zwischen 5 und 15 nehmen
						if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
							debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
							_BlinkDauer_ = 5;
						}
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
					}
					// Status
					// Fehler
					if ((_Funktion_ & 0x04) == 0){
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Status").getUnscaledValue("Fehler").setText("ok");
					}
					else {
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Status").getUnscaledValue("Fehler").setText("Fehler");
					}
					// Programm
					if ((_Funktion_ & 0x08) == 0){
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");
					}
					else {
						data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Status").getUnscaledValue("Programm").setText("in Arbeit");
					}
				}
				break;
			}
			// Principle 0 has no case here, so it is dropped together with every value other than
			// 1, 2, 3, 4 and 8.
			default: {
				debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + _AnzeigePrinzip_ + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:" + Debug.NEWLINE + deBlock.toString());
				return result;
			}
		}

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);

		return result;
	}


	/**
	 * Builds the type 44 id 3 definition block: principle, code and count, then the body for the
	 * principle. Text characters go out one byte each, groups as code and function pairs, and
	 * cluster entries as four bytes. Group and cluster codes of -1 are replaced by _validWvzCode,
	 * with bit 0 left clear.
	 */
	public DeBlock Fg004Typ044Id003AtgTlsWzgCodeDefinitionAspParameterSoll(final ResultData result) {
		DeBlock deBlock = null;

		// Lokale Deklarationen
		int _AnzeigePrinzip_ = 0;
		int _Stellcode_ = 0;
		int _Funktion_ = 0;
		int _DeNummer_ = 0;
		int count = 0;
		TlsData deApplicationData = null;

		// DE-Daten aufbereiten
		Data data = result.getData();

		//Auslesen Anzeigeprinzip und Stellcode
		_AnzeigePrinzip_ = data.getUnscaledValue("AnzeigePrinzip").intValue();
		_Stellcode_ = data.getUnscaledValue("StellCode").intValue();

		// Only these three arrays decide between the short form and a body. LampenDefinition is
		// not tested, so a principle 1 record always goes out as principle, code and a zero count.
		if ((data.getArray("TextDefinition").getLength() == 0) && (data.getArray("GruppenDefinition").getLength() == 0) && (data.getArray("ClusterDefinition").getLength() == 0)){
			// Telegramm erstellen
			deApplicationData = new TlsData(3);									// 3 Bytes
			// Anzeigeprinzip einfuegen
			deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
			// Stellcode einfuegen
			deApplicationData.writeIntAsByte(_Stellcode_);
			//Anzahl der Werte(hier 0)
			deApplicationData.writeIntAsByte(0);
		}
		else {
			switch(_AnzeigePrinzip_) {
				// Sends 3 + count bytes, one per character, taken with charAt(0). A Text entry
				// holding an empty string throws StringIndexOutOfBoundsException here.
				case 2:
				case 3: {
					// Anzahl der darzustellenden Zeichen
					count = data.getArray("TextDefinition").getLength();
					// Telegramm erstellen
					deApplicationData = new TlsData(3+count);
					// Anzeigeprinzip einfuegen
					deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
					// Stellcode einfuegen
					deApplicationData.writeIntAsByte(_Stellcode_);
					// Anzahl der darzustellenden Zeichen einfuegen
					deApplicationData.writeIntAsByte(count);
					// ASCII Codes der darzustellenden Zeichen
					for (int i=0; i<count; i++){
						int text = data.getArray("TextDefinition").getItem(i).getTextValue("Text").getText().charAt(0);
						deApplicationData.writeIntAsByte(text);
					}
					break;
				}
				// Sends 3 + 2 * count bytes: each group's code, then a function byte built from
				// zero for that group. Code 26 blinking with Dauer 6 goes out as 1A 63. Dauer is
				// added only when Status reads ein.
				case 4: {
					// Anzahl der WVZ-Stellcodes
					count = data.getArray("GruppenDefinition").getLength();
					// Telegramm erstellen
					deApplicationData = new TlsData(3+(count*2));
					// Anzeigeprinzip einfuegen
					deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
					// Stellcode einfuegen
					deApplicationData.writeIntAsByte(_Stellcode_);
					// Anzahl der WVZ-Stellcodes einfuegen
					deApplicationData.writeIntAsByte(count);
					// WVZ-Stellcodes
					for (int i=0; i<count; i++){
						// Stellcode
						_Stellcode_ = data.getArray("GruppenDefinition").getItem(i).getUnscaledValue("Code").intValue();
						//Bearbeitung der Funktion
						_Funktion_ = 0x00;
						//WVZ Code gueltig?
						if (_Stellcode_ == -1){
							//Verwende letzten gueltigen WVZ Code
							_Stellcode_ = _validWvzCode;
						}
						else {
							_Funktion_ = 0x01;
						}
						// Blinken auf ein ?
						if (data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getTextValue("Status").getText().equals("ein")){
							// Blinking adds bit 0x02 and keeps the validity bit set just before.
							_Funktion_ |= 0x02;
							// Dauer Blinken einstellen
							_Funktion_ |= (data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4);
						}
						// Daten des Stellcodes einfuegen
						deApplicationData.writeIntAsByte(_Stellcode_);
						deApplicationData.writeIntAsByte(_Funktion_);
					}
					break;
				}
				// Sends 3 + 4 * count bytes: DE number, principle, code and function byte per
				// entry. The header is written before the loop, so overwriting _AnzeigePrinzip_
				// and _Stellcode_ per entry does not change it.
				case 8: {
					// Anzahl der Cluster-Eintraege
					count = data.getArray("ClusterDefinition").getLength();
					// Telegramm erstellen
					deApplicationData = new TlsData(3+(count*4));
					// Anzeigeprinzip einfuegen
					deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
					// Stellcode einfuegen
					deApplicationData.writeIntAsByte(_Stellcode_);
					// Anzahl der WVZ-Stellcodes einfuegen
					deApplicationData.writeIntAsByte(count);
					// WVZ-Stellcodes
					for (int i=0; i<count; i++){
						_DeNummer_ = data.getArray("ClusterDefinition").getItem(i).getUnscaledValue("DeNummer").intValue();
						_AnzeigePrinzip_ = data.getArray("ClusterDefinition").getItem(i).getUnscaledValue("AnzeigePrinzip").intValue();
						_Stellcode_ = data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getUnscaledValue("Code").intValue();
						//Bearbeitung der Funktion
						_Funktion_ = 0x00;
						//WVZ Code gueltig?
						if (_Stellcode_ == -1){
							//Verwende letzten gueltigen WVZ Code
							_Stellcode_ = _validWvzCode;
						}
						else {
							_Funktion_ = 0x01;
						}
						// Blinken auf ein ?
						if (data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Blinken").getTextValue("Status").getText().equals("ein")){
							_Funktion_ |= 0x02;
							// Dauer Blinken einstellen
							_Funktion_ |= (data.getArray("ClusterDefinition").getItem(i).getItem("Anzeige").getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4);
						}
						// Daten des Stellcodes einfuegen
						deApplicationData.writeIntAsByte(_DeNummer_);
						deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
						deApplicationData.writeIntAsByte(_Stellcode_);
						deApplicationData.writeIntAsByte(_Funktion_);
					}
					break;
				}
				// For other principles with non-empty arrays no payload is built, and
				// deApplicationData is still null when it reaches the DeBlock constructor below.
				default: {
					debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + _AnzeigePrinzip_ + Debug.NEWLINE + "De-Block konnte nicht erzeugt werden:" + Debug.NEWLINE + data.toString());
					break;
				}
			}
		}
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 44, 3, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}

	/**
	 * Maps the two bytes to a picture name. With bit 0 of the function byte set, code 9 gives
	 * Stau, 24 gives 60 km/h, 26 gives 80 km/h and 28 gives 100 km/h. Any other code, or bit 0
	 * clear, gives Neutral1. Unlike the WVZ decoders, it leaves _validWvzCode unchanged and
	 * ignores the other function bits.
	 */
	public ResultData Fg004Typ048Id005AtgAnzeigeSchaltungAspAqIst(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		// Temporaere Property-Werte deklarieren
		int _Stellzustand_ = 0;
		int _Funktion_ = 0;
		String _BildInhalt_;

		// Stellcode auslesen
		_Stellzustand_ = deBlock.getDeData().readUnsignedByteAsInt();
		// Funktion auslesen
		_Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();

		if ((_Funktion_ & 0x01) == 0){
			_BildInhalt_ = "Neutral1";
		}
		else {
			_BildInhalt_ = "Neutral1";

			if (_Stellzustand_ == 9){
				_BildInhalt_ = "Stau";
			}

			if (_Stellzustand_ == 24){
				_BildInhalt_ = "60 km/h";
			}

			if (_Stellzustand_ == 26){
				_BildInhalt_ = "80 km/h";
			}

			if (_Stellzustand_ == 28){
				_BildInhalt_ = "100 km/h";
			}
		}

		data.getTextValue("BildInhalt").setText(_BildInhalt_);

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Does the reverse mapping, ignoring case. Stau, 60 km/h, 80 km/h and 100 km/h send codes 9,
	 * 24, 26 and 28 with function 0x01. Neutral1, Neutral2, Neutral3 and any unknown text send
	 * code 0 with function 0. The decoder reports every neutral state as Neutral1.
	 */
	public DeBlock Fg004Typ048Id005AtgAnzeigeSchaltungAspAqSoll(ResultData result) {
		DeBlock deBlock = null;
		String _BildInhalt_;
		int _Funktion_;
		int _Stellzustand_;


		// Uebernehme Anzeigetext
		Data data = result.getData();
		_BildInhalt_ = data.getTextValue("BildInhalt").getText();


		_Funktion_ = 0;
		_Stellzustand_ = 0;

		if (_BildInhalt_.equalsIgnoreCase("Neutral1")){
			_Funktion_ = 0x00;
			_Stellzustand_ = 0;
		}

		if(_BildInhalt_.equalsIgnoreCase("Neutral2")){
			_Funktion_ = 0x00;
			_Stellzustand_ = 0;
		}

		if(_BildInhalt_.equalsIgnoreCase("Neutral3")){
			_Funktion_ = 0x00;
			_Stellzustand_ = 0;
		}

		if(_BildInhalt_.equalsIgnoreCase("Stau")){
			_Funktion_ = 0x01;
			_Stellzustand_ = 9;
		}

		if(_BildInhalt_.equalsIgnoreCase("60 km/h")){
			_Funktion_ = 0x01;
			_Stellzustand_ = 24;
		}

		if(_BildInhalt_.equalsIgnoreCase("80 km/h")){
			_Funktion_ = 0x01;
			_Stellzustand_ = 26;
		}

		if(_BildInhalt_.equalsIgnoreCase("100 km/h")){
			_Funktion_ = 0x01;
			_Stellzustand_ = 28;
		}

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(2);
		// Stellzustand einfuegen
		deApplicationData.writeIntAsByte(_Stellzustand_);
		// Funktion einfuegen
		deApplicationData.writeIntAsByte(_Funktion_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 48, 5, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

	/**
	 * Same two-byte encoding as the type 32 encoder, but it reads WvzCode and Blinken at the
	 * record's top level and sends the block as type 48 id 5.
	 */
	public DeBlock Fg004Typ048Id005AtgTlsWzgWvzStellZustandAspTlsVorgabe(ResultData result) {
		DeBlock deBlock = null;
		// Lokale Deklarierungen
		int _Stellzustand_ = 0;
		int _Funktion_ = 0x00;					// Funktionsbyte auf 0 initialisieren

		// DE-Daten aufbereiten
		Data data = result.getData();

		// Stellcode auslesen
		_Stellzustand_ = data.getUnscaledValue("WvzCode").intValue();

		// WVZ Code gueltig?
		if (_Stellzustand_ == -1){
			//Verwende letzten gueltigen WVZ Code
			_Stellzustand_ = _validWvzCode;
		} else {
			_Funktion_ |= 0x01;
		}

		// Status Blinken auf Aus ?
		if (data.getItem("Blinken").getUnscaledValue("Status").getText().equals("aus")){
			_Funktion_ &= 0xFD;
		}
		else {
			_Funktion_ |= 0x02;
		}

		// Dauer Blinken auf Aus ?
		if (data.getItem("Blinken").getUnscaledValue("Dauer").getText().equals("aus")){
			_Funktion_ &= 0x0F;
		}
		else {
			_Funktion_ |= data.getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4;
		}

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(2);
		deApplicationData.writeIntAsByte(_Stellzustand_);
		deApplicationData.writeIntAsByte(_Funktion_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 48, 5, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}

	/**
	 * Returns null whenever the id 5 decoder does; otherwise rebuilds the result with true.
	 */
	public ResultData Fg004Typ048Id037AtgTlsWzgWvzStellZustandAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null, tmpResult;
		tmpResult = this.Fg004Typ048Id005AtgTlsWzgWvzStellZustandAspTlsZustand(deBlock, data, dataDescription);
		if (tmpResult != null) {
			result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		}
		return result;
	}

	/**
	 * Decodes the code and function byte as the type 32 decoder does, into WvzCode and Blinken at
	 * top level; status bits are not read. Code 0x1C with function 0x53 gives WvzCode 28, blinking
	 * on, Dauer 5.
	 */
	public ResultData Fg004Typ048Id005AtgTlsWzgWvzStellZustandAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		// Temporaere Property-Werte deklarieren
		int _Stellzustand_ = 0;
		int _Funktion_ = 0;
		int _BlinkDauer_ = 0;

		// Stellcode auslesen
		_Stellzustand_ = deBlock.getDeData().readUnsignedByteAsInt();
		//Speichere den letzten gueltigen Wert
		_validWvzCode = _Stellzustand_;
		// Funktion auslesen
		_Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();

		// Stellcode in das Applikationsobjekt legen
		// Wenn aktuelle Wert nicht gueltig --> Code = -1
		if ((_Funktion_ & 0x01) == 0){
			_Stellzustand_ = -1;
		}
		data.getUnscaledValue("WvzCode").set(_Stellzustand_);

		// Blinken aus, wenn Bit 1 nicht gesetzt
		if ((_Funktion_ & 0x02) == 0){
			data.getItem("Blinken").getUnscaledValue("Status").setText("aus");
			data.getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
		}
		else {
			data.getItem("Blinken").getUnscaledValue("Status").setText("ein");
			_BlinkDauer_ = _Funktion_ >>> 4;
			// Nur Blinkwerte zwischen 5 und 15 nehmen
			if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
				debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
				_BlinkDauer_ = 5;
			}
			data.getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
		}
		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	/**
	 * Maps a percentage to one of four levels. 0 to 25 gives 110, 26 to 50 gives 130, 51 to 75
	 * gives 170, and 76 to 255 gives 210. Values below 0 or above 255 fall back to 170. The Status
	 * value goes out unchanged as the second byte.
	 */
	public DeBlock Fg004Typ049Id005AtgTlsWzgHelligkeitAspTlsVorgabe(ResultData result) {
		DeBlock deBlock = null;
		int _HelligkeitProzent_;				// Helligkeit in Prozent
		int _Helligkeitswert_;					// (=110; 130; 170; 210) Helligkeitswert fuer das TLS-Telegramm
		int _Helligkeitsstatusbyte_;

		// Uebernehme Helligkeitswert
		Data data = result.getData();
		_HelligkeitProzent_ = data.getUnscaledValue("HelligkeitsWert").intValue();

		// Helligkeitsprozent auf Helligkeitswert abbilden
		if ((_HelligkeitProzent_ >= 0) && (_HelligkeitProzent_ <= 25)){
			_Helligkeitswert_ = 110;
		}
		else if ((_HelligkeitProzent_ > 25) && (_HelligkeitProzent_ <= 50)){
			_Helligkeitswert_ = 130;
		}
		else if ((_HelligkeitProzent_ > 50) && (_HelligkeitProzent_ <= 75)){
			_Helligkeitswert_ = 170;
		}
		else if ((_HelligkeitProzent_ > 75) && (_HelligkeitProzent_ <= 255)){
			_Helligkeitswert_ = 210;
		}
		else {
			_Helligkeitswert_ = 170;
		}

		_Helligkeitsstatusbyte_ = data.getUnscaledValue("Status").intValue();



		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(2);
		deApplicationData.writeIntAsByte(_Helligkeitswert_);
		deApplicationData.writeIntAsByte(_Helligkeitsstatusbyte_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 49, 5, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}

	/**
	 * Returns null whenever the id 5 brightness decoder does; otherwise rebuilds the result with
	 * true.
	 */
	public ResultData Fg004Typ049Id037AtgTlsWzgHelligkeitAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null, tmpResult;
		tmpResult = this.Fg004Typ049Id005AtgTlsWzgHelligkeitAspTlsZustand(deBlock, data, dataDescription);
		if (tmpResult != null) {
			result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		}
		return result;
	}

	/**
	 * Reverses the banding: 0 to 119 reports 25 percent, 120 to 159 reports 50, 160 to 179 reports
	 * 75, and 180 to 255 reports 100. Each level the encoder sends comes back as the band it came
	 * from; for example, 130 returns 50.
	 */
	public ResultData Fg004Typ049Id005AtgTlsWzgHelligkeitAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		// Temporaere Property-Werte deklarieren
		int _Helligkeitswert_ = 0;
		int _Helligkeitsstatusbyte_ = 0;

		// Helligkeitswert auslesen
		_Helligkeitswert_ = deBlock.getDeData().readUnsignedByteAsInt();

		if ((_Helligkeitswert_ >= 0)&&(_Helligkeitswert_ < 120)){
			data.getUnscaledValue("HelligkeitsWert").set(25);
		}
		else if ((_Helligkeitswert_ >= 120)&&(_Helligkeitswert_ < 160)){
			data.getUnscaledValue("HelligkeitsWert").set(50);
		}
		else if ((_Helligkeitswert_ >= 160)&&(_Helligkeitswert_ < 180)){
			data.getUnscaledValue("HelligkeitsWert").set(75);
		}
		else if ((_Helligkeitswert_ >= 180)&&(_Helligkeitswert_ <= 255)){
			data.getUnscaledValue("HelligkeitsWert").set(100);
		}
		else {
			// Wert wurde nicht erkannt
			debug.warning("Helligkeitswert konnte nicht abgebildet werden : " + _Helligkeitswert_ + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:" + Debug.NEWLINE + deBlock.toString());
			// A value outside every band drops the block and returns null before the status byte
			// is read.
			return result;
		}

		// Helligkeitsstatusbyte auslesen
		_Helligkeitsstatusbyte_ = deBlock.getDeData().readUnsignedByteAsInt();
		// Only the low two bits of the status byte are kept: 0x07 becomes 3.
		data.getUnscaledValue("Status").set(_Helligkeitsstatusbyte_ & 0x03);

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	/**
	 * Layout: function byte, character count, then one byte per character. Bit 0 is set only for a
	 * non-empty text. Example: text AB with Status ein and Dauer 6 gives function 0x01 | 0x02 |
	 * 0x60 = 0x63 and bytes 63 02 41 42. An empty text still sends a zero count, two bytes in all.
	 */
	public DeBlock Fg004Typ050Id005AtgTlsWzgWechselTextAspTlsVorgabe(ResultData result) {
		DeBlock deBlock = null;
		int _Funktion_ = 0;							// WechselTextFunktion
		int count;												// Anzahl der darzustellenden Zeichen
		String _Textzeichen_;								// Die eigentlichen darzustellenden Textzeichen

		// Datenobjekt auslesen
		Data data = result.getData();
		_Textzeichen_ = data.getTextValue("WVZTextZeichen").getText();
		// The count is the string length in chars, and it sets both the count byte and the buffer
		// size.
		count = _Textzeichen_.length();											// Anzahl der Zeichen

		// Bit 0: es folgen Textzeichen (so liest es auch der Zustand)
		if (count != 0){
			_Funktion_ |= 0x01;
		}

		// Status Blinken auf Aus ?
		if (data.getItem("Blinken").getUnscaledValue("Status").getText().equals("aus")){
			_Funktion_ &= 0xFD;
		}
		else {
			_Funktion_ |= 0x02;
		}

		// Dauer Blinken auf Aus ?
		if (data.getItem("Blinken").getUnscaledValue("Dauer").getText().equals("aus")){
			_Funktion_ &= 0x0F;
		}
		else {
			_Funktion_ |= data.getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4;
		}

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(2 + count);
		// Funktion einfuegen
		deApplicationData.writeIntAsByte(_Funktion_);
		// Anzahl der darzustellenden Zeichen einfuegen
		deApplicationData.writeIntAsByte(count);
		// Codes der darzustellenden Zeichen

		for (int i=0; i<count; i++){
			// Each char code is written as one byte, so A goes out as 0x41.
			deApplicationData.writeIntAsByte(_Textzeichen_.charAt(i));
		}
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 50, 5, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}


	/**
	 * Wraps the id 5 text decoder in the id-37 result form; the bytes are read there.
	 */
	public ResultData Fg004Typ050Id037AtgTlsWzgWechselTextAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null, tmpResult;
		tmpResult = this.Fg004Typ050Id005AtgTlsWzgWechselTextAspTlsZustand(deBlock, data, dataDescription);
		result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		return result;
	}

	/**
	 * Reads the function byte first; the count and text bytes follow only when bit 0 is set. A
	 * block holding just 02 reports blinking on and, because its duration nibble is 0, Dauer 5
	 * after a warning, with an empty text. Bytes 63 02 41 42 give Dauer 6 and text AB.
	 */
	public ResultData Fg004Typ050Id005AtgTlsWzgWechselTextAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;

		// Temporaere Property-Werte deklarieren
		int _Funktion_ = 0;
		int _BlinkDauer_ = 0;

		// Funktion auslesen
		_Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();

		// Blinken aus, wenn Bit 1 nicht gesetzt
		if ((_Funktion_ & 0x02) == 0){
			data.getItem("Blinken").getUnscaledValue("Status").setText("aus");
			data.getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
		}
		else {
			data.getItem("Blinken").getUnscaledValue("Status").setText("ein");
			_BlinkDauer_ = _Funktion_ >>> 4;
			// Nur Blinkwerte zwischen 5 und 15 nehmen
			if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
				debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
				_BlinkDauer_ = 5;
			}
			data.getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
		}

		// Defaultwert mit "" vorbelegen, damit er bei Zustandsaenderungen ueberschrieben wird
		data.getTextValue("WVZTextZeichen").setText("");

		//Es muessen Textzeichen eingelesen werden
		if ((_Funktion_ & 0x01) != 0){
			int _AnzeigeTextLen_;															// Lokale Deklarationen
			// Anzahl der noch uebertragenen Zeichen Einlesen
			_AnzeigeTextLen_ = deBlock.getDeData().readUnsignedByteAsInt();
			StringBuffer _AnzeigeText_ = new StringBuffer();
			for(int i=0; i<_AnzeigeTextLen_; i++) {
			  _AnzeigeText_.append((char) deBlock.getDeData().readUnsignedByteAsInt());
			}
			data.getTextValue("WVZTextZeichen").setText(_AnzeigeText_.toString());
		}

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Builds the type 33 block from the same record and re-addresses its payload as type 55 id 5,
	 * so both telegrams share one byte layout.
	 */
	public DeBlock Fg004Typ055Id005AtgTlsWzgStellZustandAspTlsVorgabe(ResultData result) {
		DeBlock deBlock = null;

		// Only the payload from getDeData() is reused; the type 33 builder has already applied the
		// -1 replacement and the blink bits.
		DeBlock deBlockSuper = this.Fg004Typ033Id003AtgTlsWzgGrundEinstellungAspParameterSoll(result);

		// Telegramm erstellen
		try {
			deBlock = new DeBlock(deBlockSuper.getDeData(), _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 55, 5, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;

	}

	/**
	 * Writes the principle, the code and a function byte, then, for principles 2, 3 or 4 with
	 * definitions, a count and a body. Principles 0 and 1 take their single setting from
	 * WVZAnzeige item 0; principles 2, 3, 4 and 8 take it from StellCode item 0, so that array
	 * needs at least one item. Other principles log a warning, keep code 0 and function 0, and
	 * still reach the length test below.
	 */
	public DeBlock Fg004Typ033Id003AtgTlsWzgGrundEinstellungAspParameterSoll(ResultData result) {
		DeBlock deBlock = null;

		// Lokale Deklarationen
		int _AnzeigePrinzip_ = 0;
		int _Stellcode_ = 0;
		int _Funktion_ = 0;
		int batchSize = 0;
		TlsData deApplicationData = null;

		// DE-Daten aufbereiten
		Data data = result.getData();

		//Auslesen des Anzeigeprinzipes
		_AnzeigePrinzip_ = data.getUnscaledValue("AnzeigePrinzip").intValue();
		// Behandlung der Telegramme entsprechend dem Anzeigeprinzip
		// Hier nur Tel. welche nur einen Stellwert besitzen
		switch(_AnzeigePrinzip_) {
			case 0:
			case 1: {
				// Stellcode auslesen
				_Stellcode_ = data.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").intValue();
				//WVZ Code gueltig?
				if (_Stellcode_ == -1){
					//Verwende letzten gueltigen WVZ Code
					_Stellcode_ = _validWvzCode;
				}
				else {
					// A real code sets only the validity bit; code -1 leaves the function byte at
					// 0 apart from blinking.
					_Funktion_ = 0x01;
				}
				// Blinken auf ein ?
				if (data.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getTextValue("Status").getText().equals("ein")){
					// As in the type 44 encoder, blinking adds bit 0x02 to the validity bit.
					_Funktion_ |= 0x02;
					// Dauer Blinken einstellen
					_Funktion_ |= (data.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4);
				}
				break;
			}
			// Principle 8 is accepted for the header, but the body switch below has no case for
			// it.
			case 2:
			case 3:
			case 4:
			case 8: {
				// Stellcode auslesen
				_Stellcode_ = data.getArray("StellCode").getItem(0).getUnscaledValue("Code").intValue();
				//WVZ Code gueltig?
				if (_Stellcode_ == -1){
					//Verwende letzten gueltigen WVZ Code
					_Stellcode_ = _validWvzCode;
				}
				else {
					_Funktion_ = 0x01;
				}
				// Blinken auf ein ?
				if (data.getArray("StellCode").getItem(0).getItem("Blinken").getTextValue("Status").getText().equals("ein")){
					_Funktion_ |= 0x02;
					// Dauer Blinken einstellen
					_Funktion_ |= (data.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4);
				}
				break;
			}
			default: {
				debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + _AnzeigePrinzip_ + Debug.NEWLINE + "De-Block konnte nicht erzeugt werden:" + Debug.NEWLINE + data.toString());
				break;
			}
		}

		// Only these two arrays decide between the three-byte form and a body; ClusterDefinition
		// is not tested.
		if ((data.getArray("TextDefinition").getLength() == 0) && (data.getArray("GruppenDefinition").getLength() == 0)){
			// Telegramm erstellen
			deApplicationData = new TlsData(3);									// 3 Bytes da nur ein Stellwert
			// Anzeigeprinzip einfuegen
			deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
			// Stellcode einfuegen
			deApplicationData.writeIntAsByte(_Stellcode_);
			// Funktion einfuegen
			deApplicationData.writeIntAsByte(_Funktion_);
		}
		else {
			switch(_AnzeigePrinzip_) {
				case 2:
				// Sends 4 + n bytes: the three header bytes, the character count, then one byte
				// per character. Principle 2, code 5, function 1 and text HI give 02 05 01 02 48
				// 49.
				case 3: {
					// Anzahl der darzustellenden Zeichen
					batchSize = data.getArray("TextDefinition").getLength();
					// Telegramm erstellen
					deApplicationData = new TlsData(4+batchSize);
					// Anzeigeprinzip einfuegen
					deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
					// Stellcode einfuegen
					deApplicationData.writeIntAsByte(_Stellcode_);
					// Funktion einfuegen
					deApplicationData.writeIntAsByte(_Funktion_);
					// Anzahl der darzustellenden Zeichen einfuegen
					deApplicationData.writeIntAsByte(batchSize);
					// ASCII Codes der darzustellenden Zeichen

					for (int i=0; i<batchSize; i++){
						int text = data.getArray("TextDefinition").getItem(i).getTextValue("Text").getText().charAt(0);
						deApplicationData.writeIntAsByte(text);
					}
					break;
				}
				// Sends 4 + 2n bytes. The count byte written here is the number of groups n,
				// followed by code and function byte per group, each function byte built from
				// zero.
				case 4: {
					// Anzahl der WVZ-Stellcodes
					batchSize = data.getArray("GruppenDefinition").getLength();
					// Telegramm erstellen
					deApplicationData = new TlsData(4+(batchSize*2));
					// Anzeigeprinzip einfuegen
					deApplicationData.writeIntAsByte(_AnzeigePrinzip_);
					// Stellcode einfuegen
					deApplicationData.writeIntAsByte(_Stellcode_);
					// Funktion einfuegen
					deApplicationData.writeIntAsByte(_Funktion_);
					// Anzahl der WVZ-Stellcodes einfuegen
					deApplicationData.writeIntAsByte(batchSize);
					// WVZ-Stellcodes

					for (int i=0; i<batchSize; i++){
						// Stellcode
						_Stellcode_ = data.getArray("GruppenDefinition").getItem(i).getUnscaledValue("Code").intValue();
						//Bearbeitung der Funktion
						_Funktion_ = 0x00;
						//WVZ Code gueltig?
						if (_Stellcode_ == -1){
							//Verwende letzten gueltigen WVZ Code
							_Stellcode_ = _validWvzCode;
						}
						else {
							_Funktion_ = 0x01;
						}
						// Blinken auf ein ?
						if (data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getTextValue("Status").getText().equals("ein")){
							_Funktion_ |= 0x02;
							// Dauer Blinken einstellen
							_Funktion_ |= (data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4);
						}
						// Daten des Stellcodes einfuegen
						deApplicationData.writeIntAsByte(_Stellcode_);
						deApplicationData.writeIntAsByte(_Funktion_);
					}
					break;
				}
				// For other principles no payload is built, and deApplicationData is still null
				// when it reaches the DeBlock constructor below.
				default: {
					debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + _AnzeigePrinzip_ + Debug.NEWLINE + "De-Block konnte nicht erzeugt werden:" + Debug.NEWLINE + data.toString());
					break;
				}
			}
		}

		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 33, 3, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}

		return deBlock;
	}


	/**
	 * Returns null whenever the id 5 decoder does, which happens for principles it drops;
	 * otherwise rebuilds the result with true.
	 */
	public ResultData Fg004Typ055Id037AtgTlsWzgStellZustandAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null, tmpResult;
		tmpResult = this.Fg004Typ055Id005AtgTlsWzgStellZustandAspTlsZustand(deBlock, data, dataDescription);
		if (tmpResult != null) {
			result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		}
		return result;
	}

	/**
	 * State replies for type 55 use the type 33 layout, so the type 33 decoder fills the record,
	 * including its _validWvzCode update.
	 */
	public ResultData Fg004Typ055Id005AtgTlsWzgStellZustandAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = this.Fg004Typ033Id003AtgTlsWzgGrundEinstellungAspParameterIst(deBlock, data, dataDescription);
		return result;
	}



	/**
	 * Reads the principle, the code and a function byte, and empties the four arrays. It puts the
	 * single setting into WVZAnzeige for principles 0 and 1, or into StellCode for 2, 3, 4 and 8,
	 * decoding bits 0 to 3 and the duration nibble as the other WVZ decoders do. Principles
	 * outside 0 to 4 and 8 log a warning and return null.
	 */
	public ResultData Fg004Typ033Id003AtgTlsWzgGrundEinstellungAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		// Temporaere Property-Werte deklarieren
		int _Stellcode_ = 0;
		int _Funktion_ = 0;
		int _BlinkDauer_ = 0;
		int _AnzeigePrinzip_ = 0;
		int batchSize = 0;
		// AnzeigePrinzip auslesen
		_AnzeigePrinzip_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("AnzeigePrinzip").set(_AnzeigePrinzip_);
		// Stellcode auslesen
		_Stellcode_ = deBlock.getDeData().readUnsignedByteAsInt();
		//Speichere den letzten gueltigen Wert
		_validWvzCode = _Stellcode_;
		// Funktion auslesen
		_Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();

		// Datenfelder mit einer Laenge von 0 initialisieren
		data.getArray("WVZAnzeige").setLength(0);
		data.getArray("StellCode").setLength(0);
		data.getArray("TextDefinition").setLength(0);
		data.getArray("GruppenDefinition").setLength(0);

		// Behandlung der Telegramme entsprechend dem Anzeigeprinzip
		// Hier nur Tel. welche nur einen Stellwert besitzen
		switch(_AnzeigePrinzip_) {
			case 0:
			case 1: {
				// Feldlaenge auf 1
				data.getArray("WVZAnzeige").setLength(1);
				// Stellcode in das Applikationsobjekt legen
				// Wenn aktuelle Wert nicht gueltig --> Code = -1
				if ((_Funktion_ & 0x01) == 0){
					_Stellcode_ = -1;
				}
				data.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").set(_Stellcode_);
				// Blinken aus, wenn Bit 1 nicht gesetzt
				if ((_Funktion_ & 0x02) == 0){
					data.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Status").setText("aus");
					data.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
				}
				else {
					data.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Status").setText("ein");
					_BlinkDauer_ = _Funktion_ >>> 4;
					// Nur Blinkwerte zwischen 5 und 15 nehmen
					if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
						debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
						_BlinkDauer_ = 5;
					}
					data.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
				}
				// Status-Letzter Befehl
				//Fehler
				if ((_Funktion_ & 0x04) == 0){
					data.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Fehler").setText("ok");
				}
				else {
					data.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Fehler").setText("Fehler");
				}
				//Programm
				if ((_Funktion_ & 0x08) == 0){
					data.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");
				}
				else {
					data.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Programm").setText("in Arbeit");
				}
				break;
			}
			case 2:
			case 3:
			case 4:
			case 8: {
				// Feldlaenge auf 1, da nur ein Stellwert
				data.getArray("StellCode").setLength(1);
				// Stellcode in das Applikationsobjekt legen
				// Wenn aktuelle Wert nicht gueltig --> Code = -1
				if ((_Funktion_ & 0x01) == 0){
					_Stellcode_ = -1;
				}
				data.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(_Stellcode_);
				// Blinken aus, wenn Bit 1 nicht gesetzt
				if ((_Funktion_ & 0x02) == 0){
					data.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Status").setText("aus");
					data.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
				}
				else {
					data.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Status").setText("ein");
					_BlinkDauer_ = _Funktion_ >>> 4;
					// Nur Blinkwerte zwischen 5 und 15 nehmen
					if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
						debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
						_BlinkDauer_ = 5;
					}
					data.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
				}
				// Status-Letzter Befehl
				//Fehler
				if ((_Funktion_ & 0x04) == 0){
					data.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Fehler").setText("ok");
				}
				else {
					data.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Fehler").setText("Fehler");
				}
				//Programm
				if ((_Funktion_ & 0x08) == 0){
					data.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");
				}
				else {
					data.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Programm").setText("in Arbeit");
				}
				break;
			}
			default: {
				debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + _AnzeigePrinzip_ + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:" + Debug.NEWLINE + deBlock.toString());
				return result;
			}
		}

		// Sind überhaupt nachfolgende Werte verfuegbar
		if (deBlock.getDeData().length() > 3){
			// Stellwertgruppe auslesen
			batchSize = deBlock.getDeData().readUnsignedByteAsInt();
			// A count byte is read only when the block is longer than three bytes. With such a
			// body, principles 2 and 3 read characters and 4 reads code and function pairs.
			// Principles 0, 1 and 8 reach the default and the block is dropped with null.
			switch(_AnzeigePrinzip_) {
				case 2:
				case 3: {
					// ASCII Code der darzustellenden Zeichen (1 Byte pro Zeichen) mit der Anzahl gemaess "batchSize"
					data.getArray("TextDefinition").setLength(batchSize);
					for (int i=0;i<batchSize;i++){
						char text = (char)deBlock.getDeData().readUnsignedByteAsInt();
						data.getArray("TextDefinition").getItem(i).getTextValue("Text").setText(""+text);
					}
					break;
				}
				case 4: {
					// Anzahl der Datengruppen mit je 2 Byte Infos gemaess "batchSize"
					data.getArray("GruppenDefinition").setLength(batchSize/2);
					// batchSize counts bytes here, two per group, so bytes 04 0A 01 04 0A 01 0B 03
					// give two groups, and an odd count leaves its last byte unread. Each group
					// code overwrites _validWvzCode, so the last group's raw code is kept.
					for (int i=0;i<batchSize/2;i++){
						// Stellcode auslesen
						_Stellcode_ = deBlock.getDeData().readUnsignedByteAsInt();
						//Speichere den letzten gueltigen Wert
						_validWvzCode = _Stellcode_;
						// Funktion auslesen
						_Funktion_ = deBlock.getDeData().readUnsignedByteAsInt();
						// Wenn Wert nicht gueltig --> Code = -1
						if ((_Funktion_ & 0x01) == 0){
							_Stellcode_ = -1;
						}
						data.getArray("GruppenDefinition").getItem(i).getUnscaledValue("Code").set(_Stellcode_);
						// Blinken aus, wenn Bit 1 nicht gesetzt
						if ((_Funktion_ & 0x02) == 0){
							data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Status").setText("aus");
							data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
						}
						else {
							data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Status").setText("ein");
							_BlinkDauer_ = _Funktion_ >>> 4;
							// Nur Blinkwerte zwischen 5 und 15 nehmen
							if ((_BlinkDauer_ < 5) || (_BlinkDauer_ > 15)){
								debug.warning("Blinkdauer ungültig (5-15) : " + (_Funktion_ >>> 4) + ". Blinkdauerwert wurde auf 5 gesetzt!");
								_BlinkDauer_ = 5;
							}
							data.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer").set(_BlinkDauer_);
						}
						// Status-Letzter Befehl
						//Fehler
						if ((_Funktion_ & 0x04) == 0){
							data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Fehler").setText("ok");
						}
						else {
							data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Fehler").setText("Fehler");
						}
						//Programm
						if ((_Funktion_ & 0x08) == 0){
							data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");
						}
						else {
							data.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Programm").setText("in Arbeit");
						}
					}
					break;
				}
				default: {
					debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + _AnzeigePrinzip_ + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:" + Debug.NEWLINE + deBlock.toString());
					return result;
				}
			}
		}

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}




	/**
	 * Packs the program number and a status byte. A non-zero Programm value sets bit 0 and a
	 * non-zero Fehler value sets bit 1, so program 5 with both non-zero goes out as 05 03.
	 */
	public DeBlock Fg004Typ058Id005AtgTlsWzgStellProgrammAspTlsVorgabe(ResultData result) {
		DeBlock deBlock = null;
		int _ProgrammNummer_ = 0;
		int _ProgrammStatus_ = 0;
		int _FehlerStatus_ = 0;
		int _Status_ = 0;

		Data data = result.getData();
		_ProgrammNummer_ = data.getItem("WVZProgramm").getUnscaledValue("Nummer").intValue();								// DE-Daten aufbereiten
		_ProgrammStatus_ = data.getItem("WVZProgramm").getItem("Status").getUnscaledValue("Programm").intValue();
		_FehlerStatus_ = data.getItem("WVZProgramm").getItem("Status").getUnscaledValue("Fehler").intValue();

		//Statusbyte zusammenpacken
		if (_ProgrammStatus_ != 0)
			 _Status_ |= 0x01;
		if (_FehlerStatus_ != 0)
			 _Status_ |= 0x02;

		// Telegramm erstellen
		final TlsData deApplicationData = new TlsData(2);
		deApplicationData.writeIntAsByte(_ProgrammNummer_);
		deApplicationData.writeIntAsByte(_Status_);
		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 58, 5, _de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deBlock.getTlsDeDataBlock()));
		}
		catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}




	/**
	 * Returns null whenever the id 5 decoder does; otherwise rebuilds the result with true.
	 */
	public ResultData Fg004Typ058Id037AtgTlsWzgStellProgrammAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null, tmpResult;
		tmpResult = this.Fg004Typ058Id005AtgTlsWzgStellProgrammAspTlsZustand(deBlock, data, dataDescription);
		if (tmpResult != null) {
			result = new ResultData(_de.getDe(), dataDescription, tmpResult.getDataTime(), tmpResult.getData(), true);
		}
		return result;
	}


	/**
	 * Bit 0 of the status byte gives in Arbeit, otherwise abgeschlossen; bit 1 gives Fehler,
	 * otherwise ok; higher bits are ignored. Status 0x02 gives abgeschlossen with Fehler.
	 */
	public ResultData Fg004Typ058Id005AtgTlsWzgStellProgrammAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;
		int _ProgrammNummer_ = 0;
		int _ProgrammStatus = 0;

		_ProgrammNummer_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getItem("WVZProgramm").getUnscaledValue("Nummer").set(_ProgrammNummer_);

		_ProgrammStatus = deBlock.getDeData().readUnsignedByteAsInt();
		//Fuelle Status in Klartext
		//Programm Status
		if ((_ProgrammStatus & 0x01) == 0){
			data.getItem("WVZProgramm").getItem("Status").getUnscaledValue("Programm").setText("abgeschlossen");
		}
		else {
			data.getItem("WVZProgramm").getItem("Status").getUnscaledValue("Programm").setText("in Arbeit");
		}
		//Fehler Status
		if ((_ProgrammStatus & 0x02) == 0){
			data.getItem("WVZProgramm").getItem("Status").getUnscaledValue("Fehler").setText("ok");
		}
		else {
			data.getItem("WVZProgramm").getItem("Status").getUnscaledValue("Fehler").setText("Fehler");
		}

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Copies a single measurement byte into Helligkeit, unscaled.
	 */
	public ResultData Fg004Typ212Id004AtgTlsUfdErgebnisMeldungHelligkeitHKAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;

		int _Messwert_ = 0;

		_Messwert_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Helligkeit").set(_Messwert_);

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

	/**
	 * Skips the first byte of the block and multiplies the second by 20, so a measurement byte of
	 * 15 gives a Sichtweite of 300.
	 */
	public ResultData Fg004Typ212Id004AtgTlsUfdErgebnisMeldungSichtWeiteSWAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData result = null;

		int _Messwert_ = 0;

		deBlock.getDeData().readUnsignedByteAsInt();
		_Messwert_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Sichtweite").set(_Messwert_*20);

		// Absender-Daten fuellen
		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}

}
