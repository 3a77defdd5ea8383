// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

/** Die Verbindung einer Applikation zum Datenverteiler. */
public interface ClientDavInterface {
	ClientDavParameters getClientDavParameters();
	DataModel getDataModel();
	SystemObject getLocalConfigurationAuthority();
	SystemObject getLocalApplicationObject();
	long getTime();
	Data createData(AttributeGroup atg);
	ResultData getData(SystemObject object, DataDescription dataDescription, long timeout);
	void subscribeSender(ClientSenderInterface sender, SystemObject object, DataDescription dataDescription, SenderRole role)
			throws OneSubscriptionPerSendData;
	void subscribeSender(ClientSenderInterface sender, SystemObject[] objects, DataDescription dataDescription, SenderRole role)
			throws OneSubscriptionPerSendData;
	void unsubscribeSender(ClientSenderInterface sender, SystemObject object, DataDescription dataDescription);
	void subscribeReceiver(ClientReceiverInterface receiver, SystemObject object, DataDescription dataDescription,
			ReceiveOptions options, ReceiverRole role);
	void subscribeReceiver(ClientReceiverInterface receiver, SystemObject[] objects, DataDescription dataDescription,
			ReceiveOptions options, ReceiverRole role);
	void unsubscribeReceiver(ClientReceiverInterface receiver, SystemObject object, DataDescription dataDescription);
	void unsubscribeReceiver(ClientReceiverInterface receiver, SystemObject[] objects, DataDescription dataDescription);
	void sendData(ResultData result) throws SendSubscriptionNotConfirmed;
}
