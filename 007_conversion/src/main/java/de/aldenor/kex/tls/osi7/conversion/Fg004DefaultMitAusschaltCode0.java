/*
 * Converts function group 4 (variable message signs) between data-manager records and TLS DE
 * blocks for DE that take switching a sign off as code 0. Two tables list, for each direction, an
 * attribute group, an aspect, three numbers and an object type. The rows "4","32","3" and
 * "4","1","1" line up with the handler names Fg004Typ032Id003 and Fg004Typ001Id001. The
 * constructor passes both tables to subscribeAllData. Incoming error blocks go to the inherited FG
 * 255 handler, and outgoing basic settings are packed into a two-byte block.
 */
package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.IllegalOsi7TelegramStructureException;
import de.aldenor.kex.tls.osi7.TlsData;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.FgAllHeuschBoesefeldt;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Konvertierung der Funktionsgruppe 4 (Wechselverkehrszeichen) für DE, die das Ausschalten eines WVZ als Code 0
 * erwarten: die globalen Blöcke und die Vorgabe der WVZ-Grundeinstellung.
 */
public class Fg004DefaultMitAusschaltCode0 extends FgAllHeuschBoesefeldt {

	private static final Debug debug = Debug.getLogger();

	/** DAV -&gt; TLS. */
	private final Object[][] davToTls = {
			{ "atg.tlsGloDeBlockAbruf", "asp.tlsAbruf", "255", "255", "255", "typ.deWzg" },
			{ "atg.tlsGloDeBlockSenden", "asp.tlsVorgabe", "255", "255", "255", "typ.deWzg" },
			{ "atg.tlsGloKanalSteuerung", "asp.parameterSoll", "255", "29", "2", "typ.deWzg" },
			{ "atg.tlsGloGeographischeKenndaten", "asp.tlsVorgabe", "255", "36", "3", "typ.deWzg" },
			{ "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", "4", "32", "3", "typ.deWzg" } };

	/** TLS -&gt; DAV. */
	private final Object[][] tlsToDav = {
			{ "atg.tlsGloDeFehler", "asp.tlsAntwort", "4", "1", "1", "typ.deWzg" },
			{ "atg.tlsGloKanalSteuerung", "asp.parameterIst", "255", "29", "2", "typ.deWzg" },
			{ "atg.tlsGloGeographischeKenndaten", "asp.tlsZustand", "255", "36", "3", "typ.deWzg" } };

	public Fg004DefaultMitAusschaltCode0(final ClientDavInterface dav, final Eak eakConversionModul, final De de) {
		super(dav, eakConversionModul, de);
		// Both tables are instance fields, initialised after the superclass constructor returns
		// and before this line runs, so they are already filled when they are registered.
		subscribeAllData(tlsToDav, davToTls);
	}

	public ResultData Fg004Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(final DeBlock deBlock, final Data data,
			final DataDescription dataDescription) {
		// The FG 4 error block reuses the inherited FG 255 conversion unchanged.
		return super.Fg255Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(deBlock, data, dataDescription);
	}

	/**
	 * Zwei Bytes: WVZ-Code und Bitmap. Code -1 (aus) wird als Code 0 mit leerer Bitmap gesendet. Sonst ist Bit 0
	 * gesetzt, wenn nicht geblinkt wird; beim Blinken ist Bit 1 gesetzt und die Blinkdauer steht im oberen Halbbyte.
	 */
	public List<DeBlock> Fg004Typ032Id003AtgTlsWzgWvzGrundEinstellungAspParameterSoll(final ResultData resultData) {
		final List<DeBlock> deBloecke = new ArrayList<>();
		// Code and blink state both come from the single WVZAnzeige item of the record.
		final Data anzeige = resultData.getData().getItem("WVZAnzeige");
		int wvzCode = anzeige.getUnscaledValue("Code").intValue();
		int bitMap = 0;
		// Switched off: code -1 becomes bytes 00 00, and the blink state is not read.
		if (wvzCode == -1) {
			wvzCode = 0;
		} else if (anzeige.getItem("Blinken").getTextValue("Status").getText().equals("aus")) {
			// Lit without blinking, for example code 7, gives bytes 07 01.
			bitMap = 1;
		} else {
			bitMap = 2;
			// The duration is read as a number only when its text is not "aus"; a duration of 3
			// gives 2 | 3 << 4 = 0x32.
			if (!anzeige.getItem("Blinken").getTextValue("Dauer").getText().equals("aus")) {
				bitMap |= anzeige.getItem("Blinken").getUnscaledValue("Dauer").intValue() << 4;
			}
		}
		final TlsData tlsNutzDaten = new TlsData(2);
		tlsNutzDaten.writeIntAsByte(wvzCode);
		tlsNutzDaten.writeIntAsByte(bitMap);
		try {
			// The block is addressed to the DE's own SM, FG and channel with type 32 and id 3, the
			// same pair as the davToTls row for atg.tlsWzgWvzGrundEinstellung.
			deBloecke.add(new DeBlock(tlsNutzDaten, _de.getEak().getSm().getOsi7Adress(), _de.getFg(), 32, 3, _de.getDeChannel()));
		} catch (final IllegalOsi7TelegramStructureException e) {
			// On a structure error the warning is logged and the caller gets an empty list.
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
		return deBloecke;
	}
}
