/*
 * Drives the conversion modules of nw.uz.loehne and nw.dwista through the TlsHost test helper.
 * Each test builds a DE, attaches a module to it, and then checks two things: the blocks that
 * sende produces, written as "FG/type/id: bytes", and the data records that empfange yields.
 * Blocks fetched after a DE-ok message are counted from the host's send counter, so each check
 * sees only what that message triggered.
 */
package de.aldenor.kex.tls.osi7.conversion;

import static de.aldenor.kex.tls.osi7.conversion.TlsHost.daten;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.de;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.empfange;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.sende;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.text;
import static org.junit.Assert.assertEquals;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.kex.tls.osi7.conversion.nw.dwista.Fg004Tls1993;
import de.aldenor.kex.tls.osi7.conversion.nw.dwista.Fg004Tls2012;
import de.aldenor.kex.tls.osi7.conversion.nw.uz.loehne.Fg001Duerr;
import de.aldenor.kex.tls.osi7.conversion.nw.uz.loehne.Fg004Duerr;
import de.aldenor.kex.tls.osi7.conversion.nw.uz.loehne.Fg254Duerr;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import org.junit.Test;

/** Die Module der Hersteller nw.uz.loehne und nw.dwista in beiden Richtungen. */
public class DuerrUndDwistaTest {

	/**
	 * Builds a filler for the single-sign basic setting with the given code and blink status and a
	 * blink duration of "aus"; both manufacturers' tests use it.
	 */
	private static Consumer<Data> grundEinstellung(int code, String blinken) {
		return d -> {
			d.getItem("WVZAnzeige").getUnscaledValue("Code").set(code);
			d.getItem("WVZAnzeige").getItem("Blinken").getTextValue("Status").setText(blinken);
			d.getItem("WVZAnzeige").getItem("Blinken").getTextValue("Dauer").setText("aus");
		};
	}

	/** Nach "DE ok" werden die Anfangsblöcke abgerufen. */
	private static String abrufeNachDeOk(De de, int anzahl) throws Exception {
		// Taking the send count before the message lets gesendetSeit return only the blocks this
		// DE-ok triggered.
		int vorher = TlsHost.anzahlGesendet();
		empfange(de, 1, 1, 0x00, 0x07);
		return String.join(", ", text(TlsHost.gesendetSeit(vorher, anzahl)));
	}

	/**
	 * Each test fails after ten seconds instead of hanging when the host never delivers the
	 * expected blocks.
	 */
	@Test(timeout = 10000)
	public void duerrWzgUndLve() throws Exception {
		De wzg = de("de.wzg2", 4);
		// The module is created only for its registration in the constructor; the reference is not
		// kept.
		new Fg004Duerr(TlsHost.MODUL_DAV, wzg.getEak(), wzg);
		assertEquals(Arrays.asList("4/32/3: 07 01"),
				text(sende(wzg, "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", 1, grundEinstellung(7, "aus"))));
		Data ist = daten(empfange(wzg, 32, 3, 0x07, 0x01), "atg.tlsWzgWvzGrundEinstellung");
		assertEquals(7, ist.getItem("WVZAnzeige").getUnscaledValue("Code").intValue());
		// Ohne gültigen Code: der zuletzt empfangene Code geht ohne Gültigkeitsbit hinaus und kommt als -1 zurück
		assertEquals(Arrays.asList("4/32/3: 07 00"),
				text(sende(wzg, "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", 1, grundEinstellung(-1, "aus"))));
		ist = daten(empfange(wzg, 32, 3, 0x07, 0x00), "atg.tlsWzgWvzGrundEinstellung");
		assertEquals(-1, ist.getItem("WVZAnzeige").getUnscaledValue("Code").intValue());
		// For this module a DE-ok triggers exactly one fetch, type 29 id 2.
		assertEquals("4/29/2:", abrufeNachDeOk(wzg, 1));
		// Wechseltext: Bit 0 kündigt die Zeichen an
		assertEquals(Arrays.asList("4/50/5: 01 02 41 42"), text(sende(wzg, "atg.tlsWzgWechselText", "asp.tlsVorgabe", 1, d -> {
			d.getTextValue("WVZTextZeichen").setText("AB");
			d.getItem("Blinken").getTextValue("Status").setText("aus");
			d.getItem("Blinken").getTextValue("Dauer").setText("aus");
		})));
		// Receiving the same bytes back yields the text "AB" again.
		assertEquals("AB", daten(empfange(wzg, 50, 5, 0x01, 0x02, 0x41, 0x42), "atg.tlsWzgWechselText").getTextValue("WVZTextZeichen").getText());

		// Codedefinition nach Anzeigeprinzip 4 (Gruppen: Code und Funktion) und 1 (acht Lampenpaare in zwei Bytes)
		Data gruppen = daten(empfange(wzg, 44, 3, 4, 9, 2, 3, 0x01, 4, 0x00), "atg.tlsWzgCodeDefinition");
		assertEquals(2, gruppen.getArray("GruppenDefinition").getLength());
		assertEquals(3, gruppen.getArray("GruppenDefinition").getItem(0).getUnscaledValue("Code").intValue());
		assertEquals(-1, gruppen.getArray("GruppenDefinition").getItem(1).getUnscaledValue("Code").intValue());
		// With bytes 0xFF 0x00, pair 3 reads 3 and pair 4 reads 0, so each pair takes two bits,
		// the first byte covers pairs 0 to 3 and the second covers pairs 4 to 7.
		Data lampen = daten(empfange(wzg, 44, 3, 1, 9, 8, 0xFF, 0x00), "atg.tlsWzgCodeDefinition");
		assertEquals(8, lampen.getArray("LampenDefinition").getLength());
		assertEquals(3, lampen.getArray("LampenDefinition").getItem(3).getUnscaledValue("Lampen").intValue());
		assertEquals(0, lampen.getArray("LampenDefinition").getItem(4).getUnscaledValue("Lampen").intValue());

		// Gültiger Code blinkend: Gültigkeits- und Blinkbit zusammen; gemeldet nur blinkend (0x02) gilt als ungültig
		assertEquals(Arrays.asList("4/33/3: 00 07 03"), text(sende(wzg, "atg.tlsWzgGrundEinstellung", "asp.parameterSoll", 1, d -> {
			d.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").set(7);
			d.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getTextValue("Status").setText("ein");
		})));
		assertEquals(-1, daten(empfange(wzg, 48, 5, 0x07, 0x02), "atg.tlsWzgWvzStellZustand").getUnscaledValue("WvzCode").intValue());

		De lve = de("de.lve2", 1);
		new Fg001Duerr(TlsHost.MODUL_DAV, lve.getEak(), lve);
		// The traffic-data module fetches two blocks after DE-ok: 29/2 and 32/3.
		assertEquals("1/29/2:, 1/32/3:", abrufeNachDeOk(lve, 2));
		// Externe Erfassung Typ 49: qPkw = qKfz - qLkw, vKfz gewichtet; fehlt qKfz (255), sind beide nicht ermittelbar.
		// T ist die LVE-Intervalldauer, die der Host dem EAK gesetzt hat.
		lve.getEak().setLveIntervalDuration(60);
		// With qKfz 40, qLkw 10, vPkw 120 and vLkw 80: qPkw = 40 - 10 = 30, and vKfz = (30*120 +
		// 10*80) / 40 = 110.
		Data fs = daten(empfange(lve, 49, 4, 40, 10, 120, 80), "atg.verkehrsDatenKurzZeitIntervall");
		assertEquals(60000, fs.getTimeValue("T").getMillis());
		assertEquals(30, fs.getItem("qPkw").getUnscaledValue("Wert").intValue());
		assertEquals(110, fs.getItem("vKfz").getUnscaledValue("Wert").intValue());
		// Only the first byte changes to 0xFF, yet both qPkw and vKfz become -1.
		fs = daten(empfange(lve, 49, 4, 0xFF, 10, 120, 80), "atg.verkehrsDatenKurzZeitIntervall");
		assertEquals(-1, fs.getItem("qPkw").getUnscaledValue("Wert").intValue());
		assertEquals(-1, fs.getItem("vKfz").getUnscaledValue("Wert").intValue());
	}

	@Test(timeout = 10000)
	public void duerrSysKennDatenUndPositiveQuittung() throws Exception {
		De sys = de("de.sys1", 254);
		new Fg254Duerr(TlsHost.MODUL_DAV, sys.getEak(), sys);
		// Manufacturer 7 followed by the two entries 1 and 2 gives bytes 07 01 02.
		assertEquals(Arrays.asList("254/32/3: 07 01 02"), text(sende(sys, "atg.tlsSysStatischeGeräteKennDaten", "asp.tlsVorgabe", 1, d -> {
			d.getUnscaledValue("Hersteller").set(7);
			d.getArray("Kenndaten").setLength(2);
			d.getArray("Kenndaten").getItem(0).asUnscaledValue().set(1);
			d.getArray("Kenndaten").getItem(1).asUnscaledValue().set(2);
		})));
		// Die positive Quittung des Auftrags gibt den gesendeten Block als Zustand weiter
		sys.getEak().setJobNumber(TlsHost.anzahlGesendet());
		Data zustand = daten(empfange(sys, 28, 3), "atg.tlsSysStatischeGeräteKennDaten");
		assertEquals(7, zustand.getUnscaledValue("Hersteller").intValue());
		assertEquals(2, zustand.getArray("Kenndaten").getLength());
		assertEquals(2, zustand.getArray("Kenndaten").getItem(1).asUnscaledValue().intValue());
		// Unbekannter Auftrag: die Quittung selbst wird mit einem Fehlertext veröffentlicht
		sys.getEak().setJobNumber(100000);
		daten(empfange(sys, 28, 3), "atg.tlsSysPositiveQuittung");
	}

	@Test(timeout = 10000)
	public void dwistaTls1993UndTls2012() throws Exception {
		De wzg1993 = de("de.wzg3", 4);
		new Fg004Tls1993(TlsHost.MODUL_DAV, wzg1993.getEak(), wzg1993);
		// After DE-ok the 1993 module fetches 32/3 in addition to 29/2.
		assertEquals("4/29/2:, 4/32/3:", abrufeNachDeOk(wzg1993, 2));
		// Unlike the nw.uz.loehne module, which sends the last code as 07 00, code -1 goes out
		// here as 00 00.
		assertEquals(Arrays.asList("4/32/3: 00 00"),
				text(sende(wzg1993, "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", 1, grundEinstellung(-1, "aus"))));
		assertEquals(Arrays.asList("4/32/3: 07 01"),
				text(sende(wzg1993, "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", 1, grundEinstellung(7, "aus"))));

		De wzg2012 = de("de.wzg4", 4);
		new Fg004Tls2012(TlsHost.MODUL_DAV, wzg2012.getEak(), wzg2012);
		// The 2012 module fetches 33/3 instead of 32/3.
		assertEquals("4/29/2:, 4/33/3:", abrufeNachDeOk(wzg2012, 2));
		// As a cluster member, the DE triggers only a 17/2 fetch after DE-ok.
		wzg2012.setCluster(true);
		assertEquals("4/17/2:", abrufeNachDeOk(wzg2012, 1));
		// In cluster mode the basic setting yields no block at all.
		assertEquals(Collections.emptyList(), sende(wzg2012, "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", 0, grundEinstellung(7, "aus")));
		// The size is read first, so the check after the error block sees exactly one new entry.
		int gemeldet = TlsApplicationLayer.getUnreachable().size();
		// An error block with bytes 01 07 is published with the status "StörEAK" and adds one
		// entry to the unreachable list.
		assertEquals("StörEAK", daten(empfange(wzg2012, 1, 1, 0x01, 0x07), "atg.tlsGloDeFehler").getUnscaledValue("DEFehlerStatus").getText());
		assertEquals(gemeldet + 1, TlsApplicationLayer.getUnreachable().size());
	}
}
