package de.aldenor.kex.bwkr.telegram;

/**
 * Repräsentiert ein Sequenznummer-Uebertragungs-Telegramm (Typ 602).
 */
public class WANComTelegram602 extends WANComTelegram {

	private static final short seqNumber_POS = 0;

	private static final short time_POS = 4;

	/**
	 * Standardkonstruktor
	 * @param data
	 */
	public WANComTelegram602(byte[] data) {
		super(data);
	}


	/**
	 * Direktkonstruktor zum Anlegen eines Sequenznummertransfertelegramms
	 * @param wanComIp8
	 *            Die 8 Byte WANCom Adresse
	 * @param seqNumber
	 *            Die Sequenznummer
	 * @param time
	 *            Die Zeit
	 */
	public WANComTelegram602(byte[] wanComIp8, int seqNumber, int time) {
		super();
		// 36 bytes with destCount 0, so seqNumber sits at 28 and time at 32.
		this.data = new byte[36];

		// Kopfdaten setzen
		this.setVersion(WANCOM_VERSION);
		this.setSize(36);
		this.setType(602);
		this.setDestCount(0);
		this.setDestPointer(0);
		// The caller's address must be at least 8 bytes; exactly 8 are written at offset 20.
		this.setWanComIp8(wanComIp8);

		// Nutzdaten setzen
		this.setPayloadIntLittleEndian(seqNumber_POS, seqNumber);
		this.setPayloadIntLittleEndian(time_POS, time);
	}

	public int getSeqNumber() {
		return this.getIntLittleEndian(this.getPayloadOffset() + seqNumber_POS);
	}

	public int getTime() {
		return this.getIntLittleEndian(this.getPayloadOffset() + time_POS);
	}
	
	@Override
	public String toString() {
		return super.toString()
		+ "\nSeqNumber="
		+ this.getSeqNumber()
		+ "\nTime="
		+ this.getTime();
	}

}
