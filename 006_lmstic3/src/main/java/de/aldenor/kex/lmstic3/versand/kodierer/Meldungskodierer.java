package de.aldenor.kex.lmstic3.versand.kodierer;

import com.zalsaro.util.logging.LoggerTools;

import de.aldenor.dav.daf.main.ClientDavConnection;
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
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.DynamicObjectType;
import de.aldenor.dav.daf.main.config.InvalidationListener;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.MutableSetChangeListener;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.lmstic3.empfang.dekoder.TIC3InfoDatei;
import de.aldenor.kex.lmstic3.versand.ftpclient.LMSFTPClient;
import de.aldenor.kex.lmstic3.vew.LMSFTPListener;
import de.aldenor.kex.lmstic3.vew.LMSKommunikationsstatus;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.LMSTIC3LogTools;
import de.aldenor.kex.lmstic3.vew.LMTIC3Betriebsmeldungen;
import de.aldenor.kex.lmstic3.vew.LmsMsg;
import de.aldenor.kex.lmstic3.vew.MeldungsStatus;
import de.aldenor.kex.lmstic3.vew.TMCMeldung;
import de.aldenor.kex.lmstic3.vew.XMLTools;
import de.aldenor.kex.lmstic3.vew.daten.DavDatenModell;
import de.aldenor.kex.lmstic3.vew.daten.ExterneMeldungsDaten;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Converter;
import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Die Klasse nimmt als Empfänger Änderungen an Meldungen entgegen.
 */
public class Meldungskodierer extends Thread implements ClientReceiverInterface, ClientSenderInterface, LMSFTPListener,
		InvalidationListener {
	class MengeListener implements MutableSetChangeListener {
		@Override
		public void
				update(final MutableSet set, final SystemObject[] addedObjects, final SystemObject[] removedObjects) {
			for (final SystemObject so : addedObjects) {
				debug.info("Die neue Meldung '" + so.getPid() + "' wird hinzugefügt!");
				try {
					hinzufuegenMeldung(so);
				} catch (final TIC3Exception e) {
					debug.error(e.getMessage());
				}
			}

			for (final SystemObject so : removedObjects) {
				debug.info("Die Meldung '" + so.getPid() + "' wird aus der internen Liste entfernt!");
				entfernenMeldung(so);
			}

		}
	}

	private static final String ATTRIBUTGRUPPE_PARAMETER = "atg.lmsKommunikationsParameter";

	private static final String XML_ELEMENT_TIC_ROOT = "TIC";

	private final Debug debug = Debug.getLogger();

	/** Verbindung zum Datenverteiler. */
	private ClientDavInterface dav;

	/** Konfiguration für die Verwaltung der zum Versand übergebenen Daten */
	private DataModel config;

	/** Das LMS Überwachungsobjekt */
	private ConfigurationObject lms;

	/** Gültige Meldungen, die versendet werden sollten. */
	private Map<String, TMCMeldung> meldungen = new HashMap<>();

	/** Meldungen je geschriebener Versanddatei (Dateiname), bis der Versand bestätigt ist. */
	private final Map<String, List<TMCMeldung>> dateiMeldungen = new ConcurrentHashMap<>();

	/** Thread, der sich um den FTP-Versand der Meldungen kümmert. */
	private LMSFTPClient ftpclient;

	/** für alle aktuellen Parameterdaten. */
	private DataDescription paramEmpfang;

	/** für alle aktuellen Parameterdaten. */
	private DataDescription paramVersand;

	/** Parameter des LMS-Forwarders. */
	private final LMSParameter lmsParameter = new LMSParameter();

	/** der aktuelle Kommunikationsstatus, ob die Daten zum Zielsystem gesendet werden konnten. */
	private LMSKommunikationsstatus kommunikationsStatus;

	/** Sperre für den Versand der Meldungen. */
	private final Object runLock = new Object();

	/** Wurden die dynamischen Objekte bereits angemeldet? Dies soll nur 1x passieren. */
	private boolean datenAngemeldet;

	/** Solange das Programm noch laufen soll. */
	private boolean run = true;

	/** Wurde neue Parameter empfangen? */
	private boolean parameterEmpfangen;

	/** ZeitPunkt des letzten Versands. */
	private long letzterVersand;

	/** Wird jede Versanddatei vor dem Versand validiert? */
	private final boolean mitValidierung;

	/**
	 * Standardkonstruktor.
	 *
	 * @param dav
	 *            Verbindung zum Datenverteiler
	 * @param lms
	 *            das erste Überwachungsobejkt für die LMS-Meldungen
	 * @param mitValidierung
	 *            wird mit Validierung gesendet?
	 */
	public Meldungskodierer(final ClientDavInterface dav, final ConfigurationObject lms,
			final boolean mitValidierung) {
		this.dav = dav;
		this.lms = lms;
		this.mitValidierung = mitValidierung;
		config = dav.getDataModel();
		setName(getClass().getSimpleName());
		DavDatenModell.getInstanz().setVerbindung((ClientDavConnection)dav);
		// The thread starts only after dav, lms and config are assigned, so run() sees them set.
		// It starts before any subclass constructor would finish.
		start();
	}

	/**
	 * Baut den Dateinamen, sodass er immer eindeutig ist.
	 */
	private String bildeDateinamen() {
		// The name is unique only per millisecond. A prefix P at 123456789 ms gives
		// "P_123456789.xml".
		return lmsParameter.getVersandDateiNamePrefix() + "_" + System.currentTimeMillis() + ".xml";
	}

	@Override
	public void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
		debug.finest("dataRequest");
	}

	private void datenAnmeldenDaV() {
		SystemObject[] objekte = null;
		AttributeGroup attributeGroup = null;
		Aspect aspect = null;

		if (datenAngemeldet) {
			return;
		}

		try {
			objekte = new SystemObject[] { lms };
			attributeGroup = config.getAttributeGroup(ATTRIBUTGRUPPE_PARAMETER);
			aspect = config.getAspect("asp.parameterSoll");
			paramEmpfang = new DataDescription(attributeGroup, aspect);

			// The current parameters are read once with a timeout of 0 before subscribing, so
			// lmsParameter is filled before the first send decision.
			ResultData resultdaten = dav.getData(lms, paramEmpfang, 0);
			lmsParameter.aktualisieren(resultdaten.getData());

			debug.finer("Anmeldung zum Empfang von Daten beim DaV als SENKE :" + "(Objekt: " + lms.getName() + ") "
					+ "(ATG: " + ATTRIBUTGRUPPE_PARAMETER + ") " + "(ASP: " + "asp.parameterSoll" + ") "
					+ "(OT: " + lms.getType().getName() + ")");
			dav.subscribeReceiver(this, objekte, paramEmpfang, new ReceiveOptions(false), ReceiverRole.receiver());

			/*
			 * Menge abspeichern, Aktuelle Meldungen hinzufügen und Listener anhängen
			 */
			final MutableSet meldungsmenge = lms.getMutableSet("TMCMeldungen");
			debug.info("Menge 'TMCMeldungen' am Objekt " + lms + ": " + meldungsmenge);
			// Messages already in the set are registered first. Later additions and removals
			// arrive only through the MengeListener attached below.
			for (final SystemObject meldung : meldungsmenge.getElements()) {
				debug.info("Die aktuelle TMC-Meldung " + meldung + " wird initialisiert");
				try {
					hinzufuegenMeldung(meldung);
				} catch (final TIC3Exception e) {
					debug.error(e.getMessage());
				}
			}
			meldungsmenge.addChangeListener(new MengeListener());

			objekte = new SystemObject[] { lms };
			attributeGroup = config.getAttributeGroup(ATTRIBUTGRUPPE_PARAMETER);
			aspect = config.getAspect("asp.parameterVorgabe");
			paramVersand = new DataDescription(attributeGroup, aspect);

			debug.finer("Anmeldung zum Senden von Daten an den DaV als SENDER :" + "(Objekt: " + lms.getName() + ") "
					+ "(ATG: " + ATTRIBUTGRUPPE_PARAMETER + ") " + "(ASP: " + "asp.parameterVorgabe" + ") "
					+ "(OT: " + lms.getType().getName() + ")");
			// Sender role for asp.parameterVorgabe, which laufendeNummerAktualisieren needs to
			// publish the sequence number.
			dav.subscribeSender(this, objekte, paramVersand, SenderRole.sender());

			/*
			 * Listener anhängen, für die Invalidierung von Objekten
			 */
			final DynamicObjectType typ = (DynamicObjectType)config.getType("typ.tmcVerkehrsMeldung");
			// An invalidated message object is removed through invalidObject.
			typ.addInvalidationListener(this);

			datenAngemeldet = true;

		} catch (OneSubscriptionPerSendData e) {
			debug.error("Daten wurden bereits als Quelle angemeldet: " + paramVersand);
			throw new RuntimeException(e);
		} catch (DataNotSubscribedException e) {
			debug.error("Schreibanmeldung fehlgeschlagen: " + paramVersand);
			System.exit(0);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void empfangen(final List<File> dateien) {
		debug.error("unerwartetes Listener-Event 'empfangen'");
	}

	/**
	 * Löscht eine Meldung wieder aus der Liste. Meldunge werden bei Objektinvalidierung entfernt.
	 */
	void entfernenMeldung(final SystemObject so) {
		// meldungen is a plain HashMap. Every read, iteration and change goes through this same
		// lock, so removal never overlaps the check or the sent-status loop.
		synchronized (meldungen) {
			final TMCMeldung rdsMeldung = meldungen.get(so.getPid());
			if (rdsMeldung != null) {
				try {
					rdsMeldung.abmeldenDavVersand(dav);
				} catch (final TIC3Exception e) {
					debug.error("abmeldenDavVersand: " + e.getMessage());
				}
				meldungen.remove(so.getPid());
			}
		}
	}

	/**
	 * Diese Methode wird vom Listener für neue Meldungen aufgerufen. Sie führt die erforderliche Initialisierung aus,
	 * wenn eine Meldung neu hinzugefügt wird.
	 *
	 * @param objekt
	 *            die neu hinzugefügte Meldung
	 */
	public void hinzufuegenMeldung(final SystemObject objekt) throws TIC3Exception {
		synchronized (meldungen) {
			// The entry is added only if anmeldenDavVersand succeeds. An existing entry with the
			// same PID is replaced.
			final TMCMeldung meldung = new TMCMeldung(objekt);
			meldung.anmeldenDavVersand(dav);
			meldungen.put(meldung.getPID(), meldung);
		}
	}

	@Override
	public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
		debug.finest("isRequestSupported");
		return false;
	}

	@Override
	public void kommunikationsStatus(final LMSKommunikationsstatus status) {
		// Operating messages are sent only on a change. The first call counts as a change because
		// the previous status is null.
		final boolean changed = kommunikationsStatus != status;
		kommunikationsStatus = status;

		if (kommunikationsStatus == LMSKommunikationsstatus.GESTOERT) {
			debug.fine("Die Meldungen konnten nicht versendet werden");
		}

		if (changed) {
			if (kommunikationsStatus == LMSKommunikationsstatus.GESTOERT) {
				LMSTIC3LogTools.log(debug, LmsMsg.WarningStoerungAusgehend, lms.getName());
				LMTIC3Betriebsmeldungen.sendeMeldung(
						LMTIC3Betriebsmeldungen.LMTIC3Betriebsmeldung.KOMMUNIKATION_AUSGEHEND_GESTOERT);
			}
			if (kommunikationsStatus == LMSKommunikationsstatus.NICHT_GESTOERT) {
				LMSTIC3LogTools.log(debug, LmsMsg.InfoStatusAusgehendOK, lms.getName());
				LMTIC3Betriebsmeldungen.sendeMeldung(
						LMTIC3Betriebsmeldungen.LMTIC3Betriebsmeldung.KOMMUNIKATION_AUSGEHEND_OK);
			}
		}
	}

	/**
	 * Sendet die letzte empfangene laufende Nummer an das DAV, falls sich der Wert verändert hat.
	 */
	public void laufendeNummerAktualisieren() {
		if (lmsParameter.getAktuelleLaufendeNummer() == lmsParameter.getLaufendeNummer()) {
			// keine Änderung
			return;
		}

		try {
			// The current parameterSoll dataset is copied and only LaufendeNummer is changed. It
			// is sent as parameterVorgabe, so the other parameter values are kept.
			ResultData resultdaten = dav.getData(lms, paramEmpfang, 0);
			Data neueDaten = resultdaten.getData().createModifiableCopy();
			neueDaten.getUnscaledValue("LaufendeNummer").set(lmsParameter.getAktuelleLaufendeNummer());
			resultdaten = new ResultData(lms, paramVersand, System.currentTimeMillis(), neueDaten);
			// The reset happens before sendData. If sending throws, the difference is already
			// cleared.
			lmsParameter.resetLaufendeNummer();
			dav.sendData(resultdaten);

			// 1s Wartezeit einräumen, damit Datensatz publiziert werden kann.
			synchronized (this) {
				try {
					// This is reached from run() through versendeMeldungen while this monitor is
					// held. wait() releases it for up to 1000 ms, so update() may also end the
					// wait early.
					wait(1000);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (DataNotSubscribedException e) {
			LMSTIC3LogTools.log(debug, LmsMsg.ErrorAppException, e.getMessage());
		} catch (SendSubscriptionNotConfirmed e) {
			LMSTIC3LogTools.log(debug, LmsMsg.ErrorAppException, e.getMessage());
		}
	}

	@Override
	public void run() {

		// This replaces the default handler for every thread in the JVM, not just this one. Any
		// uncaught exception ends the loop and stops the FTP client.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(final Thread t, final Throwable e) {
				debug.error("Meldungskodierer beendet (" + e + ")");
				debug.error(LoggerTools.getStackTrace(e));
				run = false;

				if (ftpclient != null && ftpclient.isAlive()) {
					ftpclient.stopp();
					try {
						ftpclient.join();
					} catch (final InterruptedException e1) {
					}
				}
			}
		});

		// run() holds this monitor for its whole loop. Only wait() releases it, so update() can
		// set parameterEmpfangen and call notify() only while this thread is waiting.
		synchronized (this) {
			try {
				datenAnmeldenDaV();

				// The loop waits until update() reports a parameter dataset. If one came in during
				// the inner loop, it continues without waiting.
				parameterEmpfangen = false;
				while (run) {
					if (!parameterEmpfangen) {
						LMSTIC3LogTools.log(debug, LmsMsg.InfoWarteParameter);
						try {
							wait();
						} catch (final InterruptedException e1) {
						}
					}
					parameterEmpfangen = false;

					// An empty LMS host name disables sending. The loop goes back to waiting for
					// the next parameters.
					if (!isVersandAktiv()) {
						LMSTIC3LogTools.log(debug, LmsMsg.InfoKeinVersand);
						continue;
					}

					// Each parameter set gets a new FTP client with those values. The previous
					// client is stopped first.
					ftpclient = new LMSFTPClient(lmsParameter, true);
					ftpclient.addListener(this);

					while (run) {
						// Messages are checked about once per second. A parameter change wakes the
						// wait and leaves the inner loop.
						wait(1000);

						if (parameterEmpfangen) {
							break;
						}

						try {
							ueberpruefeMeldungen();
						} catch (final TIC3Exception e1) {
							debug.error(e1.getMessage());
						}
					}
					if (ftpclient != null) {
						ftpclient.stopp();
					}
				}
			} catch (final InterruptedException e1) {
				if (ftpclient != null) {
					ftpclient.stopp();
				}
			}
		}
	}

	/**
	 * Stoppt den Meldungskodierer.
	 */
	public void stopp() {
		// interrupt() ends a pending wait. In the inner loop the InterruptedException leaves run()
		// altogether, stopping the FTP client on the way out.
		run = false;
		interrupt();
	}

	/**
	 * Überprüft, ob die Meldungen noch gültig sind oder ob Sie versendet werden müssen.
	 */
	private void ueberpruefeMeldungen() throws TIC3Exception {
		final List<TMCMeldung> versenden = new ArrayList<TMCMeldung>();

		synchronized (meldungen) {
			boolean spontanVersand = false;

			for (final TMCMeldung meldung : meldungen.values()) {
				try {
					// Überprüfe, ob sie überhaupt relevant sind:
					if ((!meldung.isDavDatenOK()) || meldung.getStatus() == MeldungsStatus.FEHLERHAFT) {
						continue;
					}

					// Überprüfe, ob die Meldung versendet werden muss
					if (!meldung.istZeitGueltig()) {
						debug.info("Die TMC-Meldung: " + meldung
								+ " ist nicht (mehr) gültig (EndeZeit<aktuelle Zeit) und wird deshalb nicht versendet");
						meldung.setStatus(MeldungsStatus.FEHLERHAFT);
						continue;
					}

					// An updated message that was already sent only republishes its sent state.
					// Otherwise it triggers spontaneous sending. Messages in other valid states
					// are always added, so every file holds all valid messages.
					if (meldung.getStatus() == MeldungsStatus.AKTUALISIERT) {
						if (meldung.isVersendet()) {
							meldung.publiziereVersendet(dav);
							continue;
						}
						spontanVersand = true;
						meldung.setStatus(MeldungsStatus.GUELTIG);
					}

					// Meldung wird neu versendet --> zur aktuellen Liste
					versenden.add(meldung);
				} catch (final Exception e) {
					debug.error(e.getMessage());
				}
			}
			// Sending is checked again because parameters may have changed since the loop started.
			if (versenden.size() > 0 && isVersandAktiv()) {
				versendeMeldungen(versenden, spontanVersand);
			}
		}
	}

	private boolean isVersandAktiv() {
		return !lmsParameter.getLMSHostRechner().isEmpty();
	}

	/**
	 * Entscheidet je nach Parametereinstellung wann versendet werden muss.
	 */
	private void versendeMeldungen(final List<TMCMeldung> versenden, final boolean spontan) throws TIC3Exception {
		// Bin ich im Zyklischen Versand und Wartezeit ist um oder im Spontanen und Es gab was zum versenden
		if ((lmsParameter.isVersandSpontan() && spontan) || (!lmsParameter.isVersandSpontan()
				&& System.currentTimeMillis() - letzterVersand > lmsParameter.getVersandzyklus())) {
			// Versende jetzt
			versendeMeldungen(new File(bildeDateinamen()), versenden);
			letzterVersand = System.currentTimeMillis();
		}
	}

	@Override
	public void update(final ResultData[] results) {
		for (final ResultData datensatz : results) {
			// Only parameterSoll datasets that carry data are used. Empty datasets are ignored.
			if (datensatz.hasData() && datensatz.getDataDescription().equals(paramEmpfang)) {
				debug.info("Parameterdatensatz erhalten für ",
						datensatz.getObject() + ", " + datensatz.getDataDescription().getAttributeGroup());
				lmsParameter.aktualisieren(datensatz.getData());
				// notify() needs this monitor. The call blocks until run() is waiting.
				synchronized (this) {
					parameterEmpfangen = true;
					notify();
				}
			}
		}
	}

	/**
	 * Versendet die übergebenen Meldungen.
	 *
	 * @param datei
	 *            zumVersand
	 * @param neuemeldungen
	 *            zumVersand
	 * @throws TIC3Exception
	 */
	public void versendeMeldungen(final File datei, final List<TMCMeldung> neuemeldungen) throws TIC3Exception {
		// runLock serialises calls, since the method is public and can also be called from outside
		// the run thread.
		synchronized (runLock) {
			try {
				boolean senden = false;
				final List<TMCMeldung> versendet = new ArrayList<TMCMeldung>();

				// Create instance of DocumentBuilderFactory

				final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Get the DocumentBuilder
				final DocumentBuilder parser = factory.newDocumentBuilder();
				// Create blank DOM Document
				final Document doc = parser.newDocument();
				doc.setXmlStandalone(true);

				// Stammelement
				final Element root = doc.createElement(XML_ELEMENT_TIC_ROOT);
				doc.appendChild(root);
				root.setAttribute("culture", "de-DE");
				root.setAttribute("created", XMLTools.getTICDateTime(System.currentTimeMillis()));
				root.setAttribute("version", "4.26.63.1");

				for (final TMCMeldung meldung : neuemeldungen) {
					debug.info("Die TMC-Meldung: " + meldung + " wird versendet");
					try {
						// A message that fails to convert is marked FEHLERHAFT and left out. The
						// other messages still go into the file.
						meldung.datenvervollstaendigen(lmsParameter);

						// TIC-Id bilden
						final String ticId = meldung.bildeTICId();
						// Und an das TIC3 zur Kodierung geben
						final ExterneMeldungsDaten md = new TIC3Converter(null)
								.erzeugeExterneMeldungsdaten(meldung.getDavData(), ticId);
						md.erzeugeDocumentElement(doc, root);
						meldung.setLetzterVersand(System.currentTimeMillis());
						versendet.add(meldung);
						senden = true;
					} catch (final Exception e) {
						LMSTIC3LogTools.log(debug, LmsMsg.ErrorAppException, e.getMessage());
						meldung.setStatus(MeldungsStatus.FEHLERHAFT);
					}
				}

				// The sequence number is updated even when no file is written.
				laufendeNummerAktualisieren();

				// Nun das Dokument schreiben:
				if (senden) {
					XMLTools.schreibeXMLDatei(doc, datei);
					if (mitValidierung) {
						new TIC3InfoDatei(datei).bildeMeldungen(true);
					}
					dateiMeldungen.put(datei.getName(), versendet);
					ftpclient.setVersandDatei(datei);
					// notify() requires holding the client's monitor. interrupt() also wakes it if
					// it is sleeping or waiting elsewhere.
					synchronized (ftpclient) {
						ftpclient.notify();
					}
					ftpclient.interrupt();
				}
			} catch (final Exception e) {
				e.printStackTrace();
				throw new TIC3Exception(e.getMessage());
			}
		}
	}

	@Override
	public void versendet(final List<File> dateien, final LMSKommunikationsstatus status) {
		synchronized (meldungen) {
			for (final File datei : dateien) {
				// KeepAlive files are neither evaluated nor deleted. The whole path is compared,
				// so a file in a directory does not match.
				if (datei.getPath().equals("KeepAlive.xml")) {
					continue;
				}
				// After a successful transfer, the still valid messages contained in this file are
				// marked as sent, unless they were updated in the meantime.
				final List<TMCMeldung> inDatei = dateiMeldungen.remove(datei.getName());
				if (status == LMSKommunikationsstatus.NICHT_GESTOERT && inDatei != null) {
					// Versandte Meldungen auf versandt setzen
					for (final TMCMeldung meldung : inDatei) {
						if (meldungen.get(meldung.getPID()) != meldung || (!meldung.isDavDatenOK())
								|| meldung.getStatus() == MeldungsStatus.FEHLERHAFT
								|| meldung.getStatus() == MeldungsStatus.AKTUALISIERT
								|| !meldung.istZeitGueltig()) {
							continue;
						}

						debug.fine("Meldung " + meldung + " erfolgreich versendet");
						meldung.setStatus(MeldungsStatus.VERSENDET);
						meldung.publiziereVersendet(dav);
						meldung.setVersendet(true);
					}
				}

				LMSTIC3LogTools.log(debug, LmsMsg.FineDateiGeloescht, datei);
				// The file is deleted whatever the transfer status was.
				datei.delete();
			}
		}
	}

	@Override
	public void invalidObject(final DynamicObject dynamicObject) {
		debug.info("Meldung: " + dynamicObject.getPid() + " wurde invalidiert!");
		entfernenMeldung(dynamicObject);
	}
}
