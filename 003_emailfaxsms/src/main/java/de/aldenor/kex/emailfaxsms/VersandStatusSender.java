package de.aldenor.kex.emailfaxsms;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.zalsaro.daf.LogTools;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Publiziert den Versandstatus jedes Auftrags am Versandmodul (atg.versandStatus, asp.zustand).
 *
 *
 *
 */
public final class VersandStatusSender implements ClientSenderInterface {
	private static final Debug LOGGER = Debug.getLogger();

	/**
	 * Created eagerly; init must run before sende, otherwise the missing connection ends up in the
	 * warning path of sende.
	 */
	private static final VersandStatusSender INSTANZ = new VersandStatusSender();

	private ClientDavInterface dav;

	private SystemObject vmem;

	private DataDescription ddStatus;

	private VersandStatusSender() {
	}

	/**
	 * Liefert die einzige Instanz
	 *
	 * @return die Instanz
	 */
	public static VersandStatusSender getInstanz() {
		return INSTANZ;
	}

	/**
	 * Meldet den Sender für den Versandstatus des Versandmoduls an
	 *
	 * @param dav
	 *            Verbindung zum Datenverteiler
	 * @param vmem
	 *            das Versandmodul
	 * @throws Exception
	 *             wenn die Anmeldung scheitert
	 */
	public synchronized void init(final ClientDavInterface dav, final SystemObject vmem) throws Exception {
		// init and sende are synchronized on the instance, so a status is never sent with fields
		// half set by a concurrent init.
		this.dav = dav;
		this.vmem = vmem;
		ddStatus = new DataDescription(dav.getDataModel().getAttributeGroup("atg.versandStatus"), dav.getDataModel()
				.getAspect("asp.zustand"));
		// Registered as source, so statuses can be sent without a receiver asking for them.
		dav.subscribeSender(this, vmem, ddStatus, SenderRole.source());
	}

	/**
	 * Publiziert den Status eines Auftrags
	 *
	 * @param auftrag
	 *            der Auftrag
	 * @param status
	 *            sein Versandstatus
	 */
	public synchronized void sende(final IVersandAuftrag auftrag, final VersandStatus status) {
		// Any failure is only logged as a warning, so a lost status never breaks the dispatch that
		// reported it.
		try {
			final Data data = dav.createData(ddStatus.getAttributeGroup());
			data.getItem("MeldungsID").getUnscaledValue("ApplikationsID").set(auftrag.getAppID());
			data.getItem("MeldungsID").getUnscaledValue("LaufendeNummer").set(auftrag.getLaufNr());
			// The boolean goes out as 1 for sent and 0 for not sent.
			data.getUnscaledValue("VersandErfolg").set(status.getVersandErfolg() ? 1 : 0);
			data.getTextValue("VersandFehlerMeldung").setText(status.getVersandFehlerMeldung());
			dav.sendData(new ResultData(vmem, ddStatus, System.currentTimeMillis(), data));
			LOGGER.info("Versandstatus " + auftrag.getAppID() + "/" + auftrag.getLaufNr() + " gesendet", status);
		} catch (final Exception e) {
			LogTools.log(LOGGER, EmailFaxSmsMsg.WarningStatusVersand, auftrag + " " + status + ": " + e);
		}
	}

	@Override
	public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
	}

	/**
	 * Flow control requests are not used; dataRequest stays empty.
	 */
	@Override
	public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
		return false;
	}
}
