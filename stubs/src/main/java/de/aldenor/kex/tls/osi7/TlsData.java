// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

import java.util.Arrays;

/**
 * Nutzdaten eines DE-Blocks: ein Bytepuffer fester Länge mit je einem Lese- und Schreibzeiger.
 * Lesen hinter das Ende wirft eine {@link IndexOutOfBoundsException}, ebenso Schreiben über die Länge hinaus.
 */
public class TlsData {
	private final byte[] daten;
	private int lesePosition;
	private int schreibPosition;

	public TlsData(int laenge) {
		daten = new byte[laenge];
	}

	/** Nutzdaten aus empfangenen Bytes. */
	public TlsData(byte[] bytes) {
		daten = bytes.clone();
		schreibPosition = bytes.length;
	}

	public int length() {
		return daten.length;
	}

	/** Index des zuletzt gelesenen Bytes (-1: noch nichts gelesen). */
	public int lastReadPosition() {
		return lesePosition - 1;
	}

	public int currentWritePosition() {
		return schreibPosition;
	}

	public void rewindReadPosition() {
		lesePosition = 0;
	}

	byte[] getBytes() {
		return daten.clone();
	}

	private int lies() {
		if (lesePosition >= daten.length) {
			throw new IndexOutOfBoundsException("TLS-Daten zu kurz: Byte " + lesePosition + " von " + daten.length + " gelesen");
		}
		return daten[lesePosition++] & 0xFF;
	}

	private void schreib(int wert) {
		if (schreibPosition >= daten.length) {
			throw new IndexOutOfBoundsException("TLS-Daten voll: Byte " + schreibPosition + " passt nicht in " + daten.length);
		}
		daten[schreibPosition++] = (byte) wert;
	}

	public int readUnsignedByteAsInt() {
		return lies();
	}

	public int readUnsignedLowHighByteAsInt() {
		return lies() | lies() << 8;
	}

	public int readSignedLowHighByteAsInt() {
		return (short) readUnsignedLowHighByteAsInt();
	}

	public int readUnsignedHighLowByteAsInt() {
		return lies() << 8 | lies();
	}

	public int readUnsignedLowHighExtraHighByteAsInt() {
		return lies() | lies() << 8 | lies() << 16;
	}

	public int readUnsignedLowHighExtraHighVeryHighByteAsInt() {
		return lies() | lies() << 8 | lies() << 16 | lies() << 24;
	}

	public int readUnsignedVeryHighExtraHighHighLowByteAsInt() {
		return lies() << 24 | lies() << 16 | lies() << 8 | lies();
	}

	/** Zwei Bytes BCD (je Halbbyte eine Dezimalziffer), höherwertiges Byte zuerst. */
	public int readHighLowByteAsHalfByteAsInt() {
		return leseBcd(2);
	}

	/** Drei Bytes BCD, höchstwertiges Byte zuerst. */
	public int readExtraHighHighLowByteAsHalfByteAsInt() {
		return leseBcd(3);
	}

	private int leseBcd(int anzahlBytes) {
		int wert = 0;
		for (int i = 0; i < anzahlBytes; i++) {
			int b = lies();
			wert = wert * 100 + (b >> 4) * 10 + (b & 0x0F);
		}
		return wert;
	}

	/** Die nächsten <code>laenge</code> Bytes als eigene Nutzdaten. */
	public TlsData readNextTlsDataBlock(int laenge) {
		if (lesePosition + laenge > daten.length) {
			throw new IndexOutOfBoundsException("TLS-Daten zu kurz für " + laenge + " Bytes ab " + lesePosition);
		}
		TlsData block = new TlsData(Arrays.copyOfRange(daten, lesePosition, lesePosition + laenge));
		lesePosition += laenge;
		return block;
	}

	public void writeIntAsByte(int wert) {
		schreib(wert);
	}

	public void writeIntAsLowHighByte(int wert) {
		schreib(wert);
		schreib(wert >> 8);
	}

	public void writeIntAsLowHighExtraHighByte(int wert) {
		schreib(wert);
		schreib(wert >> 8);
		schreib(wert >> 16);
	}

	public void writeIntAsHighLowByteAsHalfByte(int wert) {
		schreibBcd(wert, 2);
	}

	public void writeIntAsExtraHighHighLowByteAsHalfByte(int wert) {
		schreibBcd(wert, 3);
	}

	private void schreibBcd(int wert, int anzahlBytes) {
		for (int i = anzahlBytes - 1; i >= 0; i--) {
			int zweiStellen = (wert / (int) Math.pow(100, i)) % 100;
			schreib((zweiStellen / 10) << 4 | zweiStellen % 10);
		}
	}

	public void writeByteArray(byte[] bytes) {
		for (byte b : bytes) {
			schreib(b);
		}
	}
}
