// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

/** Ein DE-Block: Nutzdaten eines DE (Kanal) einer Funktionsgruppe mit Typ und Id. */
public class DeBlock {
	private final TlsData deDaten;
	private final int osi7Adresse;
	private final int fg;
	private final int typ;
	private final int id;
	private final int deKanal;

	public DeBlock(TlsData deDaten, int osi7Adresse, int fg, int typ, int id, int deKanal)
			throws IllegalOsi7TelegramStructureException {
		if (deDaten == null || deDaten.length() > 255 || osi7Adresse < 0 || osi7Adresse > 0xFFFF
				|| (fg | typ | id | deKanal) < 0 || Math.max(Math.max(fg, typ), Math.max(id, deKanal)) > 255) {
			throw new IllegalOsi7TelegramStructureException("Ungültiger DE-Block: Osi7Adresse " + osi7Adresse + ", Kanal " + deKanal
					+ ", FG " + fg + ", Typ " + typ + ", Id " + id + ", Länge " + (deDaten == null ? null : deDaten.length()));
		}
		this.deDaten = deDaten;
		this.osi7Adresse = osi7Adresse;
		this.fg = fg;
		this.typ = typ;
		this.id = id;
		this.deKanal = deKanal;
	}

	public TlsData getDeData() {
		return deDaten;
	}

	public byte[] getTlsDeDataBlock() {
		return deDaten.getBytes();
	}

	public int getOsi7Adress() {
		return osi7Adresse;
	}

	public int getFg() {
		return fg;
	}

	public int getTyp() {
		return typ;
	}

	public int getId() {
		return id;
	}

	public int getDeChannel() {
		return deKanal;
	}

	/** Schlüssel des DE: Osi7Adresse-DeNummer-FG. */
	public String getKey() {
		return osi7Adresse + "-" + deKanal + "-" + fg;
	}

	/** Osi7Adresse-DeNummer-FG-Typ-Id. */
	public String getLongKey() {
		return getKey() + "-" + typ + "-" + id;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("DeBlock " + getLongKey() + " [" + deDaten.length() + "]");
		for (byte b : getTlsDeDataBlock()) {
			text.append(String.format(" %02X", b & 0xFF));
		}
		return text.toString();
	}
}
