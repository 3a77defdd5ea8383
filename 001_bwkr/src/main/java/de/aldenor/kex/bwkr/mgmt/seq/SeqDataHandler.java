package de.aldenor.kex.bwkr.mgmt.seq;

import de.aldenor.kex.bwkr.event.DataEventSource;
import de.aldenor.kex.bwkr.telegram.WANComTelegram;
import de.aldenor.kex.bwkr.telegram.WANComTelegram51;
import de.aldenor.kex.bwkr.telegram.WANComTelegram601;
import de.aldenor.kex.bwkr.telegram.WANComTelegram602;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Diese Klasse übernimmt die empfangenen Telegramme vom Konzentrator, verwaltet die
 * Sequenznummern und stößt über den BufferRequester das Nachfordern fehlender
 * Telegramme an.
 */
public class SeqDataHandler extends DataEventSource {
	private static final Debug logger = Debug.getLogger();

	/** Format fuer Protokollausgabe */
	private static final DateFormat _absoluteMillisecondsFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss,SSS:Z");

	/** Referenz auf die PID des Gerätes bzw. der Verbindung */
	private final String devicePid;

	/** Speicherort der Sequenznummerndatei */
	private final String filepath;

	/** Referenz auf Sequenzdateiobjekt */
	private final File file;

	/** Optionale Datei für Debug-Zwecke (Nachweis Fehlersuche) */
	private File seqDebugfile = null;

	/** Daten mit alle einlesbaren Sequenzdaten */
	private SequenceData seqdata = new SequenceData();

	/** Puffer-Requester, der fehlende Telegramme vom KR anfordert */
	private BufferRequester bufferRequester = null;

	/** true: BufferRequester starten (default = true). */
	public static boolean startBufferRequester = true;

	/**
	 * Erzeuge neuen SeqDataHandler
	 *
	 * @param devicePid
	 * @param properties
	 * @param filepath
	 * @throws IOException  Wenn Fehler beim Laden der Datei
	 */
	public SeqDataHandler(String devicePid, Properties properties, String filepath) throws IOException {
		this.devicePid = devicePid;
		this.filepath = filepath;
		// One sequence file per device, named after the PID, in filepath.
		file = new File(this.filepath, this.devicePid + ".txt");
		// The key must be present: getProperty returns null and equals then throws
		// NullPointerException. Only "1" enables the debug file.
		if (properties.getProperty("wancom.krfilter.logseq").equals("1")) {
			seqDebugfile = new File(this.filepath, this.devicePid + "_seqnummer.txt");
		}
		// The requester is created here but its thread only runs after start().
		bufferRequester = new BufferRequester(devicePid, properties, this);
		load();
	}

	/**
	 * Nimmt Puffer-Requester in Betrieb mit Erfassung der Lücken.
	 */
	public void start() {
		// Static flag, so it applies to every handler in the process.
		if (startBufferRequester) {
			bufferRequester.start();
		}
	}

	/**
	 * Beendet die Arbeit von Puffer-Requester.
	 */
	public void stop() {
		bufferRequester.stop();
	}

	/**
	 * Synchronisiert die auf dem KR gespeicherten Sequenznummern (älteste und neueste).
	 * Anschließend wird der Puffer-Requester benachrichtigt.
	 *
	 * @param telegram  51er Telegramm mit aktuellem Status des Telegramms
	 */
	public void synchronize(WANComTelegram51 telegram) {
		seqdata.synchronize(telegram.getOldestTelegramSeqNumber(), telegram.getNewestTelegramSeqNumber());
		logger.info(devicePid + ":Synchronized. Gespeicherte Telegramme=" + telegram.getOldestTelegramSeqNumber() + "-" + telegram.getNewestTelegramSeqNumber());
		// The new KR range can make an existing gap requestable, so the requester is woken for an
		// immediate check.
		bufferRequester.notifyGap();
	}

	/**
	 * Verarbeitet ein empfangenes Telegramm (51er, 601er oder 602er).
	 * Bei anderen Telegrammen wird eine RuntimeException geworfen.
	 *
	 * @param telegram  Zu prüfendes Telegramm
	 */
	public void processTelegram(WANComTelegram telegram) {
		if (telegram instanceof WANComTelegram51) {
			synchronize((WANComTelegram51) telegram);
		}
		else if (telegram instanceof WANComTelegram602) {
			// The gap list is updated before the requester's count is lowered. When the requester
			// wakes, the gap already reflects this telegram.
			bufferedTelegramReceived((WANComTelegram602) telegram);
			debugSaveSeq((WANComTelegram602) telegram);
		}
		else if (telegram instanceof WANComTelegram601) {
			onlineTelegramReceived((WANComTelegram601) telegram);
			debugsaveseq((WANComTelegram601) telegram);
		}
		else {
			// Only types 51, 601 and 602 are accepted. Any other telegram aborts the caller with
			// an unchecked exception.
			throw new RuntimeException(getClass().getName() + "Illegal Telegram Received " + telegram);
		}
	}

	/**
	 * Wenn ein Live-Telegramm ankommt, wird die Nummer auf Lücken gechecked. Ggf. wird eine Lücke in die Liste
	 * eingetragen.
	 * @param telegram  Zu prüfendes Telegramm
	 */
	private void onlineTelegramReceived(WANComTelegram601 telegram) {
		seqdata.onlineSeqReceived(telegram.getSeqNumber());
	}

	/**
	 * Wenn Puffer-Telegramm ankommt, werden die Lücken aktualisiert und die Sequenznummer an den
	 * BufferRequester weitergegeben.
	 * @param telegram
	 */
	private void bufferedTelegramReceived(WANComTelegram602 telegram) {
		// Prüfen, ob Lücken gefüllt wurden.
		seqdata.bufferedSeqReceived(telegram.getSeqNumber());
		bufferRequester.bufferedSeqReceived(telegram.getSeqNumber());
	}

	/**
	 * @return  Dateinnamen der Sequenzdaten
	 */
	public String getFilename() {
		return file.getAbsolutePath();
	}

	/**
	 * Speichert die aktuelle Sequenzdatei.
	 * @throws IOException  wenn Fehler beim Schreiben der Datei
	 */
	public void save() throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			seqdata.save(fos);
		}
		catch(IOException e) {
			throw e;
		}
		finally {
			if(fos!=null) {
				try {
					fos.close();
				}
				catch(IOException e) {
					// do nothing
				}
			}
		}
	}

	/**
	 * Lädt aktuelle Sequenzdatei.
	 * @throws IOException  Wenn Fehler beim Anlegen einer neuen Sequenzdatei
	 */
	private void load() throws IOException {
		FileInputStream fis = null;
		try {
			// A missing file writes a new file with the current default values. Other read errors
			// are only logged, and the data keeps whatever was read before the error.
			fis = new FileInputStream(file);
			seqdata.load(fis);
		}
		catch(FileNotFoundException fnfe) {
			// Wenn Datei nicht vorhanden, wird sie neu auf Platte geschrieben.
			save();
		}
		catch(IOException ioe) {
			logger.error("Fehler beim Laden der Sequenzdatei",ioe);
		}
		finally {
			if(fis!=null) {
				try {
					fis.close();
				}
				catch(IOException e) {
					// do nothing
				}
			}
		}
	}

	/**
	 * @return  Aktuelle Sequenzdaten
	 */
	public SequenceData getSeqdata() {
		return seqdata;
	}

	/**
	 * Setzt neue Parameter für den Puffer-Requester
	 * @param properties  neue Parameter
	 */
	public void setProperties(Properties properties) {
		bufferRequester.setProperties(properties);
	}

	/**
	 * Wenn Debug aktiv, wird das empfangene 601 Telegramm protokolliert (In separater Datei für Fehlersuche)
	 * @param telegram  Zu protokollierendes Telegramm
	 */
	private void debugsaveseq(WANComTelegram601 telegram) {
		if (seqDebugfile == null)
			return;
		Date date = new Date(System.currentTimeMillis());
		debugSaveSeq(_absoluteMillisecondsFormat.format(date) + ":ONLINE:" + telegram.getSeqNumber() + "");
	}

	/**
	 * Wenn Debug aktiv, wird das empfangene 602 Telegramm protokolliert (In separater Datei für Fehlersuche)
	 * @param telegram  Zu protokollierendes Telegramm
	 */
	private void debugSaveSeq(WANComTelegram602 telegram) {
		if (seqDebugfile == null)
			return;
		Date date = new Date(System.currentTimeMillis());
		debugSaveSeq(_absoluteMillisecondsFormat.format(date) + ":BUFFER:" + telegram.getSeqNumber());
	}

	/**
	 * Hängt Text an die Debug-Datei an
	 * @param seqinfo
	 */
	private void debugSaveSeq(String seqinfo) {
		if (seqDebugfile == null)
			return;
		RandomAccessFile debugRaf = null;
		try {
			// The file is opened for each line and written at its end, so entries are appended.
			// Write errors are ignored. writeBytes keeps only the low byte of each character.
			debugRaf = new RandomAccessFile(seqDebugfile, "rw");
			debugRaf.seek(debugRaf.length());
			debugRaf.writeBytes(seqinfo + Debug.NEWLINE);
		}
		catch(IOException e) {
			// do nothing
		}
		finally {
			try {
				if (debugRaf != null)
					debugRaf.close();
			}
			catch(IOException e) {}
		}
	}

	/**
	 * Liefert Status zu Debugausgabe
	 * @return Status als String
	 */
	public String printState() {
		StringBuffer text = new StringBuffer();
		text.append(seqdata);
		text.append(bufferRequester.printStatus());
		return text.toString();
	}
}
