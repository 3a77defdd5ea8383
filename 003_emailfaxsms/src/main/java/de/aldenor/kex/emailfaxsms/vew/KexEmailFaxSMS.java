/*
 * Runs a dispatch service that receives email, fax, SMS, voice announcement and VoIP fax orders
 * from the data distributor and hands each to a matching sending component. parseArguments must
 * run before initialize, because initialize reads the module identity, the queue limit and the SMS
 * splitting flag it sets. initialize resolves the module object, then creates, initialises and
 * starts all five components before subscribing. update routes each incoming record by attribute
 * group to a handler, which builds an order, queues it and logs a warning from the returned queue
 * size. Parametrization data pushes one retry count and pause to all five components.
 */
package de.aldenor.kex.emailfaxsms.vew;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.emailfaxsms.AbstraktKexVersandKomponente;
import de.aldenor.kex.emailfaxsms.EmailFaxSmsMsg;
import de.aldenor.kex.emailfaxsms.EmailVersandAuftrag;
import de.aldenor.kex.emailfaxsms.FaxVersandAuftrag;
import de.aldenor.kex.emailfaxsms.IVersandAuftrag;
import de.aldenor.kex.emailfaxsms.SmsVersandAuftrag;
import de.aldenor.kex.emailfaxsms.SprachAnsageAuftrag;
import de.aldenor.kex.emailfaxsms.VersandStatusSender;
import de.aldenor.kex.emailfaxsms.VoIPFaxVersandAuftrag;
import de.aldenor.kex.emailfaxsms.email.texter.KexEmailTexter;
import de.aldenor.kex.emailfaxsms.fax.texter.KexFaxTexter;
import de.aldenor.kex.emailfaxsms.sms.texter.KexSmsTexter;
import de.aldenor.kex.emailfaxsms.voice.texter.KexVoiceTexter;
import de.aldenor.kex.emailfaxsms.voipfax.texter.KexVoIPFaxTexter;
import de.aldenor.sys.funclib.application.StandardApplication;
import de.aldenor.sys.funclib.application.StandardApplicationRunner;
import de.aldenor.sys.funclib.zalsaro.daf.LogTools;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

/**
 * Registered as a drain for the five order types and as a plain receiver for parametrization; the
 * sender callbacks below only answer that no requests are supported.
 */
public class KexEmailFaxSMS implements ClientReceiverInterface, ClientSenderInterface, StandardApplication {

	private static final String AP_MODUL = "-EmailFaxSMS";

	private static final String AP_MAX_WARTESCHLANGE = "-maxGroesseWarteschlangen";

	private static final String AP_WARN_WARTESCHLANGE = "-warnGroesseWarteschlangen";

	private static final String AP_SMSZERBRECHEN = "-langeSMSzerbrechen";

	/**
	 * Queue limit used when no limit argument is given; it is also handed to each component's
	 * init.
	 */
	private static final int DEFAULT_MAX_WARTESCHLANGE = 100;

	/**
	 * Warning threshold as a percentage of the queue limit, not an absolute size.
	 */
	private static final int DEFAULT_WARN_WARTESCHLANGE = 20;

	private static Debug logger = Debug.getLogger();

	/**
	 * Set in initialize and shared statically, so it is null until initialize has run.
	 */
	public static ClientDavInterface dav;

	public static void main(String[] argumente) {
		KexEmailFaxSMS efs = new KexEmailFaxSMS();
		StandardApplicationRunner.run(efs, argumente);
	}

	protected int maxGroesseWarteSchlangen = DEFAULT_MAX_WARTESCHLANGE;

	/**
	 * Set only by parseArguments and passed to the SMS component's constructor, so later changes
	 * have no effect on a running component.
	 */
	boolean langeSMSzerbrechen = false;

	/**
	 * Kept between 1 and 100 by parseArguments; the handlers compare it against the fill level in
	 * percent.
	 */
	private int warnGroesseWarteSchlangen = DEFAULT_WARN_WARTESCHLANGE;

	/**
	 * Used only when modulID is 0.
	 */
	protected String modulPID;

	/**
	 * Zero means no numeric ID was given, so initialize falls back to modulPID.
	 */
	protected long modulID;

	protected DataDescription ddVERSANDAUFTRAGMAIL;

	protected DataDescription ddVERSANDAUFTRAGFAX;

	protected DataDescription ddVERSANDAUFTRAGSMS;

	private DataDescription ddVERSANDAUFTRAGSPRACHE;

	private DataDescription ddVERSANDAUFTRAGVOIPFAX;

	protected DataDescription ddPARAMETRIERUNG;

	protected AbstraktKexVersandKomponente kompFax;

	protected AbstraktKexVersandKomponente kompEmail;

	protected AbstraktKexVersandKomponente kompSms;

	private KexVoiceTexter kompSprache;

	private KexVoIPFaxTexter kompVoIPFax;

	/**
	 * Integer maths avoids division: with limit 100 and warning 20, size 101 logs "full", size 20
	 * gives 2000 >= 2000 and logs the fill warning, and size 19 logs nothing.
	 */
	public void bearbeiteFaxAuftrag(Data data) {
		IVersandAuftrag auftrag = new FaxVersandAuftrag();
		auftrag.init(data);
		int groesse = kompFax.bearbeite(auftrag);
		// The test is strict, so a size equal to the limit gets only the fill-level warning.
		if (groesse > maxGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteSchlangeVoll, "Fax");
		} else if (groesse * 100 >= maxGroesseWarteSchlangen * warnGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteschlangeFuellgrad, "Fax", warnGroesseWarteSchlangen);
		}
	}

	/**
	 * Same flow and thresholds as the fax handler, applied to the email component.
	 */
	public void bearbeiteMailAuftrag(Data data) {
		IVersandAuftrag auftrag = new EmailVersandAuftrag();
		auftrag.init(data);
		int groesse = kompEmail.bearbeite(auftrag);
		if (groesse > maxGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteSchlangeVoll, "E-Mail");
		} else if (groesse * 100 >= maxGroesseWarteSchlangen * warnGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteschlangeFuellgrad, "E-Mail", warnGroesseWarteSchlangen);
		}
	}

	/**
	 * Both values are read unscaled; the retry count is cast down to int. All five components get
	 * the same pair, so they must already exist, which holds because subscriptions start only
	 * after initialize created them.
	 */
	public void bearbeiteParametrierung(Data data) {
		int nVersuche = (int) data.getItem("WiederholungsVersuche").asUnscaledValue().longValue();
		long pause = data.getItem("WiederholungsPause").asUnscaledValue().longValue();
		kompEmail.parametriereGenerell(nVersuche, pause);
		kompFax.parametriereGenerell(nVersuche, pause);
		kompSms.parametriereGenerell(nVersuche, pause);
		kompSprache.parametriereGenerell(nVersuche, pause);
		kompVoIPFax.parametriereGenerell(nVersuche, pause);
	}

	/**
	 * Same flow and thresholds as the fax handler, applied to the SMS component.
	 */
	public void bearbeiteSmsAuftrag(Data data) {
		IVersandAuftrag auftrag = new SmsVersandAuftrag();
		auftrag.init(data);
		int groesse = kompSms.bearbeite(auftrag);
		if (groesse > maxGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteSchlangeVoll, "SMS");
		} else if (groesse * 100 >= maxGroesseWarteSchlangen * warnGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteschlangeFuellgrad, "SMS", warnGroesseWarteSchlangen);
		}

	}

	/**
	 * Same flow and thresholds as the fax handler, applied to the voice component.
	 */
	public void bearbeiteSprachAuftrag(Data data) {
		IVersandAuftrag auftrag = new SprachAnsageAuftrag();
		auftrag.init(data);
		int groesse = kompSprache.bearbeite(auftrag);
		if (groesse > maxGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteSchlangeVoll, "Sprache");
		} else if (groesse * 100 >= maxGroesseWarteSchlangen * warnGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteschlangeFuellgrad, "Sprache", warnGroesseWarteSchlangen);
		}

	}

	/**
	 * Same flow and thresholds as the fax handler, applied to the VoIP fax component.
	 */
	public void bearbeiteVoIPAuftrag(Data data) {
		IVersandAuftrag auftrag = new VoIPFaxVersandAuftrag();
		auftrag.init(data);
		int groesse = kompVoIPFax.bearbeite(auftrag);
		if (groesse > maxGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteSchlangeVoll, "VoIP-Fax");
		} else if (groesse * 100 >= maxGroesseWarteSchlangen * warnGroesseWarteSchlangen) {
			LogTools.log(logger, EmailFaxSmsMsg.WarningWarteschlangeFuellgrad, "VoIP-Fax", warnGroesseWarteSchlangen);
		}

	}

	/**
	 * Terminates the components in the order they were started; it relies on initialize having
	 * assigned all five.
	 */
	@Override
	public void beenden() {
		kompEmail.terminate();
		kompFax.terminate();
		kompSms.terminate();
		kompSprache.terminate();
		kompVoIPFax.terminate();
	}

	/**
	 * Left empty because this application sends nothing itself.
	 */
	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
	}

	/**
	 * The order here matters: descriptions first, then the module object, then status sender and
	 * components, and subscriptions last so no order arrives before its component is running.
	 */
	public void initialize(ClientDavInterface connection) throws Exception {
		dav = connection;
		logger = Debug.getLogger();
		// Builds a label such as "KexEmailFaxSMS: name" when an incarnation name is set, otherwise
		// just the class name.
		StringBuilder b = new StringBuilder(KexEmailFaxSMS.class.getSimpleName());
		final  String incarnationName = connection.getClientDavParameters().getIncarnationName();
		if(incarnationName != null && !incarnationName.isEmpty()) {
			b.append(": ").append(incarnationName);

		}
		MessageSender.getInstance().setApplicationLabel(b.toString());

		// Parametrization uses the desired-parameter aspect; all five order descriptions share the
		// order aspect and differ only by attribute group, which update relies on for routing.
		ddPARAMETRIERUNG = new DataDescription(dav.getDataModel().getAttributeGroup("atg.versandModulExterneMeldungen"),
				dav.getDataModel().getAspect("asp.parameterSoll"));
		ddVERSANDAUFTRAGFAX = new DataDescription(dav.getDataModel().getAttributeGroup("atg.faxVersandAuftrag"),
				dav.getDataModel().getAspect("asp.auftrag"));
		ddVERSANDAUFTRAGMAIL = new DataDescription(dav.getDataModel().getAttributeGroup("atg.emailVersandAuftrag"),
				dav.getDataModel().getAspect("asp.auftrag"));
		ddVERSANDAUFTRAGSMS = new DataDescription(dav.getDataModel().getAttributeGroup("atg.smsVersandAuftrag"),
				dav.getDataModel().getAspect("asp.auftrag"));
		ddVERSANDAUFTRAGSPRACHE = new DataDescription(dav.getDataModel().getAttributeGroup("atg.SprachAnsageAuftrag"),
				dav.getDataModel().getAspect("asp.auftrag"));
		ddVERSANDAUFTRAGVOIPFAX = new DataDescription(dav.getDataModel().getAttributeGroup("atg.VoIPFaxVersandAuftrag"),
				dav.getDataModel().getAspect("asp.auftrag"));

		SystemObject vmem;
		// A nonzero numeric ID takes precedence; parseArguments sets only one of the two.
		if (modulID != 0) {
			vmem = dav.getDataModel().getObject(modulID);
		} else {
			vmem = dav.getDataModel().getObject(modulPID);
		}
		// Aborts start-up with the ID or PID that failed to resolve.
		if (vmem == null) {
			throw new Exception("Versandmodul " + (modulID != 0 ? modulID : modulPID) + " wurde nicht gefunden: ");
		}
		try {

            // The status sender is bound to the module object before any component exists.
            VersandStatusSender.getInstanz().init(dav, vmem);
            kompEmail = new KexEmailTexter();
            kompFax = new KexFaxTexter();
            kompSms = new KexSmsTexter(langeSMSzerbrechen);
            kompSprache = new KexVoiceTexter();
            kompVoIPFax = new KexVoIPFaxTexter();
            // Every component gets the same queue limit.
            kompEmail.init(dav, vmem, maxGroesseWarteSchlangen);
            kompFax.init(dav, vmem, maxGroesseWarteSchlangen);
            kompSms.init(dav, vmem, maxGroesseWarteSchlangen);
            kompSprache.init(dav, vmem, maxGroesseWarteSchlangen);
            kompVoIPFax.init(dav, vmem, maxGroesseWarteSchlangen);

            kompEmail.start();
            kompFax.start();
            kompSms.start();
            kompSprache.start();
            kompVoIPFax.start();
            LogTools.log(logger, EmailFaxSmsMsg.FineAlleThreadsGestartet);

            // Parametrization is subscribed as receiver, while the five order types are subscribed
            // as drain.
            dav.subscribeReceiver(this, vmem, ddPARAMETRIERUNG, ReceiveOptions.normal(), ReceiverRole.receiver());
            dav.subscribeReceiver(this, vmem, ddVERSANDAUFTRAGFAX, ReceiveOptions.normal(), ReceiverRole.drain());
            dav.subscribeReceiver(this, vmem, ddVERSANDAUFTRAGMAIL, ReceiveOptions.normal(), ReceiverRole.drain());
            dav.subscribeReceiver(this, vmem, ddVERSANDAUFTRAGSMS, ReceiveOptions.normal(), ReceiverRole.drain());
            dav.subscribeReceiver(this, vmem, ddVERSANDAUFTRAGSPRACHE, ReceiveOptions.normal(), ReceiverRole.drain());
            dav.subscribeReceiver(this, vmem, ddVERSANDAUFTRAGVOIPFAX, ReceiveOptions.normal(), ReceiverRole.drain());

            LogTools.log(logger, EmailFaxSmsMsg.FineVerwaltungKomplett);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * No source requests are handled.
	 */
	@Override
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		return false;
	}

	/**
	 * The module argument is mandatory and must not be empty. An all-digit value such as "4711"
	 * becomes modulID, and anything else becomes modulPID.
	 */
	public void parseArguments(ArgumentList argumente) throws Exception {
		String versandModul = argumente.fetchArgument(AP_MODUL).asNonEmptyString();
		if (versandModul.matches("\\d+")) {
			modulID = Long.parseLong(versandModul);
		} else {
			modulPID = versandModul;
		}
		if (argumente.hasArgument(AP_MAX_WARTESCHLANGE)) {
			String str = argumente.fetchArgument(AP_MAX_WARTESCHLANGE).asString();
			// Only digits pass, so negative or signed values are rejected here; a digit string too
			// large for int still fails in parseInt.
			if (!str.matches("\\d+")) {
				throw new Exception("MaxGroesseWarteschlangen kann nicht geparst werden: " + str);
			}
			maxGroesseWarteSchlangen = Integer.parseInt(str);
		}
		if (argumente.hasArgument(AP_WARN_WARTESCHLANGE)) {
			String str = argumente.fetchArgument(AP_WARN_WARTESCHLANGE).asString();
			if (!str.matches("\\d+")) {
				throw new Exception("WarnGroesseWarteschlangen kann nicht geparst werden: " + str);
			}
			warnGroesseWarteSchlangen = Integer.parseInt(str);
			// Checked after parsing, so both 0 and 101 are rejected with this message.
			if (warnGroesseWarteSchlangen < 1 || warnGroesseWarteSchlangen > 100) {
				throw new Exception("WarnGroesseWarteschlangen muss zwischen 1% und 100% liegen");
			}
		}

		// A bare flag turns splitting on; a given value turns it on only for "true" in any case,
		// and any other text yields false.
		if (argumente.hasArgument(AP_SMSZERBRECHEN)) {
			ArgumentList.Argument argParameter = argumente.fetchArgument(AP_SMSZERBRECHEN);
			if (!argParameter.hasValue()) {
				langeSMSzerbrechen = true;
			} else {
				langeSMSzerbrechen = Boolean.parseBoolean(argParameter.asString());
			}
		}
		// Fails start-up if any argument was given but not fetched above.
		argumente.ensureAllArgumentsUsed();
	}

	/**
	 * Records without data are skipped. Each attribute-group test is a separate if rather than
	 * else-if, and every match logs receipt before calling its handler.
	 */
	public void update(ResultData[] result) {
		for (ResultData resDatei : result) {
			Data data = resDatei.getData();
			if (data != null) {
				if (resDatei.getDataDescription().getAttributeGroup().equals(ddPARAMETRIERUNG.getAttributeGroup())) {
					LogTools.log(logger, EmailFaxSmsMsg.FineParametrierungEmpfangen);
					bearbeiteParametrierung(data);
				}
				if (resDatei.getDataDescription().getAttributeGroup().equals(ddVERSANDAUFTRAGFAX.getAttributeGroup())) {
					LogTools.log(logger, EmailFaxSmsMsg.InfoAuftragEmpfangen, "Fax");
					bearbeiteFaxAuftrag(data);
				}
				if (resDatei.getDataDescription().getAttributeGroup().equals(ddVERSANDAUFTRAGMAIL.getAttributeGroup())) {
					LogTools.log(logger, EmailFaxSmsMsg.InfoAuftragEmpfangen, "E-Mail");
					bearbeiteMailAuftrag(data);
				}
				if (resDatei.getDataDescription().getAttributeGroup().equals(ddVERSANDAUFTRAGSMS.getAttributeGroup())) {
					LogTools.log(logger, EmailFaxSmsMsg.InfoAuftragEmpfangen, "SMS");
					bearbeiteSmsAuftrag(data);
				}
				if (resDatei.getDataDescription().getAttributeGroup().equals(ddVERSANDAUFTRAGSPRACHE.getAttributeGroup())) {
					LogTools.log(logger, EmailFaxSmsMsg.InfoAuftragEmpfangen, "Sprache");
					bearbeiteSprachAuftrag(data);
				}
				if (resDatei.getDataDescription().getAttributeGroup().equals(ddVERSANDAUFTRAGVOIPFAX.getAttributeGroup())) {
					LogTools.log(logger, EmailFaxSmsMsg.InfoAuftragEmpfangen, "VoIP-Fax");
					bearbeiteVoIPAuftrag(data);
				}
			}
		}

	}

}
