package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import simu.sba.interfaces.IDe;
import simu.sba.interfaces.ISteuermodul;

/**
 * Repräsentiert ein Supervisionsmodul.
 * Angemeldet werden eigentlich nur Systemobjektbezogene Daten der Datenerfassung,
 * die vom Supervisionsmodul ermittelt werden.
 *
 */
public class Steuermodul implements ISteuermodul {
	
	private static Debug m_debug = Debug.getLogger();

	/** Verbindung zum Datenverteiler */
	private ClientDavConnection m_connection = null;

	/** Datenmodell für diese Verbindung */
	private DataModel m_dataModel = null;

	/** Das zugehörige Systemobjekt */
	private SystemObject m_sm = null;

	/** Liste aller DE's */
	private List<SystemObject> m_des = new ArrayList<SystemObject>();
	
	/** Liste aller LVE Objekte */
	private List<SystemObject> m_desLve = new ArrayList<SystemObject>();
	
	/** Liste aller UFD Objekte */
	private List<SystemObject> m_desUfd = new ArrayList<SystemObject>();
	
	/** Liste aller WZG Objekte */
	private List<SystemObject> m_desWzg = new ArrayList<SystemObject>();
	
	/** Liste aller VLT Objekte */
	private List<SystemObject> m_desVlt = new ArrayList<SystemObject>();
	
	/** Liste aller SYS Objekte */
	private List<SystemObject> m_desSys = new ArrayList<SystemObject>();
	
	/** Liste aller Objekte zum Anmelden des Dienstes Daten abfragen */
	private List<SystemObject> m_desAbfrage = new ArrayList<SystemObject>();
	
	/** Map mit den Objekten und deren Java Repräsentation */
	private HashMap<SystemObject, De> m_mapDes = new HashMap<SystemObject, De>();
	
	/** Liste mit den Objekten und deren Java Repräsentation */
	private List<De> m_listeDes = new ArrayList<De>();
	
	/** Liste mit Aktuellen Datensätzen der DE's die nicht verarbeitet sind */
	private Vector<ResultData> m_datenDeNeu = new Vector<ResultData>();
	
	/** Liste mit neuesten Datensätzen der DE's */
	private Vector<ResultData> m_datenDe = new Vector<ResultData>();
	
	
	
	/** 
	 * Konstruktor
	 * @param sm Systemobjkekt
	 * @param connection Datenverteierverbindung
	 */
	public Steuermodul(ClientDavInterface connection, SystemObject sm) {
		// The cast requires a ClientDavConnection; any other ClientDavInterface implementation
		// fails here with a ClassCastException.
		m_connection = (ClientDavConnection) connection;
		m_dataModel = m_connection.getDataModel();
		m_sm = sm;

		// Alle DE des Supervisionsmodules bestimmen
		bestimmeDes();
		
		System.out.println( "Steuermodul : " + m_sm.getPid() );
		System.out.println( "Anzahl DE LVE : " + m_desLve.size() );
		System.out.println( "Anzahl DE UFD : " + m_desUfd.size() );
		System.out.println( "Anzahl DE WZG : " + m_desWzg.size() );
		System.out.println( "Anzahl DE VLT : " + m_desVlt.size() );
		System.out.println( "Anzahl DE SYS : " + m_desSys.size() );
		
		// The worker thread starts before the listeners are registered, so it is already waiting
		// on m_datenDeNeu when the first data set arrives.
		Thread _thread = new Thread( new DatenVerarbeitenThread() );
		_thread.setName( this.getClass().getName() + " " + m_sm.getName() );
		_thread.start();
		
		// Listeners are registered before the data subscription, so that no data set sent right
		// after subscribing is lost.
		listenerAnmelden();
		datenDeAnmelden();
	}

	/**
	 * Bestimmt all DE's
	 */
	private void bestimmeDes() {
		// Zu diesem Steuermodul gehoerende Kommunikationsprotokolle bestimmen
		ConfigurationObject co = (ConfigurationObject) m_sm;

		// The cast of m_sm comes before this check, so a non-null object that is not a
		// ConfigurationObject fails on the cast and never reaches it.
		if( co != null ) {
			List<SystemObject> _eak = co.getNonMutableSet("Eak").getElements();
			if( _eak != null ) {

				for( int i = 0; i < _eak.size(); i++ ) {
					// Zu diesem Steuermodul gehoerende DE's bestimmen
					ConfigurationObject coEak = (ConfigurationObject) _eak.get(i);
					
					if( coEak != null ) {
						List<SystemObject> _des = coEak.getNonMutableSet("De").getElements();
						if( _des != null ) {
							for( int j = 0; j < _des.size(); j++ ) {
								
								SystemObject de1 = _des.get( j ); // Die DE
								String objTyp = de1.getType().getPid(); // Objekttyp
								// Bestimmt den Detektorkanal
								Data data = de1.getConfigurationData(m_dataModel.getAttributeGroup("atg.de")); // Objektdaten lesen
								
								if( data != null ) {
									
									// DEs with channel 255 only go into m_desAbfrage; no De object
									// is created for them and they get no listener or
									// subscription.
									int deKanal = data.getUnscaledValue("DEKanal").intValue();
									if( deKanal == 255 ) {
										m_desAbfrage.add( de1 );
									} 
									else {
										
										// The contains checks keep the SystemObject lists free of
										// duplicates. m_listeDes does not get this check, so a DE
										// reached through two Eak objects gets a second De
										// instance, and the map keeps only the last one.
										if( !m_des.contains( de1 ) )
											m_des.add( de1 );
										
										// A type outside these five still counts in m_des, but it
										// gets no De object.
										if( objTyp.equals( "typ.deLve" ) ) {
											DeLve deLve = new DeLve( m_connection, de1.getPid() );
											m_mapDes.put( de1, deLve );
											m_listeDes.add( deLve );
											
											if( !m_desLve.contains( de1 ) )
												m_desLve.add( de1 );	
										}
										
										if( objTyp.equals( "typ.deUfd" ) ) {
											DeUfd deUfd = new DeUfd( m_connection, de1.getPid() );;
											m_mapDes.put( de1, deUfd );
											m_listeDes.add( deUfd );
											if( !m_desUfd.contains( de1 ) )
												m_desUfd.add( de1 );
										}
										
										if( objTyp.equals( "typ.deWzg" ) ) {
											DeWzg deWzg = new DeWzg( m_connection, de1.getPid() );
											m_mapDes.put( de1, deWzg );
											m_listeDes.add( deWzg );
											if( !m_desWzg.contains( de1 ) )
												m_desWzg.add( de1 );
										}
										
										if( objTyp.equals( "typ.deVlt" ) ) {
											DeVlt deVlt = new DeVlt( m_connection, de1.getPid() );
											m_mapDes.put( de1, deVlt );
											m_listeDes.add( deVlt );
											if( !m_desVlt.contains( de1 ) )
												m_desVlt.add( de1 );
										}
										
										if( objTyp.equals( "typ.deSys" ) ) {
											DeSys deSys = new DeSys( m_connection, de1.getPid() );;
											m_mapDes.put( de1, deSys );
											m_listeDes.add( deSys );
											if( !m_desSys.contains( de1 ) )
												m_desSys.add( de1 );
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Bestimmt die PID
	 * @return PID
	 */
	public String getPid() {
		if( m_sm != null ) {
			return m_sm.getPid(); 
		}
		return null;
	}

	/**
	 * Bestimmt das Systemobjekt
	 * @return Systemobjekt
	 */
	public SystemObject getSm() {
		return m_sm;
	}

	/**
	 * Bestimmt alle DE's
	 * @return Liste von Objekten
	 */
	public List<SystemObject> getDes() {
		return m_des;
	}

	/**
	 * Returns a copy, so callers can change the list without touching the internal DE list.
	 */
	public List<De> getListeDes() {
		List<De> _liste = new ArrayList<De>();
		_liste.addAll( m_listeDes );
		return _liste;
	}

	private void listenerAnmelden() {
		if( m_listeDes != null ) {
			for( int i = 0; i < m_listeDes.size(); i++ ) {
				De de = m_listeDes.get( i );
				de.addListener( this );
			}
		}
	}
	
	/**
	 * Meldet Daten der DE's an den DAV an
	 */
	public void datenDeAnmelden() {
		if( m_listeDes != null ) {
			for( int i = 0; i < m_listeDes.size(); i++ ) {
				IDe de = (IDe) m_listeDes.get( i );
				de.datenAnmelden();
			}
		}
	}

	/**
	 * Wird von den DE's bei neuen Daten aufgerufen
	 * @param obj Systemobjekt
	 * @param resultData Datensatz
	 */
	@Override
	public void neueDaten(SystemObject obj, ResultData resultData) {
		System.out.println( "Steuermodul.neueDaten() " + obj + " " + resultData );
		
		// m_datenDeNeu serves as the lock and monitor for both queues. notifyAll wakes the worker
		// thread that waits in run().
		synchronized ( m_datenDeNeu ) {
			// Keeps only the newest data set of each DE.
			m_datenDe.removeIf( r -> r.getObject().equals( obj ) );
			m_datenDe.add( resultData );
			
			m_datenDeNeu.add( resultData );
			m_datenDeNeu.notifyAll();
		}		
	}

	/**
	 * Wird von den DE's bei neuen Langzeitdaten aufgerufen
	 * @param obj Systemobjekt
	 * @param zeitpunkt Zeitpunkt
	 * @param anzahl Anzahl der Datensätze
	 */
	@Override
	public void neueDaten(SystemObject obj, long zeitpunkt, int anzahl) {
	}
	
	/**
	 * Thread zum Verarbeiten der Daten.
	 * Dieser Thread sitzt und wartet auf neue Daten.
	 * Wenn neue Daten eintreffen werden diese verarbeitet.
	 *
	 */
	private final class DatenVerarbeitenThread implements Runnable {

		/**
		 * Konstruktor
		 */
		public DatenVerarbeitenThread() {
		}

		@Override
		public void run() {
			// The loop never ends. An interrupt during wait is only logged, and flagDaten then
			// stays false for that pass.
			while( true ) {

				boolean flagDaten = false;

				synchronized( m_datenDeNeu ) {
					if( m_datenDeNeu.size() < 1 ) {
						try {
							m_datenDeNeu.wait();
							flagDaten = true;
						} catch( InterruptedException e ) {
							m_debug.error( e + "" );
						}
					} 
					else
						flagDaten = true;
				}
				if( flagDaten ) {
					datenVerarbeiten();
				}
				
				try {
					// The 100 ms pause limits how often the queue is checked. Data that arrives
					// during the pause stays queued and is processed in the next pass without
					// waiting.
					Thread.sleep( 100 );
				} catch( InterruptedException e ) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Verarbeitet die neu eingetroffenen Daten
	 */
	private void datenVerarbeiten() {
		// Empties the queue one entry at a time and stops at the first empty poll. Each entry is
		// removed while the lock is held, so neueDaten cannot change the Vector during the
		// removal.
		while( true ) {
			ResultData daten = null;
			synchronized( m_datenDeNeu ) {
				
				synchronized( m_datenDeNeu ) {
					if( m_datenDeNeu.size() > 0 ) {
						daten = m_datenDeNeu.remove( 0 );
					}
				}

				if( daten != null ) {
					pruefeDesDatenempfang( m_desLve, daten );
				}
				else
					break;
			}
		}
	}
	
	/**
	 * Prüft ob bereits Daten empfangen wurden. Wenn Daten empfangen wurden, dann wird dies in der DE 
	 * vermerkt.
	 * @param listeDes Liste mit allen DE's
	 * @param resultData ResultData
	 */
	private void pruefeDesDatenempfang( List<SystemObject> listeDes, ResultData resultData ) {
		if( resultData != null ) {
			SystemObject obj = resultData.getObject(); // Das Systemobjekt des DE's
			
			// The cast assumes every incoming data set belongs to a DeLve; data from any other De
			// type fails here with a ClassCastException.
			DeLve deLve = (DeLve) m_mapDes.get( obj );
			
			if( resultData.hasData() ) {
				
				if( resultData.getDataDescription().getAttributeGroup().equals( m_dataModel.getAttributeGroup("atg.tlsLveNegativeQuittung") ) )
					deLve.setTlsLveNegativeQuittungCode( resultData.getData().getUnscaledValue("Code").intValue() );
				
				// A complete result message stores its data time and sets the negative
				// acknowledgement code to -1.
				if( resultData.getDataDescription().getAttributeGroup().equals( m_dataModel.getAttributeGroup("atg.tlsLveErgebnisMeldungVersion10Bis23") ) ) {
					deLve.setZeitpunktLetzterDatensatz( resultData.getDataTime());
					deLve.setTlsLveNegativeQuittungCode( -1 );

					System.out.println( obj.getName() + " " + new Date( resultData.getDataTime() ) + " Langzeitdaten empfangen" );
				}
			}
		}
	}
	
}
