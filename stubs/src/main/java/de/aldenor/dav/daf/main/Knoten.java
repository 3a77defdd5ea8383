// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.IntegerValueState;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ein Knoten eines Datensatzes: Attributliste, Feld oder Attribut. Unterknoten entstehen beim ersten Zugriff, Felder
 * wachsen bis zum angefragten Index. Ein Attribut hält seinen Wert roh (Zahl unskaliert, Text, Objekt oder Millisekunden);
 * die Sichten legen ihn aus, Zustände und Skalierung kommen aus der Konfiguration (Attributgruppe und Attributname).
 */
class Knoten implements Data, Data.Array, Data.TextArray, Data.ReferenceArray, Data.TextValue, Data.TimeValue {
	private final Modell modell;
	private final AttributeGroup atg;
	private final String name;
	private final Map<String, Knoten> kinder = new LinkedHashMap<>();
	private List<Knoten> elemente;
	private Object wert;

	Knoten(Modell modell, AttributeGroup atg, String name) {
		this.modell = modell;
		this.atg = atg;
		this.name = name;
	}

	// ---- Attributliste

	@Override
	public synchronized Knoten getItem(String n) {
		// Any name gets a new empty child on first access, so a misspelt attribute name quietly
		// gives an empty value in this stub. The library instead throws for a name that the
		// attribute group does not define.
		return kinder.computeIfAbsent(n, k -> new Knoten(modell, atg, k));
	}

	@Override
	public Array getArray(String n) {
		return getItem(n).alsFeld();
	}

	@Override
	public NumberValue getUnscaledValue(String n) {
		return getItem(n).asUnscaledValue();
	}

	@Override
	public NumberValue getScaledValue(String n) {
		return getItem(n).asScaledValue();
	}

	@Override
	public TextValue getTextValue(String n) {
		return getItem(n);
	}

	@Override
	public TimeValue getTimeValue(String n) {
		return getItem(n);
	}

	@Override
	public ReferenceValue getReferenceValue(String n) {
		return getItem(n).new Referenz();
	}

	@Override
	public ReferenceArray getReferenceArray(String n) {
		return getItem(n).alsFeld();
	}

	@Override
	public NumberArray getUnscaledArray(String n) {
		return getItem(n).new ZahlenFeld();
	}

	@Override
	public Array asArray() {
		return alsFeld();
	}

	@Override
	public NumberValue asUnscaledValue() {
		return new Zahl(false);
	}

	@Override
	public NumberValue asScaledValue() {
		return new Zahl(true);
	}

	@Override
	public TextValue asTextValue() {
		return this;
	}

	@Override
	public TimeValue asTimeValue() {
		return this;
	}

	@Override
	public TextArray asTextArray() {
		return alsFeld();
	}

	@Override
	public synchronized Data createModifiableCopy() {
		Knoten k = new Knoten(modell, atg, name);
		k.wert = wert;
		kinder.forEach((n, kind) -> k.kinder.put(n, (Knoten) kind.createModifiableCopy()));
		if (elemente != null) {
			k.elemente = new ArrayList<>();
			for (Knoten e : elemente) k.elemente.add((Knoten) e.createModifiableCopy());
		}
		return k;
	}

	// ---- Feld

	private synchronized Knoten alsFeld() {
		if (elemente == null) elemente = new ArrayList<>();
		return this;
	}

	@Override
	public synchronized int getLength() {
		return elemente == null ? 0 : elemente.size();
	}

	@Override
	public synchronized void setLength(int laenge) {
		alsFeld();
		while (elemente.size() > laenge) elemente.remove(elemente.size() - 1);
		while (elemente.size() < laenge) elemente.add(new Knoten(modell, atg, name));
	}

	@Override
	public synchronized Knoten getItem(int index) {
		// An index at or past the length grows the array in this stub: getItem(5) on an empty
		// array makes it six elements long. The library instead throws for an index outside the
		// length set by setLength.
		if (index >= getLength()) setLength(index + 1);
		return elemente.get(index);
	}

	@Override
	public NumberValue getUnscaledValue(int index) {
		return getItem(index).asUnscaledValue();
	}

	@Override
	public ReferenceValue getReferenceValue(int index) {
		return getItem(index).new Referenz();
	}

	@Override
	public SystemObject getSystemObject(int index) {
		return getReferenceValue(index).getSystemObject();
	}

	@Override
	public TextValue getTextValue(int index) {
		return getItem(index);
	}

	// ---- Text und Zeit

	@Override
	public synchronized String getText() {
		if (wert == null) return "";
		if (wert instanceof SystemObject) return ((SystemObject) wert).getPid();
		return wert instanceof String ? (String) wert : new Zahl(false).getText();
	}

	@Override
	public String getValueText() {
		return getText();
	}

	@Override
	public synchronized void setText(String text) {
		wert = text;
	}

	@Override
	public synchronized long getMillis() {
		Number n = zahl();
		return n == null ? 0 : n.longValue();
	}

	@Override
	public synchronized void setMillis(long millis) {
		wert = millis;
	}

	@Override
	public void setSeconds(long sekunden) {
		setMillis(sekunden * 1000);
	}

	// ---- Auslegung des Rohwerts

	/** Der Wert als unskalierte Zahl: Zahl, Zustandsname oder Zahltext; null wenn keiner. */
	private Number zahl() {
		if (wert instanceof Number) return (Number) wert;
		if (wert instanceof SystemObject) return ((SystemObject) wert).getId();
		if (!(wert instanceof String)) return null;
		String s = ((String) wert).trim();
		Long z = modell.zustaende(atg, name).get(s);
		if (z != null) return z;
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			try {
				return Double.parseDouble(s.replace(',', '.'));
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	/** Der Name des Zustands, der dem Wert entspricht, oder null; ein Text, der keine Zahl ist, gilt als Zustandsname. */
	private String zustand() {
		Number n = zahl();
		if (n == null) return wert instanceof String ? (String) wert : null;
		if (n.doubleValue() != n.longValue()) return null;
		for (Map.Entry<String, Long> e : modell.zustaende(atg, name).entrySet()) {
			if (e.getValue() == n.longValue()) return e.getKey();
		}
		return null;
	}

	private static String zahlText(double d) {
		return d == (long) d ? Long.toString((long) d) : Double.toString(d);
	}

	/** Zahlsicht (unskaliert oder skaliert) auf dieses Attribut. */
	private class Zahl implements NumberValue, IntegerValueState {
		private final double faktor;

		Zahl(boolean skaliert) {
			faktor = skaliert ? modell.skalierung(atg, name) : 1;
		}

		private double wert() {
			synchronized (Knoten.this) {
				Number n = zahl();
				return n == null ? 0 : n.doubleValue() * faktor;
			}
		}

		private void setze(double d) {
			synchronized (Knoten.this) {
				wert = faktor == 1 ? (d == (long) d ? (Object) (long) d : (Object) d) : (Object) Math.round(d / faktor);
			}
		}

		@Override
		public boolean isNumber() {
			synchronized (Knoten.this) {
				return zustand() == null;
			}
		}

		@Override
		public int intValue() {
			return (int) Math.round(wert());
		}

		/** Eine unskalierte ganze Zahl genau, nicht über double (das ab 2^53 rundet). */
		@Override
		public long longValue() {
			synchronized (Knoten.this) {
				return faktor == 1 && zahl() instanceof Long ? (Long) zahl() : Math.round(wert());
			}
		}

		@Override
		public float floatValue() {
			return (float) wert();
		}

		@Override
		public double doubleValue() {
			return wert();
		}

		@Override
		public IntegerValueState getState() {
			return isNumber() ? null : this;
		}

		@Override
		public String getName() {
			synchronized (Knoten.this) {
				return zustand();
			}
		}

		@Override
		public String getText() {
			synchronized (Knoten.this) {
				String z = zustand();
				if (z != null) return z;
				return faktor == 1 && zahl() instanceof Long ? zahl().toString() : zahlText(wert());
			}
		}

		@Override
		public String getValueText() {
			return getText();
		}

		/** Setzt den Wert über einen Zustandsnamen oder einen Zahltext. */
		@Override
		public void setText(String text) {
			Map<String, Long> z = modell.zustaende(atg, name);
			synchronized (Knoten.this) {
				if (z.containsKey(text.trim())) {
					wert = z.get(text.trim());
					return;
				}
				try {
					setze(Double.parseDouble(text.trim().replace(',', '.')));
				} catch (NumberFormatException e) {
					// If the attribute has no configured states, text that is not a number is
					// stored as raw text here. The library rejects text that is neither a state
					// name nor a number.
					if (!z.isEmpty()) throw new IllegalArgumentException("Unbekannter Zustand '" + text + "' für " + name + ", bekannt: " + z.keySet());
					wert = text;
				}
			}
		}

		@Override
		public void set(int value) {
			setze(value);
		}

		@Override
		public void set(long value) {
			if (faktor == 1) {
				synchronized (Knoten.this) {
					wert = value;
				}
			} else setze(value);
		}

		@Override
		public void set(float value) {
			setze(Double.parseDouble(Float.toString(value)));
		}

		@Override
		public void set(double value) {
			setze(value);
		}

		@Override
		public String toString() {
			return getText();
		}
	}

	/** Referenzsicht auf dieses Attribut. */
	private class Referenz implements ReferenceValue {
		@Override
		public SystemObject getSystemObject() {
			synchronized (Knoten.this) {
				if (wert instanceof SystemObject) return (SystemObject) wert;
				if (wert instanceof String) return modell.getObject(((String) wert).trim());
				return wert instanceof Number && ((Number) wert).longValue() != 0 ? modell.getObject(((Number) wert).longValue()) : null;
			}
		}

		@Override
		public long getId() {
			SystemObject o = getSystemObject();
			return o == null ? 0 : o.getId();
		}

		@Override
		public void setSystemObject(SystemObject objekt) {
			synchronized (Knoten.this) {
				wert = objekt;
			}
		}

		@Override
		public String getValueText() {
			SystemObject o = getSystemObject();
			return o == null ? "undefiniert" : o.getPid();
		}

		/** Setzt die Referenz über die Pid (oder den Namen) des Objekts. */
		@Override
		public void setText(String text) {
			SystemObject o = modell.getObject(text.trim());
			setSystemObject(o != null ? o : modell.objektMitNamen(text.trim()));
		}
	}

	/** Unskalierte Zahlsicht auf ein Feld. */
	private class ZahlenFeld implements NumberArray {
		ZahlenFeld() {
			alsFeld();
		}

		@Override
		public int getLength() {
			return Knoten.this.getLength();
		}

		@Override
		public void setLength(int laenge) {
			Knoten.this.setLength(laenge);
		}

		@Override
		public NumberValue getValue(int index) {
			return getItem(index).asUnscaledValue();
		}
	}

	// ---- Ausgabe

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		schreibe(sb, "");
		return sb.toString();
	}

	private synchronized void schreibe(StringBuilder sb, String einrueckung) {
		if (elemente != null) {
			for (int i = 0; i < elemente.size(); i++) {
				Knoten e = elemente.get(i);
				sb.append(einrueckung).append(name).append('[').append(i).append(']');
				e.schreibeWert(sb, einrueckung);
			}
			if (elemente.isEmpty()) sb.append(einrueckung).append(name).append("[]\n");
			return;
		}
		for (Knoten k : kinder.values()) {
			sb.append(einrueckung).append(k.name);
			k.schreibeWert(sb, einrueckung);
		}
	}

	private synchronized void schreibeWert(StringBuilder sb, String einrueckung) {
		if (kinder.isEmpty() && elemente == null) {
			sb.append(" = ").append(wert instanceof SystemObject ? ((SystemObject) wert).getPid() : wert instanceof String ? wert : new Zahl(false).getText()).append('\n');
		} else {
			sb.append(":\n");
			schreibe(sb, einrueckung + "  ");
		}
	}
}
