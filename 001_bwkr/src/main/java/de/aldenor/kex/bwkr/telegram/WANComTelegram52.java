/*
 * Builds a 36 byte type 52 telegram from a 28 byte header with no destinations, followed by a
 * sequence number and a count, each a little-endian int. The getters read these two ints back at
 * the payload offset.
 */
package de.aldenor.kex.bwkr.telegram;

/**
 * Repräsentiert ein Sequenznummer-Anfrage-Telegramm (Typ 52).
 */
public class WANComTelegram52 extends WANComTelegram {

	private static final int seqNumber_POS = 0;

	private static final int count_POS = 4;
	
	/**
	 * Direktkonstruktor zum Anlegen eines Sequenznummerrequest-Telegramms
	 * 
	 * @param seqNumber
	 *            Die Sequenznummer
	 * @param count
	 *            Die Anzahl
	 */
	public WANComTelegram52(int seqNumber, int count) {
		// Uses an address of eight zero bytes when no address is given.
		this(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }, seqNumber, count);
	}

	public WANComTelegram52(byte[] wanComIp8, int seqNumber, int count) {
		super();
		// The 36 bytes are the 28 header bytes plus two 4 byte ints. DestCount 0 gives a payload
		// offset of 28 + 0*8 = 28, so the sequence number fills bytes 28–31 and the count fills
		// bytes 32–35.
		this.data = new byte[36];

		// Kopfdaten setzen
		this.setVersion(WANCOM_VERSION);
		this.setSize(36);
		this.setType(52);
		this.setDestCount(0);
		this.setDestPointer(0);
		this.setWanComIp8(wanComIp8);

		// Nutzdaten setzen
		this.setPayloadIntLittleEndian(seqNumber_POS, seqNumber);
		this.setPayloadIntLittleEndian(count_POS, count);
	}
	
	public int getSeqNumber() {
		return this.getIntLittleEndian(this.getPayloadOffset() + seqNumber_POS);
	}

	public int getCount() {
		return this.getIntLittleEndian(this.getPayloadOffset() + count_POS);
	}

	@Override
	public String toString() {
		return super.toString()
		+ "\nSeqNumber="
		+ this.getSeqNumber()
		+ "\nCount="
		+ this.getCount();
	}

}
