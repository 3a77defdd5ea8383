/*
 * Drives the manufacturer-specific conversion modules in both directions. empfange hands a raw
 * block to the module registered on a test DE and returns the records it published through the
 * recording MODUL_DAV proxy. sende publishes a record on the data-manager connection and collects
 * the DE blocks the modules then queue, and text renders those blocks as FG/Typ/Id plus hex bytes.
 * All DEs sit behind the same OSI-7 address and channel. The unreachable list and the sent-block
 * counter are global, so assertions on them work relative to a count taken first.
 */
package de.aldenor.kex.tls.osi7.conversion;

import static de.aldenor.kex.tls.osi7.conversion.TlsHost.daten;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.de;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.empfange;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.sende;
import static de.aldenor.kex.tls.osi7.conversion.TlsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.SingleTelegram;
import de.aldenor.kex.tls.osi7.Sm;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.kex.tls.osi7.TlsData;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.EakHeuschBoesefeldt;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg001HeuschBoesefeldt;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg002HeuschBoesefeldt;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg003Typ048HeuschBoesefeldt;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg003Typ048HeuschBoesefeldtRichtungDE;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg003Typ050HeuschBoesefeldt;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg004HeuschBoesefeldt;
import de.aldenor.kex.tls.osi7.conversion.nw.vrz.Fg006Typ048HeuschBoesefeldt;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Die Module eines Herstellers (nw.vrz): empfangene Blöcke werden Daten, Datensätze werden Blöcke. */
public class HeuschBoesefeldtTest {

	/**
	 * Reads the state text of the Wert attribute under an item. That text is either a number or a
	 * state name such as nicht ermittelbar.
	 */
	private static String wert(Data data, String item) {
		return data.getItem(item).getUnscaledValue("Wert").getText();
	}

	@Test(timeout = 10000)
	public void fg001BetriebsParameterVerkehrsDatenUndDeFehler() throws Exception {
		De de = de("de.lve1", 1);
		new Fg001HeuschBoesefeldt(TlsHost.MODUL_DAV, de.getEak(), de);

		// The eight bytes are pinned against six decoded parameters. Each assertion below fixes
		// how one field of the block is interpreted.
		Data parameter = daten(empfange(de, 32, 3, 0x00, 0x04, 0x0A, 0x81, 0x00, 0x01, 0x64, 0x85), "atg.tlsLveBetriebsParameter");
		assertEquals(4, parameter.getUnscaledValue("IntervallDauerKurzZeitDaten").intValue());
		assertEquals(129, parameter.getUnscaledValue("IntervallDauerLangZeit").intValue());
		assertEquals(2, parameter.getUnscaledValue("alpha2").intValue());
		assertEquals(500, parameter.getUnscaledValue("LängenGrenzWert").intValue());
		assertEquals("arithmetische Mittelwertbildung", parameter.getUnscaledValue("ArtMittelWertBildung").getText());
		assertEquals(5, parameter.getUnscaledValue("StartMittelWertBildung").intValue());
		// Ungültige Intervalldauer: verworfen
		assertEquals(0, empfange(de, 32, 3, 0x00, 0x05, 0x0A, 0x81, 0x00, 0x01, 0x64, 0x85).size());

		// qKfz 120, qLkw 20, vPkw 120, vLkw 80, tNetto 5, b 10, sKfz 32, vKfz 113: zwei Zeilen, zwei Datensätze
		List<ResultData> results = empfange(de, 160, 4, 0x00, 0x78, 0x00, 0x14, 0x78, 0x50, 0x05, 0x0A, 0x20, 0x71);
		assertEquals(2, results.size());
		Data tls = daten(results, "atg.tlsLveErgebnisMeldungVersion0Bis4");
		assertEquals(120, tls.getUnscaledValue("qKfz").intValue());
		assertEquals(20, tls.getUnscaledValue("qLkwÄ").intValue());
		assertEquals(60000, tls.getTimeValue("T").getMillis());
		Data kzd = daten(results, "atg.verkehrsDatenKurzZeitIntervall");
		// qPkw is derived rather than transmitted: qKfz 120 minus qLkwÄ 20 gives 100.
		assertEquals("100", wert(kzd, "qPkw"));
		assertEquals("113", wert(kzd, "vKfz"));
		// The transmitted tNetto byte 5 appears as 500 in the interval record.
		assertEquals("500", wert(kzd, "tNetto"));
		assertEquals("10", wert(kzd, "b"));

		// qKfz und tNetto nicht ermittelt: qPkw und vKfz nicht berechenbar, tNetto bleibt ohne Wert
		kzd = daten(empfange(de, 160, 4, 0xFF, 0xFF, 0x00, 0x14, 0x78, 0x50, 0xFF, 0x0A, 0x20, 0x71), "atg.verkehrsDatenKurzZeitIntervall");
		assertEquals("nicht ermittelbar", wert(kzd, "qKfz"));
		// qPkw and vKfz become nicht ermittelbar too, even though qLkw and vKfz were sent, because
		// the derivation needs the missing qKfz.
		assertEquals("nicht ermittelbar", wert(kzd, "qPkw"));
		assertEquals("nicht ermittelbar", wert(kzd, "vKfz"));
		assertEquals("nicht ermittelbar", wert(kzd, "tNetto"));

		// Analysewerte des Messquerschnitts: die Belegung steht unter B
		Data mq = daten(empfange(de, 128, 4, 0, 100, 0, 10, 0, 90, 100, 80, 105, 12, 0, 3), "atg.verkehrsDatenKurzZeitMq");
		assertEquals("12", wert(mq, "B"));
		assertEquals("nicht ermittelbar", wert(mq, "ALkw"));

		// DE-Fehler 0x3A: StörSM, passiv, Code 3; der DE wird als nicht erreichbar gemeldet
		int gemeldet = TlsApplicationLayer.getUnreachable().size();
		Data fehler = daten(empfange(de, 1, 1, 0x3A, 0x07), "atg.tlsGloDeFehler");
		assertEquals("StörSM", fehler.getUnscaledValue("DEFehlerStatus").getText());
		assertEquals("passiv", fehler.getUnscaledValue("DEKanalStatus").getText());
		assertEquals(3, fehler.getUnscaledValue("HerstellerDefinierterCode").intValue());
		assertEquals(7, fehler.getUnscaledValue("Hersteller").intValue());
		// One error block adds exactly one entry, and that entry names this DE.
		assertEquals(gemeldet + 1, TlsApplicationLayer.getUnreachable().size());
		assertTrue(TlsApplicationLayer.getUnreachable().get(gemeldet).contains("de.lve1"));
		assertEquals("ok", daten(empfange(de, 1, 1, 0x00, 0x07), "atg.tlsGloDeFehler").getUnscaledValue("DEFehlerStatus").getText());
		// A later ok status does not add a second entry and does not remove the earlier one.
		assertEquals(gemeldet + 1, TlsApplicationLayer.getUnreachable().size());
	}

	@Test(timeout = 10000)
	public void fg003UndFg006Messwerte() throws Exception {
		De ufd = de("de.ufd1", 3);
		new Fg003Typ048HeuschBoesefeldt(TlsHost.MODUL_DAV, ufd.getEak(), ufd);
		// The bytes FE FF decode to -2, which matches what the sending direction produces for -2
		// further below.
		List<ResultData> results = empfange(ufd, 48, 4, 0xFE, 0xFF);
		assertEquals(-2, daten(results, "atg.tlsUfdErgebnisMeldungLuftTemperaturLT").getUnscaledValue("Lufttemperatur").intValue());
		Data boschung = daten(results, "atg.ufdsBoschungTemperaturLuft");
		assertEquals(-2, boschung.getUnscaledValue("Temperatur").intValue());
		assertEquals(60000, boschung.getTimeValue("T").getMillis());
		// Every record published for the block belongs to the DE's own system object.
		for (ResultData r : results) {
			assertEquals(ufd.getDe(), r.getObject());
		}
		// Zu kurz für Typ 48: verworfen
		assertEquals(0, empfange(ufd, 48, 4, 0xFE).size());

		De ufd2 = de("de.ufd2", 3);
		new Fg003Typ050HeuschBoesefeldt(TlsHost.MODUL_DAV, ufd2.getEak(), ufd2);
		assertEquals(50, daten(empfange(ufd2, 50, 4, 50), "atg.tlsUfdErgebnisMeldungFahrbahnFeuchteFBF").getUnscaledValue("Fahrbahnfeuchte").intValue());
		// 50 is accepted but 101 is dropped, so the module checks the range of the humidity value.
		assertEquals(0, empfange(ufd2, 50, 4, 101).size());

		De vlt = de("de.vlt1", 6);
		new Fg006Typ048HeuschBoesefeldt(TlsHost.MODUL_DAV, vlt.getEak(), vlt);
		assertEquals(1, daten(empfange(vlt, 48, 4, 0x01), "atg.tlsVltTürKontakt").getUnscaledValue("Türkontakt").intValue());
		// For the door contact, 0x01 is accepted and 0x02 is dropped.
		assertEquals(0, empfange(vlt, 48, 4, 0x02).size());
		Data quittung = daten(empfange(vlt, 16, 2, 0x05, 0x07), "atg.tlsVltNegativeQuittung");
		assertEquals(5, quittung.getUnscaledValue("Code").intValue());
	}

	@Test(timeout = 10000)
	public void fg004Vorgaben() throws Exception {
		De wzg = de("de.wzg1", 4);
		new Fg004HeuschBoesefeldt(TlsHost.MODUL_DAV, wzg.getEak(), wzg);

		// The expected strings use the FG/Typ/Id: bytes format that text produces. The last
		// argument of sende is how many blocks to wait for.
		assertEquals(Arrays.asList("4/32/3: 07 72"), text(sende(wzg, "atg.tlsWzgWvzGrundEinstellung", "asp.parameterSoll", 1, d -> {
			d.getItem("WVZAnzeige").getUnscaledValue("Code").set(7);
			d.getItem("WVZAnzeige").getItem("Blinken").getTextValue("Status").setText("ein");
			d.getItem("WVZAnzeige").getItem("Blinken").getUnscaledValue("Dauer").set(7);
		})));
		assertEquals(Arrays.asList("4/48/81: 00 00"), text(sende(wzg, "atg.tlsWzgWvzStellZustand", "asp.tlsVorgabe", 1,
				d -> d.getUnscaledValue("WvzCode").set(-1))));
		// Two characters are sent: 0x41 and 0x42 are A and B, preceded by the count 02.
		assertEquals(Arrays.asList("4/50/81: 01 02 41 42"), text(sende(wzg, "atg.tlsWzgWechselText", "asp.tlsVorgabe", 1, d -> {
			d.getTextValue("WVZTextZeichen").setText("AB");
			d.getItem("Blinken").getTextValue("Status").setText("aus");
		})));
		// Ein Byte je Zeichen (ISO-8859-1): die Anzahl ist die Zahl der Textbytes
		assertEquals(Arrays.asList("4/50/81: 01 06 53 74 61 75 20 C4"), text(sende(wzg, "atg.tlsWzgWechselText", "asp.tlsVorgabe", 1, d -> {
			d.getTextValue("WVZTextZeichen").setText("Stau Ä");
			d.getItem("Blinken").getTextValue("Status").setText("aus");
		})));

		// DE ok: die Anfangsblöcke werden abgerufen
		int vorher = TlsHost.anzahlGesendet();
		empfange(wzg, 1, 1, 0x00, 0x07);
		// A DE status of ok without error triggers these five fetch requests. gesendetSeit waits
		// up to two seconds for them to appear.
		assertEquals(Arrays.asList("4/2/1:", "4/4/1:", "4/29/2:", "4/48/5:", "4/50/5:"), text(TlsHost.gesendetSeit(vorher, 5)));
	}

	@Test(timeout = 10000)
	public void fg002Fg003UndFg255Vorgaben() throws Exception {
		De ufd = de("de.ufd3", 3);
		new Fg003Typ048HeuschBoesefeldtRichtungDE(TlsHost.MODUL_DAV, ufd.getEak(), ufd);
		// The RichtungDE module converts a response record into a block; -2 becomes FE FF, the
		// mirror of the decoding above.
		assertEquals(Arrays.asList("3/48/4: FE FF"), text(sende(ufd, "atg.tlsUfdErgebnisMeldungLuftTemperaturLT", "asp.tlsAntwort", 1,
				d -> d.getUnscaledValue("Lufttemperatur").set(-2))));
		List<DeBlock> kanal = sende(ufd, "atg.tlsGloKanalSteuerung", "asp.parameterSoll", 1, d -> {
			d.getUnscaledValue("DEKanalStatus").setText("passiv");
			d.getUnscaledValue("HerstellerDefinierterCode").set(5);
		});
		assertEquals(Arrays.asList("3/29/2: 51"), text(kanal));
		// The outgoing block carries the OSI-7 address and channel of the EAK that TlsHost.de
		// created.
		assertEquals(TlsHost.OSI7, kanal.get(0).getOsi7Adress());
		assertEquals(TlsHost.KANAL, kanal.get(0).getDeChannel());

		// Grenzwerte: gesendet und als Antwort zurückgelesen ergeben dieselben Werte
		De axl = de("de.axl1", 2);
		new Fg002HeuschBoesefeldt(TlsHost.MODUL_DAV, axl.getEak(), axl);
		List<DeBlock> bloecke = sende(axl, "atg.tlsAxlGrenzWerteFürAchsLastenUndGesamtGewichteÜberladung", "asp.parameterSoll", 1, d -> {
			d.getUnscaledValue("MaxEinzelachlastErsteAchse").set(1150);
			d.getUnscaledValue("MaxDreifachachlastAchsabstand2").set(2400);
			d.getArray("GesamtgewichtFahrzeugtypen").setLength(2);
			d.getArray("GesamtgewichtFahrzeugtypen").getItem(1).getUnscaledValue("FahrzeugklassecodeAchslast").set(9);
			d.getArray("GesamtgewichtFahrzeugtypen").getItem(1).getUnscaledValue("MaxGesamtgewicht").set(400);
		});
		// Both limit values and the two-element vehicle-type array fit into a single block.
		assertEquals(1, bloecke.size());
		byte[] bytes = bloecke.get(0).getTlsDeDataBlock();
		int[] werte = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed Java bytes into 0 to 255, the form empfange
			// expects before casting back to byte.
			werte[i] = bytes[i] & 0xFF;
		}
		Data ist = daten(empfange(axl, 37, 3, werte), "atg.tlsAxlGrenzWerteFürAchsLastenUndGesamtGewichteÜberladung");
		assertEquals(1150, ist.getUnscaledValue("MaxEinzelachlastErsteAchse").intValue());
		assertEquals(2400, ist.getUnscaledValue("MaxDreifachachlastAchsabstand2").intValue());
		// The array length survives the round trip, so element 0, which was left at defaults, is
		// also encoded and decoded.
		assertEquals(2, ist.getArray("GesamtgewichtFahrzeugtypen").getLength());
		assertEquals(9, ist.getArray("GesamtgewichtFahrzeugtypen").getItem(1).getUnscaledValue("FahrzeugklassecodeAchslast").intValue());
		assertEquals(400, ist.getArray("GesamtgewichtFahrzeugtypen").getItem(1).getUnscaledValue("MaxGesamtgewicht").intValue());
	}

	@Test(timeout = 10000)
	public void eakZeitstempel() throws Exception {
		// This test builds an Eak of its own rather than using TlsHost.de, so its time stamp does
		// not start at 1000000.
		Eak eak = new Eak(new Sm(3), 1);
		EakHeuschBoesefeldt eakModul = new EakHeuschBoesefeldt(TlsHost.DAV, eak.getSm(), eak);
		long vorher = System.currentTimeMillis();
		// Any processed single telegram sets the EAK time stamp to at least the current system
		// time.
		eakModul.processSingleTelegram(new SingleTelegram(new DeBlock(new TlsData(new byte[] { 5 }), 3, 1, 48, 4, 1)));
		assertTrue(eak.getTimeStamp() >= vorher);
		// Globaler Block (Kanal 255) Typ 250: Unixzeit 7200 s, eine Stunde früher
		eakModul.processSingleTelegram(new SingleTelegram(new DeBlock(new TlsData(new byte[] { 0, 0, 0x1C, 0x20 }), 3, 255, 250, 1, 255)));
		// 0x00001C20 is 7200 s; one hour less is 3600 s, which is 3600000 ms.
		assertEquals(3600000L, eak.getTimeStamp());
	}
}
