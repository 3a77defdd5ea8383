/*
 * Subscribes receivers and source senders for a given object on the data distributor connection,
 * looking up the attribute group and aspect by name in the connection's data model, and forwards
 * received data to registered ISteuermodul listeners. Subclasses share the protected connection
 * and data model set in the constructor. The listener list is locked on itself, so adding,
 * removing and notifying may come from different threads.
 */
package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import simu.sba.interfaces.IDe;
import simu.sba.interfaces.ISteuermodul;

/**
 * Superklasse fuer Datenempfang
 *
 */
public class De {
	/**
	 * Static, so one logger is shared by every instance and subclass.
	 */
	protected static final Debug m_debug = Debug.getLogger();
	protected ClientDavInterface m_connection;
	protected DataModel m_dataModel;
  /**
   * Read and changed only inside blocks synchronized on this list.
   */
  private List<ISteuermodul> m_angemeldeteListener = new LinkedList<ISteuermodul>();

	/**
	 * The data model is fetched once here and reused by every subscription method, so the
	 * connection must already be usable when the object is built.
	 */
	public De(ClientDavInterface connection) {
		this.m_connection = connection;
		m_dataModel = m_connection.getDataModel();

	}

	/**
	 * Meldet fuer ein Objekt Daten zum Empfangen an
	 * @param instanz ClientReceiverInterface
	 * @param objekt SystemObject also konfigurationsobjekt
	 * @param atg Attributgruppe
	 * @param asp Aspekt
	 */
	public void empfaengerAnmeldenObjekt(ClientReceiverInterface instanz,SystemObject objekt,
			String atg, String asp){
		m_debug.fine("DatenAnmeldenObjekte "+atg+" "+asp+" für "+objekt);

		try {
			// Normal receive options are the default for every attribute group except the one
			// checked below.
			ReceiveOptions ro = ReceiveOptions.normal();
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);
			
			// Only this attribute group name is subscribed with delayed receive options; any other
			// name keeps the normal options.
			if(atg.equals("atg.tlsLveErgebnisMeldungVersion10Bis23")){
				ro = ReceiveOptions.delayed();
			}
			m_connection.subscribeReceiver(instanz, objekt, dd, ro, ReceiverRole.receiver() );
		}
		catch(DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Senden angemeldet "+e.getMessage());
		}
	}

	/**
	 * Meldet fuer ein Objekt Daten zum Empfangen ab
	 * @param instanz ClientReceiverInterface
	 * @param objekt SystemObject also konfigurationsobjekt
	 * @param atg Attributgruppe
	 * @param asp Aspekt
	 * @return true, wenn abgemeldet
	 */
	public boolean datenAbmeldenObjekt(ClientReceiverInterface instanz,SystemObject objekt,
			String atg, String asp){

		// Stays false if unsubscribing throws DataNotSubscribedException, so true means the
		// connection accepted the unsubscribe.
		boolean ok = false;

		m_debug.fine("DatenAbmeldenObjekte "+atg+" "+asp+" für "+objekt);
		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);
			m_connection.unsubscribeReceiver(instanz, objekt, dd);

			ok = true;
		}
		catch(DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Senden abgemeldet "+e.getMessage());

		}
		return ok;
	}


	
	/**
	 * Meldet fuer ein Objekt Daten zum Senden an
	 * @param instanz ClientSenderInterface
	 * @param objekt Objekt der Daten
	 * @param atg Attributgruppe
	 * @param asp Aspekt
	 * @return true, wenn angemeldet
	 */
	public boolean quelleAnmeldenObjekt(ClientSenderInterface instanz,
			SystemObject objekt, String atg, String asp) {

		boolean ok = false;
		m_debug.fine("SenderAnmeldenObjekt "+atg+" "+asp+" für "+objekt);

		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);

			m_connection.subscribeSender(instanz, objekt, dd, SenderRole.source());
		 ok = true;
		}
		catch(OneSubscriptionPerSendData e) {
			m_debug.finest("OneSubscriptionPerSendData "+e.getMessage());
		}
		return ok;
	}
	
	public void addListener( ISteuermodul listener ) {
		synchronized( m_angemeldeteListener ) {
			m_angemeldeteListener.add( listener );
		}
	}

	public void removeListener( ISteuermodul listener ) {
		synchronized( m_angemeldeteListener ) {
			m_angemeldeteListener.remove( listener );
		}
	}
	

	/**
	 * Calls neueDaten on each listener in the order added, while holding the list lock. A listener
	 * must not add or remove listeners from inside neueDaten, because the LinkedList iterator
	 * would then throw ConcurrentModificationException.
	 */
	public void benachrichtigeListener( SystemObject obj, ResultData resultData ) {
		synchronized( m_angemeldeteListener ) {
			Iterator<ISteuermodul> it = m_angemeldeteListener.iterator();
			while( it.hasNext() ) {
				ISteuermodul l = it.next();
				l.neueDaten( obj, resultData );
			}
		}
	}	

}
