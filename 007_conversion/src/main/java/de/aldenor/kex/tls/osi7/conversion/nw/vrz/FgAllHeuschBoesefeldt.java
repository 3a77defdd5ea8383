/*
 * Converts TLS data blocks of function group 255 to and from datenverteiler records. The methods
 * that take a DeBlock read its payload byte by byte through getDeData(), so their reads must
 * follow the byte layout. They fill the given Data and wrap it in a ResultData that carries the DE
 * object and the EAK conversion module's timestamp. The methods that take a ResultData go the
 * other way: they write fields into a TlsData and wrap it in a DeBlock addressed to the SM's OSI-7
 * address and the DE's function group and channel, with a type and id. Where a method rejects a
 * value or cannot build a block, it logs a warning and returns null.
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
import de.aldenor.kex.tls.osi7.conversion.DeConversionModul;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.hexdump.HexDumper;

/**
 * Uses the inherited _de for the DE object, function group, channel and EAK, and
 * _eakConversionModul for the timestamp and job number.
 */
public class FgAllHeuschBoesefeldt extends DeConversionModul {

    private static final Debug debug = Debug.getLogger();
	public FgAllHeuschBoesefeldt(ClientDavInterface daf, Eak eak, De the_de) {
		super(daf, eak, the_de);
	}

	/**
	 * Decodes the DE error message. The first byte packs the error state in bits 0-1, the
	 * configuration state in bit 2, the channel state in bit 3 and a vendor-defined code in bits
	 * 4-7; the second byte is the manufacturer. Example: a first byte of 0x2D gives state 1
	 * (StörEAK), bit 2 set (Projektierung Fehler), bit 3 set (passiv) and vendor code 2.
	 */
	public ResultData Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(
			DeBlock deBlock, Data data, DataDescription dataDescription) {

		ResultData resultData = null;

		int _Fehlercode_ = deBlock.getDeData().readUnsignedByteAsInt();

		// Cleared first so that only error state 0 marks the DE as ok; every other state leaves it
		// false.
		_de.setOk(false);

		switch ((_Fehlercode_) & 0x03) {
		case 0:
			data.getUnscaledValue("DEFehlerStatus").setText("ok");
			_de.setOk(true);
			break;
		case 1:
			data.getUnscaledValue("DEFehlerStatus").setText("StörEAK");
			break;
		case 2:
			data.getUnscaledValue("DEFehlerStatus").setText("StörSM");
			break;
		// States 2 and 3 both map to the same text.
		case 3:
			data.getUnscaledValue("DEFehlerStatus").setText("StörSM");
			break;

		default:
			debug.warning("DeFehlerStatus ungültig : "
					+ _Fehlercode_ + Debug.NEWLINE
					+ "De-Block "
					+ "(Osi7Adresse-DeNummer-FG-Typ-Id): "
					+ deBlock.getLongKey() + " verworfen:"
					+ Debug.NEWLINE + deBlock.toString());
			return resultData;
		}


		if (((_Fehlercode_) & 0x04) == 0) {
			data.getScaledValue("DEProjektierungsStatus").setText("Projektierung ok");
		} else {
			data.getUnscaledValue("DEProjektierungsStatus").setText("Projektierung Fehler");
		}

		if (((_Fehlercode_) & 0x08) == 0) {
			data.getUnscaledValue("DEKanalStatus").setText("aktiv");
		} else {
			data.getUnscaledValue("DEKanalStatus").setText("passiv");
		}
		// Shifting the unsigned byte right by four keeps bits 4-7, which gives a value from 0 to
		// 15.
		data
		.getUnscaledValue("HerstellerDefinierterCode")
		.set(_Fehlercode_ >> 4);

		// Read only after the first byte, because getDeData() advances through the payload.
		int _Herstellercode_ = deBlock.getDeData().readUnsignedByteAsInt();

		data.getUnscaledValue("Hersteller").set(_Herstellercode_);


		resultData = new ResultData(_de.getDe(), dataDescription,_eakConversionModul.getTimeStamp(), data);

		return resultData;

	}



	/**
	 * Decodes a negative acknowledgement: the first byte is the cause code and the second is the
	 * manufacturer. It also attaches the text of the single telegram sent under the conversion
	 * module's current job number, so the rejection can be matched to what was sent. The same
	 * telegram is fetched again for the warning log.
	 */
	public ResultData Fg255Typ016Id002AtgTlsGloNegativeQuittungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) {

		ResultData resultData = null;

		int _FehlerUrsache_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Code").set(_FehlerUrsache_);
		int _Herstellercode_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("Hersteller").set(_Herstellercode_);

		data.getTextValue("EinzelTelegramm").setText(TlsApplicationLayer.getSendSingleTelegram(_eakConversionModul.getJobNumber()).toString());

		// Logs the text forms of the values just set, not the raw bytes.
		debug.warning("Negative Quittung: " + "\nHersteller    : "
				+ data.getTextValue("Hersteller").getText()
				+ "\nFehlerursache : "
				+ data.getTextValue("Code").getText()
				+ "\nVersandtes Einzeltelegramm:" +"\n" +
				TlsApplicationLayer.getSendSingleTelegram(_eakConversionModul.getJobNumber()));

		resultData = new ResultData(_de.getDe(), dataDescription,
				_eakConversionModul.getTimeStamp(), data);

		return resultData;
	}


	/**
	 * Decodes the actual channel control byte: bit 0 gives aktiv (0) or passiv (1), bits 4-7 give
	 * the vendor-defined code, and bits 1-3 are not read. Example: 0x31 gives passiv with code 3.
	 */
	public ResultData Fg255Typ029Id002AtgTlsGloKanalSteuerungAspParameterIst(
			DeBlock deBlock, Data data, DataDescription dataDescription) {
	
		ResultData resultData = null;
		int _Kanalsteuerbyte_ = deBlock.getDeData().readUnsignedByteAsInt();

		switch (_Kanalsteuerbyte_ & 0x01) {
			case 0:
			data.getUnscaledValue("DEKanalStatus").setText("aktiv");
			break;
			case 1:
			data.getUnscaledValue("DEKanalStatus").setText("passiv");
			break;
			default:
			debug.warning("DeFKanalStatus ungültig : " + _Kanalsteuerbyte_ + Debug.NEWLINE + "De-Block " + "(Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey()
							+ " verworfen:" + Debug.NEWLINE + deBlock.toString());
			return resultData;
		}
		data.getUnscaledValue("HerstellerDefinierterCode").set(_Kanalsteuerbyte_ >> 4);

		resultData = new ResultData(_de.getDe(), dataDescription,
				_eakConversionModul.getTimeStamp(), data);
		return resultData;
	}
	
	
	/**
	 * Encodes the requested channel control as one byte, the inverse of the Ist method: aktiv
	 * becomes 0, passiv becomes 1, and the vendor code is added after a left shift of four.
	 * Example: passiv with code 3 gives 1 + 48 = 49 (0x31). A state with any other name, or a
	 * value with no named state, is logged and yields null without building a block.
	 */
	public DeBlock Fg255Typ029Id002AtgTlsGloKanalSteuerungAspParameterSoll(ResultData result) {
		Data data = result.getData();
		DeBlock deBlock = null;
		IntegerValueState DeKanalStatus;
		int _Kanalsteuerbyte_;
		DeKanalStatus = data.getUnscaledValue("DEKanalStatus").getState();
		if (DeKanalStatus != null) {
			if (DeKanalStatus.getName().equals("aktiv")) {
					_Kanalsteuerbyte_ = 0;
			} else if (DeKanalStatus.getName().equals("passiv")) {
					_Kanalsteuerbyte_ = 1;
			} else {
			debug.warning("Unbekannter DeKanalStatus-Wert: "+ DeKanalStatus);
			return deBlock;
			}
			// Adding is the same as setting bits 4-7 here, because the low part is only 0 or 1.
			_Kanalsteuerbyte_+=(data.getUnscaledValue("HerstellerDefinierterCode").intValue()<<4);
		} else {
			debug.warning("Unbekannter DeKanalStatus-Wert: "+ data.getUnscaledValue("DEKanalStatus").intValue());
			return deBlock;
		}
		
				// A one-byte buffer for the single control byte; the block is sent as type 29, id
				// 2.
				TlsData deApplicationData = new TlsData(1);
				deApplicationData.writeIntAsByte(_Kanalsteuerbyte_);
				try {
					deBlock = new DeBlock(deApplicationData, _de.getEak().getSm()
							.getOsi7Adress(), _de.getFg(), 29, 2, _de.getDeChannel());
					debug.finest("TLS-DE-Block: "+ HexDumper.toString(deBlock.getTlsDeDataBlock()));
				} catch (IllegalOsi7TelegramStructureException e) {
					debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
				}
				return deBlock;
		
	}

	/**
	 * Encodes geographic reference data into a payload sent as type 36, id 3. Fields are written
	 * in the order the Zustand method reads them: country, road class, road number, kilometre
	 * point, direction and reserve byte.
	 */
	public DeBlock Fg255Typ036Id003AtgTlsGloGeographischeKenndatenAspTlsVorgabe(ResultData result) {
		Data data = result.getData();
		DeBlock deBlock = null;
		
		int _Landeskennung_ = data.getUnscaledValue("LandesKennung").intValue();
		int _Strassenart_ = data.getUnscaledValue("StraßenArt").intValue();
		int _StrassenNummer_ = data.getUnscaledValue("StraßenNummer").intValue();
		int _Kilometrierung_ = data.getUnscaledValue("Kilometrierung").intValue();
		int _Fahrtrichtung_;
		
		
		// Only the two named directions get codes 1 and 2; any other state name becomes 0.
		IntegerValueState deStatusFahrtrichtung = data.getUnscaledValue("Fahrtrichtung").getState();
		if(deStatusFahrtrichtung.getName().equals("Nord bzw. Ost")){
			_Fahrtrichtung_ = 1;
		}
		else if(deStatusFahrtrichtung.getName().equals("Süd bzw. West")){
			_Fahrtrichtung_ = 2;
		}
		else _Fahrtrichtung_ = 0;
			
		int _Reservebyte_ = data.getUnscaledValue("ReserveByte").intValue();
			
		
		// A capacity of nine bytes covers the six fields written below.
		TlsData deApplicationData = new TlsData(9);
				
		deApplicationData.writeIntAsByte(_Landeskennung_);
		deApplicationData.writeIntAsByte(_Strassenart_);
		deApplicationData.writeIntAsHighLowByteAsHalfByte(_StrassenNummer_);
		deApplicationData.writeIntAsExtraHighHighLowByteAsHalfByte(_Kilometrierung_);
		deApplicationData.writeIntAsByte(_Fahrtrichtung_);
		deApplicationData.writeIntAsByte(_Reservebyte_);

		try {
			deBlock = new DeBlock(deApplicationData, _de.getEak().getSm()
							.getOsi7Adress(), _de.getFg(), 36, 3, _de.getDeChannel());
		} catch (IllegalOsi7TelegramStructureException e) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: "+ e);
					}
		
		return deBlock;
	}
	
	
	
	/**
	 * Decodes geographic reference data in the field order that the Vorgabe method writes. Country
	 * values outside 1-16 and road class values outside 1-3 are stored as a text state instead of
	 * the number. Road number, kilometre point and reserve byte are stored as read.
	 */
	public ResultData Fg255Typ036Id003AtgTlsGloGeographischeKenndatenAspTlsZustand(DeBlock deBlock, Data data, DataDescription dataDescription){
		
		
		ResultData resultData = null;
		
		
		
		int _Landeskennung_ = deBlock.getDeData().readUnsignedByteAsInt();
		if(_Landeskennung_ >= 1 && _Landeskennung_ <= 16)
			data.getUnscaledValue("LandesKennung").set(_Landeskennung_);
		else data.getUnscaledValue("LandesKennung").setText("unbekannt");
		
		
		
		int _Strassenart_ = deBlock.getDeData().readUnsignedByteAsInt();
		if(_Strassenart_ >= 1 && _Strassenart_ <= 3)
			data.getUnscaledValue("StraßenArt").set(_Strassenart_);
		else data.getUnscaledValue("StraßenArt").setText("sonstige Straße");
		
		
		int _StrassenNummer_ = deBlock.getDeData().readHighLowByteAsHalfByteAsInt();
		data.getUnscaledValue("StraßenNummer").set(_StrassenNummer_);
		
		int _Kilometrierung_ = deBlock.getDeData().readExtraHighHighLowByteAsHalfByteAsInt();
		data.getUnscaledValue("Kilometrierung").set(_Kilometrierung_);
		
		int _Fahrtrichtung_ = deBlock.getDeData().readUnsignedByteAsInt();
		
		// Only bits 0-1 are used: 1 and 2 name a direction, while 0 and 3 both mean not
		// direction-bound. Example: byte 0x06 gives 2, Süd bzw. West.
		switch(_Fahrtrichtung_ & 0x03){
		case 0: data.getUnscaledValue("Fahrtrichtung").setText("nicht richtungsbezogen");
			break;
		case 1: data.getUnscaledValue("Fahrtrichtung").setText("Nord bzw. Ost");
			break;
		case 2: data.getUnscaledValue("Fahrtrichtung").setText("Süd bzw. West");
			break;
		default: data.getUnscaledValue("Fahrtrichtung").setText("nicht richtungsbezogen");
		}
			
		
		int _Reservebyte_ = deBlock.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("ReserveByte").set(_Reservebyte_);

		
		
		
		resultData = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
		
		return resultData;
	}
	
	

	   /**
	    * Builds a block with an empty payload. Its type and id come from the record rather than
	    * from fixed constants, so any block of the DE's function group can be addressed.
	    */
	   public DeBlock Fg255Typ255Id255AtgTlsGloDeBlockAbrufAspTlsAbruf(ResultData result) {
	      Data data = result.getData();
	      DeBlock deBlock = null;

	      @SuppressWarnings("unused")
		int _JobNumber_ = data.getUnscaledValue("JobNummer").intValue();
	      int _ID_ = data.getUnscaledValue("ID").intValue();
	      int _Typ_ = data.getUnscaledValue("Typ").intValue();

	      TlsData deApplicationData = new TlsData(0);

	      try {
	         deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), _Typ_, _ID_, _de.getDeChannel());
	      } catch (IllegalOsi7TelegramStructureException e) {
	         debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
	      }
	      return deBlock;
	   }

	   /**
	    * Builds a block of the caller's chosen type and id. Its payload is the Daten array, one
	    * byte per element in array order; an empty array gives an empty payload.
	    */
	   public DeBlock Fg255Typ255Id255AtgTlsGloDeBlockSendenAspTlsVorgabe(ResultData result) {
	      Data data = result.getData();
	      DeBlock deBlock = null;
	      
	      @SuppressWarnings("unused")
		int _JobNumber_ = data.getUnscaledValue("JobNummer").intValue();
	      int _ID_ = data.getUnscaledValue("ID").intValue();
	      int _Typ_ = data.getUnscaledValue("Typ").intValue();
	      int count = data.getArray("Daten").getLength();
	      int _Daten_;

	      TlsData deApplicationData = new TlsData(count);

	      for (int i = 0; i < count; i++) {
	         _Daten_ = data.getArray("Daten").getItem(i).asUnscaledValue().intValue();
	         deApplicationData.writeIntAsByte(_Daten_);
	      }
	      try {
	         deBlock = new DeBlock(deApplicationData, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), _Typ_, _ID_, _de.getDeChannel());
	      } catch (IllegalOsi7TelegramStructureException e) {
	         debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
	      }
	      return deBlock;
	   }
}
