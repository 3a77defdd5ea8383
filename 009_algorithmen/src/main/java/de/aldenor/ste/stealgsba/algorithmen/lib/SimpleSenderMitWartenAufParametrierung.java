package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.losb.exceptions.SenderException;
import de.aldenor.sys.funclib.losb.kernsoftware.ConnectionManager;
import de.aldenor.sys.funclib.losb.util.Util;

/**
 * Sends one record once send control is granted, then withdraws its own subscription.
 */
public class SimpleSenderMitWartenAufParametrierung implements ClientSenderInterface
{
	/** The data to send. */
	private Data data;

	/** The receiver. */
	private SystemObject receiver;

	/** The connection. */
	private ClientDavInterface dav;

	/** The data description. */
	private DataDescription dataDescription;

	/** The debug. */
	private static final Debug debug =Debug.getLogger();

	/**
	 * Lock for waiting until the data has been sent.
	 */
	public Object lock;

	/**
	 * Status variable, after the data has been sent if everything went right
	 * (<code>true</code>) or if an error occurred (<code>false</code>).
	 */
	public boolean sent;

	/**
	 * Error message, if the data could not being sent.
	 */
	public String errorMsg;

	/**
	 * Set to <code>true</code> once {@link #dataRequest} has sent the data.
	 */
	private boolean dataRequestCalled = false;

	/**
	 * Sendet Daten (synchron) mit der Rolle Sender.
	 * 
	 * @see #send(ClientDavInterface, SystemObject, DataDescription, Data, boolean, long)
	 */
	public static boolean sendWait(final ClientDavInterface dav, final SystemObject receiver,
			final DataDescription dataDescription, final Data data, final long timeout)
			throws SenderException {
		// Uses the sender role; sourceWait uses the source role.
		return send(dav, receiver, dataDescription, data, false, timeout);
	}

	/**
	 * Erzeugt einen Sender, welcher sofort Daten senden kann.
	 * 
	 * @see SenderRole#source()
	 */
	public static SimpleSenderMitWartenAufParametrierung source(final ClientDavInterface dav, final SystemObject receiver,
			final DataDescription dataDescription, final Data data) throws SenderException {
		// Subscribes and returns without waiting. The record goes out with the first
		// START_SENDING.
		return new SimpleSenderMitWartenAufParametrierung(dav, receiver, dataDescription, data, true);
	}

	/**
	 * Sendet Daten (synchron) mit der Rolle Quelle.
	 * 
	 * @see #send(ClientDavInterface, SystemObject, DataDescription, Data, boolean, long)
	 */
	public static boolean sourceWait(final ClientDavInterface dav, final SystemObject receiver,
			final DataDescription dataDescription, final Data data, final long timeout)
			throws SenderException {
		return send(dav, receiver, dataDescription, data, true, timeout);
	}

	/**
	 * Standardkonstruktor.
	 */
	private SimpleSenderMitWartenAufParametrierung() {
		// Both constructors pass through here, so lock exists before init subscribes and
		// dataRequest can synchronize on it.
		lock = new Object();
	}

	/**
	 * Standardkonstruktor.
	 * 
	 * @param dav
	 *            the dav
	 * @param receiver
	 *            the receiver
	 * @param dataDescription
	 *            the data description
	 * @param data
	 *            the data
	 * @param source
	 *            {@code true} für eine Anmeldung als Quelle, sonst als Sender
	 * @throws SenderException
	 *             the sender exception
	 */
	public SimpleSenderMitWartenAufParametrierung(final ClientDavInterface dav,
			final SystemObject receiver, final DataDescription dataDescription, final Data data,
			final boolean source) throws SenderException {
		this();
		init(dav, receiver, dataDescription, data, source);
	}

	/**
	 * Inits the.
	 * 
	 * @param dav
	 *            the dav
	 * @param receiver
	 *            the receiver
	 * @param dataDescription
	 *            the data description
	 * @param data
	 *            the data
	 * @param source
	 *            the source
	 * @throws SenderException
	 *             the sender exception
	 */
	private void init(final ClientDavInterface dav, final SystemObject receiver,
			final DataDescription dataDescription, final Data data, final boolean source)
			throws SenderException {
		this.dav = dav;
		this.data = data;
		this.receiver = receiver;
		this.dataDescription = dataDescription;
		this.sent = false;
		this.errorMsg = null;

		final SenderRole role = source ? SenderRole.source() : SenderRole.sender();
		try {
			// An existing subscription for the same object and description is logged and kept in
			// errorMsg, and init returns normally. Other runtime errors become SenderException.
			ConnectionManager.subscribeSender(dav, this, receiver, dataDescription, role);
		} catch (final OneSubscriptionPerSendData ex) {
			final String s = receiver.getNameOrPidOrId() + ":" + dataDescription;
			errorMsg = "Es existiert bereits eine Sendeanmeldung für diese Datenidentifikation: "
					+ s;
			debug.warning(errorMsg);
		} catch (final RuntimeException e) {
			throw new SenderException(
					"Fehler bei der Sendeanmeldung: " + Util.getStackTrace(e),
					1);
		}
	}

	/**
	 * Meldet die Daten zum Senden an und wartet bis die Daten gesendet wurden.
	 * 
	 * @param dav
	 *            the dav
	 * @param receiver
	 *            the receiver
	 * @param dataDescription
	 *            the data description
	 * @param data
	 *            the data
	 * @param source
	 *            the source
	 * @param timeout
	 *            Wartezeit in Millisekunden, 0 wartet unbegrenzt
	 * @return true, if successful
	 * @throws SenderException
	 *             the sender exception
	 */
	private static boolean send(final ClientDavInterface dav, final SystemObject receiver,
			final DataDescription dataDescription, final Data data, final boolean source,
			final long timeout) throws SenderException {
		final SimpleSenderMitWartenAufParametrierung simpleSender = new SimpleSenderMitWartenAufParametrierung();
		try {
			simpleSender.init(dav, receiver, dataDescription, data, source);
			if (simpleSender.errorMsg != null) {
				return false;
			}

			synchronized (simpleSender.lock) {
				// Falls zwischen init und synchronized bereits der Wert gesetzt
				// wurde, dann ist es ok.
				// Nur wenn das Flag noch false ist, wird gewartet.
				final long ende = System.currentTimeMillis() + timeout;
				// The flag is checked under the lock, so a notify that came before the wait is not
				// lost. With timeout 0, wait(0) waits until notified and the end check is skipped.
				// With timeout 5000 the loop stops once 5000 ms have passed since ende was
				// computed.
				while (!simpleSender.dataRequestCalled && simpleSender.errorMsg == null) {
					simpleSender.lock.wait(timeout);
					if (timeout > 0 && System.currentTimeMillis() >= ende) {
						break;
					}
				}
			}

			// Withdrawing the subscription after a timeout or failure keeps a later START_SENDING
			// from still sending the data.
			if (!simpleSender.sent) {
				// Anmeldung aufheben, da nicht gesendet wurde
				ConnectionManager.unsubscribeSender(dav, simpleSender, receiver, dataDescription);
			}

			return simpleSender.sent;
		} catch (final InterruptedException e) {
			simpleSender.errorMsg = Util.getStackTrace(e);
			return false;
		} catch (final SenderException e) {
			simpleSender.errorMsg = e.getMessage();
			return false;
		} finally {
			// If an error message is set and nothing was sent, the SenderException thrown here
			// replaces the false returned by the catch blocks.
			if (simpleSender.errorMsg != null) {
				debug.fine(simpleSender.errorMsg);
				if (!simpleSender.sent) {
					throw new SenderException(simpleSender.errorMsg,
							1);
				}
			}
		}
	}

	public void dataRequest(final SystemObject object, final DataDescription dataDescription,
			final byte state) {
		try {
			// Reset on every callback, so only a successful send in this call counts.
			sent = false;

			switch (state) {
			case START_SENDING:
				final ResultData resultData = new ResultData(receiver, this.dataDescription, System
						.currentTimeMillis(), data);
				try {
					dav.sendData(resultData);
					sent = true;
				} catch (final SendSubscriptionNotConfirmed e) {
					errorMsg = "Keine positive Sendesteuerung erhalten. " + e.getMessage();
				} catch (final RuntimeException e) {
					errorMsg = "Fehler beim Senden: " + Util.getStackTrace(e);
				}
				break;
			// STOP_SENDING sets no error message, so the waiting thread keeps waiting.
			case STOP_SENDING:
				sent = false;
				break;
			default:
				errorMsg = "Keine positive Sendesteuerung erhalten. "
						+ object.getNameOrPidOrId() + ":" + dataDescription + ", Sendsteuerung: "
						+ state;
				sent = false;
				break;
			}
		} finally {
			// Only a successful send unsubscribes. A successful send or an error wakes the waiter.
			if (sent) {
				// Anmeldung wird sofort wieder aufgehoben
				ConnectionManager.unsubscribeSender(dav, this, object, dataDescription);

				// Andere Threads informieren
				synchronized (lock) {
					dataRequestCalled = true;
					lock.notifyAll();
				}
			} else if (errorMsg != null) {
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		}
	}

	/**
	 * Must be true so that dataRequest is called; sending happens only there.
	 */
	@Override
	public boolean isRequestSupported(final SystemObject object,
			final DataDescription dataDescription) {
		return true;
	}
}
