package de.aldenor.kex.bwkr.telegram;

import de.aldenor.kex.bwkr.mgmt.BwDefaultProperties;
import de.aldenor.sys.funclib.hexdump.HexDumper;

/**
 * View over a byte array. Every field is read and written in place as a 32-bit little-endian int.
 * The 28-byte header holds version, size, type, destCount, destPointer and an 8-byte address at
 * 20..27. It is followed by destCount 8-byte entries, then the payload.
 */
public abstract class WANComTelegram {

	public static final short HEADER_SIZE = 28;

	/**
	 * Read once when the class loads. A missing or non-numeric "wancom.version" makes class
	 * initialisation fail, and the cast keeps only the low 16 bits.
	 */
	public static final short WANCOM_VERSION = (short) Integer.parseInt(BwDefaultProperties.getInstance().getProperty(
			"wancom.version"));

	public static final short MAX_DATA_SIZE = 2204;

	public static final short version_POS = 0;

	public static final short size_POS = 4;

	public static final short type_POS = 8;

	public static final short destCount_POS = 12;

	public static final short destPointer_POS = 16;

	public static final short wanComIp8_POS = 20;

	protected byte[] data = null;

	/**
	 * Standardkonstruktor. Die Telegrammdaten muessen anschliessend von der
	 * Unterklasse gesetzt werden.
	 */
	protected WANComTelegram() {
	}

	/**
	 * Normaler Konstruktor. Die Attribute werden indirekt auf das byte[] gemapped
	 * 
	 * @param data
	 */
	protected WANComTelegram(byte[] data) {
		this.data = data;
	}

	public String getIPAsString() {
		byte[] ipBytes = this.getWanComIp8();
		// All eight address bytes are masked to unsigned and joined with dots, e.g.
		// 10.0.0.1.0.0.0.0.
		return (ipBytes[0] & 0xFF) + "." + (ipBytes[1] & 0xFF) + "." + (ipBytes[2] & 0xFF) + "." + (ipBytes[3] & 0xFF) + "." + (ipBytes[4] & 0xFF)
				+ "." + (ipBytes[5] & 0xFF) + "." + (ipBytes[6] & 0xFF) + "." + (ipBytes[7] & 0xFF);
	}

	/**
	 * Gibt die Telegrammdaten zurueck (ohne Kopie).
	 * 
	 * @return
	 */
	public byte[] getBytes() {
		return this.data;
	}

	/**
	 * Gibt einen Bereich von Byte Daten als neues byte[] zurueck
	 * @param offset		Der Offset in den Daten
	 * @param length		Die Laenge
	 * @return Ein neues byte[] ohne Bezug auf das Original
	 */
	protected byte[] getBytes(int offset, int length){
		// The assert only runs with -ea; without it, arraycopy throws on a range past the end.
		assert(offset + length <= this.data.length);
		byte[] result = new byte[length];
		System.arraycopy(this.data, offset, result, 0, length);
		return result;
	}

	private void setBytes(byte[] val, int offset){
		// val is written in full, so the array must have room from offset on.
		System.arraycopy(val, 0, this.data, offset, val.length);	
	}
	
	protected int getIntLittleEndian(int offset) {
		// Example: bytes 34 12 00 00 (hex) give 0x1234 = 4660. The top byte needs no mask because
		// shifting by 24 discards its sign extension.
		return (this.data[offset + 3] << 24)
				| ((this.data[offset + 2] & 0xFF) << 16)
				| ((this.data[offset + 1] & 0xFF) << 8)
				| (this.data[offset + 0] & 0xFF);
	}

	private void setIntLittleEndian(int offset, int val) {
		// Litte Endian Byte Order
		this.data[offset] = (byte) val;
		// Each cast keeps only the low 8 bits of the shifted value.
		this.data[offset + 1] = (byte) (val >> 8);
		this.data[offset + 2] = (byte) (val >> 16);
		this.data[offset + 3] = (byte) (val >> 24);  
	}

	/**
	 * Setzt einen Integerwert an die angegebene Stelle 
	 * @param offset Der Offset relativ zum Payload Bereich
	 * @param val Der Value
	 */
	protected void setPayloadIntLittleEndian(int offset, int val){
		// The payload offset depends on destCount, so destCount must be set before any payload
		// field.
		this.setIntLittleEndian(this.getPayloadOffset() + offset, val);
	}
	
	public int getVersion() {
		return getIntLittleEndian(version_POS);
	}

	protected void setVersion(int val) {
		this.setIntLittleEndian(version_POS, val);
	}

	public int getSize() {
		return getIntLittleEndian(size_POS);
	}

	protected void setSize(int val) {
		setIntLittleEndian(size_POS, val);
	}

	public int getType() {
		return getIntLittleEndian(type_POS);
	}

	protected void setType(int val) {
		this.setIntLittleEndian(type_POS, val);
	}

	public int getDestCount() {
		return getIntLittleEndian(destCount_POS);
	}

	protected void setDestCount(int val) {
		this.setIntLittleEndian(destCount_POS, val);
	}

	public int getDestPointer() {
		return getIntLittleEndian(destPointer_POS);
	}

	protected void setDestPointer(int val) {
		this.setIntLittleEndian(destPointer_POS, val);
	}

	public byte[] getWanComIp8() {
		return this.getBytes(wanComIp8_POS, 8);
	}

	public void setWanComIp8(byte[] val) {
		this.setBytes(val, wanComIp8_POS);
	}

	/**
	 * Gibt das Offset relativ zu Datenstart an dem die Nutzdaten liegen
	 * @return Das Offset
	 */
	protected int getPayloadOffset() {
		// Example: destCount 2 gives 28 + 2 * 8 = 44. A negative or oversized count yields an
		// offset outside the array.
		return HEADER_SIZE + this.getDestCount() * 8;
	}

	@Override
	public String toString() {
		return this.getClass().getName() + ":\n" + HexDumper.toString(this.data);
	}
}
