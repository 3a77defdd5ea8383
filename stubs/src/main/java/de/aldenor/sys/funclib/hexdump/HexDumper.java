// Stand-in for the function library's hex dump (de.aldenor.sys.funclib.hexdump.HexDumper).
package de.aldenor.sys.funclib.hexdump;

/** Lines of offset, 16 bytes in hex and their printable characters. */
public class HexDumper {

	private HexDumper() {
	}

	public static String toString(byte[] daten) {
		return daten == null ? "null" : toString(daten, 0, daten.length);
	}

	public static String toString(byte[] daten, int offset, int laenge) {
		StringBuilder sb = new StringBuilder();
		for (int zeile = 0; zeile < laenge; zeile += 16) {
			StringBuilder zeichen = new StringBuilder();
			sb.append(String.format("%04x: ", zeile));
			for (int i = zeile; i < zeile + 16; i++) {
				if (i < laenge) {
					int b = daten[offset + i] & 0xff;
					sb.append(String.format("%02x ", b));
					zeichen.append(b >= 0x20 && b < 0x7f ? (char) b : '.');
				} else {
					sb.append("   ");
				}
			}
			sb.append(' ').append(zeichen).append(System.lineSeparator());
		}
		return sb.toString();
	}
}
