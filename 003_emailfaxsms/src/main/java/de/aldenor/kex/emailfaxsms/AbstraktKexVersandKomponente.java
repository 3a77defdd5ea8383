package de.aldenor.kex.emailfaxsms;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.zalsaro.daf.LogTools;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.LinkedList;

/**
 * Basis aller Versandkomponenten: eine Warteschlange der Aufträge und ein Thread, der jeden Auftrag versendet, ihn nach
 * der Parametrierung wiederholt und den Versandstatus meldet.
 *
 *
 *
 */
public abstract class AbstraktKexVersandKomponente extends Thread {
	protected static final Debug LOGGER = Debug.getLogger();

	/**
	 * This list's monitor guards the queue and both retry settings. run() waits on it.
	 */
	private final LinkedList<IVersandAuftrag> warteschlange = new LinkedList<IVersandAuftrag>();

	private int maxGroesse;

	/**
	 * Anzahl der Wiederholungen nach dem ersten Versuch, -1 solange keine Parametrierung empfangen wurde
	 */
	private int wiederholungsVersuche = -1;

	/**
	 * Pause zwischen zwei Versuchen in ms
	 */
	private long wiederholungsPause;

	private volatile boolean beenden = false;

	/**
	 * Versendet einen Auftrag einmal.
	 *
	 * @param auftrag
	 *            der Auftrag
	 * @return der Versandstatus dieses Versuchs
	 * @throws Exception
	 *             wenn der Versuch scheitert
	 */
	protected abstract VersandStatus versende(IVersandAuftrag auftrag) throws Exception;

	/**
	 * Initialisiert die Komponente
	 *
	 * @param dav
	 *            Verbindung zum Datenverteiler
	 * @param vmem
	 *            das Versandmodul
	 * @param maxGroesse
	 *            maximale Größe der Warteschlange
	 * @throws Exception
	 *             wenn die Komponente nicht bereit ist
	 */
	public void init(final ClientDavInterface dav, final SystemObject vmem, final int maxGroesse) throws Exception {
		this.maxGroesse = maxGroesse;
		setName(getClass().getSimpleName());
	}

	/**
	 * Stellt einen Auftrag in die Warteschlange. Ist sie voll, wird der Auftrag verworfen und als nicht versendet
	 * gemeldet.
	 *
	 * @param auftrag
	 *            der Auftrag
	 * @return Größe der Warteschlange (größer als das Maximum, wenn der Auftrag verworfen wurde)
	 */
	public int bearbeite(final IVersandAuftrag auftrag) {
		synchronized (warteschlange) {
			if (warteschlange.size() >= maxGroesse) {
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningWarteschlangeAbbruch, getName(), auftrag.toString());
				VersandStatusSender.getInstanz().sende(auftrag, new VersandStatus("Warteschlange voll", false));
				// Returns one more than the size, so a caller can detect the rejection. Example:
				// maximum 10, queue full, returns 11.
				return warteschlange.size() + 1;
			}
			warteschlange.add(auftrag);
			LogTools.log(LOGGER, EmailFaxSmsMsg.FineAuftragEingefuegt, auftrag.toString());
			// The order is kept even before configuration. run() does not take it until
			// wiederholungsVersuche is 0 or more.
			if (wiederholungsVersuche < 0) {
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningNochNichtParametriert, getName());
			}
			warteschlange.notifyAll();
			return warteschlange.size();
		}
	}

	/**
	 * Setzt Anzahl und Pause der Wiederholungen
	 *
	 * @param versuche
	 *            Wiederholungen nach dem ersten Versuch
	 * @param pause
	 *            Pause zwischen zwei Versuchen in ms
	 */
	public void parametriereGenerell(final int versuche, final long pause) {
		synchronized (warteschlange) {
			// Negative values become 0, meaning a single attempt. The first call also ends the -1
			// state that holds run() back.
			wiederholungsVersuche = Math.max(0, versuche);
			wiederholungsPause = Math.max(0, pause);
			LogTools.log(LOGGER, EmailFaxSmsMsg.InfoParameterEmpfangen, getName(), wiederholungsVersuche, wiederholungsPause);
			warteschlange.notifyAll();
		}
	}

	@Override
	public void run() {
		while (!beenden) {
			IVersandAuftrag auftrag;
			int versuche;
			long pause;
			synchronized (warteschlange) {
				// Aufträge warten, bis die Komponente parametriert ist
				while (!beenden && (warteschlange.isEmpty() || wiederholungsVersuche < 0)) {
					try {
						warteschlange.wait();
					} catch (final InterruptedException e) {
						// beenden wird in der Schleife geprüft
					}
				}
				if (beenden) {
					break;
				}
				auftrag = warteschlange.removeFirst();
				// Copied under the lock, so a change of configuration does not alter a send
				// already in progress.
				versuche = wiederholungsVersuche;
				pause = wiederholungsPause;
			}
			// Sending happens outside the lock, so bearbeite is not blocked during retries and
			// pauses.
			VersandStatusSender.getInstanz().sende(auftrag, versendeMitWiederholung(auftrag, versuche, pause));
		}
		LogTools.log(LOGGER, EmailFaxSmsMsg.FinerThreadBeendet, getName());
	}

	private VersandStatus versendeMitWiederholung(final IVersandAuftrag auftrag, final int versuche, final long pause) {
		VersandStatus status = VersandStatus.NICHT_VERSENDET;
		// versuche=2 means up to 3 attempts with a pause before the 2nd and 3rd. The status of the
		// last attempt is returned. If beenden is already set, NICHT_VERSENDET is returned.
		for (int versuch = 0; versuch <= versuche && !beenden; versuch++) {
			if (versuch > 0) {
				try {
					Thread.sleep(pause);
				} catch (final InterruptedException e) {
					LogTools.log(LOGGER, EmailFaxSmsMsg.InfoVersandUnterbrochen, auftrag.toString());
					break;
				}
			}
			try {
				status = versende(auftrag);
			} catch (final Exception e) {
				// An exception counts as a failed attempt, so the retry loop carries on.
				status = new VersandStatus(e.getClass().getSimpleName() + ": " + e.getMessage(), false);
			}
			if (status.getVersandErfolg()) {
				break;
			}
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningAllgemein, auftrag + " (Versuch " + (versuch + 1) + "): "
					+ status.getVersandFehlerMeldung());
		}
		return status;
	}

	/**
	 * Beendet den Thread der Komponente und wartet kurz auf sein Ende.
	 */
	public void terminate() {
		beenden = true;
		// Wakes run() from wait() or from the pause between attempts.
		interrupt();
		try {
			join(5000);
			if (isAlive()) {
				LogTools.log(LOGGER, EmailFaxSmsMsg.WarningWartenThreadEnde, getName());
			}
		} catch (final InterruptedException e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningWartenThreadEndeUnterbrochen, getName());
		}
	}
}
