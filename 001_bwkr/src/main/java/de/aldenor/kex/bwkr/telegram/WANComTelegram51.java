package de.aldenor.kex.bwkr.telegram;

/**
 * Repräsentiert ein Telegramm vom Typ 51 mit aeltester und neuester Sequenznummer.
 */
public class WANComTelegram51 extends WANComTelegram {

	private static final short oldestTelegramSeqNumber_POS = 0;

	private static final short newestTelegramSeqNumber_POS = 4;

	public WANComTelegram51(byte[] data) {
		super(data);
	}

	/**
	 * Direktkonstruktor zum Anlegen eines Telegramms
	 * 
	 * @param oldestSeqNumber
	 *            Die aelteste Sequenznummer
	 * @param newestSeqNumber
	 *            Die neueste Sequenznummer
	 */
	public WANComTelegram51(int oldestSeqNumber, int newestSeqNumber) {
		super();
		// 36 bytes are the 28-byte header plus two 4-byte ints. With destCount 0, oldest sits at
		// 28 and newest at 32.
		this.data = new byte[36];

		// Kopfdaten setzen
		this.setVersion(WANCOM_VERSION);
		// The size field equals the array length.
		this.setSize(36);
		this.setType(51);
		// destCount is set to 0 before the payload setters, which read it to find the payload
		// offset.
		this.setDestCount(0);
		this.setDestPointer(0);
		this.setWanComIp8(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });

		// Nutzdaten setzen
		this.setPayloadIntLittleEndian(oldestTelegramSeqNumber_POS, oldestSeqNumber);
		this.setPayloadIntLittleEndian(newestTelegramSeqNumber_POS, newestSeqNumber);
	}

	public int getOldestTelegramSeqNumber() {
		return this.getIntLittleEndian(this.getPayloadOffset() + oldestTelegramSeqNumber_POS);
	}

	public int getNewestTelegramSeqNumber() {
		return this.getIntLittleEndian(this.getPayloadOffset() + newestTelegramSeqNumber_POS);
	}

	@Override
	public String toString() {
		return super.toString()
				+ "\nOldestSeqNumber="
				+ this.getOldestTelegramSeqNumber()
				+ "\nNewestSeqNumber="
				+ this.getNewestTelegramSeqNumber();
	}

}
