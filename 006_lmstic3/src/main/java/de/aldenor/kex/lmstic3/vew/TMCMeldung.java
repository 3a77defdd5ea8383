package de.aldenor.kex.lmstic3.vew;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.vew.daten.TMCKonvertierungException;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Converter;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3MeldungsDaten;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents one TMC message object: it is the source for asp.tmcEmpfangen and asp.tmcVersendet,
 * and it receives asp.tmcSenden for the same system object.
 */
public class TMCMeldung implements ClientSenderInterface, ClientReceiverInterface {

	private static final Debug LOGGER = Debug.getLogger();

	public static final String TYP = "typ.tmcVerkehrsMeldung";

	public static final String ATG = "atg.tmcVerkehrsMeldung";

	/**
	 * Aspekt der Empfangsdatenbeschreibung
	 */
	private static final String ASP_EMPFANG = "asp.tmcEmpfangen";

	/**
	 * Aspekt der Versanddatenbeschreibung
	 */
	private static final String ASP_SENDEN = "asp.tmcSenden";

	/**
	 * Aspekt der Versendet-Datenbeschreibung
	 */
	private static final String ASP_VERSENDET = "asp.tmcVersendet";

	/**
	 * Konstanter Standard-Prefix der Meldungs-Objekte
	 */
	private static final String PID_PREFIX = "tmc.lms.";

	/**
	 * Starts as VERSENDET. Only update() moves it to AKTUALISIERT when a record arrives under
	 * asp.tmcSenden.
	 */
	private MeldungsStatus status = MeldungsStatus.VERSENDET;

	private final SystemObject systemObject;

	/**
	 * Kennzeichen der vollstaendigen Anmeldung am DaV
	 */
	private boolean istAngemeldet;

	/**
	 * Kennzeichen der Anmeldung fuer asp.tmcSenden und asp.tmcVersendet
	 */
	private boolean istVersandAngemeldet;

	/**
	 * Shared by anmeldenDavEmpfang (wait) and dataRequest (notify) to hand over the registration
	 * confirmation.
	 */
	private final Object anmeldungsLock = new Object();

	/**
	 * 20 s = 20000 ms. The error message divides by 1000 and reports "20s".
	 */
	private final long warteZeitAnmeldung = TimeUnit.SECONDS.toMillis(20);

	private long letzterVersand;

	/**
	 * Beschreibung eines ASE-Empfangsdatensatzes
	 */
	private DavSendeAnmeldung dataEmpfangen;

	/**
	 * Beschreibung eines ASE-Senderdatensatzes
	 */
	private DavSendeAnmeldung dataVersand;

	/**
	 * Beschreibung eines Beantworter-Empfangsdatensatzes
	 */
	private DavSendeAnmeldung dataVersendet;

	/**
	 * Set to true only in update() and never reset to false.
	 */
	private boolean davDatenOK;

	private boolean versendet;

	/**
	 * Original record from aktualisieren/setData. istZeitGueltig, publiziereDav and
	 * erzeugeDocumentElement read this field and not the copy below.
	 */
	private Data davData;

	private TIC3MeldungsDaten tic3Daten;

	/**
	 * Modifiable copy taken in update(). Stays null until the first record under asp.tmcSenden
	 * arrives.
	 */
	private Data davDatenVersenden;

	/**
	 * Erzeugen einer Meldung
	 *
	 * @param systemObject
	 *            das Systemobjekt einer Meldung
	 */
	public TMCMeldung(final SystemObject systemObject) {
		this.systemObject = systemObject;
		tic3Daten = new TIC3MeldungsDaten();
	}

	/**
	 * Erzeugen einer Meldung
	 *
	 * @param systemObject
	 *            das Systemobjekt einer Meldung
	 * @param davData
	 *            als Nutzdaten der TIC-Meldung
	 */
	public TMCMeldung(final SystemObject systemObject, final Data davData) {
		this(systemObject);
		this.davData = davData;
	}

	/**
	 * Returns the modifiable copy, not davData, so it is null before the first update().
	 */
	public Data getDavData() {
		return davDatenVersenden;
	}

	/**
	 * Aktualisieren der Meldungsdaten im Datenverteiler (Empfang von Daten von der ASE).
	 *
	 * @param connection
	 *            Datenverteier Verbindung
	 * @param davDaten
	 *            die TIC-Daten im DAV Format
	 * @throws TIC3Exception
	 *             wenn die Aktualisierung nicht erfolgreich durchgeführt werden konnte
	 */
	public void aktualisieren(final ClientDavInterface connection, final Data davDaten) throws TIC3Exception {
		if (davDaten == null) {
			throw new TIC3Exception("Aktualisierung '" + systemObject + "': Keine Daten");
		}

		ResultData meldungsdaten;
		// dataEmpfangen exists only after anmeldenDavEmpfang, so that registration must come
		// first.
		meldungsdaten = new ResultData(systemObject, dataEmpfangen, System.currentTimeMillis(), davDaten);

		// Send failures are only printed, so the caller gets no exception when the record was not
		// delivered.
		try {
			connection.sendData(meldungsdaten);
		} catch (final DataNotSubscribedException e) {
			e.printStackTrace();
		} catch (final SendSubscriptionNotConfirmed e) {
			e.printStackTrace();
		}
	}

	/**
	 * Aktualisieren der Meldungsdaten im Meldungsobjekt (Empfang von Daten von der ASE).
	 *
	 * @param davDaten
	 *            die TIC-Daten im DAV Format
	 * @throws TIC3Exception
	 *             wenn die Aktualisierung nicht erfolgreich durchgefuehrt werden konnte
	 */
	public void aktualisieren(final Data davDaten) throws TIC3Exception {
		if (davDaten == null) {
			throw new TIC3Exception("Aktualisierung '" + systemObject + "': Keine Daten");
		}

		davData = davDaten;
	}

	/**
	 * Holt die aktuellen Daten unter dem Aspekt 'asp.tmcSenden' vom Datenverteiler und uebernimmt sie in die Meldung.
	 *
	 * @param connection
	 *            Datenverteier Verbindung
	 * @throws TIC3Exception
	 *             wenn keine aktuellen Daten vorliegen
	 */
	public void datenAktualisierenDav(final ClientDavInterface connection) throws TIC3Exception {
		final DataModel dataModel = connection.getDataModel();

		Data aktuell = null;

		if (aktuell == null) {
			aktuell = connection
					.getData(
							systemObject,
							new DataDescription(dataModel.getAttributeGroup("atg.tmcVerkehrsMeldung"), dataModel
									.getAspect("asp.tmcSenden")), 0).getData();
		}

		// An empty record under asp.tmcSenden counts as missing data, and the message stays
		// unchanged.
		if (aktuell == null) {
			throw new TIC3Exception("keine aktuellen Daten unter dem Aspekt 'asp.tmcSenden'");
		}

		aktualisieren(aktuell);
	}

	/**
	 * Registers as source for asp.tmcEmpfangen and blocks up to 20 s until dataRequest confirms
	 * it. Returns immediately once istAngemeldet is true.
	 */
	public void anmeldenDavEmpfang(final ClientDavInterface connection) throws TIC3Exception {

		if (istAngemeldet) {
			return;
		}

		final DataModel dataModel = connection.getDataModel();

		dataEmpfangen = new DavSendeAnmeldung(dataModel.getAttributeGroup(ATG), dataModel.getAspect(ASP_EMPFANG));

		try {
			LOGGER.fine("beginne Datenanmeldung Empfangsdaten: " + this);
			// Subscribe and wait both hold the lock, so dataRequest cannot notify between them. If
			// dataRequest runs earlier, the flag checked afterwards still decides the result.
			synchronized (anmeldungsLock) {
				connection.subscribeSender(this, systemObject, dataEmpfangen, SenderRole.source());
				LOGGER.fine("beginne Wartezeit auf Bestätigung der Datenanmeldung: " + this);
				try {
					// Timeout, interrupt and notify all end the wait the same way. Only
					// istAngemeldet decides success, and an interrupt is swallowed.
					anmeldungsLock.wait(warteZeitAnmeldung);
				} catch (final InterruptedException ignored) {
				}
			}

			LOGGER.fine("Ende Warten auf Bestätigung der Datenanmeldung: " + this);

			if (!istAngemeldet) {
				throw new TIC3Exception("Die Meldung " + systemObject.getPid() + " konnte nicht erfolgreich am DaV angemeldet werden"
						+ " (es erfolgte innerhalb von " + (warteZeitAnmeldung / 1000) + "s keine Rückmeldung"
						+ " über die Sendeanmeldung)");
			}

		} catch (final OneSubscriptionPerSendData e) {
			throw new TIC3Exception("Fehler bei DAV Anmeldung: Objekt: " + systemObject + " (" + e.getMessage() + ")");
		}
	}

	/**
	 * Methode, die zur Abmeldung des Empfangs des Datensatzes an der Datenverteiler benötigt wird
	 *
	 * @param connection
	 *            Datenverteiler Verbindung
	 * @throws TIC3Exception
	 */
	public void abmeldenDavEmpfang(final ClientDavInterface connection) throws TIC3Exception {
		// istAngemeldet is reset here, so a later anmeldenDavEmpfang subscribes again.
		connection.unsubscribeSender(this, systemObject, dataEmpfangen);
		istAngemeldet = false;
	}

	/**
	 * Bilden der Objekt-PID zu einer Datenkennung
	 *
	 * @param datenKennung
	 *            Datenkennung der Meldung
	 * @return PID der Meldung
	 */
	public static String bildePid(final String datenKennung) {
		// Example: "4711" gives "tmc.lms.4711".
		return TMCMeldung.PID_PREFIX + datenKennung;
	}

	public void anmeldenDavVersand(final ClientDavInterface connection) throws TIC3Exception {

		// Uses its own flag, so the state of the receive side does not affect this registration.
		if (istVersandAngemeldet) {
			return;
		}

		final DataModel dataModel = connection.getDataModel();

		dataVersand = new DavSendeAnmeldung(dataModel.getAttributeGroup(ATG), dataModel.getAspect(ASP_SENDEN));
		dataVersendet = new DavSendeAnmeldung(dataModel.getAttributeGroup(ATG), dataModel.getAspect(ASP_VERSENDET));
		final SystemObject[] systemObjekte = new SystemObject[] { systemObject };

		try {
			// The sender subscription comes first. If it fails with OneSubscriptionPerSendData,
			// the receiver for asp.tmcSenden is not subscribed either.
			connection.subscribeSender(this, systemObject, dataVersendet, SenderRole.source());
		} catch (final OneSubscriptionPerSendData e) {
			throw new TIC3Exception(e.getMessage());
		}
		connection.subscribeReceiver(this, systemObjekte, dataVersand, new ReceiveOptions(false), ReceiverRole.receiver());
		istVersandAngemeldet = true;
	}

	public void abmeldenDavVersand(final ClientDavInterface connection) throws TIC3Exception {
		final SystemObject[] systemObjekte = new SystemObject[] { systemObject };
		// Relies on both descriptions from anmeldenDavVersand. They are null if that method
		// returned early.
		connection.unsubscribeSender(this, systemObject, dataVersendet);
		connection.unsubscribeReceiver(this, systemObjekte, dataVersand);
		istVersandAngemeldet = false;
	}

	@Override
	public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {

		boolean anmeldungOK = false;

		TMCMeldung.LOGGER.finer("dataRequest: " + this + ", DataDescription: " + dataDescription);

		// Compared by reference, so only the instance passed to subscribeSender matches. States 0
		// and 1 count as confirmed, and any other state clears sendenOK.
		if (dataDescription == dataEmpfangen) {
			dataEmpfangen.setzeSendenOK(state == START_SENDING || state == STOP_SENDING);
		}

		if (dataEmpfangen != null) {
			anmeldungOK = dataEmpfangen.sendenOK();
		}

		// The flag only ever changes from false to true. The notify is sent only on that
		// transition, and a later negative state does not reset it.
		if (anmeldungOK && !istAngemeldet) {
			istAngemeldet = true;

			TMCMeldung.LOGGER.finer("dataRequest: " + this + " Lock-Freigabe: " + istAngemeldet + ", " + anmeldungsLock);

			if (anmeldungsLock != null) {
				synchronized (anmeldungsLock) {
					anmeldungsLock.notify();
				}
			}
		}
	}

	/**
	 * Needs davDatenVersenden, that is, at least one update() beforehand. It fills only empty
	 * Datenkennung (running message number) and Datenproduzent (own ID) and keeps existing values.
	 * Only the copy changes, not davData.
	 */
	public void datenvervollstaendigen(final LMSParameter lmsParameter) {
		final Data tticId = davDatenVersenden.getItem("TMCID");
		final Data.TextValue datenKennung = tticId.getTextValue("Datenkennung");
		if (datenKennung.getText().isEmpty()) {
			datenKennung.setText(lmsParameter.getLaufendeNummerMeldung() + "");
		}

		final Data.TextValue datenProduzent = tticId.getTextValue("Datenproduzent");
		if (datenProduzent.getText().isEmpty()) {
			datenProduzent.setText(lmsParameter.getEigeneID());
		}
	}

	/**
	 * Erzeugen des XML Document Element des TIC-3.0 Telegramms.
	 * 
	 * @param doc
	 *            Document des TIC-3.0 Telegramms
	 * @param element
	 *            Document-Element des TIC-3.0 Telegramms
	 * @throws TIC3Exception,
	 *             wenn das Document-Element nicht erzeugt werden konnte
	 */
	public void erzeugeDocumentElement(final Document doc, final Element element) throws TIC3Exception {
		// tic3Daten is built from the last record received through update or aktualisieren, with its
		// TIC-Id (Datenproduzent/Datenkennung), in the same way as the Meldungskodierer converts.
		final Data ticId = davData.getItem("TMCID");
		try {
			tic3Daten = (TIC3MeldungsDaten) new TIC3Converter(null).erzeugeExterneMeldungsdaten(davData,
					ticId.getTextValue("Datenproduzent").getText() + "/" + ticId.getTextValue("Datenkennung").getText());
		} catch (final TMCKonvertierungException e) {
			throw new TIC3Exception(e.getMessage());
		}
		tic3Daten.erzeugeDocumentElement(doc, element);
	}

	public long getLetzterVersand() {
		return letzterVersand;
	}

	public String getPID() {
		return systemObject.getPid();
	}

	/**
	 * Methode, die den Status einer Meldung zurückgibt. Versendet, Veraltet, Aktualisiert oder Storniert
	 *
	 * @return den Status einer Meldung
	 */
	public MeldungsStatus getStatus() {
		return status;
	}

	public SystemObject getSystemObject() {
		return systemObject;
	}

	public boolean isDavDatenOK() {
		return davDatenOK;
	}

	/**
	 * Accepts every data request, whatever the object or description.
	 */
	@Override
	public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
		return true;
	}

	public boolean isVersendet() {
		return versendet;
	}

	/**
	 * Sends the last copy received under asp.tmcSenden, including any completion. If none was
	 * received, it sends an empty record of the attribute group. Send errors are only logged.
	 */
	public void publiziereVersendet(final ClientDavInterface connection) {
		try {
			final Data davDaten;
			if (davDatenVersenden != null) {
				davDaten = davDatenVersenden;
			} else {
				davDaten = connection.createData(dataVersendet.getAttributeGroup());
			}

			final ResultData data = new ResultData(systemObject, dataVersendet, System.currentTimeMillis(), davDaten);
			LOGGER.finest("Sende Daten (versendet) zum DAV: " + data);
			connection.sendData(data);
		} catch (final DataNotSubscribedException e) {
			LOGGER.error(e.getMessage());
		} catch (final SendSubscriptionNotConfirmed e) {
			LOGGER.error(e.getMessage());
		}
	}

	public void setLetzterVersand(final long letzterVersand) {
		this.letzterVersand = letzterVersand;
	}

	/**
	 * Methode, die den Status einer Meldung setzt.
	 *
	 * @param status
	 *            Status einer Meldung
	 */
	public void setStatus(final MeldungsStatus status) {
		this.status = status;
	}

	public void setVersendet(final boolean versendet) {
		this.versendet = versendet;
	}

	@Override
	public String toString() {
		return getPID();
	}

	/**
	 * Handles only records that carry data and match dataVersand. Records without data are skipped
	 * and leave the status unchanged.
	 */
	public void update(final ResultData[] results) {
		for (final ResultData datensatz : results) {
			if (datensatz.hasData()) {
				LOGGER.finer("Datensatz erhalten für ", datensatz.getObject());
				if (datensatz.getDataDescription().equals(dataVersand)) {
					LOGGER.finest("Datensatz: ", datensatz);
					try {
						// The copy is taken before aktualisieren, so datenvervollstaendigen can
						// change it while davData keeps the received record.
						davDatenVersenden = datensatz.getData().createModifiableCopy();
						aktualisieren(datensatz.getData());
						davDatenOK = true;
						setStatus(MeldungsStatus.AKTUALISIERT);
					} catch (final TIC3Exception e) {
						LOGGER.error(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Prueft, ob die Endezeit der Meldung noch in der Zukunft liegt.
	 *
	 * @return true, wenn keine Endezeit gesetzt ist oder diese noch nicht erreicht wurde
	 */
	public boolean istZeitGueltig() {

		// Needs davData to be set, either through the constructor, setData or aktualisieren.
		final Data.Array ende = davData.getItem("TMCDaten").getItem("VerwaltungsInformationen").getArray("EndeZeit");

		// An empty EndeZeit array means no end time, so the message stays valid. An end time equal
		// to the current time already counts as expired.
		if (ende.getLength() > 0) {
			final long millis = ende.getItem(0).asTimeValue().getMillis();
			if (millis > System.currentTimeMillis()) {
				return true;
			}
			return false;
		}
		return true;
	}

	public void setData(final Data davData) {
		this.davData = davData;
	}

	public void publiziereDav(final ClientDavInterface connection) throws TIC3Exception {
		// Sends davData under asp.tmcEmpfangen and throws if davData is null.
		aktualisieren(connection, davData);
	}

	/**
	 * Bildet die TICId anhand der Daten.
	 * 
	 * @return die TICId der Meldung (Datenproduzent/Datenkennung)
	 */
	public String bildeTICId() {
		// Reads the copy, so values added by datenvervollstaendigen appear here.
		// Example: producer "A" and identifier "12" give "A/12".
		final Data ticId = davDatenVersenden.getItem("TMCID");
		final Data.TextValue datenProduzent = ticId.getTextValue("Datenproduzent");
		final Data.TextValue datenKennung = ticId.getTextValue("Datenkennung");
		return datenProduzent.getText() + "/" + datenKennung.getText();
	}

}
