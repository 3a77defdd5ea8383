package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Unterzentrale {
	
	/** Verbindung zum Datenverteiler */
	ClientDavConnection m_connection = null;
	
	/** Datenmodell für diese Verbindung */
	private DataModel m_dataModel = null;

	/** Systemobject der Unterzentrale */
	private SystemObject m_uz = null;
	
	/** Liste mit Supervisionsmodulen */
	private List<SystemObject> m_steuermodule = new ArrayList<SystemObject>();
	
	/** Map mit den Objekten und deren Java Repräsentation */
	private HashMap<SystemObject, Steuermodul> m_mapSteuerModule = new HashMap<SystemObject, Steuermodul>();

	/** Liste mit den Objekten und deren Java Repräsentation */
	private List<De> m_listeDes = new ArrayList<De>();
	
	/** PID des zuverwendenden Supervisionsmodules */
	private String m_smTest = null;
	
	/**
	 * Konstruktor
	 * @param connection Datenverteieverbindung
	 * @param uz Systemobjekt der UZ
	 */
	public Unterzentrale(ClientDavInterface connection, SystemObject uz) {
		
		// Steuermodul objects are created during bestimmeSteuermodule, and each one starts its own
		// thread and subscription there.
		m_connection = (ClientDavConnection) connection;
		m_dataModel = m_connection.getDataModel();
		
		m_uz = uz;

		// Alle Supervisionsmodule bestimmen
		m_steuermodule = bestimmeSteuermodule();
		
		// This must run after bestimmeSteuermodule, because it reads m_mapSteuerModule, which that
		// method fills.
		m_listeDes = erzeugeListeAllerDes();
		
		System.out.println( "" );
		System.out.println( "Unterzentrale : " + m_uz.getPid() );
		System.out.println( "----------------------------------------" );
		System.out.println( "Anzahl Steuermodule : " + m_steuermodule.size() );
		System.out.println( "Anzahl DE's         : " + m_listeDes.size() );
	}
	
	/** 
	 * Die von allen Steuermodulen ermittelten DE's in einer Liste zusammenfassen
	 * @return Liste mit allen De's der UZ
	 */
	private List<De> erzeugeListeAllerDes() {
		// DEs are collected in the order of m_steuermodule. A Steuermodul appears only once there,
		// so its DEs are added only once.
		List<De> _liste = new ArrayList<De>();
		
		if( m_steuermodule != null ) {
			for( int i = 0; i < m_steuermodule.size(); i++ ) {
				SystemObject obj = m_steuermodule.get( i );
				if( obj != null ) {
					Steuermodul sm = m_mapSteuerModule.get( obj );
					if( sm != null ) {
						_liste.addAll( sm.getListeDes() );
					}
				}
			}
		}
		return _liste;
	}

	/**
	 * Bestimmt alle Supervisionsmdule
	 * @return Liste mit Supervisionsmodulen
	 */
	private List<SystemObject> bestimmeSteuermodule() {

		List<SystemObject> _sm = new ArrayList<SystemObject>();
		List<SystemObject> _kri = new ArrayList<SystemObject>();

		if( m_uz != null ) {
			ConfigurationObject co = (ConfigurationObject) m_uz;
			if( co != null ) {
				List<SystemObject> _ap = co.getNonMutableSet("AnschlussPunkteGerät").getElements();
				if( _ap != null ) {

					for( int i = 0; i < _ap.size(); i++ ) {
						ConfigurationObject coAp = (ConfigurationObject) _ap.get(i);

						if( coAp != null ) {

							List<SystemObject> _apkp = coAp.getNonMutableSet("AnschlussPunkteKommunikationsPartner").getElements();
							if( _apkp != null ) {

								for( int j = 0; j < _apkp.size(); j++ ) {
									ConfigurationObject coApkp = (ConfigurationObject) _apkp.get( j );

									if( coApkp != null ) {
										Data data = coApkp.getConfigurationData(m_dataModel.getAttributeGroup("atg.anschlussPunktKommunikationsPartner")); // Objektdaten lesen

										if( data != null ) {
											SystemObject _kp = data.getReferenceValue("KommunikationsPartner").getSystemObject();

											// m_smTest is never assigned in this class, so
											// pruefeSm always sees null here and accepts every
											// Steuermodul.
											if( _kp.isOfType("typ.steuerModul") && pruefeSm( m_smTest, _kp ) ) {
												if( !_sm.contains( _kp ) )
													_sm.add( _kp );
												
												// A Steuermodul reached through several connection
												// points is created only once.
												if( !m_mapSteuerModule.containsKey( _kp ) )
													m_mapSteuerModule.put( _kp, new Steuermodul( m_connection, _kp ) );
											}
											
											// Steuermodule behind a KRI are searched one level
											// deeper through the KRI's own connection points. A
											// KRI found again this way is not followed further.
											if( _kp.isOfType("typ.kri") || _kp.isOfType("typ.kri2_b") ) {
												if( !_kri.contains( _kp ) )
													_kri.add( _kp );
												
												// Anschlusspunkte für Kri
												ConfigurationObject coKri = (ConfigurationObject) _kp;
												List<SystemObject> _apKri = coKri.getNonMutableSet("AnschlussPunkteGerät").getElements();
												
												if( _apKri != null ) {

													for( int k = 0; k < _apKri.size(); k++ ) {
														ConfigurationObject coApKri = (ConfigurationObject) _apKri.get(k);

														if( coApKri != null ) {
															// Daten des Anschlusspunkt
															List<SystemObject> _apkpKri = coApKri.getNonMutableSet("AnschlussPunkteKommunikationsPartner").getElements();
															
															if( _apkpKri != null ) {

																for( int l = 0; l < _apkpKri.size(); l++ ) {
																	ConfigurationObject coApkpKri = (ConfigurationObject) _apkpKri.get( l );

																	if( coApkpKri != null ) {
																		Data dataKri = coApkpKri.getConfigurationData(m_dataModel.getAttributeGroup("atg.anschlussPunktKommunikationsPartner")); // Objektdaten lesen
																		
																		if( dataKri != null ) {
																			SystemObject _kpKri = dataKri.getReferenceValue("KommunikationsPartner").getSystemObject();

																			if( _kpKri.isOfType("typ.steuerModul") && pruefeSm( m_smTest, _kpKri ) ) {
																				if( !_sm.contains( _kpKri ) )
																					_sm.add( _kpKri );
																				
																				if( !m_mapSteuerModule.containsKey( _kpKri ) )
																					m_mapSteuerModule.put( _kpKri, new Steuermodul( m_connection, _kpKri ) );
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
									}
								}
							}
						}
					}
					return _sm;
				}
			}
		}
		return _sm;
	}

	/**
	 * Prüft ob das Steuermodul verwendet werden soll
	 * @param smTest PID des Supervisionsmodules welches verwendet werden soll, wenn nicht gesetzt (null oder leer) dann werden alle Steuermodule der UZ verwendet
	 * @param sm Das Systemobjekt
	 * @return true : wenn verwendet werden soll, false : ansonsten
	 */
	private boolean pruefeSm(String smTest, SystemObject sm) {
		if( smTest == null )
			return true;
		if( smTest.isEmpty() )
			return true;
		// Only an exact PID match selects a Steuermodul when smTest is neither null nor empty.
		if( sm != null && sm.getPid().equals( smTest ) ) {
			return true;
		}
		return false;
	}

	/**
	 * Bestimmt die PID
	 * @return PID
	 */
	public String getPid() {
		if( m_uz != null ) {
			return m_uz.getPid(); 
		}
		return null;
	}

	/**
	 * Bestimmt das Systemobjekt
	 * @return Systemobjekt
	 */
	public SystemObject getUz() {
		return m_uz;
	}

	/**
	 * Liste aller DE's der Unterzentrale
	 * @return Liste aller DE's der Unterzentrale
	 */
	public List<De> getListeDes() {
		return m_listeDes;
	}

	public List<Steuermodul> getListeSms() {
		List<Steuermodul> _liste = new ArrayList<Steuermodul>();
		
		if( m_mapSteuerModule != null ) {
			// The order follows the HashMap and can therefore differ from the order of
			// m_steuermodule.
			Object[] obj = m_mapSteuerModule.keySet().toArray();
			if( obj != null ) {
				for( int i = 0; i < obj.length; i++ ) {
					_liste.add( m_mapSteuerModule.get( obj[i] ) ); 
				}
				return _liste;
			}
		}
		return _liste;
	}
	
}
