package de.aldenor.kex.lmstic3.versand.ftpclient;

import de.aldenor.kex.lmstic3.vew.LMSFTPListener;
import de.aldenor.kex.lmstic3.vew.LMSKommunikationsstatus;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.XMLTools;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Laedt die Versanddateien per FTP in das Ausgangsverzeichnis des LMS-Zielrechners ("host" oder "host:port") und
 * sendet, solange nichts zu versenden ist, nach jedem Versandzyklus eine KeepAlive-Datei. Nach jedem Versuch
 * erfahren die Beobachter, was versendet wurde und wie es um die Kommunikation steht.
 */
public class LMSFTPClient extends Thread {

	/** Name der KeepAlive-Datei (im Arbeitsverzeichnis). */
	private static final String KEEP_ALIVE = "KeepAlive.xml";

	private final Debug debug = Debug.getLogger();

	private final LMSParameter parameter;

	private final List<LMSFTPListener> listener = new CopyOnWriteArrayList<LMSFTPListener>();

	/** die noch zu versendenden Dateien. */
	private final List<File> versandDateien = new ArrayList<File>();

	/**
	 * volatile because stopp() writes it from another thread while run() reads it.
	 */
	private volatile boolean laeuft = true;

	/**
	 * Starts at construction time, so the first KeepAlive comes at least one cycle later. Only
	 * successful uploads move it forward.
	 */
	private long letzterKontakt = System.currentTimeMillis();

	/**
	 * Konstruktor
	 * 
	 * @param parameter
	 *            die LMS-Parameter (Zielrechner, Nutzer, Passwort, Verzeichnis, Versandzyklus)
	 * @param starten
	 *            den Versand-Thread gleich starten?
	 */
	public LMSFTPClient(final LMSParameter parameter, final boolean starten) {
		this.parameter = parameter;
		setName(getClass().getSimpleName());
		// A daemon thread, so it does not keep the JVM running.
		setDaemon(true);
		if (starten) {
			start();
		}
	}

	public void addListener(final LMSFTPListener l) {
		listener.add(l);
	}

	/**
	 * Uebergibt eine Datei zum Versand; der Thread wird mit notify()/interrupt() geweckt.
	 */
	public synchronized void setVersandDatei(final File datei) {
		versandDateien.add(datei);
	}

	/**
	 * Beendet den Versand-Thread.
	 */
	public void stopp() {
		laeuft = false;
		interrupt();
	}

	@Override
	public void run() {
		while (laeuft) {
			final List<File> dateien;
			// The queue is taken over under the lock and sent outside it, so adding files is never
			// held up by an upload.
			synchronized (this) {
				dateien = new ArrayList<File>(versandDateien);
				versandDateien.clear();
			}
			if (!dateien.isEmpty()) {
				boolean ok = true;
				for (final File datei : dateien) {
					// After the first failure the remaining files are not tried. The whole batch
					// is reported as GESTOERT and does not go back into the queue.
					ok = ok && sende(datei);
				}
				melde(dateien, ok);
			} else if (System.currentTimeMillis() - letzterKontakt >= parameter.getVersandzyklus()) {
				sendeKeepAlive();
			}
			synchronized (this) {
				try {
					// Does not wait if files were added during the send.
					if (laeuft && versandDateien.isEmpty()) {
						// At least 100 ms, because wait(0) would wait without end and a negative
						// value throws.
						wait(Math.max(100, parameter.getVersandzyklus()));
					}
				} catch (final InterruptedException e) {
					// geweckt: neue Datei oder Stopp
				}
			}
		}
		debug.fine("FTP-Versand beendet");
	}

	/**
	 * Sendet eine KeepAlive-Datei.
	 * 
	 * @return true, wenn sie angekommen ist
	 */
	public boolean sendeKeepAlive() {
		// A relative name, so the file is created in the working directory.
		final File datei = new File(KEEP_ALIVE);
		boolean ok;
		try {
			Files.write(datei.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<KeepAlive created=\""
					+ XMLTools.getTICDateTime(System.currentTimeMillis()) + "\"/>\n").getBytes(StandardCharsets.UTF_8));
			ok = sende(datei);
		} catch (final IOException e) {
			debug.error("KeepAlive-Datei nicht schreibbar: " + e.getMessage());
			ok = false;
		}
		final List<File> dateien = new ArrayList<File>();
		dateien.add(datei);
		melde(dateien, ok);
		// Deleted only after the listeners have been told about it.
		datei.delete();
		return ok;
	}

	private void melde(final List<File> dateien, final boolean ok) {
		final LMSKommunikationsstatus status = ok ? LMSKommunikationsstatus.NICHT_GESTOERT
				: LMSKommunikationsstatus.GESTOERT;
		for (final LMSFTPListener l : listener) {
			l.versendet(dateien, status);
			l.kommunikationsStatus(status);
		}
	}

	/**
	 * Laedt eine Datei unter ihrem Namen in das Ausgangsverzeichnis.
	 * 
	 * @return true, wenn sie angekommen ist
	 */
	private boolean sende(final File datei) {
		// "host" alone uses the default FTP port. A port that is not a number throws
		// NumberFormatException, which the catch below turns into false.
		final String[] hostPort = parameter.getLMSHostRechner().split(":");
		final FTPClient ftp = new FTPClient();
		// The file is opened before connecting, so a missing file fails without any network
		// contact.
		try (InputStream in = new FileInputStream(datei)) {
			ftp.connect(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : FTP.DEFAULT_PORT);
			if (!ftp.login(parameter.getLMSHostNutzer(), parameter.getLMSHostPasswort())) {
				debug.warning("FTP-Anmeldung an " + parameter.getLMSHostRechner() + " abgelehnt: " + ftp.getReplyString());
				return false;
			}
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			// An empty directory means the file is stored in the login directory.
			if (!parameter.getAusgangsverzeichnis().isEmpty()
					&& !ftp.changeWorkingDirectory(parameter.getAusgangsverzeichnis())) {
				debug.warning("FTP-Verzeichnis " + parameter.getAusgangsverzeichnis() + " fehlt: " + ftp.getReplyString());
				return false;
			}
			if (!ftp.storeFile(datei.getName(), in)) {
				debug.warning("FTP-Versand von " + datei + " fehlgeschlagen: " + ftp.getReplyString());
				return false;
			}
			ftp.logout();
			letzterKontakt = System.currentTimeMillis();
			debug.fine("Datei " + datei + " an " + parameter.getLMSHostRechner() + " versendet");
			return true;
		} catch (final IOException | RuntimeException e) {
			debug.warning("FTP-Versand von " + datei + " an " + parameter.getLMSHostRechner() + " fehlgeschlagen: " + e);
			return false;
		} finally {
			// Runs on every return, including the early ones after a refused login.
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (final IOException e) {
					debug.finest("disconnect: " + e.getMessage());
				}
			}
		}
	}
}
