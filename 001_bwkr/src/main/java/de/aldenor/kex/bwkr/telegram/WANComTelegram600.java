package de.aldenor.kex.bwkr.telegram;

/**
 * Ersatztelegramm fuer Telegramme vom Typ 601 und 602.
 * Die 8 Byte nach dem Telegrammkopf werden entfernt; bei Typ 602 werden die Einzeltelegramme
 * als nachgeliefert gekennzeichnet.
 */
public class WANComTelegram600 extends WANComTelegram {
	
	/**
	 * Direktkonstruktor
	 * @param data Kompletter Inhalt des Telegramms
	 */
	protected WANComTelegram600(byte[] data){
		super(data);
	}
	
	/**
	 * Only 601 and 602 are converted. Any other type throws an unchecked RuntimeException, which a
	 * catch of InvalidTelegramException does not cover.
	 */
	public static WANComTelegram600 createFromTelegram(WANComTelegram tel) throws InvalidTelegramException{
		if (tel instanceof WANComTelegram601){
			checkHeader(tel);
			return new WANComTelegram600((WANComTelegram601)tel);
		}
		else if (tel instanceof WANComTelegram602){
			checkHeader(tel);
			return new WANComTelegram600((WANComTelegram602)tel);
		}
		else{
			throw new RuntimeException("Ungültiges Telegram für Convertierung:" + tel.getClass().getName());
		}
	}

	/**
	 * Prueft, ob Telegrammkopf, Zieladressen und die 8 Byte nach dem Kopf in den Telegrammdaten enthalten sind.
	 * @param tel Das zu pruefende Telegramm
	 * @throws InvalidTelegramException Bei fehlerhaften Telegrammen
	 */
	private static void checkHeader(WANComTelegram tel) throws InvalidTelegramException{
		// The minimum is 28 header bytes plus the 8 bytes that get removed, i.e. 36.
		if (tel.data == null || tel.data.length < HEADER_SIZE + 8){
			throw new InvalidTelegramException("Ungültiges Telegramm! Telegramm ist zu kurz.");
		}
		int destCount = tel.getDestCount();
		// Example: a length of 60 allows at most (60 - 36) / 8 = 3 destinations. This keeps
		// payloadOffset + 8 within the array, so the copies in convert601_and_602 stay in bounds.
		if (destCount < 0 || destCount > (tel.data.length - HEADER_SIZE - 8) / 8){
			throw new InvalidTelegramException("Ungültiges Telegramm! Ungültige Anzahl Zieladressen: " + destCount);
		}
	}

	private WANComTelegram600(WANComTelegram601 tel){
		// Must only be reached after checkHeader, since the copy lengths come from destCount.
		this.convert601_and_602(tel);
	}

	private WANComTelegram600(WANComTelegram602 tel) throws InvalidTelegramException{
		// Telegrammkopf kopieren und anpassen
		this.convert601_and_602(tel);
		
		byte medSize = 1; 		// Medienkennzahlfeld immer 1 Byte lang
		byte addrSize = 2;		// Adressfeld fuer Sendetelegramme immer 2 Byte lang
		byte mnSize = 0;		// Meldungsnummer des Sondertelegramms wird hier nicht gebraucht
		int AnzahlS_POS = 3;	// Posation der "AnzahlS" Variable im Sondertelegramm

		int tlsOffset = this.getPayloadOffset();
		if (tlsOffset >= this.data.length){
			throw new InvalidTelegramException("Ungültiges Telegramm! Keine Nutzdaten vorhanden. " +
					this.toString());
		}
		// Anfang des Sondertelegramms
		tlsOffset += ((this.data[tlsOffset] & 0x38) >> 3) * addrSize + medSize + mnSize;

		// The AnzahlS byte at offset 3 must lie inside the array.
		if (tlsOffset + AnzahlS_POS >= this.data.length){
			throw new InvalidTelegramException("Ungültiges Telegramm! Sondertelegramm ist unvollständig. " +
					this.toString());
		}

		// Anzahl der Einzeltelegramme
		byte AnzahlS = this.data[tlsOffset + AnzahlS_POS];

		// Pruefe ob ein Sondertelegramm (AnzahlS = 0) oder ein Sammeltelegramm ist
		if (AnzahlS == 0){
			this.convertTLSTelegram(tlsOffset, (byte)1);
		}
		else if (AnzahlS >= 1 && AnzahlS <= 46){
			this.convertTLSTelegram(tlsOffset, AnzahlS);
		}
		else{
			throw new InvalidTelegramException("Ungültige Anzahl von Einzeltelegrammen. " +
				"Erwartet: 0-46. Gelesen: " +
				AnzahlS + " in Telegramm " +
				this.toString());
		}

	}

	/**
	 * Konvertiere einen TLS Telegrammabschnitt von Nachlieferungstelegramm zu normalem Telegramm
	 * @param tlsOffset Der Anfang des Sondertelegramms
	 * @param AnzahlS Die Anzahl der Einzeltelegramme
	 * @throws InvalidTelegramException Bei fehlerhaftes Telegrammen
	 */
	private void convertTLSTelegram(int tlsOffset, byte AnzahlS) throws InvalidTelegramException{

		// The first single telegram starts 4 bytes in. Each begins with its length byte, and its
		// QKZ sits 2 bytes later.
		int ts_pos_offset = tlsOffset + 4;
		
		// Pruefe jeden
		for(int i = 0; i < AnzahlS; i++){

			// Both the length byte and the QKZ byte of the current entry must lie inside the
			// array.
			if (ts_pos_offset < 0 || ts_pos_offset + 2 >= this.data.length){
				throw new InvalidTelegramException("Ungültiges Telegramm! Anzahl Einzeltelegramme ist nicht korrekt! " +
						this.toString());
			}

			// QKZ lesen (ohne Nachlieferungskennung)
			int qkz_pos = ts_pos_offset + 2;
			// The top bit is kept apart and only the lower 7 bits are compared. A value up to 32
			// is raised by 32 with the top bit preserved, e.g. 5 becomes 37; larger values stay as
			// they are.
			byte qkz = (byte) (data[qkz_pos] & 0x7F);
			if (qkz <= 32){
				// Telegramm als nachgeliefert kennzeichnen
				data[qkz_pos] = (byte) (data[qkz_pos] & 0x80 | (byte) (qkz + 32));
			}

			// Weiter zum naechsten Einzeltelegramm
			ts_pos_offset += (data[ts_pos_offset] & 0xFF) + 1;
		}
	}

	/**
	 * Kopiert den Telegrammkopf, entfernt die 8 Byte nach dem Kopf und korrigiert Telegrammlänge und Telegrammtyp.
	 * @param tel
	 */
	private void convert601_and_602(WANComTelegram tel){
		// 8 Byte nach dem Kopf entfernen, Datenlänge korrigieren, Telegramm-Typ setzen.
		this.data = new byte[tel.data.length - 8];
		// The header and destination entries are copied unchanged, then the rest is shifted down
		// by 8. Example: a 60-byte telegram with destCount 1 copies 0..35, skips 36..43 and puts
		// 44..59 at 36..51, giving 52 bytes.
		System.arraycopy(tel.data, 0, this.data, 0, tel.getPayloadOffset());
		// The size is taken from the copied size field, not from the array length.
		this.setSize(this.getSize() - 8);
		System.arraycopy(tel.data, tel.getPayloadOffset() + 8, this.data, tel.getPayloadOffset(), tel.data.length - tel.getPayloadOffset() - 8);
		this.setType(600);
	}

}
