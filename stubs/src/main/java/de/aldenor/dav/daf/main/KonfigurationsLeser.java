// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Liest die Konfiguration des Datenverteilers aus einer Textdatei (UTF-8; Datei der System-Property dav.konfiguration).
 * Eine Anweisung je Zeile, Felder durch Leerraum getrennt, '#' am Zeilenanfang oder nach Leerraum beginnt einen Kommentar
 * (nicht in Attributzeilen):
 * <pre>
 * typ &lt;pid&gt; [&lt;superTypPid&gt; ...]          Objekttyp; isOfType folgt den Supertypen; ein Typ ist ein Objekt von typ.typ
 * atg &lt;pid&gt;                              Attributgruppe (entsteht auch, wo eine Zeile sie nennt)
 * asp &lt;pid&gt;                              Aspekt (entsteht auch, wo eine Zeile ihn nennt)
 * bereich &lt;pid&gt; [&lt;name ...&gt;]             Konfigurationsbereich; die folgenden Objekte gehören zu ihm
 * objekt &lt;pid&gt; &lt;typPid&gt; [id=&lt;n&gt;] [&lt;name ...&gt;]   Objekt; ohne id=&lt;n&gt; wird die Id in Dateireihenfolge vergeben
 * menge &lt;objektPid&gt; &lt;mengenName&gt; [&lt;elementPid&gt; ...]   Menge des Objekts (änderbar und nicht änderbar zugleich)
 * zustand &lt;atgPid&gt; &lt;attributName&gt; &lt;name&gt;=&lt;zahl&gt; ...   Zustände der Attribute dieses Namens in der Attributgruppe
 *                                        (ein Name darf Leerzeichen enthalten: "Projektierung ok=1 Fehler=2")
 * skalierung &lt;atgPid&gt; &lt;attributName&gt; &lt;faktor&gt;   skalierter Wert = unskalierter Wert * faktor
 * konfig &lt;objektPid&gt; &lt;atgPid&gt;             konfigurierende Daten des Objekts (getConfigurationData); Attributzeilen folgen
 * daten &lt;objektPid&gt; &lt;atgPid&gt; &lt;aspPid&gt; [+&lt;sekunden&gt;]   Datensatz, den der Datenverteiler beim Start (oder so viele
 *                                        Sekunden danach) wie eine Quelle veröffentlicht; Attributzeilen folgen
 *   &lt;pfad&gt;=&lt;wert&gt;                        Attributzeile (eingerückt): Namen durch '.' getrennt, Feldelemente als name[i]
 *                                        (das Feld wächst bis i); name[]=&lt;n&gt; setzt die Länge eines Felds auf n. Wert: Zahl
 *                                        (unskaliert), Zustandsname, Text oder Pid (Referenz); Zeiten in Millisekunden.
 *                                        Alles nach '=' bis zum Zeilenende ist der Wert.
 * </pre>
 */
class KonfigurationsLeser {
	/** Ein beim Start zu veröffentlichender Datensatz. */
	record Datensatz(SystemObject objekt, AttributeGroup atg, Aspect asp, long sekunden, Data daten) {
	}

	private static final Pattern ZUSTAND = Pattern.compile("([^=\\s][^=]*?)=(-?\\d+)");
	private static final Pattern ELEMENT = Pattern.compile("(.*)\\[(\\d*)]");
	private final Modell modell;
	private final List<Runnable> nachher = new ArrayList<>();
	private final List<Datensatz> datensaetze = new ArrayList<>();

	KonfigurationsLeser(Modell modell) {
		this.modell = modell;
	}

	List<Datensatz> lies(Path datei) throws IOException {
		List<String> zeilen = Files.readAllLines(datei, StandardCharsets.UTF_8);
		Knoten block = null;
		for (int nr = 1; nr <= zeilen.size(); nr++) {
			String zeile = zeilen.get(nr - 1);
			String ohneKommentar = zeile.replaceFirst("(^|\\s)#.*", "").strip();
			if (ohneKommentar.isEmpty()) continue;
			try {
				if (Character.isWhitespace(zeile.charAt(0)) && zeile.contains("=")) {
					if (block == null) throw new IllegalArgumentException("Attributzeile ohne konfig/daten");
					attribut(block, zeile.strip());
				} else {
					block = anweisung(ohneKommentar.split("\\s+"), ohneKommentar);
				}
			} catch (RuntimeException e) {
				throw new IOException(datei + ":" + nr + ": " + e.getMessage() + ": " + zeile, e);
			}
		}
		nachher.forEach(Runnable::run);
		return datensaetze;
	}

	private Knoten anweisung(String[] f, String zeile) {
		switch (f[0]) {
			case "typ":
				Objekt t = modell.typ(f[1]);
				for (int i = 2; i < f.length; i++) t.superTypen.add(modell.typ(f[i]));
				return null;
			case "atg":
				modell.getAttributeGroup(f[1]);
				return null;
			case "asp":
				modell.getAspect(f[1]);
				return null;
			case "bereich":
				Objekt b = (Objekt) modell.getObject(f[1]);
				if (b == null) b = modell.neuesObjekt(f[1], rest(f, 2), modell.typ(Modell.TYP_BEREICH), null, 0);
				modell.setzeBereich(b);
				return null;
			case "objekt":
				boolean mitId = f.length > 3 && f[3].startsWith("id=");
				modell.neuesObjekt(f[1], rest(f, mitId ? 4 : 3), modell.typ(f[2]), modell.konfigurationsBereich(),
						mitId ? Long.parseLong(f[3].substring(3)) : 0);
				return null;
			case "menge":
				nachher.add(() -> {
					Menge m = objekt(f[1]).menge(f[2]);
					for (int i = 3; i < f.length; i++) m.add(objekt(f[i]));
				});
				return null;
			case "zustand":
				Matcher m = ZUSTAND.matcher(zeile.split("\\s+", 4).length < 4 ? "" : zeile.split("\\s+", 4)[3]);
				while (m.find()) modell.zustand(f[1], f[2], m.group(1).strip(), Long.parseLong(m.group(2)));
				return null;
			case "skalierung":
				modell.skalierung(f[1], f[2], Double.parseDouble(f[3]));
				return null;
			case "konfig": {
				AttributeGroup atg = modell.getAttributeGroup(f[2]);
				Knoten daten = new Knoten(modell, atg, f[2]);
				nachher.add(() -> objekt(f[1]).konfigurationsDaten.put(atg, daten));
				return daten;
			}
			case "daten": {
				AttributeGroup atg = modell.getAttributeGroup(f[2]);
				Aspect asp = modell.getAspect(f[3]);
				long sekunden = f.length > 4 ? Long.parseLong(f[4].replace("+", "")) : 0;
				Knoten daten = new Knoten(modell, atg, f[2]);
				nachher.add(() -> datensaetze.add(new Datensatz(objekt(f[1]), atg, asp, sekunden, daten)));
				return daten;
			}
			default:
				throw new IllegalArgumentException("Unbekannte Anweisung " + f[0]);
		}
	}

	private Objekt objekt(String pid) {
		Objekt o = (Objekt) modell.getObject(pid);
		if (o == null) throw new IllegalArgumentException("Unbekanntes Objekt " + pid);
		return o;
	}

	private static String rest(String[] f, int ab) {
		return ab >= f.length ? "" : String.join(" ", java.util.Arrays.copyOfRange(f, ab, f.length));
	}

	/** Setzt einen Wert "a.b[2].c=wert" oder eine Feldlänge "a.liste[]=3". */
	private static void attribut(Knoten daten, String zeile) {
		int gleich = zeile.indexOf('=');
		String[] pfad = zeile.substring(0, gleich).strip().split("\\.");
		String wert = zeile.substring(gleich + 1).strip();
		Knoten k = daten;
		for (String name : pfad) {
			Matcher m = ELEMENT.matcher(name);
			if (!m.matches()) {
				k = k.getItem(name);
			} else if (m.group(2).isEmpty()) {
				k.getItem(m.group(1)).setLength(Integer.parseInt(wert));
				return;
			} else {
				k = k.getItem(m.group(1)).getItem(Integer.parseInt(m.group(2)));
			}
		}
		k.setText(wert);
	}
}
