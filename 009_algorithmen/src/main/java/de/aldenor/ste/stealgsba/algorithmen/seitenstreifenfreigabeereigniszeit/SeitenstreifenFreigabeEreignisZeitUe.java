package de.aldenor.ste.stealgsba.algorithmen.seitenstreifenfreigabeereigniszeit;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.dav.daf.main.config.SystemObjectType;
import de.aldenor.ste.stealgsba.algorithmen.lib.Ereignis;
import de.aldenor.ste.stealgsba.algorithmen.lib.FahrStreifen;
import de.aldenor.ste.stealgsba.algorithmen.lib.MessQuerschnitt;
import de.aldenor.ste.stealgsba.algorithmen.lib.PassivierungFahrstreifen;
import de.aldenor.ste.stealgsba.algorithmusrahmen.Statusberuecksichtigung;
import de.aldenor.ste.stealgsba.algorithmusrahmen.UrsacheneinheitErweiterung;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.vew.syskal.syskal.systemkalendereintrag.SystemkalenderArbeiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Verwaltet die Parameter(Daten fuer die Berechnung) und das Berechnungsergebnis
 */
public class SeitenstreifenFreigabeEreignisZeitUe extends UrsacheneinheitErweiterung implements ClientReceiverInterface{
	
	/**
	 * Statisches Debug-Objekt
	 */
	private static Debug _debug = Debug.getLogger();

	/**
	 * System-Objekt dieser Ursacheneinheit
	 */
	private SystemObject objekt;
	
	/**
	 * Attributgruppe: atg.sswSbaUeMqZuordnungBereich
	 */
	private AttributeGroup atgParameter1;
	
	/**
	 * Attributgruppe: atg.sswSbaUeSeitenstreifenFreigabeEreignisZeit
	 */
	private AttributeGroup atgParameter2;
	
	/**
	 * Aspekt: asp.parameterSoll
	 */
	private Aspect aspParameter;

	/**
	 * Enthaelt alle Parameter fuer die Ermittlung der Messquerschnitte im registrierten Bereich
	 */
	private ParaMqZuordnungBereich paraZuordnungMqBereich = new ParaMqZuordnungBereich();
	
	/**
	 * Parameter fuer die Freigabe nach Ereignis und Zeit
	 */
	private ParaFreigabeEreignisZeit paraFreigabeEreignisZeit = new ParaFreigabeEreignisZeit();
	
	/**
	 * FahrStreifenListe, die Fahrstreifen die nicht befahrbar sind
	 */
	private PassivierungFahrstreifen passivierteFahrstreifen; 
	
	/**
	 * Aspekt passivierte Fahrstreifen
	 */
	private Aspect aspektPassivierteFahrstreifen;
	
	/**
	 * Attributgruppe passivierte Fahrstreifen
	 */
	private AttributeGroup atgPassivierteFahrstreifen;
	
	/**
	 * Map mit allen Messquerschnitten des registrierten Bereiches
	 */
	private HashMap<String, MessQuerschnitt> mapMessQuerschnitteBereich = new HashMap<String, MessQuerschnitt>();
	
	/**
	 * Messquerschnitte der vorherigen Bereichszuordnung
	 */
	private List<SystemObject> mqZuordnungBereichAlt = new ArrayList<SystemObject>();
	
	/**
	 * Map mit allen Ereignissen und deren aktuellen Status (zeitlichgueltig)
	 */
	private HashMap<String, Ereignis> mapEreignis = new HashMap<String, Ereignis>();
	
	/**
	 * Zentraler Systemkalender-Arbeiter
	 */
	private SystemkalenderArbeiter sysKal;
	
	/**
	 * Standardkonstruktor
	 * 
	 * @param verbindung
	 *            Verbindung zum Datenverteiler
	 * @param objekt
	 *            System-Objekt dieser Ursacheneinheit
	 * @param aspekt
	 *            Aspekt der Ursacheneinheit
	 */
	public SeitenstreifenFreigabeEreignisZeitUe(ClientDavInterface verbindung, SystemObject objekt, Aspect aspekt) {
		super(verbindung, objekt, aspekt);
		
		this.objekt = objekt;
		
		// Zentralen Systemkalender-Arbeiter starten
		sysKal = SystemkalenderArbeiter.getInstance(m_connection, m_connection.getLocalConfigurationAuthority().getPid());
		sysKal.starteSystemKalenderArbeiter();

		// passivierte Fahrstreifen initialisieren
		passivierteFahrstreifen = new PassivierungFahrstreifen();

		atgParameter1 = m_dataModel.getAttributeGroup("atg.sswSbaUeMqZuordnungBereich");
		atgParameter2 = m_dataModel.getAttributeGroup("atg.sswSbaUeSeitenstreifenFreigabeEreignisZeit");
		aspParameter = m_dataModel.getAspect("asp.parameterSoll");

		atgPassivierteFahrstreifen = m_dataModel.getAttributeGroup("atg.sswSbaPassivierungFahrStreifen");
		aspektPassivierteFahrstreifen = m_dataModel.getAspect("asp.sswSbaSeitenstreifenFreigabeEreignisZeit");

		// Empfaenger der Daten anmelden
		empfaengerAnmeldenObjekt(this, objekt, atgParameter1, aspParameter);
		// Both parameter groups use the same aspect. update tells them apart by attribute group
		// only.
		empfaengerAnmeldenObjekt(this, objekt, atgParameter2, aspParameter);
		
		// Als Quelle fuer die passivierten Fahrstreifen anmelden
		quelleAnmeldenObjekt(this, objekt, atgPassivierteFahrstreifen, aspektPassivierteFahrstreifen);
	}

	/**
	 * Berechnet den Freigabestatus des Bereiches und versendet
	 * die logisch passivierten Fahrstreifen.
	 */
	public boolean berechnen() {
		System.out.println("SeitenstreifenFreigabeEreignisZeitUe.berechnen() " + objekt.getPid());
		// The previous status comes from the base class and is the hysteresis input for
		// bestimmeKriteriumMq.
		boolean bisherigerStatus = getStatus();
		int keinEreignisFlag = 1;
		boolean freigabeBereich = false;
		boolean sperrenBereich = false;
		if(paraFreigabeEreignisZeit==null){
			_debug.fine(objekt.getPid() + " Noch keine Parameter erhalten. Abbruch!");
			return false;
		}
		
		// Starts as true, so the calendar only blocks release when an entry is configured and the
		// worker returns a solution of false.
		boolean sysKalLoesung = true;
		
		// parametrierten Systemkalendereintrag holen
		SystemObject systemKalEintrag = paraFreigabeEreignisZeit.getSystemKalenderEintrag();
		if(systemKalEintrag!=null){
			// Gueltigkeit des Eintrags zum aktuellen Zeitpunkt abfragen
			Map.Entry<String, Boolean> statusmeldung = sysKal.berechneGueltigJetzt(systemKalEintrag.getPid(), m_connection
					.getTime());
			// A null answer means there is no solution, and sysKalLoesung keeps its default of
			// true.
			if(statusmeldung != null) {
				// es gab eine Loesung
				@SuppressWarnings("unused") 	// wird hier nicht gebraucht
				String pidUngueltigerSke = statusmeldung.getKey();
				sysKalLoesung = statusmeldung.getValue();
				
				System.out.println("Systemkalendereintrag -> " + systemKalEintrag.getPid() + " " + sysKalLoesung);
			}		
		}
		
		if (mapEreignis != null && !mapEreignis.isEmpty()) {
			Object[] alleKeys = mapEreignis.keySet().toArray();
			Ereignis ereignis = null;
			String pid = null;
			int anzahlEreigwnisse = alleKeys.length;
			int wieviele = 0; // zeitlich gueltige Ereignisse
			keinEreignisFlag = 0;
			for (int i = 0; i < alleKeys.length; i++) {
				pid = (String)alleKeys[i];
				ereignis = mapEreignis.get(pid);
				if (ereignis != null) {
					System.out.println(ereignis);
					if (ereignis.isZeitlichGueltig()) {
						wieviele++;
					}
				}
			} // for

			// Release needs every listed event to be valid in time and the calendar entry to allow
			// it. With 3 events of which 2 are valid, wieviele is 2 and not 3, so the area is
			// locked. A null map entry is never counted, so it also leads to locking.
			if (anzahlEreigwnisse==wieviele && sysKalLoesung) {
				freigabeBereich = true;
			}
			else {
				sperrenBereich = true;
			}
		}
		// Freigabe / Sperren bestimmen
		freigabeBereich = bestimmeKriteriumMq(freigabeBereich, sperrenBereich, bisherigerStatus);
		
		// With no events known, the result is forced to false whatever the previous status was.
		// keinEreignisFlag only drops to 0 when the map has entries.
		if(keinEreignisFlag == 1) {
			freigabeBereich = false;
		
		}
		
		// Fahrst listen/meldungen senden
		fahrstreifenLogischPassivieren(freigabeBereich);
		
		System.out.println(objekt.getPid() + " Aktueller Status " + freigabeBereich);
		
		return freigabeBereich;
	}
	

	/**
	 * Erstellt die Liste der logisch passivierten Hauptfahrstreifen des Bereiches
	 * und sendet sie, wenn sie sich gegenueber der vorherigen Liste geaendert hat.
	 * @param kriterium
	 *            Passivieren (false)/Aktivieren (true)
	 */
	private void fahrstreifenLogischPassivieren(boolean kriterium) {
		// sende nur unterschied zum letzten mal
		List<SystemObject> logischPassivierteFS = new ArrayList<SystemObject>();
		// The last sent list is copied before the live list is cleared and rebuilt, so
		// isUnterschied can compare the new list against it.
		logischPassivierteFS.addAll(passivierteFahrstreifen.getFahrStreifen());
		passivierteFahrstreifen.getFahrStreifen().clear();
	
		Statusberuecksichtigung beruecksichtigung = super.getStatusBeruecksichtigung();
		// Without a status setting, the live list stays empty and nothing is sent. The next call
		// then compares against an empty list.
		if(beruecksichtigung == null) {
			return;
		}
		// && binds tighter than ||. With immerFalsch the lanes are passivated regardless of
		// kriterium, and with automatik only when kriterium is false. Any other setting leaves the
		// list empty, which releases all lanes.
		if (!kriterium && beruecksichtigung.equals(Statusberuecksichtigung.automatik)
				|| beruecksichtigung.equals(Statusberuecksichtigung.immerFalsch)) {
			// Hauptfahrstreifen aller Messquerschnitte in aktuelle passivierte Liste uebertragen
			if (paraZuordnungMqBereich != null) {
				List<SystemObject> mqlist = paraZuordnungMqBereich.getMessQuerschnitte();
				if (mqlist != null) {
					for (int i = 0; i < mqlist.size(); i++) {
						MessQuerschnitt mq = mapMessQuerschnitteBereich.get(mqlist.get(i).getPid());
						if (mq != null) {
							// Only the main lane (HFS) of each measuring cross section is
							// passivated.
							FahrStreifen fs = mq.getObjektFahrstreifenLage("HFS");
							if (fs != null) {
								passivierteFahrstreifen.addFahrstreifen(m_dataModel
										.getObject(fs.getPid()));
							}
						}
					} // for
				}
			}
		}
			
		// und versende zu anderen FB
		if (passivierteFahrstreifen.isUnterschied(logischPassivierteFS)) {
			// Senden
			DataDescription datenBeschreibung = new DataDescription(atgPassivierteFahrstreifen,
					aspektPassivierteFahrstreifen);
			Data nutzDatum = m_connection.createData(atgPassivierteFahrstreifen);
			String attName = "";
			if (nutzDatum != null) {
				// Array-Laenge auf 0 setzen
				attName = "FahrStreifen";
				// The length is set to 0 first, so an empty passivation list is sent as an empty
				// array. The array then grows by one per lane.
				nutzDatum.getItem(attName).getArray(attName).setLength(0);
				for (int i = 0; i < passivierteFahrstreifen.getFahrStreifen().size(); i++) {
					nutzDatum.getItem(attName).getArray(attName).setLength(i + 1);
					nutzDatum.getItem(attName).getArray(attName).getReferenceValue(i).setSystemObject(
							passivierteFahrstreifen.getFahrStreifen().get(i));
				} // for
			}
			ResultData resultat = new ResultData(objekt, datenBeschreibung, m_connection.getTime(), nutzDatum);
			try {
				m_connection.sendData(resultat);
			} catch (DataNotSubscribedException e) {
				e.printStackTrace();
			} catch (SendSubscriptionNotConfirmed e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Bestimmt das Kriterium ausgehend vom bisherigen Status: ein nicht freigegebener
	 * Bereich wird bei Freigabe freigegeben, ein freigegebener Bereich wird bei Sperren gesperrt.
	 * 
	 * @param alleMessquerschnittePassiert
	 *            true, wenn der Bereich freigegeben werden soll
	 * @param sperrenBereich
	 *            true, wenn der Bereich gesperrt werden soll
	 * @param status
	 *            bisheriger Status
	 */
	private boolean bestimmeKriteriumMq(boolean alleMessquerschnittePassiert, boolean sperrenBereich, boolean status){
		boolean kriterium = status;
		if (!status) {
			if (alleMessquerschnittePassiert) {
				kriterium = true;
			}
		}
		else{ // freigegeben
			if (sperrenBereich) {
				kriterium = false;
			}
		}
		
		return kriterium;
	}
	

	/**
	 * Verarbeitet empfangene Parameter zur Messquerschnittszuordnung und zur
	 * Freigabe nach Ereignis und Zeit.
	 * 
	 * {@inheritDoc}
	 */
	public void update(ResultData[] resultate) {
		System.out.println("SeitenstreifenFreigabeEreignisZeitUe.update()");
		for (int i = 0; i < resultate.length; i++) {
			ResultData rd = resultate[i];
			// One update may carry both parameter groups, so they are checked independently rather
			// than with else.
			if (rd.getDataDescription().getAttributeGroup().equals(atgParameter1)) {
				System.out.println("-------> " + rd);
				// The old assignment is saved before the new parameters are evaluated, so that
				// erzeugeObjekteMessQuerschnittBereich can drop cross sections that are no longer
				// listed.
				mqZuordnungBereichAlt.clear();
				mqZuordnungBereichAlt.addAll(paraZuordnungMqBereich.getMessQuerschnitte());
				paraZuordnungMqBereich.auswerteAttributgruppe(rd);
				
				erzeugeObjekteMessQuerschnittBereich();
			}
			if (rd.getDataDescription().getAttributeGroup().equals(atgParameter2)) {
				System.out.println("-------> " + rd);
				paraFreigabeEreignisZeit.auswerteAttributgruppe(rd);
				
				// New event types add events to the map. Events whose type is no longer configured
				// are removed.
				erzeugeObjekteOnlineDaten();
				
			}
		}
	}
	
	/**
	 * Erzeugt alle Ereignisobjekte aus der Konfiguration. Nur zu 
	 * Ereignistypen, die in parameter eingetragen sind
	 */
	private void erzeugeObjekteOnlineDaten() {
		
		if(paraFreigabeEreignisZeit != null) {
			List<SystemObject> alleParaEreignisTypen = paraFreigabeEreignisZeit.getEreignisTypen();

			// pruefe Parameter
			if (alleParaEreignisTypen != null) {
				mapEreignis.values().removeIf(e -> !alleParaEreignisTypen.contains(e.getEreignisTyp()));
				// alle Ereignisse aus der Konfiguration
				SystemObjectType typEreignis = m_dataModel.getType("typ.ereignis");
				List<SystemObject> ereignisse = typEreignis.getElements();
				if (ereignisse != null) {
					for (int i = 0; i < alleParaEreignisTypen.size(); i++) {
						SystemObject ereignisTyp = alleParaEreignisTypen.get(i);
						
						// suche alle Ereignisse
						for (int j = 0; j < ereignisse.size(); j++) {
							SystemObject erg = ereignisse.get(j); 
							// Invalid configuration objects are skipped before their type is
							// looked up.
							if (erg.isValid()) {
								//prueft ob ein Ereignis von diesen Ereignistypen ist
								SystemObject typReferenz = bestimmeEreignisTyp(erg);
								if (typReferenz != null) {
									if (typReferenz.equals(ereignisTyp)) {
										// eintragen in Liste
										if (!mapEreignis.containsKey(erg.getPid())) {
											mapEreignis.put(erg.getPid(), new Ereignis(m_connection, erg));
											System.out.println("Ereignis " + erg.getPid() + " eingetragen");
										}
									}
								}
							}
						} // for
					} // for
				} // if
			} // if paraEreignisTypen != null
		}

	}
	
	
	/**
	 * Liefert den Ereignistyp eines Ereignisses aus dessen Konfigurationsdaten
	 */
	private SystemObject bestimmeEreignisTyp(SystemObject erg) {
		if (erg != null) {
			AttributeGroup atg = m_dataModel.getAttributeGroup("atg.ereignisEigenschaften");
			Data sysData = erg.getConfigurationData(atg);
			if (sysData != null) {
				// The event type is read from the configuration data under EreignisTypReferenz.
				// Null is returned when the event has no such data.
				return sysData.getReferenceValue("EreignisTypReferenz").getSystemObject();
			}  
		}
		return null;
	}
	
	/**
	 * Erzeugt die Messquerschnittsobjekte zu den Messquerschnitten, die in den
	 * Parametern eingetragen sind, und entfernt nicht mehr enthaltene
	 */
	private void erzeugeObjekteMessQuerschnittBereich() {
		if (paraZuordnungMqBereich != null) {
			List<SystemObject> alleParaMq = paraZuordnungMqBereich.getMessQuerschnitte();

			if (alleParaMq != null) {
				for (int i = 0; i < alleParaMq.size(); i++) {
					SystemObject mq = alleParaMq.get(i);
					MessQuerschnitt mqErg = null;
					// Existing cross section objects are kept, so their state survives a parameter
					// update. Only new pids create objects.
					if (!mapMessQuerschnitteBereich.containsKey(mq.getPid())) {
						mqErg = new MessQuerschnitt(m_connection, mq);
						if (mqErg != null) {
							mapMessQuerschnitteBereich.put(mq.getPid(), mqErg);
						}
					}
				} // for
			} // if paraMq != null

			// alle MQs die nicht mehr enthalten sind, entfernen
			for (int i = 0; i < mqZuordnungBereichAlt.size(); i++) {
				SystemObject mq = mqZuordnungBereichAlt.get(i);
				MessQuerschnitt mqErg = null;
				if (!alleParaMq.contains(mq)) {
					// MQ nicht mehr im Bereich enthalten
					if (mapMessQuerschnitteBereich.containsKey(mq.getPid())) {
						mqErg = mapMessQuerschnitteBereich.get(mq.getPid());
						if (mqErg != null) {
							// Objekte entfernen
							mapMessQuerschnitteBereich.remove(mq.getPid());
						}
					}
				}
			}
		}

	}

	public PassivierungFahrstreifen getPassivierteFahrstreifen() {
		return passivierteFahrstreifen;
	}

	public void setPassivierteFahrstreifen(PassivierungFahrstreifen passivierteFahrstreifen) {
		this.passivierteFahrstreifen = passivierteFahrstreifen;
	}

	public Aspect getAspektPassivierteFahrstreifen() {
		return aspektPassivierteFahrstreifen;
	}

	public void setAspektPassivierteFahrstreifen(
			Aspect aspektPassivierteFahrstreifen) {
		this.aspektPassivierteFahrstreifen = aspektPassivierteFahrstreifen;
	}

}
