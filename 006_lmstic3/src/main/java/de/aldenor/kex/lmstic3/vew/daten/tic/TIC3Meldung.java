/*
 * Holds one TIC3 message's data together with the system object it is published on, and acts as
 * its own DAV sender. Publishing subscribes lazily on first use, converts the data with
 * TIC3Converter into a fresh record and sends it. Unsubscribing reuses the object and description
 * that the subscription stored. Conversion and send failures leave as TIC3Exception.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.TMCMeldung;
import de.aldenor.kex.lmstic3.vew.daten.ExterneMeldung;
import de.aldenor.kex.lmstic3.vew.daten.ExterneMeldungsDaten;
import de.aldenor.kex.lmstic3.vew.daten.TMCKonvertierungException;

/**
 * Eine TIC3-Meldung: die Meldungsdaten einer TIC3-Datei und das zugehoerige Meldungsobjekt, an das sie als
 * atg.tmcVerkehrsMeldung unter asp.tmcSenden publiziert werden.
 */
public class TIC3Meldung implements ExterneMeldung, ClientSenderInterface {

	private static final String ASP_SENDEN = "asp.tmcSenden";

	/**
	 * Null after the one-argument constructor until setSystemObject is called; subscribing and
	 * sending both use whatever object is held at that moment.
	 */
	private SystemObject systemObject;

	private TIC3MeldungsDaten meldungsDaten;

	/**
	 * Null until anmeldenDav runs; publiziereDav checks it to tell whether a sender subscription
	 * exists.
	 */
	private DataDescription dataDescription;

	/**
	 * Konstruktor
	 * 
	 * @param meldungsDaten
	 *            die Meldungsdaten
	 * @throws TIC3Exception
	 *             nie (die Aufrufer fangen sie)
	 */
	public TIC3Meldung(final TIC3MeldungsDaten meldungsDaten) throws TIC3Exception {
		this(null, meldungsDaten);
	}

	/**
	 * Konstruktor
	 * 
	 * @param systemObject
	 *            das Meldungsobjekt
	 * @param meldungsDaten
	 *            die Meldungsdaten
	 * @throws TIC3Exception
	 *             nie (die Aufrufer fangen sie)
	 */
	public TIC3Meldung(final SystemObject systemObject, final TIC3MeldungsDaten meldungsDaten) throws TIC3Exception {
		this.systemObject = systemObject;
		this.meldungsDaten = meldungsDaten;
	}

	@Override
	public void anmeldenDav(final ClientDavInterface dav) throws TIC3Exception {
		dataDescription = new DataDescription(dav.getDataModel().getAttributeGroup(TMCMeldung.ATG), dav.getDataModel()
				.getAspect(ASP_SENDEN));
		try {
			// Registers this instance as source sender for the held object, so the sender
			// callbacks below belong to this subscription.
			dav.subscribeSender(this, systemObject, dataDescription, SenderRole.source());
		} catch (final OneSubscriptionPerSendData e) {
			throw new TIC3Exception("Fehler bei DAV Anmeldung: Objekt: " + systemObject + " (" + e.getMessage() + ")");
		}
	}

	@Override
	public void abmeldenDavEmpfang(final ClientDavInterface dav) throws TIC3Exception {
		// Skips the unsubscribe when anmeldenDav never ran, since there is no description to
		// unsubscribe with.
		if (dataDescription != null) {
			dav.unsubscribeSender(this, systemObject, dataDescription);
		}
	}

	@Override
	public String bildePid() {
		return meldungsDaten.bildePid();
	}

	@Override
	public SystemObject getSystemObject() {
		return systemObject;
	}

	@Override
	public void setSystemObject(final SystemObject object) {
		systemObject = object;
	}

	@Override
	public void publiziereDav(final ClientDavInterface dav, final LMSParameter params) throws TIC3Exception {
		// Subscribes on the first publish, so callers need not call anmeldenDav first; later calls
		// reuse the stored description.
		if (dataDescription == null) {
			anmeldenDav(dav);
		}
		final Data data = dav.createData(dataDescription.getAttributeGroup());
		try {
			new TIC3Converter(meldungsDaten).erzeugeDAVDaten(data);
			// The data time is the current wall-clock time; a conversion error is thrown before
			// this line, so nothing is sent then.
			dav.sendData(new ResultData(systemObject, dataDescription, System.currentTimeMillis(), data));
		} catch (final TMCKonvertierungException | DataNotSubscribedException | SendSubscriptionNotConfirmed e) {
			throw new TIC3Exception("Meldung " + this + " nicht publiziert: " + e.getMessage());
		}
	}

	@Override
	public String getDavTyp() {
		return TMCMeldung.TYP;
	}

	@Override
	public TIC3MeldungsDaten getMeldungsDaten() {
		return meldungsDaten;
	}

	@Override
	public void setMeldungsDaten(final ExterneMeldungsDaten meldungsDaten) {
		// The cast makes any data that is not TIC3MeldungsDaten fail with ClassCastException.
		this.meldungsDaten = (TIC3MeldungsDaten)meldungsDaten;
	}

	@Override
	public String getID() {
		return meldungsDaten.getID();
	}

	@Override
	public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
	}

	@Override
	public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
		return false;
	}

	@Override
	public String toString() {
		// Delegates to the message data's ID, so the error text in publiziereDav names the message
		// by its ID.
		return getID();
	}
}
