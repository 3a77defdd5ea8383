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
import de.aldenor.sys.funclib.hexdump.HexDumper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Funktionsgruppe 004. Mit Funktionen zum Senden und
 * Empfangen der Daten.
 *
 */
public class Fg004HeuschBoesefeldt
		extends
		FgAllHeuschBoesefeldt {
	/**
	 * Standardobjekt zum Debuggen.
	 */
	private static final Debug debug = Debug.getLogger();

	/**
	 * Verweist auf den untergeordneten DE bzw. VOBA
	 */
	private De _de;

	/**
	 * Liste mit alle Attributengruppen, die geschrieben werden sollen und ihr
	 * entsprechender Telegrammtyp der->fe
	 */
	private final Object davToTls[][] = { { "atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deWzg" },
			{ "atg.tlsWzgWvzStellZustand", "asp.tlsVorgabe", "4", "48", "81", "typ.deWzg" },
			{ "atg.tlsWzgWechselText", "asp.tlsVorgabe", "4", "50", "81", "typ.deWzg" },
			{ "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", "4", "32", "3", "typ.deWzg" } };

	/**
	 * Liste mit alle Attributengruppen, die gelesen werden sollen und ihr
	 * entsprechender Telegrammtyp f->de
	 */
	private final Object tlsToDav[][] = { { "atg.tlsGloDeFehler", "asp.tlsAntwort", "4", "1", "1", "typ.deWzg" },
			{ "atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deWzg" },
			{ "atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deWzg" },
			{ "atg.tlsWzgNichtDarstellbareWVZ", "asp.tlsAntwort", "4", "2", "1", "typ.deWzg" },
			{ "atg.tlsWzgDefekteLampen", "asp.tlsAntwort", "4", "3", "1", "typ.deWzg" },
			{ "atg.tlsWzgBetriebsArt", "asp.parameterIst", "4", "17", "2", "typ.deWzg" },
			{ "atg.tlsWzgWvzGrundEinstellung", "asp.parameterIst", "4", "32", "3", "typ.deWzg" },
			{ "atg.tlsWzgGrundProgramm", "asp.parameterIst", "4", "42", "3", "typ.deWzg" },
			{ "atg.tlsWzgWvzStellZustand", "asp.tlsZustand", "4", "48", "5", "typ.deWzg" },
			{ "atg.tlsWzgHelligkeit", "asp.tlsZustand", "4", "49", "5", "typ.deWzg" },
			{ "atg.tlsWzgWechselText", "asp.tlsZustand", "4", "50", "5", "typ.deWzg" },
			{ "atg.tlsWzgStellZustand", "asp.tlsZustand", "4", "55", "5", "typ.deWzg" },
			{ "atg.tlsWzgBetriebsArt", "asp.tlsVorgabeBedienung", "4", "17", "80", "typ.deWzg" } };

	/**
	 * Erzeugt die Funktionsgruppe und meldet alle Daten an.
	 * 
	 * @param cdi
	 *            Verbindung zum Datenverteier
	 * @param eak
	 *            Externes Konversionsmodul
	 * @param de
	 *            De bzw. Voba
	 */
	public Fg004HeuschBoesefeldt(final ClientDavInterface cdi,
			final Eak eak,
			final De de) {
		// Instance field initializers run only after super returns, so the two tables are filled
		// here and can be passed to subscribeAllData below.
		super(cdi, eak, de);

		_de = de;
		subscribeAllData(tlsToDav, davToTls);
	}

	/**
	 * Methode zum Verarbeiten des Zustandswortes, verarbeitet den empfangenen
	 * Wert und bildet einem Datensatz auf die De
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return Datensatz der Oberklasse
	 */
	public ResultData Fg004Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {

		// The superclass builds the returned record; this method acts on the DEFehlerStatus state.
		final ResultData data = super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deData, davData, davInformation);
		final Data.NumberValue unscaledObjectReferenceData = davData.getUnscaledValue("DEFehlerStatus");

		final IntegerValueState deStatus = unscaledObjectReferenceData.getState();

		// getState returns null when the value is not a named state, and then nothing further
		// happens.
		if (deStatus != null) {
			debug.fine("DEFehlerStatus: " + deStatus.getName());
			if (deStatus.getName().equals("ok")) {
				final int[][] telegramtypen = new int[][] { { 2, 1 }, { 4, 1 }, { 29, 2 }, { 48, 5 }, { 50, 5 } };
				for (final int[] typId : telegramtypen) {
					sendInitialDeBlock(deData.getKey(), typId[0], typId[1]);
				}
			} else {
				final ArrayList<De> den = new ArrayList<De>();
				den.add(_de);
				TlsApplicationLayer.writeNoDataToUnreachableDe(den, _eakConversionModul.getTimeStamp(), -1, "atg.tlsGloDeFehler");
			}
		}

		return data;
	}

	/**
	 * Methode zum Verarbeiten der nicht darstellbaren Zeichen
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ002Id001AtgTlsWzgNichtDarstellbareWVZAspTlsAntwort(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {

		ResultData result = null;

		// Layout: one count byte, then one byte per sign that cannot be shown. A count of 0 yields
		// an empty array.
		final int anzahlNotDarstellbareWVZ = deData.getDeData().readUnsignedByteAsInt();
		final int[] notDarstellbareZeichen = new int[anzahlNotDarstellbareWVZ];
		for (int i = 0; i < anzahlNotDarstellbareWVZ; i++) {
			notDarstellbareZeichen[i] = deData.getDeData().readUnsignedByteAsInt();
		}
		final Data.NumberArray notDarstellbareArray = davData.getUnscaledArray("NichtDarstellbareWVZ");
		notDarstellbareArray.setLength(anzahlNotDarstellbareWVZ);
		for (int i = 0; i < anzahlNotDarstellbareWVZ; i++) {
			notDarstellbareArray.getValue(i).set(notDarstellbareZeichen[i]);
		}

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Verarbeiten der defekten Lampen
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ003Id001AtgTlsWzgDefekteLampenAspTlsAntwort(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		// Each lamp pair takes 2 bits and four pairs share a byte, so the byte count is rounded
		// up. For example, 9 pairs need 3 bytes and 8 pairs need 2.
		final int anzahlLampenpaare = deData.getDeData().readUnsignedByteAsInt();
		int bytesZurBeschreibung;
		if ((anzahlLampenpaare % 4) == 0) {
			bytesZurBeschreibung = anzahlLampenpaare / 4;
		} else {
			bytesZurBeschreibung = anzahlLampenpaare / 4 + 1;
		}
		final int zustandLampenpaar[] = new int[bytesZurBeschreibung];
		for (int i = 0; i < bytesZurBeschreibung; i++) {
			// Beginn mit dem Paar mit den wenigsten Bits
			zustandLampenpaar[i] = deData.getDeData().readUnsignedByteAsInt();
		}
		final Data.NumberArray zlpArray = davData.getUnscaledArray("ZustandLampenPaar");
		zlpArray.setLength(anzahlLampenpaare);
		for (int i = 0; i < anzahlLampenpaare; i++) {
			// je Lampenpaar 2 Bit, vier Paare pro Byte
			final int zlpByte = zustandLampenpaar[i / 4] >>> (i % 4) * 2;
			final int zlp = zlpByte & 3;
			zlpArray.getValue(i).set(zlp);
		}
		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Verarbeiten der Betriebsart
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ017Id002AtgTlsWzgBetriebsArtAspParameterIst(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		final int betriebsArt = deData.getDeData().readUnsignedByteAsInt();
		davData.getUnscaledValue("BetriebsArt").set(betriebsArt);

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Verarbeiten der Bedienrechte
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ017Id080AtgTlsWzgBetriebsArtAspTlsVorgabeBedienung(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		final int betriebsArt = deData.getDeData().readUnsignedByteAsInt();

		// Only 1 and 3 are mapped to their named states. Any other byte is stored as its raw
		// number.
		switch (betriebsArt) {
			case 1:
				davData.getTextValue("BetriebsArt").setText("Handbetrieb");
				break;
			case 3:
				davData.getTextValue("BetriebsArt").setText("Normalbetrieb");
				break;
			default:
				davData.getUnscaledValue("BetriebsArt").set(betriebsArt);
		}

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * erzeugt einen DE-Block für die Vorgabe der WVZ-Grundeinstellung
	 * 
	 * @param resultData
	 *            Datensatz aus dem Datenverteiler
	 * 
	 * @return {@link DeBlock} oder {@code null}
	 */
	public DeBlock Fg004Typ032Id003AtgTlsWzgWvzGrundEinstellungAspParameterSoll(final ResultData resultData) {
		DeBlock deData = null;

		final Data data = resultData.getData();
		// Code -1 stands for "display off". It is sent as code 0 with an all-zero bitmap.
		int wvzCode = data.getItem("WVZAnzeige").getUnscaledValue("Code").intValue();
		int bitMapByteBlinken = 0;
		int blinkDauerWert = 0;

		if (wvzCode == -1) {
			blinkDauerWert = bitMapByteBlinken = 0;
			wvzCode = 0;
		} else if (data.getItem("WVZAnzeige").getItem("Blinken").getTextValue("Status").getText().equals("aus")) {
			bitMapByteBlinken = 1;
		} else {
			// Bit 1 means blinking. The blink duration goes in the high nibble, so duration 7
			// gives 2 | (7 << 4) = 114.
			bitMapByteBlinken = bitMapByteBlinken | 2;
			if (data.getItem("WVZAnzeige").getItem("Blinken").getTextValue("Dauer").getText().equals("aus")) {
				bitMapByteBlinken = bitMapByteBlinken & 15; // Dauer = 0
			} else {
				blinkDauerWert = data.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Dauer").intValue();
				bitMapByteBlinken = bitMapByteBlinken | (blinkDauerWert << 4);
			}
		}

		TlsData tlsNutzDaten;
		tlsNutzDaten = new TlsData(2);

		tlsNutzDaten.writeIntAsByte(wvzCode);
		tlsNutzDaten.writeIntAsByte(bitMapByteBlinken);

		try {
			// Type 32 and id 3 are fixed for this request; address, function group and channel
			// come from the DE.
			deData = new DeBlock(tlsNutzDaten,
					_de.getEak().getSm().getOsi7Adress(),
					_de.getFg(),
					32,
					3,
					_de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deData.getTlsDeDataBlock()));
		} catch (final IllegalOsi7TelegramStructureException iote) {
			// On a structure error only a warning is logged and null is returned, so nothing is
			// sent.
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + iote);
		}

		return deData;
	}

	/**
	 * Methode zum Verarbeiten der Standard-DET-Anzeige (GrundProgramm)
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ042Id003AtgTlsWzgGrundProgrammAspParameterIst(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		final int wvzCode = deData.getDeData().readUnsignedByteAsInt();
		davData.getUnscaledValue("GrundProgramm").set(wvzCode);

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Verarbeiten des Stell-Zustands des WVZ
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ048Id005AtgTlsWzgWvzStellZustandAspTlsZustand(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		int wvzCode = deData.getDeData().readUnsignedByteAsInt();
		final int bitMapByteBlinken = deData.getDeData().readUnsignedByteAsInt();

		// A low nibble of 0 means the display is off. The code is then reported as -1 whatever
		// byte arrived.
		if ((bitMapByteBlinken & 15) == 0) { // Anzeige aus
			wvzCode = -1;
		}
		davData.getUnscaledValue("WvzCode").set(wvzCode);
		if ((bitMapByteBlinken & 2) == 0) {
			davData.getItem("Blinken").getUnscaledValue("Status").setText("aus");
			davData.getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
		} else {
			davData.getItem("Blinken").getUnscaledValue("Status").setText("ein");
			int blinkDauer = bitMapByteBlinken >>> 4;

			// A duration outside 5 to 15 is replaced by 5 and the record is still published. The
			// GrundEinstellung handler instead discards the whole block in this case.
			if ((blinkDauer < 5) || (blinkDauer > 15)) {
				debug.warning("Blinkdauer ungültig (5-15) : " + (bitMapByteBlinken >>> 4)
						+ ". Blinkdauerwert wurde auf 5 gesetzt!");
				blinkDauer = 5;
			}
			davData.getItem("Blinken").getUnscaledValue("Dauer").set(blinkDauer);
		}

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Setzen der VOBA-Vorgabe für WVZ-Ansteuerung
	 * 
	 * @param resultData
	 *            Datensatz aus dem Datenverteiler
	 * 
	 * @return {@link DeBlock} oder {@code null}
	 */
	public DeBlock Fg004Typ048Id081AtgTlsWzgWvzStellZustandAspTlsVorgabe(final ResultData resultData) {
		DeBlock deData = null;

		final Data data = resultData.getData();
		int wvzCode = data.getUnscaledValue("WvzCode").intValue();
		int bitMapByteBlinken = 0;
		int blinkDauerWert = 0;

		// Same encoding as the WVZ basic setting request: -1 becomes code 0 with bitmap 0, bit 0
		// alone means steady, bit 1 plus a high-nibble duration means blinking.
		if (wvzCode == -1) {
			blinkDauerWert = bitMapByteBlinken = 0;
			wvzCode = 0;
		} else if (data.getItem("Blinken").getTextValue("Status").getText().equals("aus")) {
			bitMapByteBlinken = 1;
		} else {
			bitMapByteBlinken = bitMapByteBlinken | 2;
			if (data.getItem("Blinken").getTextValue("Dauer").getText().equals("aus")) {
				bitMapByteBlinken = bitMapByteBlinken & 15; // Dauer = 0
			} else {
				blinkDauerWert = data.getItem("Blinken").getUnscaledValue("Dauer").intValue();
				bitMapByteBlinken = bitMapByteBlinken | (blinkDauerWert << 4);
			}
		}

		TlsData tlsNutzDaten;
		tlsNutzDaten = new TlsData(2);

		tlsNutzDaten.writeIntAsByte(wvzCode);
		tlsNutzDaten.writeIntAsByte(bitMapByteBlinken);

		try {
			// Type 48 and id 81 match the "4","48","81" row of the send table.
			deData = new DeBlock(tlsNutzDaten,
					_de.getEak().getSm().getOsi7Adress(),
					_de.getFg(),
					48,
					81,
					_de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deData.getTlsDeDataBlock()));
		} catch (final IllegalOsi7TelegramStructureException iote) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + iote);
		}

		return deData;
	}

	/**
	 * Methode zum Verarbeiten der Helligkeit
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz oder {@code null} bei ungültigem Wert
	 */
	public ResultData Fg004Typ049Id005AtgTlsWzgHelligkeitAspTlsZustand(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		final int wert = deData.getDeData().readUnsignedByteAsInt();

		// Out-of-range brightness drops the block and returns null before the status byte is read.
		if ((wert < 0) || (wert > 100)) {
			debug.warning(
					"Helligkeitswert ungültig : " + wert + Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): "
							+ deData.getLongKey() + " verworfen:" + Debug.NEWLINE + deData.toString());
			return result;
		}

		davData.getUnscaledValue("HelligkeitsWert").set(wert);

		final int status = deData.getDeData().readUnsignedByteAsInt();
		// Only the two low bits of the status byte are kept.
		davData.getUnscaledValue("Status").set(status & 3);

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Verarbeiten des Textes
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz
	 */
	public ResultData Fg004Typ050Id005AtgTlsWzgWechselTextAspTlsZustand(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		final int bitMapByteBlinken = deData.getDeData().readUnsignedByteAsInt();

		if ((bitMapByteBlinken & 2) == 0) {
			davData.getItem("Blinken").getUnscaledValue("Status").setText("aus");
			davData.getItem("Blinken").getUnscaledValue("Dauer").setText("aus");
		} else {
			davData.getItem("Blinken").getUnscaledValue("Status").setText("ein");
			int blinkDauer = bitMapByteBlinken >>> 4;

			if ((blinkDauer < 5) || (blinkDauer > 15)) {
				debug.warning("Blinkdauer ungültig (5-15) : " + (bitMapByteBlinken >>> 4)
						+ ". Blinkdauerwert wurde auf 5 gesetzt!");
				blinkDauer = 5;
			}
			davData.getItem("Blinken").getUnscaledValue("Dauer").set(blinkDauer);
		}

		// The text is cleared first so that a block without text bytes publishes an empty text.
		davData.getTextValue("WVZTextZeichen").setText("");

		// The count byte and text bytes follow only when the low nibble of the bitmap is nonzero.
		if ((bitMapByteBlinken & 15) != 0) {
			final int anzahlZeichen = deData.getDeData().readUnsignedByteAsInt();

			final StringBuffer buf = new StringBuffer();

			for (int i = 0; i < anzahlZeichen; i++) {
				final int ascii = deData.getDeData().readUnsignedByteAsInt();
				// Each byte becomes the char with the same code.
				buf.append(String.format("%c", ascii));
			}

			davData.getTextValue("WVZTextZeichen").setText(buf.toString());
		}

		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

	/**
	 * Methode zum Erzeugen eines DETelegramms für den Bereich AspTLS_VORGABE für
	 * die Attributgruppe WechselText
	 * 
	 * @param resultData
	 *            Datensatz aus dem Datenverteiler
	 * 
	 * @return {@link DeBlock} oder {@code null}
	 */
	public DeBlock Fg004Typ050Id081AtgTlsWzgWechselTextAspTlsVorgabe(final ResultData resultData) {
		DeBlock deData = null;

		final Data data = resultData.getData();
		final int anzahlZeichen = data.getTextValue("WVZTextZeichen").getText().length();
		final String textZeichen = data.getTextValue("WVZTextZeichen").getText();
		int bitMapByteBlinken = 0;
		int blinkDauerWert = 0;

		// An empty text means the display is off, sent with bitmap 0.
		if (anzahlZeichen == 0) { // wenn count = 0 dann aus
			blinkDauerWert = bitMapByteBlinken = 0; // Blinken aus
		} else if (data.getItem("Blinken").getTextValue("Status").getText().equals("aus")) {
			bitMapByteBlinken = 1; // Blinken aus
		} else {
			bitMapByteBlinken = bitMapByteBlinken | 2; // Blinken ein
			if (data.getItem("Blinken").getTextValue("Dauer").getText().equals("aus")) {
				bitMapByteBlinken = bitMapByteBlinken & 15; // Dauer = 0
			} else {
				blinkDauerWert = data.getItem("Blinken").getUnscaledValue("Dauer").intValue();
				bitMapByteBlinken = bitMapByteBlinken | (blinkDauerWert << 4);
			}
		}

		TlsData tlsNutzDaten;
		tlsNutzDaten = new TlsData(2 + anzahlZeichen);

		// Payload order: bitmap byte, count byte, then the text bytes.
		tlsNutzDaten.writeIntAsByte(bitMapByteBlinken);
		tlsNutzDaten.writeIntAsByte(anzahlZeichen);
		tlsNutzDaten.writeByteArray(textZeichen.getBytes(StandardCharsets.ISO_8859_1));

		try {
			deData = new DeBlock(tlsNutzDaten,
					_de.getEak().getSm().getOsi7Adress(),
					_de.getFg(),
					50,
					81,
					_de.getDeChannel());
			debug.finest("TLS-DE-Block: " + HexDumper.toString(deData.getTlsDeDataBlock()));
		} catch (final IllegalOsi7TelegramStructureException iote) {
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + iote);
		}

		return deData;
	}

	/**
	 * Methode zum Verarbeiten des StellZustands es Anzeigegeräts
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz oder {@code null}
	 */
	public ResultData Fg004Typ055Id005AtgTlsWzgStellZustandAspTlsZustand(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		// The state telegram carries the same layout as the basic setting, so decoding is
		// delegated to that handler.
		result = Fg004Typ033Id003AtgTlsWzgGrundEinstellungAspParameterIst(deData, davData, davInformation);

		return result;
	}

	/**
	 * Methode zum Verarbeiten der aktuellen Grundeinstellung
	 * 
	 * @param deData
	 *            Daten der De
	 * @param davData
	 *            Konstruktionsdaten für den neuen Datensatz
	 * @param davInformation
	 *            Informationen, die im neuen Datensatz verwendet werden sollen
	 * 
	 * @return neuer Datensatz oder {@code null} bei ungültigen Daten
	 */
	public ResultData Fg004Typ033Id003AtgTlsWzgGrundEinstellungAspParameterIst(final DeBlock deData,
			final Data davData,
			final DataDescription davInformation) {
		ResultData result = null;

		// Layout: display principle, code, bitmap, then optionally a count and definition bytes.
		final int anzeigeprinzip = deData.getDeData().readUnsignedByteAsInt();
		davData.getUnscaledValue("AnzeigePrinzip").set(anzeigeprinzip);

		int wvzCode = deData.getDeData().readUnsignedByteAsInt();
		final int bitMapByteBlinken = deData.getDeData().readUnsignedByteAsInt();

		// All four arrays are reset so that only the one matching the display principle carries
		// entries in the published record.
		davData.getArray("WVZAnzeige").setLength(0);
		davData.getArray("StellCode").setLength(0);
		davData.getArray("TextDefinition").setLength(0);
		davData.getArray("GruppenDefinition").setLength(0);

		// Principles 0 and 1 fill WVZAnzeige; 2, 3, 4 and 8 fill StellCode. Any other value
		// discards the block.
		switch (anzeigeprinzip) {
			case 0:
			case 1:
				davData.getArray("WVZAnzeige").setLength(1);
				// Bit 0 clear means off, reported as code -1. Bit 1 means blinking with the
				// duration in the high nibble, bit 2 means error, and bit 3 means the program is
				// still running.
				if ((bitMapByteBlinken & 1) == 0) {
					wvzCode = -1;
				}
				davData.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").set(wvzCode);
				if ((bitMapByteBlinken & 2) == 0) {
					davData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Status")
							.setText("aus");
					davData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Dauer")
							.setText("aus");
				} else {
					davData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Status")
							.setText("ein");
					final int blinkDauer = bitMapByteBlinken >>> 4;
					if ((blinkDauer < 5) || (blinkDauer > 15)) {
						debug.warning("Blinkdauer ungültig (5-15) : " + (bitMapByteBlinken >>> 4) + Debug.NEWLINE
								+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deData.getLongKey() + " verworfen:"
								+ Debug.NEWLINE + deData.toString());
						// Here an invalid duration discards the whole block with null, unlike the
						// state handlers, which clamp it to 5.
						return result;
					}
					davData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getUnscaledValue("Dauer")
							.set(blinkDauer);
				}
				if ((bitMapByteBlinken & 4) == 0) {
					davData.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Fehler")
							.setText("ok");
				} else {
					davData.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Fehler")
							.setText("Fehler");
				}
				if ((bitMapByteBlinken & 8) == 0) {
					davData.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Programm")
							.setText("abgeschlossen");
				} else {
					davData.getArray("WVZAnzeige").getItem(0).getItem("Status").getUnscaledValue("Programm")
							.setText("in Arbeit");
				}

				break;
			case 2:
			case 3:
			case 4:
			case 8:
				davData.getArray("StellCode").setLength(1);
				if ((bitMapByteBlinken & 1) == 0) {
					wvzCode = -1;
				}
				davData.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(wvzCode);
				if ((bitMapByteBlinken & 2) == 0) {
					davData.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Status")
							.setText("aus");
					davData.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Dauer")
							.setText("aus");
				} else {
					davData.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Status")
							.setText("ein");
					final int blinkDauer = bitMapByteBlinken >>> 4;
					if ((blinkDauer < 5) || (blinkDauer > 15)) {
						debug.warning("Blinkdauer ungültig (5-15) : " + (bitMapByteBlinken >>> 4) + Debug.NEWLINE
								+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deData.getLongKey() + " verworfen:"
								+ Debug.NEWLINE + deData.toString());
						return result;
					}
					davData.getArray("StellCode").getItem(0).getItem("Blinken").getUnscaledValue("Dauer")
							.set(blinkDauer);
				}

				if ((bitMapByteBlinken & 4) == 0) {
					davData.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Fehler")
							.setText("ok");
				} else {
					davData.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Fehler")
							.setText("Fehler");
				}
				if ((bitMapByteBlinken & 8) == 0) {
					davData.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Programm")
							.setText("abgeschlossen");
				} else {
					davData.getArray("StellCode").getItem(0).getItem("Status").getUnscaledValue("Programm")
							.setText("in Arbeit");
				}

				break;
			default:
				debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + anzeigeprinzip + Debug.NEWLINE
						+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deData.getLongKey() + " verworfen:"
						+ Debug.NEWLINE + deData.toString());
				return result;
		}

		// wenn noch weitere Daten kommen, zb. Gruppendefinition oder
		// Textdefinition auswerten

		if (deData.getDeData().length() > 3) {
			final int anzahl = deData.getDeData().readUnsignedByteAsInt();

			switch (anzeigeprinzip) {
				case 2:
				case 3:
					// For principles 2 and 3, each following byte becomes one single-character
					// text entry.
					davData.getArray("TextDefinition").setLength(anzahl);
					for (int i = 0; i < anzahl; i++) {
						final char c = (char) deData.getDeData().readUnsignedByteAsInt();
						davData.getArray("TextDefinition").getItem(i).getTextValue("Text").setText("" + c);
					}
					break;
				case 4:
					// For principle 4, each group takes two bytes (code and bitmap), so count/2
					// groups are read. With an odd count the last byte is left unread.
					davData.getArray("GruppenDefinition").setLength(anzahl / 2);
					for (int i = 0; i < anzahl / 2; i++) {
						wvzCode = deData.getDeData().readUnsignedByteAsInt();
						final int bitMapByteBlinkGruppe = deData.getDeData().readUnsignedByteAsInt();
						// Group bitmaps use the same bit meanings as the main bitmap.
						if ((bitMapByteBlinkGruppe & 1) == 0) {
							wvzCode = -1;
						}
						davData.getArray("GruppenDefinition").getItem(i).getUnscaledValue("Code").set(wvzCode);
						if ((bitMapByteBlinkGruppe & 2) == 0) {
							davData.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Status")
									.setText("aus");
							davData.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer")
									.setText("aus");
						} else {
							davData.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Status")
									.setText("ein");
							final int blinkDauer = bitMapByteBlinkGruppe >>> 4;
							if ((blinkDauer < 5) || (blinkDauer > 15)) {
								debug.warning("Blinkdauer ungültig (5-15) : " + (bitMapByteBlinkGruppe >>> 4)
										+ Debug.NEWLINE + "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): "
										+ deData.getLongKey() + " verworfen:" + Debug.NEWLINE + deData.toString());
								return result;
							}
							davData.getArray("GruppenDefinition").getItem(i).getItem("Blinken").getUnscaledValue("Dauer")
									.set(blinkDauer);
						}
						if ((bitMapByteBlinkGruppe & 4) == 0) {
							davData.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Fehler")
									.setText("ok");
						} else {
							davData.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Fehler")
									.setText("Fehler");
						}
						if ((bitMapByteBlinkGruppe & 8) == 0) {
							davData.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Programm")
									.setText("abgeschlossen");
						} else {
							davData.getArray("GruppenDefinition").getItem(i).getItem("Status").getUnscaledValue("Programm")
									.setText("in Arbeit");
						}
					}
					break;
				default:
					debug.warning("Anzeigeprinzip ungültig (0-4,8) : " + anzeigeprinzip + Debug.NEWLINE
							+ "De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deData.getLongKey() + " verworfen:"
							+ Debug.NEWLINE + deData.toString());
					return result;
			}

		}

		// Reached only when every check above passed; every rejection path returns null instead.
		result = new ResultData(_de.getDe(),
				davInformation,
				_eakConversionModul.getTimeStamp(),
				davData);

		return result;
	}

}
