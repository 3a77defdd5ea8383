/*
 * Converts FG 3 TLS data in both directions for the one DE object held in the inherited _de.
 * Incoming handlers read fields from the DE block's data cursor in a fixed order, check some of
 * them, write them into the supplied Data and wrap it in a ResultData stamped with the conversion
 * module's time. Outgoing handlers read attributes from a ResultData, pack them into a TlsData
 * buffer and build a new DeBlock addressed through the DE's EAK, SM and channel. Every id-4 sender
 * here delegates to one private packer that sizes the payload by type, and the Boschung handlers
 * share a second private helper that scales values and fills in fixed quality fields. Several
 * handlers return null when a value is rejected or a block cannot be built.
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

/** Klasse für TLS-Algorithmen der FG 3.
 */
public class Fg003HeuschBoesefeldt extends FgAllHeuschBoesefeldt {

	/** Referenz auf Debug-Logger. */
	private static final Debug debug = Debug.getLogger();

    /** Konfigurationsänderung DAV->TLS. */
	private final Object[][] davToTls =             {{"atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deUfd"},
			                                         {"atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255", "255", "255", "typ.deUfd"},
			                                         {"atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255", "29", "2", "typ.deUfd"},
			                                         {"atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255", "36", "3", "typ.deUfd"},
 	                                                 {"atg.tlsUfdBetriebsParameter", "asp.parameterSoll", "3", "32", "3", "typ.deUfd"}};

    /** Konfigurationsänderungen TLS->DAV. */
	private final Object[][] tlsToDav =             {{"atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deUfd"},
			                                         {"atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deUfd"},
			                                         {"atg.tlsUfdErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "3", "14", "1", "typ.deUfd"},
			                                         {"atg.tlsUfdNegativeQuittung", "asp.tlsAntwort", "3", "16", "2", "typ.deUfd"},
	 	 	                                         {"atg.tlsUfdBetriebsParameter", "asp.parameterIst", "3", "32", "3", "typ.deUfd"}};

	/**
	 * Standardkonstruktor.
	 * @param cdi Verbindung zum Datenverteiler.
	 * @param eak <code>EAK</code>-Objekt dieses Algorithmus'.
	 * @param de <code>De</code>-Objekt dieses Algorithmus'.
	 */
	public Fg003HeuschBoesefeldt(ClientDavInterface cdi, Eak eak, De de) {
		// Must stay first, as Java requires; the handlers below rely on the inherited _de and
		// _eakConversionModul, which are not declared in this class.
		super(cdi, eak, de);
        // Field initializers run only after super returns, so both tables are filled when they are
        // handed over here. Calling subscribeAllData from the superclass constructor instead would
        // see null tables. In each row the three numeric strings match the FG, type and id numbers
        // in the handler names, for example 3, 32, 3 for the operating parameters that appear in
        // both tables.
        subscribeAllData(tlsToDav,davToTls);
	}
	

   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 001 **********************************************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
        // The generic FG 255 error handler builds the result first, so the optional data drop
        // below never changes what is returned.
        ResultData result = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);
		
		// The state is looked up on the unscaled value; a null state skips the whole check and
		// nothing is discarded.
		IntegerValueState deFehlerState = data.getUnscaledValue("DEFehlerStatus").getState();
		if (deFehlerState != null) {
			debug.fine("DEFehlerStatus: " + deFehlerState.getName());
			// Any named state other than "ok" marks the whole DE as faulty, so its other data is
			// set to no-data rather than left stale.
			if(!deFehlerState.getName().equals("ok")) {
				// The list holds only this DE, so only its own data is affected; the current
				// conversion timestamp, -1 and the attribute group name are passed on unchanged.
				List<De> daten = new ArrayList<De>();
				daten.add(_de);
				//Alle Daten der UFD verwerfen
				TlsApplicationLayer.writeNoDataToUnreachableDe(daten, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}
		
		// Returned even when data was discarded above, so the error message itself still reaches
		// the data distributor.
		return result;
	}

    /**
	 * {@inheritDoc}
	 */
	@Override
	public DeBlock Fg003Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(ResultData resultData) {
		// Stays null if the block cannot be built, and the caller then gets null.
		DeBlock deBlock = null;
		Data data = resultData.getData();

		// Status, project state and channel state are read as text and compared with fixed names
		// below; the code and manufacturer fields are read as plain integers.
		String deFehlerStatus = data.getUnscaledValue("DEFehlerStatus").getText();
		String deProjektierungsstatus = data.getScaledValue("DEProjektierungsStatus").getText();
		String deKanalstatus = data.getUnscaledValue("DEKanalStatus").getText();
		int herstellerDefinierterCode = data.getUnscaledValue("HerstellerDefinierterCode").intValue();
		int hersteller = data.getUnscaledValue("Hersteller").intValue();

		// The low four bits are packed from the three text fields. Example: "StörSM" gives 2,
		// "Projektierung Fehler" adds 4 to make 6, "passiv" adds 8 to make 14. A status text that
		// matches none of the three names leaves the base at 0, the same as "ok".
		int statusBits = 0;
	    if (deFehlerStatus.equals("ok")) statusBits = 0;
	    if (deFehlerStatus.equals("StörEAK")) statusBits = 1;
	    if (deFehlerStatus.equals("StörSM")) statusBits = 2;

	    // Bit 2 is set only for this exact text; any other project state leaves it clear.
	    if (deProjektierungsstatus.equals("Projektierung Fehler")) statusBits += 4;
	    if (deKanalstatus.equals("passiv")) statusBits += 8;

	    // The manufacturer code goes above the four status bits. Example: status bits 14 with code
	    // 3 give 14 + 3*16 = 62.
	    int code = statusBits + herstellerDefinierterCode*16;
		// Two payload bytes in this order: the combined code byte, then the manufacturer byte.
		TlsData data2 = new TlsData(2); 
		data2.writeIntAsByte(code);
		data2.writeIntAsByte(hersteller);
		try {
			// Built as type 1, id 1 under the DE's own FG and channel, matching the handler name.
			deBlock = new DeBlock(data2, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 1, 1, _de.getDeChannel());
		}
		catch(IllegalOsi7TelegramStructureException e) {
			// The failure is only logged; deBlock stays null and null is returned.
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;
	}


	//---------------------------------------------------------------------------------------------
	//-- FG 3 Typ 014 **********************************************************************
	//---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ014Id001AtgTlsUfdErgänzendeDeFehlerMeldungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		// The byte layout is read strictly in order: manufacturer, a skipped TLS error counter,
		// four TLS error codes, a manufacturer code count N, then N manufacturer codes. That makes
		// 7 + N bytes; for example N = 2 reads 9 bytes. Changing the order of any read shifts
		// every later field.
		ResultData resultData = null;

		// Each call advances the block's shared read cursor by one byte, so the calls below must
		// keep this sequence.
		int hersteller = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Hersteller").set(hersteller);

		// Fehlerzähler TLS wird überlesen
		deBlock.getDeData().readUnsignedByteAsInt();

		// The four TLS codes are always read as four bytes, whatever the skipped counter held.
		int fehlercode1 = deBlock.getDeData().readUnsignedByteAsInt();
		int fehlercode2 = deBlock.getDeData().readUnsignedByteAsInt();
		int fehlercode3 = deBlock.getDeData().readUnsignedByteAsInt();
		int fehlercode4 = deBlock.getDeData().readUnsignedByteAsInt();

		Data.NumberArray feldRahmenTLSZustand = (data.getItem("FehlercodesTLS")).getUnscaledArray("Fehler");
		// The TLS code array is always resized to exactly four entries before filling, so old
		// entries in the supplied Data cannot remain.
		feldRahmenTLSZustand.setLength(4);
		feldRahmenTLSZustand.getValue(0).set(fehlercode1);
		feldRahmenTLSZustand.getValue(1).set(fehlercode2);
		feldRahmenTLSZustand.getValue(2).set(fehlercode3);
		feldRahmenTLSZustand.getValue(3).set(fehlercode4);

		// Read as an unsigned byte, so N is from 0 to 255; at 0 the loops below do nothing and the
		// manufacturer array ends up empty.
		int fehlerzaehler_Hersteller = deBlock.getDeData().readUnsignedByteAsInt();

		// The codes are first buffered in a plain array and then copied into the Data array of the
		// same length.
		int[] fehlercodes_Hersteller = new int[fehlerzaehler_Hersteller];
		for (int i=0; i < fehlerzaehler_Hersteller; i++) {
			fehlercodes_Hersteller[i] = deBlock.getDeData().readUnsignedByteAsInt();
		}
		Data.NumberArray feldRahmenHerstellerZustand = (data.getItem("FehlercodesHersteller")).getUnscaledArray("Fehler");
		// Resizing to N before the loop keeps the Data array length equal to the count read from
		// the telegram.
		feldRahmenHerstellerZustand .setLength(fehlerzaehler_Hersteller);
		for (int index=0; index < fehlerzaehler_Hersteller; index++) {
			feldRahmenHerstellerZustand .getValue(index).set(fehlercodes_Hersteller[index]);
		}

		// Only reached after all bytes were read; no range check is made on any of the codes.
		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}



    //---------------------------------------------------------------------------------------------
	//-- FG 3 Typ 016 **********************************************************************
	//---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ016Id002AtgTlsUfdNegativeQuittungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription){
		//TODO Prüfen
		return super.Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(deBlock, data, dataDescription);
	}



//---------------------------------------------------------------------------------------------
//-- FG 3 Typ 032 **********************************************************************
//---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ032Id003AtgTlsUfdBetriebsParameterAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription){
        // Stays null on every rejection path, so an invalid period or transfer mode discards the
        // whole block.
        ResultData result = null;
		
		int erfassungsperiodendauer = deBlock.getDeData().readUnsignedLowHighByteAsInt();

		// Only the listed periods are accepted; 0 is turned into 60. Example: 0 gives 60, 300
		// passes through, and 500 falls to the default branch and the block is dropped.
		switch(erfassungsperiodendauer) {
		  // The raw value 0 is stored as 60 rather than 0.
		  case   0: erfassungsperiodendauer = 60; break;
	      case  60:	break; 
	      case 120:	break; 
	      case 180:	break; 
	      case 240:	break; 
	      case 300:	break; 
	      case 360:	break; 
	      case 600:	break; 
	      case 720:	break; 
	      case 900:	break; 
	      case 1200: break;
	      case 1800: break;
	      case 3600: break;
	      case 5400: break;
	      case 7200: break;
	      case 10800: break;
	      case 14400: break;
	      case 21600: break;
	      case 28800: break;
	      case 43200: break; 
		  // The log entry carries the rejected value and the block's key and text so the dropped
		  // block can be traced.
		  default:
				debug.warning(
						"Erfassungsperiodendauer ungültig : " + erfassungsperiodendauer + Debug.NEWLINE
								+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:"
								+ Debug.NEWLINE + deBlock.toString());
				// Returns before the transfer-mode byte is read, so the rest of the block stays
				// unread.
				return result;
	    }

		// Written before the transfer mode is checked; when that check fails, the Data already
		// holds the period but no result is returned.
		data.getUnscaledValue("Erfassungsperiodendauer").set(erfassungsperiodendauer);

		int uebertragungsverfahren = deBlock.getDeData().readUnsignedByteAsInt();

		// Only 0 and 1 are accepted and stored; any other byte discards the block.
		switch(uebertragungsverfahren) {
			case 0:
			case 1:
				data.getUnscaledValue("Übertragungsverfahren").set(uebertragungsverfahren);
				break;
		  default:
				debug.warning(
						"Übertragungsverfahren ungültig : " + uebertragungsverfahren + Debug.NEWLINE
								+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:"
								+ Debug.NEWLINE + deBlock.toString());
				// Returns null even though the period was already written into data.
				return result;
	    }

		result = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return result;
	}


	@Override
	public DeBlock Fg003Typ032Id003AtgTlsUfdBetriebsParameterAspParameterSoll(ResultData resultData){
		// Null is returned if the block cannot be built.
		DeBlock deBlock = null;
		Data data = resultData.getData();
		
		int erfassungsperiodendauer = data.getUnscaledValue("Erfassungsperiodendauer").intValue();
		int uebertragungsverfahren = data.getUnscaledValue("Übertragungsverfahren").intValue();

		// Three bytes, mirroring the receive order: two for the period, then one for the transfer
		// mode. Neither value is range-checked on the way out.
		TlsData data2 = new TlsData(3);
		data2.writeIntAsLowHighByte(erfassungsperiodendauer);
		data2.writeIntAsByte(uebertragungsverfahren);
		
		try {
			// Sent as type 32, id 3, matching the handler name.
			deBlock = new DeBlock(data2, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 32, 3, _de.getDeChannel());
		}
		catch(IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBlock;	
	}


    //---------------------------------------------------------------------------------------------
    //-- FG 3 Typ 035 **********************************************************************
    //---------------------------------------------------------------------------------------------

	@Override
	/** Umfelddaten-Typ-35-Ergebnismeldung */
	public ResultData Fg003Typ035Id004AtgTlsUfdErgebnisMeldungTyp35AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription){
		ResultData resultData = null;

		// The single payload byte is read only to move the cursor past it; its value is ignored.
		deBlock.getDeData().readUnsignedByteAsInt();

		debug.warning(
				"Der Typ 35 in der FG 3 wird momentan nicht unterstützt." + Debug.NEWLINE
						+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:"
						+ Debug.NEWLINE + deBlock.toString());

		// A result is still built from the untouched Data, so unlike the rejection paths elsewhere
		// a record is published even though the type is logged as unsupported.
		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}


   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 048 Id 004 : Messwert Lufttemperatur *************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ048Id004AtgTlsUfdErgebnisMeldungLuftTemperaturLTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Read as a signed two-byte value, so temperatures below zero keep their sign.
		final int lufttemperatur = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("Lufttemperatur").set(lufttemperatur);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ048Id004AtgTlsUfdErgebnisMeldungLuftTemperaturLTAspTlsAntwort(ResultData resultData){
		// Type 48 is in the packer's two-byte list, so the value is written as a low-high pair.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Lufttemperatur", 48);
	}	
	
	/** Teleregler-Vorgabe für Auf Anfrage Messdaten. */
	@Override
	public ResultData Fg003Typ048Id004AtgUfdsBoschungTemperaturLuftAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Reads the same signed two-byte value, scales it by 1 (value unchanged) and compares it
		// against the invalid marker 32639 before storing it under "Temperatur" with a 60-second
		// period. Example: raw -50 is stored as -50.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readSignedLowHighByteAsInt(), data, dataDescription, "Temperatur", 1.0F, 32767.0F, 32639, 60);
	}
	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 049 Id 004 : Messwert Temperatur der Fahrbahnoberfläche ******************
   //---------------------------------------------------------------------------------------------	
	
	@Override
	public ResultData Fg003Typ049Id004AtgTlsUfdErgebnisMeldungFahrbahnOberFlächenTemperaturFBTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Signed like the air temperature, so negative surface readings are kept.
		final int oberflaechentemperatur = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("Fahrbahnoberflächentemperatur").set(oberflaechentemperatur);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ049Id004AtgTlsUfdErgebnisMeldungFahrbahnOberFlächenTemperaturFBTAspTlsAntwort(ResultData resultData){
		// Type 49 is in the two-byte list, matching the two-byte read on the receive side.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Fahrbahnoberflächentemperatur", 49);
	}

	@Override
	public ResultData Fg003Typ049Id004AtgUfdsBoschungTemperaturBodenAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Same conversion as the air temperature variant: factor 1, invalid marker 32639,
		// 60-second period.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readSignedLowHighByteAsInt(), data, dataDescription, "Temperatur", 1.0F, 32767.0F, 32639, 60);
	}

	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 050 Id 004 : Messwert Fahrbahnfeuchte ********************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ050Id004AtgTlsUfdErgebnisMeldungFahrbahnFeuchteFBFAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Read as an unsigned byte, so it lies from 0 to 255 before the range check.
		int fahrbahnfeuchte = deBlock.getDeData().readUnsignedByteAsInt();

		// Values above 100 are logged and the block is dropped with a null result. Example: 100
		// passes, 101 is rejected.
		if ((fahrbahnfeuchte < 0) || (fahrbahnfeuchte > 100)) {
			debug.warning(
					"Wert für Fahrbahnfeuchte ausserhalb zulässiger Grenzwerte (0-100%)." + Debug.NEWLINE
							+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen:"
							+ Debug.NEWLINE + deBlock.toString());
		}
		else {
			// Only reached for values in range; the ResultData is built only in this branch.
			data.getUnscaledValue("Fahrbahnfeuchte").set(fahrbahnfeuchte);

			resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		}
		return resultData;
	}
	
	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 051 Id 004 : Messwert Fahrbahnoberfläche ******************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ051Id004AtgTlsUfdErgebnisMeldungFahrbahnOberFlächeAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged; there is no range check on this type.
		int fahrbahnoberflaeche = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Fahrbahnoberfläche").set(fahrbahnoberflaeche);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}
	
			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 052 Id 004 : Messwert RestSalzGehalt ***********************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ052Id004AtgTlsUfdErgebnisMeldungRestSalzRSAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged.
		int restsalzgehalt = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Restsalz").set(restsalzgehalt);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ052Id004AtgTlsUfdErgebnisMeldungRestSalzRSAspTlsAntwort(ResultData resultData){
		// Type 52 is not in the two-byte list, so the value is written as a single byte.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Restsalz", 52);
	}

	@Override
	public ResultData Fg003Typ052Id004AtgUfdsBoschungRestSalzGehaltAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Scaled by 10 before storing. Example: raw 12 becomes 120, while raw 255 matches the
		// invalid marker and is stored as the text "nicht ermittelbar".
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedByteAsInt(), data, dataDescription, "RestSalzGehalt", 10.0F, 32767.0F, 255, 60);
	}

			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 053 Id 004 : Messwert NiederschlagsIntensität *********************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ053Id004AtgTlsUfdErgebnisMeldungNiederschlagsIntensitätNIAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Two bytes read as an unsigned value, stored unchanged.
		int niederschlagsintensitaet = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("Niederschlagsintensität").set(niederschlagsintensitaet);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ053Id004AtgTlsUfdErgebnisMeldungNiederschlagsIntensitätNIAspTlsAntwort(ResultData resultData) {
		// Type 53 gets a two-byte payload, matching the two-byte read above.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Niederschlagsintensität", 53);
	}

	@Override
	public ResultData Fg003Typ053Id004AtgUfdsBoschungNiederschlagsIntensitätAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) {
		// Factor 1, so the value is stored as read unless it equals the invalid marker 65535.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedLowHighByteAsInt(), data, dataDescription, "NiederschlagsIntensität", 1.0F, 32767.0F, 65535, 60);
	}


   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 054 Id 004 : Messwert Luftdruck ********************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ054Id004AtgTlsUfdErgebnisMeldungLuftDruckLDAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Unsigned two-byte value, stored unchanged.
		final int luftdruck = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("Luftdruck").set(luftdruck);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ054Id004AtgTlsUfdErgebnisMeldungLuftDruckLDAspTlsAntwort(ResultData resultData){
		// Type 54 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Luftdruck", 54);
	}

	@Override
	public ResultData Fg003Typ054Id004AtgUfdsBoschungLuftDruckAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Factor 1 with invalid marker 65535, the same conversion as precipitation intensity.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedLowHighByteAsInt(), data, dataDescription, "LuftDruck", 1.0F, 32767.0F, 65535, 60);
	}
	
			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 055 Id 004 : Messwert RelativeLuftFeuchte **********************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ055Id004AtgTlsUfdErgebnisMeldungRelativeLuftFeuchteRLFAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged.
		int relativeluftfeuchte = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("RelativeLuftfeuchte").set(relativeluftfeuchte);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ055Id004AtgTlsUfdErgebnisMeldungRelativeLuftFeuchteRLFAspTlsAntwort(ResultData resultData){
		// Type 55 is not in the two-byte list, so one byte is written, matching the one-byte read
		// above.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "RelativeLuftfeuchte", 55);
	}

	@Override
	public ResultData Fg003Typ055Id004AtgUfdsBoschungRelativeFeuchteLuftAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Scaled by 10. Example: raw 85 becomes 850; raw 255 becomes "nicht ermittelbar".
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedByteAsInt(), data, dataDescription, "RelativeFeuchteLuft", 10.0F, 32767.0F, 255, 60);
	}



	//---------------------------------------------------------------------------------------------
	//-- FG 3 Typ 056 Id 004 : Messwert WindRichtung ******************************************
	//---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ056Id004AtgTlsUfdErgebnisMeldungWindRichtungWRAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Unsigned two-byte value, so the range below covers all values the read can produce.
		int windrichtung = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		// 0 to 359 and 0xFFFF are accepted as they are. Example: 270 passes, 400 fails.
		boolean windrichtung_gueltig = (0 <= windrichtung && windrichtung <= 359) || windrichtung == 0xFFFF;

		if(windrichtung_gueltig) {
			data.getUnscaledValue("Windrichtung").set(windrichtung);
		} else {
			// Unlike the humidity check, an out-of-range direction is replaced by 0xFFFF and a
			// result is still produced instead of the block being dropped.
			debug.warning("Windrichtung ausserhalb des gütligen Bereichs (0-359): "  + windrichtung);
			data.getUnscaledValue("Windrichtung").set(0xFFFF);
		}

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ056Id004AtgTlsUfdErgebnisMeldungWindRichtungWRAspTlsAntwort(ResultData resultData){
		// Type 56 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Windrichtung", 56);
	}

	@Override
	public ResultData Fg003Typ056Id004AtgUfdsBoschungWindRichtungAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Scaled by 10. Example: raw 359 becomes 3590; raw 65535 becomes "nicht ermittelbar".
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedLowHighByteAsInt(), data, dataDescription, "WindRichtung", 10.0F, 32767.0F, 65535, 60);
	}

	

   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 057 Id 004 : Messwert WindGeschwindigkeitMittelWert ************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ057Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitMittelWertWGMAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		int windgeschwindigkeit = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		// Unsigned two-byte value stored unchanged.
		data.getUnscaledValue("WindgeschwindigkeitMittel").set(windgeschwindigkeit);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ057Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitMittelWertWGMAspTlsAntwort(ResultData resultData){
		// Type 57 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "WindgeschwindigkeitMittel", 57);
	}

	@Override
	public ResultData Fg003Typ057Id004AtgUfdsBoschungWindGeschwindigkeitMittelWertAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Scaled by 0.36 and cut toward zero by the int cast. Example: raw 100 gives 36, raw 7
		// gives 2.52 and is stored as 2.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedLowHighByteAsInt(), data, dataDescription, "WindGeschwindigkeitMittel", 0.36F, 32767.0F, 65535, 60);
	}

   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 058 Id 004 : Messwert SchneeHöhe ****************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ058Id004AtgTlsUfdErgebnisMeldungSchneeHöheSHAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged; this type has no sender.
		int schneehoehe = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Schneehöhe").set(schneehoehe);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 059 Id 004 : Messwert Fahrbahnglätte ***********************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ059Id004AtgTlsUfdErgebnisMeldungFahrbahnGlätteFBGAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Two separate unsigned bytes, read in order into Wert1 and then Wert2.
		int wert1 = deBlock.getDeData().readUnsignedByteAsInt();
		int wert2 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Wert1").set(wert1);
		data.getUnscaledValue("Wert2").set(wert2);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 060 Id 004 : Messwert SichtWeite ***************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ060Id004AtgTlsUfdErgebnisMeldungSichtWeiteSWAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Unsigned two-byte value stored without clamping, unlike the Boschung variant below.
		int sichtweite = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("Sichtweite").set(sichtweite);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ060Id004AtgTlsUfdErgebnisMeldungSichtWeiteSWAspTlsAntwort(ResultData resultData){
		// Type 60 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Sichtweite", 60);
	}

	@Override
	public ResultData Fg003Typ060Id004AtgUfdsBoschungSichtWeiteAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		int sichtweite = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		// Values above 10000 are capped at 10000, but the invalid marker 65535 is left alone so
		// the helper still sees it. Example: 12000 becomes 10000, 65535 stays 65535.
		if(sichtweite != 65535 && (sichtweite > 10000)) {
			sichtweite = 10000; //“größer 10 km“ = 10000
		}
		// Factor 1, so the capped value is stored as is.
		return tlsDatenNachResultUfdBoschung(sichtweite, data, dataDescription, "SichtWeite", 1.0F, 32767.0F, 65535, 60);
	}



   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 061 Id 004 : Messwert Helligkeit ***************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ061Id004AtgTlsUfdErgebnisMeldungHelligkeitHKAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Unsigned two-byte value stored unchanged; this type has no sender.
		int helligkeit = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("Helligkeit").set(helligkeit);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 062 Id 004 : Messwert NiederschlagsMenge **************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ062Id004AtgTlsUfdErgebnisMeldungNiederschlagsMengeNMAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Two unsigned bytes, read in order into Wert1 and then Wert2.
		int wert1 = deBlock.getDeData().readUnsignedByteAsInt();
		int wert2 = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Wert1").set(wert1);
		data.getUnscaledValue("Wert2").set(wert2);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}


   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 063 Id 004 : Messwert Niederschlag ************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ063Id004AtgTlsUfdErgebnisMeldungNiederschlagAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged.
		int niederschlag = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Niederschlag").set(niederschlag);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}


   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 064 Id 004 : Messwert WindGeschwindigkeitSpitzenWert **************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ064Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitSpitzenWertWGSAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Unsigned two-byte value stored unchanged.
		int windgeschwindigkeit = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("WindgeschwindigkeitSpitze").set(windgeschwindigkeit);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ064Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitSpitzenWertWGSAspTlsAntwort(ResultData resultData){
		// Type 64 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "WindgeschwindigkeitSpitze", 64);
	}

	@Override
	public ResultData Fg003Typ064Id004AtgUfdsBoschungWindGeschwindigkeitSpitzenWertAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Same 0.36 scaling and truncation as the mean wind speed. Example: raw 250 gives 90.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedLowHighByteAsInt(), data, dataDescription, "WindGeschwindigkeitSpitze", 0.36F, 32767.0F, 65535, 60);
	}
	
			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 065 Id 004 : Messwert GefrierTemperatur ********************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ065Id004AtgTlsUfdErgebnisMeldungGefrierTemperaturGTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Signed two-byte read, so freezing temperatures below zero keep their sign.
		int gefriertemperatur = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("Gefriertemperatur").set(gefriertemperatur);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ065Id004AtgTlsUfdErgebnisMeldungGefrierTemperaturGTAspTlsAntwort(ResultData resultData){
		// Type 65 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Gefriertemperatur", 65);
	}

	@Override
	public ResultData Fg003Typ065Id004AtgUfdsBoschungTemperaturGefrierPunktAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Same temperature conversion as the other Boschung temperature handlers: factor 1,
		// invalid marker 32639.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readSignedLowHighByteAsInt(), data, dataDescription, "Temperatur", 1.0F, 32767.0F, 32639, 60);
	}

	
			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 066 Id 004 : Messwert TaupunktTemperatur ********************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ066Id004AtgTlsUfdErgebnisMeldungTaupunktTemperaturTPTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Signed two-byte read.
		int taupunkttemperatur = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("Taupunkttemperatur").set(taupunkttemperatur);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ066Id004AtgTlsUfdErgebnisMeldungTaupunktTemperaturTPTAspTlsAntwort(ResultData resultData){
		// Type 66 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Taupunkttemperatur", 66);
	}

	@Override
	public ResultData Fg003Typ066Id004AtgUfdsBoschungTemperaturTauPunktAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Factor 1 and invalid marker 32639 under the "Temperatur" attribute.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readSignedLowHighByteAsInt(), data, dataDescription, "Temperatur", 1.0F, 32767.0F, 32639, 60);
	}

	
			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 067 Id 004 : Messwert TemperaturInTiefe1 ********************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ067Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe1TT1AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Signed two-byte read for the depth-1 soil temperature.
		int bodentemperatu = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("BodentemperaturInTiefe1").set(bodentemperatu);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ067Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe1TT1AspTlsAntwort(ResultData resultData) {
		// Type 67 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "BodentemperaturInTiefe1", 67);
	}

	@Override
	public ResultData Fg003Typ067Id004AtgUfdsBoschungTemperaturBodenTiefe1AspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Same temperature conversion: factor 1, invalid marker 32639.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readSignedLowHighByteAsInt(), data, dataDescription, "Temperatur", 1.0F, 32767.0F, 32639, 60);
	}

	
			
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 068 Id 004 : Messwert TemperaturInTiefe2 ********************************
   //---------------------------------------------------------------------------------------------
	
	@Override
	public ResultData Fg003Typ068Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe2TT2AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Signed two-byte read for depth 2; this depth has no Boschung variant here.
		int bodentemperatu = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("BodentemperaturInTiefe2").set(bodentemperatu);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ068Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe2TT2AspTlsAntwort(ResultData resultData) {
		// Type 68 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "BodentemperaturInTiefe2", 68);
	}
	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 069 Id 004 : Messwert TemperaturInTiefe3 ********************************
   //---------------------------------------------------------------------------------------------
	
	@Override
	public ResultData Fg003Typ069Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe3TT3AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Signed two-byte read for depth 3.
		int bodentemperatu = deBlock.getDeData().readSignedLowHighByteAsInt();
		data.getUnscaledValue("BodentemperaturInTiefe3").set(bodentemperatu);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ069Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe3TT3AspTlsAntwort(ResultData resultData) {
		// Type 69 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "BodentemperaturInTiefe3", 69);
	}
	
	@Override
	public ResultData Fg003Typ069Id004AtgUfdsBoschungTemperaturBodenTiefe3AspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Factor 1 and invalid marker 32639, like the depth-1 variant.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readSignedLowHighByteAsInt(), data, dataDescription, "Temperatur", 1.0F, 32767.0F, 32639, 60);
	}

	
	   
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 070 Id 004 : Messwert ZustandDerFahrbahnOberFläche ********************
   //---------------------------------------------------------------------------------------------
		
	@Override
	public ResultData Fg003Typ070Id004AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeFBZAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged.
		int zustandfahrbahnoberflaeche = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("ZustandFahrbahnoberfläche").set(zustandfahrbahnoberflaeche);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ070Id004AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeFBZAspTlsAntwort(ResultData resultData) {
		// Type 70 is not in the two-byte list, so one byte is written.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "ZustandFahrbahnoberfläche", 70);
	}

	@Override
	public ResultData Fg003Typ070Id004AtgUfdsBoschungStraßenZustandAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Factor 1 with the one-byte invalid marker 255.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedByteAsInt(), data, dataDescription, "StraßenZustand", 1.0F, 32767.0F, 255, 60);
	}

	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 071 Id 004 : Messwert NiederschlagsArt ********************************
   //---------------------------------------------------------------------------------------------
	
	@Override
	public ResultData Fg003Typ071Id004AtgTlsUfdErgebnisMeldungNiederschlagsArtNSAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored unchanged.
		int niederschlagart = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Niederschlagart").set(niederschlagart);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	/**
	 * Type 71 gets a one-byte payload.
	 */
	public DeBlock Fg003Typ071Id004AtgTlsUfdErgebnisMeldungNiederschlagsArtNSAspTlsAntwort(ResultData resultData) {
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Niederschlagart", 71);
	}
	
	@Override
	public ResultData Fg003Typ071Id004AtgUfdsBoschungNiederschlagsArtAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Factor 1 with invalid marker 255.
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedByteAsInt(), data, dataDescription, "NiederschlagsArt", 1.0F, 32767.0F, 255, 60);
	}


   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 072 Id 004 : Messwert WasserFilmDicke ****************************************
   //---------------------------------------------------------------------------------------------
	
	@Override
	public ResultData Fg003Typ072Id004AtgTlsUfdErgebnisMeldungWasserFilmDickeWFDAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Unsigned two-byte value stored unchanged.
		int wasserfilmdicke = deBlock.getDeData().readUnsignedLowHighByteAsInt();
		data.getUnscaledValue("Wasserfilmdicke").set(wasserfilmdicke);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}

	@Override
	public DeBlock Fg003Typ072Id004AtgTlsUfdErgebnisMeldungWasserFilmDickeWFDAspTlsAntwort(ResultData resultData) {
		// Type 72 gets a two-byte payload.
		return tlsErgebnisDatenFG003TypXXXId004AnDeSenden(resultData, "Wasserfilmdicke", 72);
	}

	@Override
	public ResultData Fg003Typ072Id004AtgUfdsBoschungWasserFilmDickeAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription){
		// Scaled by 10. Example: raw 15 becomes 150; raw 65535 becomes "nicht ermittelbar".
		return tlsDatenNachResultUfdBoschung(deBlock.getDeData().readUnsignedLowHighByteAsInt(), data, dataDescription, "WasserFilmDicke", 10.0F, 32767.0F, 65535, 60);
	}

	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 132 Id 004 : Messwert FahrbahnGlätteWarnung *************************************
   //---------------------------------------------------------------------------------------------

	@Override
	public ResultData Fg003Typ132Id004AtgTlsUfdErgebnisMeldungFahrbahnGlätteWarnungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// One unsigned byte stored under the generic "MessWert" attribute, with no sender.
		int messWert = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MessWert").set(messWert);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}
	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 179 Id 004 : Messwert FahrbahnZustand *************************************
   //---------------------------------------------------------------------------------------------
	
	@Override
	public ResultData Fg003Typ179Id004AtgTlsUfdErgebnisMeldungFahrbahnZustandAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Same one-byte layout and "MessWert" attribute as type 132.
		int messWert = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MessWert").set(messWert);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}
	
   //---------------------------------------------------------------------------------------------
   //-- FG 3 Typ 230 Id 004 : Messwert FahrbahnInfrarotSensor *************************************
   //---------------------------------------------------------------------------------------------
	
	@Override
	public ResultData Fg003Typ230Id004AtgTlsUfdErgebnisMeldungFahrbahnInfrarotSensorAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {
		ResultData resultData = null;

		// Same one-byte layout and "MessWert" attribute as types 132 and 179.
		int messWert = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("MessWert").set(messWert);

		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		return resultData;
	}
	

	
	
	/** Baut anhand der in <code>resultData</code> enthaltenen Daten fuer eine FG 3 Nachricht 
	 * mit dem Parameter <code>typ</code> einen 
	 * De-Datenblock zusammen. 
	 * @param resultData Ergebnis fuer die FG 3.
	 * @param attributName Name des Datenteils innerhalb der Attributgruppe.
	 * @param typ Wert fuer "Typ".
	 * @return De-Datenblock fuer FG 3 mit den Parameterwerten.  
	 */
	private DeBlock tlsErgebnisDatenFG003TypXXXId004AnDeSenden(ResultData resultData, String attributName, int typ) {
		// Stays null if the block cannot be built; every id-4 sender passes that null on.
		DeBlock deBlock = null;
		
		// Only this single attribute is sent; the value is taken unscaled, exactly as the receive
		// handlers stored it.
		int aktData = resultData.getData().getUnscaledValue(attributName).intValue();
		
		int nutzdatenLen;
		// The payload width is chosen by type number. Example: 56 gives 2 bytes, while 52 and 55
		// fall to the default and give 1 byte. A new two-byte type must be added here, or its
		// value is cut to one byte.
		switch(typ) {

		case 48:
		case 49:
		case 53:
		case 54:
		case 56:
		case 57:
		case 59:
		case 60:
		case 61:
		case 62:
		case 64:
		case 65:
		case 66:
		case 67:
		case 68:
		case 69:
		case 72:
			nutzdatenLen = 2;
			break;
		default:
			nutzdatenLen = 1;
		}
		
		
		TlsData data = null;
		// Two-byte types are written as one low-high pair and one-byte types as a single byte;
		// each buffer is sized to exactly that width.
		if (nutzdatenLen == 2) {
			data = new TlsData(nutzdatenLen);
			data.writeIntAsLowHighByte(aktData);
		} else {
			data = new TlsData(nutzdatenLen);
			data.writeIntAsByte(aktData);
		}
		try {
			// The id is always 4 and the type is the caller's, so each caller's type number must
			// match its handler name.
			deBlock = new DeBlock(data, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), typ, 4, _de.getDeChannel());
		}
		catch(IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		// Null when the DeBlock constructor threw and the error was only logged.
		return deBlock;
	}
	
	

	/** Uminterpretieren der Teleregler-spezifischen Daten in den Result-Daten. */
	private ResultData tlsDatenNachResultUfdBoschung(int aktData, Data data, DataDescription dataDescription, String attributName, float skalierungsFaktor, float plausibilitaet, int ungueltigWert, int messPeriode) {
		
        // A negative period falls back to 60 seconds; every caller here passes 60.
        if(messPeriode < 0) data.getTimeValue("T").setSeconds(60L);
        else data.getTimeValue("T").setSeconds(messPeriode);
        // The invalid marker is compared with the raw value before scaling. Otherwise the value is
        // multiplied by the factor and cut toward zero. Example: factor 10 turns 12 into 120;
        // factor 0.36 turns 7 into 2.
        if(aktData == ungueltigWert) data.getUnscaledValue(attributName).setText("nicht ermittelbar");
        else data.getUnscaledValue(attributName).set((int) (aktData * skalierungsFaktor));
        
        // Plausibility and error state are set to fixed values on every call, whatever the
        // measurement was.
        data.getUnscaledValue("Plausibilität").set(100);
        data.getUnscaledValue("FehlerZustand").set(0);
        // Built with a null object instead of _de.getDe(), unlike every other receive handler
        // here, and stamped with the conversion module's time.
        return new ResultData(null, dataDescription, _eakConversionModul.getTimeStamp(), data);
	}
}
