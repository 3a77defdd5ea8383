/*
 * Converts the data blocks of function group 1, which carry concentrated measurement and related
 * data, into attribute-group data for the data distributor. The constructor registers one fixed
 * table that pairs attribute group and aspect with a type, an id and an object type. Each public
 * handler then reads its block's bytes in a fixed order from `getDeData()` and fills the supplied
 * `Data`. It returns a `ResultData`, or null when the block is rejected. The operating-parameter
 * handler (type 32) stores the short-term interval length and the averaging kind in instance
 * fields, and both type-160 handlers later read them back. Until a type-32 block has been handled,
 * those fields keep their initial values of 60 and -1.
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
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Konvertierung der Funktionsgruppe 1 "Messdaten und weitere Daten konzentriert".
 */
public class Fg001HeuschBoesefeldt extends FgAllHeuschBoesefeldt {

	/**
	 * Statische Debug-Logger-Instanz dieser Klasse.
	 */
	private static final Debug debug = Debug.getLogger();


	/**
	 * TLS-Typ-ID -> DAV-Subskriptionen
	 */
	private final Object[][] davToTls = new Object[][] {};

	/**
	 * DAV-Subskriptionen -> TLS-Typ-ID
	 */
	private final Object[][] tlsToDav = new Object[][] {
			{ "atg.tlsGloDeFehler", "asp.tlsAntwort", "1", "1", "1", "typ.deLve" },
			{ "atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deLve" },
			{ "atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deLve" },
			{ "atg.tlsLveBetriebsParameter", "asp.parameterIst", "1", "32", "3", "typ.deLve" },
			{ "atg.verkehrsDatenKurzZeitMq", "asp.analyseHB", "1", "128", "4", "typ.messQuerschnitt" },
			{ "atg.st\u00F6rfallZustand", "asp.st\u00F6rfallVerfahrenNRWHB", "1", "144", "4", "typ.fahrStreifen" },
			{ "atg.st\u00F6rfallZustand", "asp.st\u00F6rfallVerfahrenNRWHB", "1", "152", "4", "typ.messQuerschnitt" },
			{ "atg.verkehrsDatenKurzZeitIntervall", "asp.messWertErsetzung", "1", "160", "4", "typ.fahrStreifen" },
			{ "atg.tlsLveErgebnisMeldungVersion0Bis4", "asp.tlsAntwort", "1", "160", "4", "typ.deLve" },
			{ "atg.st\u00F6rfallZustand", "asp.st\u00F6rfallVerfahrenRDSHB", "1", "182", "4", "typ.stra\u00dfenSegment" },
			{ "atg.st\u00F6rfallZustand", "asp.st\u00F6rfallVerfahrenRDSHB", "1", "250", "4", "typ.messQuerschnitt" },
			{ "atg.verkehrsDatenLangZeitIntervall", "asp.externeErfassung", "1", "204", "4", "typ.fahrStreifen" } };

	
	/**
	 * gibt das Intervall f\u00FCr Kurzzeitdaten an. Voreinstellung sind 60 Sekunden,
	 * was den gleitenden Daten entspricht. Diese Voreinstellung wird nur genutzt,
	 * wenn die Betriebsparameter (Typ 32) nicht empfangen wurden.
	 */
	private int _intervalTime = 60;

	
	/**
	 * gibt an, welche Art der Mittelwertbildung zugrunde liegt Voreinstellung ist
	 * -1; dies deutet auf keinen Empfang der entsprechenden Daten hin. 0 bedeutet
	 * "gleitende Mittelwertbildung" 1 bedeutet "arithmetisches Mittel"
	 */
	private int _kindOfAverage = -1;

	/**
	 * The constructor hands the connection, the conversion module and the block owner to the base
	 * class, then subscribes using both tables.
	 */
	public Fg001HeuschBoesefeldt(final ClientDavInterface dav, final Eak eakConversionModul, final De de) {
		super(dav, eakConversionModul, de);
		// The two table fields are instance initialisers, so they only exist once `super(...)` has
		// returned. They must therefore be handed over here, not from the base constructor.
		this.subscribeAllData( tlsToDav, davToTls );
	}

	/**
	 * Ermittelt das Intervall f\u00FCr Kurzzeitdaten als erhaltene
	 * Intervalldauer f\u00FCr Kurzzeitdaten multipliziert mit 15 Sekunden
	 * 
	 * @return das Intervall
	 */
	public int getIntervallTime() {
		// Holds 60 until a valid type-32 block arrives. After that it holds 15 times the received
		// interval byte, so a byte of 4 gives 60 seconds.
		return _intervalTime;
	}

	/**
	 * Ermittelt die Art der Mittelwertbildung 0 : gleitende Mittelwertbildung 1 :
	 * arithmetisches Mittel
	 * 
	 * @return die Art der Mittelwertbildung
	 */
	public int getKindOfAverage() {
		// Returns -1 until a type-32 block has been parsed. After that it returns 0 or 1, taken
		// from the top bit of the averaging byte.
		return _kindOfAverage;
	}

	/**
	 * Lets the group-255 base handler build the result first, then inspects the error state in the
	 * same data.
	 */
	public ResultData Fg001Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(
			final DeBlock deBlock, final Data data, final DataDescription dataDescription) {
		final ResultData ret = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);

		// `getState()` yields a named state only when the raw value matches one. Otherwise it is
		// null, and nothing further is done.
		final IntegerValueState state = data.getUnscaledValue("DEFehlerStatus").getState();
		if (state != null) {
			debug.fine("DEFehlerStatus: " + state.getName());

			// Any named state other than "ok" makes the layer write no-data records for this block
			// owner alone, tagged with the current module timestamp and this attribute group.
			if (!state.getName().equals("ok")) {
				final List<De> deList = new ArrayList<De>();
				deList.add(_de);
				TlsApplicationLayer.writeNoDataToUnreachableDe(deList, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}

		// The base handler's result is returned unchanged, whether or not the no-data path ran.
		return ret;
	}

	/**
	 * Parses the operating parameters byte by byte: short-term version, short-term interval,
	 * long-term version, long-term interval, two alpha values, the length threshold and the
	 * averaging byte. Each switch accepts only listed values; any other value logs the block and
	 * returns null before the later bytes are read. The nested switches have no breaks between a
	 * case label and the next read, so each valid case falls into the next parsing step.
	 */
	public ResultData Fg001Typ032Id003AtgTlsLveBetriebsParameterAspParameterIst(
			final DeBlock d, final Data data, final DataDescription dataDescription) {

		// Stays null on every rejection path. It is only set once all validated bytes have been
		// accepted.
		ResultData ret = null;


		final int versionKurzZeitDaten = d.getDeData().readUnsignedByteAsInt();
		switch (versionKurzZeitDaten) {
		default:
			debug.warning("VersionKurzZeitDaten ung\u00FCltig : " + versionKurzZeitDaten + Debug.NEWLINE
					+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + d.getLongKey() + " verworfen:" + Debug.NEWLINE
					+ d.toString());
			return ret;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 255:
			data.getUnscaledValue("VersionKurzZeitDaten").set(versionKurzZeitDaten);

			// The second byte is read only after the version byte has been accepted. Reading order
			// must match the telegram layout.
			final int intervallDauerKurzZeitDaten = d.getDeData().readUnsignedByteAsInt();
			switch (intervallDauerKurzZeitDaten) {
			default:
				debug.warning("IntervallDauerKurzZeitDaten ung\u00FCltig : " + intervallDauerKurzZeitDaten + Debug.NEWLINE
						+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + d.getLongKey() + " verworfen:"
						+ Debug.NEWLINE + d.toString());
				return ret;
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
				data.getUnscaledValue("IntervallDauerKurzZeitDaten").set(intervallDauerKurzZeitDaten);

			// This runs only for accepted interval bytes, so `_intervalTime` never holds a
			// rejected value. For example, a byte of 8 gives 120 seconds.
			this._intervalTime = (15 * intervallDauerKurzZeitDaten);

			final int versionLangzeitDaten = d.getDeData().readUnsignedByteAsInt();
			switch (versionLangzeitDaten) {
			default:
				debug.warning("VersionLangZeitDaten ung\u00FCltig : " + versionLangzeitDaten + Debug.NEWLINE
						+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + d.getLongKey() + " verworfen:" + Debug.NEWLINE
						+ d.toString());
				return ret;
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
				data.getUnscaledValue("VersionLangZeitDaten").set(versionLangzeitDaten);

			// For long-term version 255, an interval byte outside the listed set is not an error.
			// The field is filled with 0x81 instead, and parsing continues.
			final int intervallDauerLangZeitDaten = d.getDeData().readUnsignedByteAsInt();
			switch (intervallDauerLangZeitDaten) {
			default:
				if (versionLangzeitDaten == 255) {// kein Langzeitintervall
					data.getUnscaledValue("IntervallDauerLangZeit").set(0x81);
					break;
				}
				debug.warning("IntervallDauerLangZeit ung\u00FCltig : " + intervallDauerLangZeitDaten
						+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + d.getLongKey()
						+ " verworfen:" + Debug.NEWLINE + d.toString());
				// For any other version, an unlisted long-term interval rejects the whole block.
				return ret;
			case 0x81:
			case 0x82:
			case 0x83:
			case 0x84:
			case 0x86:
			case 0x88:
			case 0x8C:
			case 0x98:
				data.getUnscaledValue("IntervallDauerLangZeit").set(intervallDauerLangZeitDaten);
				break;
			}

			final int alphaKfz = d.getDeData().readUnsignedByteAsInt();
			// Both alpha bytes are stored plus one, so a raw 0 becomes 1.
			data.getUnscaledValue("alpha1").set(alphaKfz + 1);

			final int alphaLkw = d.getDeData().readUnsignedByteAsInt();
			data.getUnscaledValue("alpha2").set(alphaLkw + 1);

			final int grenzWertLaengen = d.getDeData().readUnsignedByteAsInt();
			// The byte 255 turns into the text state. Any other byte is offset by 400, so a raw
			// 100 is stored as 500.
			if (grenzWertLaengen == 255) {
				data.getUnscaledValue("L\u00E4ngenGrenzWert").setText("kein L\u00E4ngengrenzwert");
			} else {
				data.getUnscaledValue("L\u00E4ngenGrenzWert").set(grenzWertLaengen + 400);
			}

			final int artDerMittelwertBildung = d.getDeData().readUnsignedByteAsInt();
			// The top bit chooses the averaging kind and the low seven bits give the start value.
			// For example, 0x85 means arithmetic averaging with start 5, and 0x05 means moving
			// averaging with start 5.
			final int start_art = (artDerMittelwertBildung & 0x80);
			final int start_mittelwert = (artDerMittelwertBildung & 0x7F);
			if (start_art == 0) {
				data.getUnscaledValue("ArtMittelWertBildung").setText("gleitende Mittelwertbildung");
				// Also recorded in the field, so that the type-160 interval handler can later
				// label its data with the same kind.
				_kindOfAverage = 0;
			} else {
				data.getUnscaledValue("ArtMittelWertBildung").setText("arithmetische Mittelwertbildung");
				_kindOfAverage = 1;
			}
			data.getUnscaledValue("StartMittelWertBildung").set(start_mittelwert);
			// Built only on the fully accepted path. The breaks that follow just leave the three
			// enclosing switches.
			ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);
			break;
			}
			break;
			}
			break;
		}
		return ret;
	}

	/**
	 * Fills a cross-section short-term record. Every listed node is first preset to "nicht
	 * ermittelbar" with all status flags "Nein" and quality 1.0/"Standard". Values read from the
	 * block then overwrite only the nodes whose raw value is usable.
	 */
	public ResultData Fg001Typ128Id004AtgVerkehrsDatenKurzZeitMqAspAnalyseHB(
			final DeBlock d,final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object

		// Nodes in this list that the block never supplies, such as BMax or QB, keep their presets
		// in the result.
		final String[] nodes = new String[] {"QKfz","VKfz","QLkw","VLkw","QPkw","VPkw","B","BMax","SKfz","VgKfz",
				"ALkw","KKfz","KLkw","KPkw","QB","KB","VDelta"};

		for(int i=0; i < nodes.length; i++) {
			Data node = data.getItem(nodes[i]);
			Data statusData = node.getItem("Status");
			Data statusErfasstData = statusData.getItem("Erfassung");
			Data statusPlFormalData = statusData.getItem("PlFormal");
			Data statusPlLogischData = statusData.getItem("PlLogisch");
			Data statusMessWertErsetztData = statusData.getItem("MessWertErsetzung");
			Data statusVerfahrenData = node.getItem("G\u00fcte");

			// Wert - Voreinstellungen
			node.getTextValue("Wert").setText("nicht ermittelbar");
			statusErfasstData.getTextValue("NichtErfasst").setText("Nein");
			statusPlFormalData.getTextValue("WertMax").setText("Nein");
			statusPlFormalData.getTextValue("WertMin").setText("Nein");
			statusPlLogischData.getTextValue("WertMaxLogisch").setText("Nein");
			statusPlLogischData.getTextValue("WertMinLogisch").setText("Nein");
			statusMessWertErsetztData.getTextValue("Implausibel").setText("Nein");
			statusMessWertErsetztData.getTextValue("Interpoliert").setText("Nein");
			statusVerfahrenData.getScaledValue("Index").set(1.0);
			statusVerfahrenData.getTextValue("Verfahren").setText("Standard");

		}

		// DeData in Schema uebersetzen

		int QKFZ = d.getDeData().readUnsignedHighLowByteAsInt();
		// Block layout: three 16-bit high-low counts, three 8-bit speeds, one 8-bit occupancy,
		// then a 16-bit value.
		int QLKW = d.getDeData().readUnsignedHighLowByteAsInt();
		int QPKW = d.getDeData().readUnsignedHighLowByteAsInt();
		int VKFZ = d.getDeData().readUnsignedByteAsInt();
		int VLKW = d.getDeData().readUnsignedByteAsInt();
		int VPKW = d.getDeData().readUnsignedByteAsInt();
		int B = d.getDeData().readUnsignedByteAsInt();
		int VDELTA = d.getDeData().readUnsignedHighLowByteAsInt();

		// QKfz
		if(tls16BitToInt(QKFZ) != -1) {
			// A count of 65535 maps to -1 and is skipped, which leaves the preset text in place.
			data.getItem("QKfz").getUnscaledValue("Wert").set(QKFZ);
		}
		// VKfz
		if(tls8BitToInt(VKFZ) > 0) {
			// Speeds are written only when greater than zero, so both 0 and 255 keep "nicht
			// ermittelbar".
			data.getItem("VKfz").getUnscaledValue("Wert").set(VKFZ);
		}
		// QLkw
		if(tls16BitToInt(QLKW) != -1) {
			data.getItem("QLkw").getUnscaledValue("Wert").set(QLKW);
		}
		// VLkw
		if(tls8BitToInt(VLKW) > 0) {
			data.getItem("VLkw").getUnscaledValue("Wert").set(VLKW);
		}
		// QPkw
		if(tls16BitToInt(QPKW) != -1) {
			data.getItem("QPkw").getUnscaledValue("Wert").set(QPKW);
		}
		// VPkw
		if(tls8BitToInt(VPKW) > 0) {
			data.getItem("VPkw").getUnscaledValue("Wert").set(VPKW);
		}
		// B
		if(tls8BitToInt(B) != -1) {
			// For occupancy only 255 is skipped. A raw 0 is written as 0.
			data.getItem("B").getUnscaledValue("Wert").set(B);
		}
		// VDelta --> Kkfz
		if(tls16BitToInt(VDELTA) > 0) {
			// The last 16-bit value is stored in the KKfz node. Both 0 and 65535 leave that node
			// preset.
			data.getItem("KKfz").getUnscaledValue("Wert").set(VDELTA);
		}
		// Stamped with the conversion module's current timestamp, not with a time taken from the
		// block.
		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);

		return ret;
	}

	/** Methode, um in der Ergebnismeldung einen TLS-Wert von 255 bei 8-Bit-Werten auf -1 zu setzen,
	 * sonst den urspr\u00FCnglichen Wert beizubehalten.
	 * @param val der Wert in TLS-Darstellung (1 Byte = 8 Bit)
	 * @return a Daten-Wert in Konfigurations-Darstellung
	 */
	private int tls8BitToInt(final int val){
		// Used for single-byte fields, where 255 is the marker that gets mapped to -1. Every other
		// input, including negatives, passes through unchanged.
		if(val==255) {
			return -1;
		} else {
			return val; 
		}
	} 

	/** Methode, um in der Ergebnismeldung einen TLS-Wert von 65535 bei 16-Bit-Werten auf -1 zu setzen,
	 * sonst den urspr\u00FCnglichen Wert beizubehalten.
	 * @param val der Wert in TLS-Darstellung (2 Byte = 16 Bit)
	 * @return a Daten-Wert in Konfigurations-Darstellung
	 */
	private int tls16BitToInt(final int val){
		// The two-byte counterpart of the mapping, with 65535 as the marker.
		if(val==65535) {
			return -1;
		} else {
			return val;
		}
	} 
	/**
	 * Reads the one situation byte and writes it unchanged. The window T is fixed at 60 seconds,
	 * the horizon at 0, and quality at 1.0/"Standard", whatever the block holds.
	 */
	public ResultData Fg001Typ144Id004AtgStörfallZustandAspStörfallVerfahrenNRWHB(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object
		// DeData in Schema uebersetzen
		final int situation = d.getDeData().readUnsignedByteAsInt();

		// T
		data.getTimeValue("T").setSeconds(60);
		// Situation
		data.getUnscaledValue("Situation").set(situation);
		// Horizont
		data.getTimeValue("Horizont").setSeconds(0);
		// Guete Index und Verfahren
		data.getItem("G\u00fcte").getScaledValue("Index").set(1.0); 
		data.getItem("G\u00fcte").getTextValue("Verfahren").setText("Standard");

		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);	


		return ret;
	}

	/**
	 * Same logic as the type-144 handler. The two handlers differ only in the table row they
	 * belong to, one for lanes and one for cross-sections.
	 */
	public ResultData Fg001Typ152Id004AtgStörfallZustandAspStörfallVerfahrenNRWHB(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object
		// DeData in Schema uebersetzen
		final int situation = d.getDeData().readUnsignedByteAsInt();

		// T
		data.getTimeValue("T").setSeconds(60);
		// Situation
		data.getUnscaledValue("Situation").set(situation);
		// Horizont
		data.getTimeValue("Horizont").setSeconds(0);
		// Guete Index und Verfahren
		data.getItem("G\u00fcte").getScaledValue("Index").set(1.0); 
		data.getItem("G\u00fcte").getTextValue("Verfahren").setText("Standard");

		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);	


		return ret;	
	}

	public ResultData Fg001Typ160Id004AtgTlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		// Delegates to the shared private parser for the result-message layout.
		return this.TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(d, data, dataDescription);
	}

	/**
	 * Parses a result message with eight fields in this order: 16-bit qKfz, 16-bit qLkwÄ, then six
	 * single bytes.
	 */
	private ResultData TlsLveErgebnisMeldungVersion0Bis4AspTlsAntwort(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object
		// DeData in Schema uebersetzen

		long lngdateninteravall = _eakConversionModul.getLveIntervalDuration();	
		// A negative interval from the conversion module falls back to the type-32 value, or to 60
		// seconds if no type-32 block has been parsed yet.
		if (lngdateninteravall < 0) {
			data.getTimeValue("T").setSeconds(this.getIntervallTime());
		} else {
			data.getTimeValue("T").setSeconds(lngdateninteravall);
		}
		// Every field is preset to the text state first, so a field that a later step does not
		// overwrite keeps "nicht ermittelbar".
		data.getUnscaledValue("qKfz").setText("nicht ermittelbar");
		data.getUnscaledValue("qLkw\u00c4").setText("nicht ermittelbar");
		data.getUnscaledValue("vPkw\u00c4").setText("nicht ermittelbar");
		data.getUnscaledValue("vLkw\u00c4").setText("nicht ermittelbar");
		data.getUnscaledValue("tNetto").setText("nicht ermittelbar");
		data.getUnscaledValue("b").setText("nicht ermittelbar");
		data.getUnscaledValue("sKfz").setText("nicht ermittelbar");
		data.getUnscaledValue("vKfz").setText("nicht ermittelbar");

		// Geschwindigkeitsklassen leer vorbelegen
		data.getUnscaledArray("qPkw\u00c4GeschwKlasse").setLength(0);
		// Both speed-class arrays are emptied, because this layout carries no speed classes.
		data.getUnscaledArray("qLkw\u00c4GeschwKlasse").setLength(0);

		// qKfz 
		int tempQKfz = d.getDeData().readUnsignedHighLowByteAsInt();
		// Both counts are written as received, with no check for 65535, unlike the other handlers.
		data.getUnscaledValue("qKfz").set(tempQKfz);
		// qLkw
		int tempQLkw = d.getDeData().readUnsignedHighLowByteAsInt();
		data.getUnscaledValue("qLkw\u00c4").set(tempQLkw);
		// vPkw
		int tempVPkw = d.getDeData().readUnsignedByteAsInt();
		// A speed of 0 is treated as not determinable. Any other byte, including 255, is written
		// as it stands.
		if (tempVPkw != 0){
			data.getUnscaledValue("vPkw\u00c4").set(tempVPkw);
		}else{
			data.getUnscaledValue("vPkw\u00c4").setText("nicht ermittelbar");
		}
		// vLkw
		int tempVLkw = d.getDeData().readUnsignedByteAsInt();
		if (tempVLkw != 0){
			data.getUnscaledValue("vLkw\u00c4").set(tempVLkw);
		}else{
			data.getUnscaledValue("vLkw\u00c4").setText("nicht ermittelbar");
		}
		// tneto
		int tempTneto = d.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("tNetto").set(tempTneto);
		// b
		int tempB = d.getDeData().readUnsignedByteAsInt();
		// Occupancy 255 keeps the preset text. A value above 100 is logged and likewise left at
		// the preset, so 120 ends up as "nicht ermittelbar".
		if (tempB != 255){
			if(tempB > 100){
				debug.warning("Belegung von " + tempB + "% > 100% erhalten! Wert wurde auf 'nicht ermittelbar' ge\u00E4ndert!");
			}else {
				data.getUnscaledValue("b").set(tempB);
			}
		} 
		// sKfz
		int tempSkfz = d.getDeData().readUnsignedByteAsInt();
		// sKfz and the final byte, stored in vKfz, are written without any marker check.
		data.getUnscaledValue("sKfz").set(tempSkfz);
		// vgKfz
		int tempVgkfz = d.getDeData().readUnsignedByteAsInt();
		data.getUnscaledValue("vKfz").set(tempVgkfz);

		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);

		return ret;
	}

	/**
	 * Fills a lane interval record from a block with eight fields, and derives the car count and
	 * the overall speed, which the block does not send. Nodes are preset as in the type-128
	 * handler, and only usable values overwrite them.
	 */
	public ResultData Fg001Typ160Id004AtgVerkehrsDatenKurzZeitIntervallAspMessWertErsetzung(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object

		final String[] nodes = new String[] {"qKfz","vKfz","qLkw","vLkw","qPkw","vPkw","b","tNetto","sKfz","vgKfz"};

		for(int i=0; i < nodes.length; i++) {
			Data node = data.getItem(nodes[i]);
			Data statusData = node.getItem("Status");
			Data statusErfasstData = statusData.getItem("Erfassung");
			Data statusPlFormalData = statusData.getItem("PlFormal");
			Data statusPlLogischData = statusData.getItem("PlLogisch");
			Data statusMessWertErsetztData = statusData.getItem("MessWertErsetzung");
			Data statusVerfahrenData = node.getItem("G\u00fcte");

			// Wert - Voreinstellungen
			node.getTextValue("Wert").setText("nicht ermittelbar");
			statusErfasstData.getTextValue("NichtErfasst").setText("Nein");
			statusPlFormalData.getTextValue("WertMax").setText("Nein");
			statusPlFormalData.getTextValue("WertMin").setText("Nein");
			statusPlLogischData.getTextValue("WertMaxLogisch").setText("Nein");
			statusPlLogischData.getTextValue("WertMinLogisch").setText("Nein");
			statusMessWertErsetztData.getTextValue("Implausibel").setText("Nein");
			statusMessWertErsetztData.getTextValue("Interpoliert").setText("Nein");
			statusVerfahrenData.getScaledValue("Index").set(1.0);
			statusVerfahrenData.getTextValue("Verfahren").setText("Standard");

		}

		// DeData in Schema uebersetzen

		int QKFZ = d.getDeData().readUnsignedHighLowByteAsInt();
		// Block order is qKfz, qLkw (16-bit high-low), then vPkw, vLkw, tNetto, b, sKfz and vgKfz
		// as single bytes.
		int QLKW = d.getDeData().readUnsignedHighLowByteAsInt();
		int VPKW = d.getDeData().readUnsignedByteAsInt();
		int VLKW = d.getDeData().readUnsignedByteAsInt();
		// The raw net-time byte is scaled by 100 when it is written. For example, 5 becomes 500.
		int TNETTO = d.getDeData().readUnsignedByteAsInt();
		int B = d.getDeData().readUnsignedByteAsInt();
		int SKFZ = d.getDeData().readUnsignedByteAsInt();
		int VGKFZ = d.getDeData().readUnsignedByteAsInt();
		// QPKW und VKFZ berechnen
		int QPKW = -1;
		// -1 marks a value that could not be derived. The 8- and 16-bit mappings pass -1 through
		// unchanged, so such values are never written.
		int VKFZ = -1;
		int fQPKW = 0;
		int fVKFZ = 0;
		// The car count is the total count minus the truck count, clamped at 0. For example, 100 -
		// 20 gives 80, while 15 - 20 gives 0. If either count is 65535, the result is -1.
		if ((QKFZ != 65535) && (QLKW != 65535)) {
			int temp = (QKFZ - QLKW);
			if (temp > 0) {
				fQPKW = temp;
			} else {
				fQPKW = 0;
			}
		} else {
			fQPKW = -1;
		}
		QPKW = fQPKW;
		// This is a flow-weighted mean speed. For example, with QLKW=20, VLKW=80, QPKW=80 and
		// VPKW=120, the result is (1600 + 9600) / 100 = 112. Integer division truncates the
		// result, and zero total flow yields -1.
		if ((QLKW != 65535) && (QPKW != -1) && (VLKW != 255) && (VPKW != 255)) {
			int temp = (QLKW + QPKW);
			if (temp > 0) {
				fVKFZ = ((QLKW * VLKW) + (QPKW * VPKW)) / (QLKW + QPKW);
			} else {
				fVKFZ = -1;
			}
		} else if ((QLKW != 65535) && (QLKW > 0) && (QPKW == 0) && (VLKW != 255)) {
			fVKFZ = VLKW;
		} else if ((QPKW != 65535) && (QPKW > 0) && (QLKW == 0) && (VPKW != 255)) {
			// Mirror case with no trucks and some cars, where the car speed alone is used.
			fVKFZ = VPKW;
		} else {
			fVKFZ = -1;
		}
		VKFZ = fVKFZ;

		// Intervalldauer
		long lngdateninteravall = _eakConversionModul.getLveIntervalDuration();	
		// Uses the same interval fallback as the result-message parser.
		if (lngdateninteravall < 0) {
			data.getTimeValue("T").setSeconds(this.getIntervallTime());
		} else {
			data.getTimeValue("T").setSeconds(lngdateninteravall);
		}
		// The label follows the averaging kind saved by the type-32 handler. -1, meaning no
		// parameters have been received yet, gives "unbekannt".
		switch (_kindOfAverage) {
		case 0:
			data.getUnscaledValue("ArtMittelwertbildung").setText("gleitende Mittelwertbildung");
			break;
		case 1:
			data.getUnscaledValue("ArtMittelwertbildung").setText("arithmetische Mittelwertbildung");
			break;
		default:
			data.getUnscaledValue("ArtMittelwertbildung").setText("unbekannt");
			break;
		}
		data.getUnscaledValue("ArtMittelwertbildung").set(_kindOfAverage);
		// QKfz
		if(tls16BitToInt(QKFZ) != -1) {
			// The derived VKFZ and QPKW go through the same marker mapping and the same
			// greater-than-zero or not-minus-one checks as the values that were read.
			data.getItem("qKfz").getUnscaledValue("Wert").set(QKFZ);
		}
		// VKfz
		if(tls8BitToInt(VKFZ) > 0) {
			data.getItem("vKfz").getUnscaledValue("Wert").set(VKFZ);
		}
		// QLkw
		if(tls16BitToInt(QLKW) != -1) {
			data.getItem("qLkw").getUnscaledValue("Wert").set(QLKW);
		}
		// VLkw
		if(tls8BitToInt(VLKW) > 0) {
			data.getItem("vLkw").getUnscaledValue("Wert").set(VLKW);
		}
		// QPkw
		if(tls16BitToInt(QPKW) != -1) {
			data.getItem("qPkw").getUnscaledValue("Wert").set(QPKW);
		}
		// VPkw
		if(tls8BitToInt(VPKW) > 0) {
			data.getItem("vPkw").getUnscaledValue("Wert").set(VPKW);
		}
		// B
		if(tls8BitToInt(B) != -1) {
			data.getItem("b").getUnscaledValue("Wert").set(B);
		}
		// TNETTO
		if(tls8BitToInt(TNETTO) != -1) {
			data.getItem("tNetto").getUnscaledValue("Wert").set(TNETTO * 100);
		}
		// SKFZ
		if(tls8BitToInt(SKFZ) != -1) {
			data.getItem("sKfz").getUnscaledValue("Wert").set(SKFZ);
		}
		// VgKfz
		if(tls8BitToInt(VGKFZ) != -1) {
			data.getItem("vgKfz").getUnscaledValue("Wert").set(VGKFZ);
		}
		// Stamped with the conversion module's timestamp.
		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);	


		return ret;
	}

	/**
	 * Same logic as the type-144 situation handler, for the road-segment row of the table.
	 */
	public ResultData Fg001Typ182Id004AtgStörfallZustandAspStörfallVerfahrenRDSHB(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object
		// DeData in Schema uebersetzen
		final int situation = d.getDeData().readUnsignedByteAsInt();

		// T
		data.getTimeValue("T").setSeconds(60);
		// Situation
		data.getUnscaledValue("Situation").set(situation);
		// Horizont
		data.getTimeValue("Horizont").setSeconds(0);
		// Guete Index und Verfahren
		data.getItem("G\u00fcte").getScaledValue("Index").set(1.0); 
		data.getItem("G\u00fcte").getTextValue("Verfahren").setText("Standard");

		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);	


		return ret;
	}

	/**
	 * Parses a long-term record. It presets 56 value nodes and 14 speed-class arrays, then reads
	 * the header, 13 class ids, per-class speed and spread, four v85 values, the total count,
	 * per-class counts and 12 speed-class histograms. Class ids are positional, so the nth speed,
	 * spread or count byte belongs to the nth id that was read. An id missing from the map still
	 * consumes its bytes but is not written.
	 */
	public ResultData Fg001Typ204Id004AtgVerkehrsDatenLangZeitIntervallAspExterneErfassung(
			final DeBlock d,final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object
		long diff = 0;

		final String[] nodes = new String[] {"qKfz","qPkw\u00c4","qKfzNk","qPkwG","qPkw","qKrad","qLfw",
				"qLkw\u00c4","qPkwA","qLkw","qBus","qLkwK","qLkwA","qSattelKfz",
				"vKfz","vPkw\u00c4","vKfzNk","vPkwG","vPkw","vKrad","vLfw",
				"vLkw\u00c4","vPkwA","vLkw","vBus","vLkwK","vLkwA","vSattelKfz",
				"sKfz","sPkw\u00c4","sKfzNk","sPkwG","sPkw","sKrad","sLfw",
				"sLkw\u00c4","sPkwA","sLkw","sBus","sLkwK","sLkwA","sSattelKfz",
				"v85Kfz","v85Pkw\u00c4","v85KfzNk","v85PkwG","v85Pkw","v85Krad","v85Lfw",
				"v85Lkw\u00c4","v85PkwA","v85Lkw","v85Bus","v85LkwK","v85LkwA","v85SattelKfz"};
		for(int i=0; i < nodes.length; i++) {

			// Quality here is set as an unscaled 0 for "Verfahren", while the short-term handlers
			// use the "Standard" text.
			data.getItem(nodes[i]).getUnscaledValue("Wert").setText("nicht ermittelbar");
			data.getItem(nodes[i]).getItem("Status").getItem("Erfassung").getUnscaledValue("NichtErfasst").setText("Nein");
			data.getItem(nodes[i]).getItem("Status").getItem("PlFormal").getUnscaledValue("WertMax").setText("Nein");
			data.getItem(nodes[i]).getItem("Status").getItem("PlFormal").getUnscaledValue("WertMin").setText("Nein");
			data.getItem(nodes[i]).getItem("Status").getItem("PlLogisch").getUnscaledValue("WertMaxLogisch").setText("Nein");
			data.getItem(nodes[i]).getItem("Status").getItem("PlLogisch").getUnscaledValue("WertMinLogisch").setText("Nein");
			data.getItem(nodes[i]).getItem("Status").getItem("MessWertErsetzung").getUnscaledValue("Implausibel").setText("Nein");
			data.getItem(nodes[i]).getItem("Status").getItem("MessWertErsetzung").getUnscaledValue("Interpoliert").setText("Nein");
			data.getItem(nodes[i]).getItem("G\u00fcte").getScaledValue("Index").set(1.0); 
			data.getItem(nodes[i]).getItem("G\u00fcte").getUnscaledValue("Verfahren").set(0); 
		}
		// Default der Arrays auf leer
		data.getArray("qKfzGeschwKlasse").setLength(0);
		// Arrays start empty. Only the 12 classes in the histogram loop are resized later, so
		// qKfzGeschwKlasse and qKfzNkGeschwKlasse always stay empty.
		data.getArray("qPkw\u00c4GeschwKlasse").setLength(0);
		data.getArray("qKfzNkGeschwKlasse").setLength(0);
		data.getArray("qPkwGGeschwKlasse").setLength(0);
		data.getArray("qPkwGeschwKlasse").setLength(0);
		data.getArray("qKradGeschwKlasse").setLength(0);
		data.getArray("qLfwGeschwKlasse").setLength(0);
		data.getArray("qLkw\u00c4GeschwKlasse").setLength(0);
		data.getArray("qPkwAGeschwKlasse").setLength(0);
		data.getArray("qLkwGeschwKlasse").setLength(0);
		data.getArray("qBusGeschwKlasse").setLength(0);
		data.getArray("qLkwKGeschwKlasse").setLength(0);
		data.getArray("qLkwAGeschwKlasse").setLength(0);
		data.getArray("qSattelKfzGeschwKlasse").setLength(0);
		// Timestamp
		int timeTag_sec = d.getDeData().readUnsignedVeryHighExtraHighHighLowByteAsInt();
		// The block timestamp is read in seconds and multiplied as a long. Multiplying the int by
		// 1000 in int arithmetic would overflow for current epoch values.
		long timeTag_ms = timeTag_sec * 1000L;
		final int stunde = 60*60;
		// One byte in hours gives the window T in seconds. For example, 1 becomes 3600.
		diff = (d.getDeData().readUnsignedByteAsInt()*stunde); //Sekunden
		data.getTimeValue("T").setSeconds(diff);
		// Both bytes must still be consumed to keep the later reads aligned with the layout.
		d.getDeData().readUnsignedByteAsInt(); // Intervalldauer, nicht ausgewertet
		d.getDeData().readUnsignedByteAsInt(); // Intervallanzahl, nicht ausgewertet

		// HashMap zur Umwandlung der Fahrzeugklassen -ID in entsprechende Namen
		Map<Integer, String> fzgKlassen = new HashMap<Integer, String>(); // Key: ID, Value: Namen
		// The map turns class ids into the suffix of a node name. "v", "s" or "q" is prefixed to
		// it, so id 3 addresses vLkw, sLkw and qLkw.
		fzgKlassen.put(1, "PkwG");
		fzgKlassen.put(2, "PkwA");//Pkw mit Anhaenger
		fzgKlassen.put(3, "Lkw");
		fzgKlassen.put(4, "LkwK");
		fzgKlassen.put(5, "Bus");
		fzgKlassen.put(6, "KfzNk"); //Kfz nicht klassifizierbar
		fzgKlassen.put(7, "Pkw");
		fzgKlassen.put(8, "LkwA"); //Lkw mit Anhaenger
		fzgKlassen.put(9, "SattelKfz");
		fzgKlassen.put(10,"Krad");
		fzgKlassen.put(11,"Lfw"); //Lieferwagen
		fzgKlassen.put(32, "Pkw\u00c4");
		fzgKlassen.put(33, "Lkw\u00c4");
		fzgKlassen.put(64, "Kfz");

		// This array is never read. Names are always looked up through `fzgKlassen`.
		final String[] textWerte = new String[] {"PkwG","PkwA","Lkw","LkwK","Bus","KfzNk",
				"Pkw","LkwA","SattelKfz","Krad","Lfw","Pkw\u00c4","Lkw\u00c4","Kfz"};
		// Fahrzeugklassen-IDs in Telegrammreihenfolge
		Integer[] liste= new Integer[13];
		for (int i = 0; i < liste.length; i++){
			// Each element receives one id byte, in telegram order. The arrays that follow are
			// indexed by this position.
			liste[i]= d.getDeData().readUnsignedByteAsInt();
		}

		// v je Fahrzeugklasse
		for(int i=0; i<liste.length; i++) {
			final int valuev = d.getDeData().readUnsignedByteAsInt(); //v  
			if(fzgKlassen.get(liste[i])!= null){
				// Each speed byte goes through the 8-bit mapping, so 255 is written as -1 rather
				// than being skipped as in the short-term handlers.
				data.getItem("v" + fzgKlassen.get(liste[i])).getUnscaledValue("Wert").set(tls8BitToInt(valuev));
			}
		}
		// Spread values follow all 13 speeds, in the same class order.
		for(int i=0; i<liste.length; i++) {
			final int values = d.getDeData().readUnsignedByteAsInt(); //s
			if(fzgKlassen.get(liste[i])!= null){
				data.getItem("s" + fzgKlassen.get(liste[i])).getUnscaledValue("Wert").set(tls8BitToInt(values));
			}
		} 
		// v85 PkwG, Pkw, Pkw\u00c4, Kfz
		final int value85 = d.getDeData().readUnsignedByteAsInt();
		// The four v85 bytes always go to fixed ids 1, 7, 32 and 64, so to v85PkwG, v85Pkw,
		// v85PkwÄ and v85Kfz, whatever ids the list held.
		data.getItem("v85" + fzgKlassen.get(1)).getUnscaledValue("Wert").set(tls8BitToInt(value85));
		final int value85Lkw = d.getDeData().readUnsignedByteAsInt();
		data.getItem("v85" + fzgKlassen.get(7)).getUnscaledValue("Wert").set(tls8BitToInt(value85Lkw));
		final int value85Pkw = d.getDeData().readUnsignedByteAsInt();
		data.getItem("v85" + fzgKlassen.get(32)).getUnscaledValue("Wert").set(tls8BitToInt(value85Pkw));
		final int value85ob = d.getDeData().readUnsignedByteAsInt();
		// The other v85 nodes keep the "nicht ermittelbar" preset.
		data.getItem("v85" + fzgKlassen.get(64)).getUnscaledValue("Wert").set(tls8BitToInt(value85ob));

		// qKfz 
		final int tempQKfz = d.getDeData().readUnsignedLowHighByteAsInt();
		// qKfz eintragen
		// Voreinstellung, wenn nicht korrekt gesetzt: -1
		data.getItem("qKfz").getUnscaledValue("Wert").set(tls16BitToInt(tempQKfz));


		// qFahrzeugkalssen
		for(int i=0; i<liste.length; i++) {
			// Counts in this record are read low-high, while the short-term blocks are read
			// high-low.
			final int tempQfzg = d.getDeData().readUnsignedLowHighByteAsInt();
			// aktuelle Fahrzeugklasse eintragen
			// Voreinstellung, wenn nicht korrekt gesetzt: -1
			if(fzgKlassen.get(liste[i])!= null){
				// 65535 is written as -1 instead of keeping the preset text.
				data.getItem("q" + fzgKlassen.get(liste[i])).getUnscaledValue("Wert").set(tls16BitToInt(tempQfzg));
			}
		}
		// anzahl klassen erkennen
		// Geschwindigkeits - Klassen
		// Geschwindigkeit den Fahrzeugklassen zuordnen
		final Integer[] geschwKlasse = new Integer[] {1,2,3,4,5,7,8,9,10,11,32,33};
		for(int i : geschwKlasse) {
			final String geschwKlasseLabelPkw = "q"+ fzgKlassen.get(i) + "GeschwKlasse";
			// Anzahl der Klassen
			final int anzahl12Klasse = d.getDeData().readUnsignedByteAsInt();
			Data.Array ArrayGeschwPkw = data.getArray(geschwKlasseLabelPkw);
			// The count byte sizes the array first. A count of 0 leaves it empty and consumes no
			// further bytes for that class.
			ArrayGeschwPkw.setLength(anzahl12Klasse); 

			// Geschwindkeitsklassen
			for(int k = 0; k<anzahl12Klasse; k++) {
				// One 16-bit low-high vehicle count per speed class. 65535 becomes -1.
				final int klassenIntervall = d.getDeData().readUnsignedLowHighByteAsInt(); // Anzahl der Fahrzeuge im Klassenintervall k

				// Each histogram entry gets its value and then the same status and quality presets
				// as the top-level nodes.
				ArrayGeschwPkw.getItem(k).getUnscaledValue("Wert").set(tls16BitToInt(klassenIntervall));

				Data node = ArrayGeschwPkw.getItem(k);
				Data statusData = node.getItem("Status");
				Data statusErfasstData = statusData.getItem("Erfassung");
				Data statusPlFormalData = statusData.getItem("PlFormal");
				Data statusPlLogischData = statusData.getItem("PlLogisch");
				Data statusMessWertErsetztData = statusData.getItem("MessWertErsetzung");
				Data statusVerfahrenData = node.getItem("G\u00fcte");

				// Wert - Voreinstellungen
				statusErfasstData.getUnscaledValue("NichtErfasst").setText("Nein");
				statusPlFormalData.getUnscaledValue("WertMax").setText("Nein");
				statusPlFormalData.getUnscaledValue("WertMin").setText("Nein");
				statusPlLogischData.getUnscaledValue("WertMaxLogisch").setText("Nein");
				statusPlLogischData.getUnscaledValue("WertMinLogisch").setText("Nein");
				statusMessWertErsetztData.getUnscaledValue("Implausibel").setText("Nein");
				statusMessWertErsetztData.getUnscaledValue("Interpoliert").setText("Nein");
				statusVerfahrenData.getScaledValue("Index").set(1.0);
				statusVerfahrenData.getUnscaledValue("Verfahren").set(0);
			}
		} 
		// The only handler here that uses the time read from the block, in milliseconds, as the
		// result timestamp.
		ret = new ResultData(_de.getDe(), dataDescription, timeTag_ms, data);
		return ret;	
	}

	/**
	 * Same logic as the type-144 situation handler, for the cross-section row with id 250.
	 */
	public ResultData Fg001Typ250Id004AtgStörfallZustandAspStörfallVerfahrenRDSHB(
			final DeBlock d, final Data data, final DataDescription dataDescription) {
		ResultData ret = null; // Return-Object
		// DeData in Schema uebersetzen
		final int situation = d.getDeData().readUnsignedByteAsInt();

		// T
		data.getTimeValue("T").setSeconds(60);
		// Situation
		data.getUnscaledValue("Situation").set(situation);
		// Horizont
		data.getTimeValue("Horizont").setSeconds(0);
		// Guete Index und Verfahren
		data.getItem("G\u00fcte").getScaledValue("Index").set(1.0); 
		data.getItem("G\u00fcte").getTextValue("Verfahren").setText("Standard");

		ret = new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), data);	


		return ret;
	}

}
