// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

/** Eine Verbindung zum Datenverteiler der JVM; die Adresse der Parameter wird nur vermerkt, kontaktiert wird nichts. */
public class ClientDavConnection implements ClientDavInterface {
	private static int anzahl;
	private final ClientDavParameters parameters;
	private Datenverteiler dav;
	private SystemObject applikation;

	public ClientDavConnection() {
		this(new ClientDavParameters());
	}

	public ClientDavConnection(ClientDavParameters parameters) {
		this.parameters = parameters;
	}

	public void connect() throws CommunicationError, ConnectionException {
		dav();
	}

	public void login() throws InconsistentLoginException, CommunicationError {
		dav();
	}

	/**
	 * The user and password are ignored in this stub. The library's login authenticates with them
	 * and throws InconsistentLoginException when they are rejected.
	 */
	public void login(String benutzer, String passwort) throws InconsistentLoginException, CommunicationError {
		dav();
	}

	private synchronized Datenverteiler dav() {
		if (dav == null) dav = Datenverteiler.get();
		return dav;
	}

	@Override
	public ClientDavParameters getClientDavParameters() {
		return parameters;
	}

	@Override
	public DataModel getDataModel() {
		return dav().modell;
	}

	@Override
	public SystemObject getLocalConfigurationAuthority() {
		return dav().modell.konfigurationsVerantwortlicher();
	}

	@Override
	public synchronized SystemObject getLocalApplicationObject() {
		if (applikation == null) {
			Modell m = dav().modell;
			int n;
			synchronized (ClientDavConnection.class) {
				n = ++anzahl;
			}
			applikation = m.neuesObjekt("applikation." + n, parameters.getApplicationName(), m.typ(Modell.TYP_APPLIKATION), null, 0);
		}
		return applikation;
	}

	@Override
	public long getTime() {
		return System.currentTimeMillis();
	}

	@Override
	public Data createData(AttributeGroup atg) {
		return new Knoten(dav().modell, atg, atg == null ? "" : atg.getPid());
	}

	@Override
	public ResultData getData(SystemObject object, DataDescription dataDescription, long timeout) {
		return dav().hole(object, dataDescription, timeout);
	}

	@Override
	public void subscribeSender(ClientSenderInterface sender, SystemObject object, DataDescription dataDescription, SenderRole role)
			throws OneSubscriptionPerSendData {
		dav().meldeSenderAn(this, sender, object, dataDescription, role);
	}

	@Override
	public void subscribeSender(ClientSenderInterface sender, SystemObject[] objects, DataDescription dataDescription, SenderRole role)
			throws OneSubscriptionPerSendData {
		for (SystemObject o : objects) subscribeSender(sender, o, dataDescription, role);
	}

	@Override
	public void unsubscribeSender(ClientSenderInterface sender, SystemObject object, DataDescription dataDescription) {
		dav().meldeSenderAb(sender, object, dataDescription);
	}

	@Override
	public void subscribeReceiver(ClientReceiverInterface receiver, SystemObject object, DataDescription dataDescription,
			ReceiveOptions options, ReceiverRole role) {
		// The options are ignored in this stub, so delta delivery (only changed data) is not
		// imitated as the library does it.
		dav().meldeEmpfaengerAn(receiver, object, dataDescription, role);
	}

	@Override
	public void subscribeReceiver(ClientReceiverInterface receiver, SystemObject[] objects, DataDescription dataDescription,
			ReceiveOptions options, ReceiverRole role) {
		for (SystemObject o : objects) subscribeReceiver(receiver, o, dataDescription, options, role);
	}

	@Override
	public void unsubscribeReceiver(ClientReceiverInterface receiver, SystemObject object, DataDescription dataDescription) {
		dav().meldeEmpfaengerAb(receiver, object, dataDescription);
	}

	@Override
	public void unsubscribeReceiver(ClientReceiverInterface receiver, SystemObject[] objects, DataDescription dataDescription) {
		for (SystemObject o : objects) unsubscribeReceiver(receiver, o, dataDescription);
	}

	@Override
	public void sendData(ResultData result) throws SendSubscriptionNotConfirmed {
		dav().sende(this, result);
	}
}
