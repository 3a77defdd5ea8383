package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.deausfallueberwachung.DeAusfallUeberwachung;

/**
 * Basis der Typ-Klassen der Funktionsgruppe 3 (Umfelddaten): Messwerte eines Bytes und ihre Übertragung in die
 * logischen Umfelddaten (externe Erfassung). Jeder konvertierte Messwert meldet den DE bei der Ausfallüberwachung an.
 */
public class Fg003Default extends DeConversionModul {

	/** Verbindung, mit der die Ausfallüberwachung arbeitet. */
	protected final ClientDavInterface _config;

	/** Erfassungsintervall der Umfelddaten in Sekunden. */
	protected long _intervallDauerUFD = 60;

	public Fg003Default(final ClientDavInterface davKonnektion, final Eak eakConversionModul, final De de) {
		super(davKonnektion, eakConversionModul, de);
		// This is the same connection the base class uses for publishing and subscribing.
		_config = davKonnektion;
	}

	public ResultData Fg003Typ074Id004AtgTlsUfdErgebnisMeldungTaustoffmengeTSQAspTlsAntwort(final DeBlock empfangsDatenBlock,
			final Data nutzdaten, final DataDescription dataDescription) {
		return messwertEinByte(empfangsDatenBlock, nutzdaten, dataDescription, "Taustoffmenge");
	}

	public ResultData Fg003Typ076Id004AtgTlsUfdErgebnisMeldungEisFilmDickeEFDAspTlsAntwort(final DeBlock empfangsDatenBlock,
			final Data nutzdaten, final DataDescription dataDescription) {
		return messwertEinByte(empfangsDatenBlock, nutzdaten, dataDescription, "Eisfilmdicke");
	}

	public ResultData Fg003Typ079Id004AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeWinterdienstFZWAspTlsAntwort(
			final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription) {
		return messwertEinByte(empfangsDatenBlock, nutzdaten, dataDescription, "ZustandDerFahrbahnoberflächeWinterdienst");
	}

	/** Ein Byte als unskalierter Messwert, wie bei den übrigen Ein-Byte-Typen. */
	private ResultData messwertEinByte(final DeBlock empfangsDatenBlock, final Data nutzdaten, final DataDescription dataDescription,
			final String attributName) {
		// This reads one byte from the current read position as 0..255, which processDeBlock has
		// reset to the start. The value is stored unscaled and without a range check.
		nutzdaten.getUnscaledValue(attributName).set(empfangsDatenBlock.getDeData().readUnsignedByteAsInt());
		// Each converted value registers a monitoring job for the DE, with the EAK time and the
		// interval in seconds (default 60).
		DeAusfallUeberwachung.addAuftrag(_config, _de, dataDescription, "typ.deUfd", _eakConversionModul.getTimeStamp(),
				_intervallDauerUFD);
		// The data time is the EAK timestamp of the received telegram, not the time of conversion.
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdaten);
	}

	/**
	 * Ganzzahliger Messwert in die logischen Umfelddaten: Intervall T, Wert (der Höchstwert des TLS-Bereichs heißt
	 * "nicht ermittelbar") und Güte.
	 */
	protected ResultData tlsDatenNachResultUfdLogisch(final int messwert, final Data nutzdaten, final DataDescription dataDescription,
			final String attributName, final int maxWert, final long intervall) {
		final Data.NumberValue wert = ufdLogisch(nutzdaten, attributName, intervall).getUnscaledValue("Wert");
		// Only 0 <= messwert < maxWert is written as a value. With maxWert 255, the values 0..254
		// are kept, while 255 and any negative value become "nicht ermittelbar".
		if (messwert < 0 || messwert >= maxWert) {
			wert.setText("nicht ermittelbar");
		} else {
			wert.set(messwert);
		}
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdaten);
	}

	/** Gleitkomma-Messwert in die logischen Umfelddaten; NaN und Unendlich heißen "nicht ermittelbar". */
	protected ResultData tlsDatenNachResultUfdLogischGleitkomma(final float messwert, final Data nutzdaten,
			final DataDescription dataDescription, final String attributName, final long intervall) {
		final Data.NumberValue wert = ufdLogisch(nutzdaten, attributName, intervall).getScaledValue("Wert");
		// NaN and infinite values cannot be stored as a scaled number.
		if (Float.isNaN(messwert) || Float.isInfinite(messwert)) {
			wert.setText("nicht ermittelbar");
		} else {
			wert.set(messwert);
		}
		return new ResultData(_de.getDe(), dataDescription, _eakConversionModul.getTimeStamp(), nutzdaten);
	}

	private static Data ufdLogisch(final Data nutzdaten, final String attributName, final long intervall) {
		// The interval is taken in seconds, so 60 sets T to one minute.
		nutzdaten.getTimeValue("T").setSeconds(intervall);
		final Data messwert = nutzdaten.getItem(attributName);
		// Quality index 1.0 is set for every value, including "nicht ermittelbar".
		messwert.getItem("Güte").getScaledValue("Index").set(1.0);
		return messwert;
	}
}
