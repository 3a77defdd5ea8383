/*
 * Checks three FG-3 type modules. Each is attached to a fresh test DE from TlsHost and fed raw
 * blocks through empfange; daten then reads back the records it published. daten fails unless the
 * named attribute group appears exactly once in the published list.
 */
package de.aldenor.kex.tls.osi7.conversion;

import static de.aldenor.kex.tls.osi7.conversion.TlsHost.daten;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.de;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.empfange;
import static org.junit.Assert.assertEquals;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.kex.tls.osi7.De;

import java.util.List;

import org.junit.Test;

/** Die Typ-Klassen der FG 3 auf Fg003Default: Messwert und externe Erfassung. */
public class Fg003DefaultTest {

	@Test(timeout = 10000)
	public void messwerteUndExterneErfassung() throws Exception {
		De sfd = de("de.ufd4", 3);
		new Fg003Typ075(TlsHost.MODUL_DAV, sfd.getEak(), sfd);
		List<ResultData> results = empfange(sfd, 75, 4, 0x2A);
		// 0x2A is 42. That value appears unscaled in the TLS result record and, under
		// SchneeFilmDicke.Wert, in the external-capture record published by the same call.
		assertEquals(42, daten(results, "atg.tlsUfdErgebnisMeldungSchneeFilmDickeSFD").getUnscaledValue("Schneefilmdicke").intValue());
		Data extern = daten(results, "atg.ufdsSchneeFilmDicke");
		assertEquals(42, extern.getItem("SchneeFilmDicke").getUnscaledValue("Wert").intValue());
		assertEquals(60000, extern.getTimeValue("T").getMillis());
		// A byte of 0xFF is not published as 255; the external record carries the state text nicht
		// ermittelbar instead.
		extern = daten(empfange(sfd, 75, 4, 0xFF), "atg.ufdsSchneeFilmDicke");
		assertEquals("nicht ermittelbar", extern.getItem("SchneeFilmDicke").getUnscaledValue("Wert").getText());
		// With block id 36 instead of 4, the result record is still published with the same
		// decoded value.
		assertEquals(42, daten(empfange(sfd, 75, 36, 0x2A), "atg.tlsUfdErgebnisMeldungSchneeFilmDickeSFD").getUnscaledValue("Schneefilmdicke").intValue());

		// Vier Bytes (niederwertiges zuerst) eines Gleitkommawerts: 0x41200000 ist 10,0
		De nox = de("de.ufd5", 3);
		new Fg003Typ082(TlsHost.MODUL_DAV, nox.getEak(), nox);
		results = empfange(nox, 82, 4, 0x00, 0x00, 0x20, 0x41);
		// Scaled values are compared with a tolerance of 1e-6, because the result is a double.
		assertEquals(10.0, daten(results, "atg.tlsUfdErgebnisMeldungStickoxideNOx").getScaledValue("StickoxideNOx").doubleValue(), 1e-6);
		assertEquals(10.0, daten(results, "atg.ufdsStickoxideNOx").getItem("StickoxideNOx").getScaledValue("Wert").doubleValue(), 1e-6);

		De tsq = de("de.ufd6", 3);
		new Fg003Typ074(TlsHost.MODUL_DAV, tsq.getEak(), tsq);
		// The test covers only id 36 for type 74.
		assertEquals(5, daten(empfange(tsq, 74, 36, 0x05), "atg.tlsUfdErgebnisMeldungTaustoffmengeTSQ").getUnscaledValue("Taustoffmenge").intValue());
	}
}
