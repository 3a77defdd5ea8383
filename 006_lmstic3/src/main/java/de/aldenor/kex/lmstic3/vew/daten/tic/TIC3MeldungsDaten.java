/*
 * Holds one traffic and travel event message, read from a "TrafficAndTravelEvent" XML element and
 * written into a data record, and exposes it through the TMC-oriented ExterneMeldungsDaten
 * interface. The no-argument constructor registers one attribute and the single-valued child
 * elements through addAttribut and addKindElement. einlesenXML and publizieren call the superclass
 * first and then handle the repeatable DiversionRoute, Source and CrossLocation elements
 * themselves, keeping them in lists and writing them as data arrays. The remaining getters and
 * setters translate between TIC3 values and TMC enums, codes, locations and coordinates, mostly
 * through tic3Location, tic3Event, tic3Status and prioritaet. Several interface methods share a
 * field: creation and start time both use datenerzeugungszeit.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.LMSParameter;
import de.aldenor.kex.lmstic3.vew.daten.ExterneMeldungsDaten;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Event;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Koordinaten;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Location;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Prioritaet;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Quelle;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Status;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3TMCEvent;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3TMCLocation;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Text;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3TmcEventCodeTyp;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Umleitung;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3ZeitZone;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Zeitplan;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Zeitstempel;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCEvent;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCKoordinate;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCLocation;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCPrioritaet;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCRichtung;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCStatus;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TIC3MeldungsDaten extends AbstractTIC3InfoElement implements ExterneMeldungsDaten {

	private final TIC3InfoAttribut beschreibung = new TIC3InfoAttribut("description", null);
	
	private final TIC3Text tic3Id = new TIC3Text("TicId", "TIC3TicId");
	private final TIC3Text tic3Datenproduzent = new TIC3Text("DataProducer", "TIC3Datenproduzent");
	private final TIC3Text tic3Datenkennung = new TIC3Text("DataIdentifier", "TIC3Datenkennung");
	private final TIC3Text tic3Beschreibung = new TIC3Text("Description", "TIC3Beschreibung");
	private final TIC3Location tic3Location = new TIC3Location("Location", "TIC3Location");
	private final TIC3Event tic3Event = new TIC3Event();
	private final TIC3Zeitplan dauer = new TIC3Zeitplan("Duration", "TIC3Dauer");	
	/**
	 * Name of the array attribute in the data record that publizieren fills from umleitungen;
	 * DAV_ATTR_QUELLEN and DAV_ATTR_CROSSLOCATIONS play the same role for their lists.
	 */
	private static final String DAV_ATTR_UMLEITUNGEN = "TIC3Umleitungen";
	/**
	 * Not registered with addKindElement, so its entries come only from the loop in einlesenXML.
	 * That loop only appends, so reading XML twice into the same object keeps the earlier
	 * diversions as well.
	 */
	private List<TIC3Umleitung> umleitungen = new ArrayList<>();
	private final TIC3Text nichtKodierbareInformation = new TIC3Text("AdditionalNonCodeableInformation", "TIC3NichtKodierbareInformation");
	private final TIC3Prioritaet prioritaet = new TIC3Prioritaet("Urgency", "TIC3Prioritaet");
	private final TIC3Location tic3LocationGegenrichtung = new TIC3Location("OppositeDirectionLocation", "TIC3LocationGegenrichtung");
	private static final String DAV_ATTR_QUELLEN = "TIC3Quellen";
	private List<TIC3Quelle> quellen = new ArrayList<>();	
	private final TIC3Text name = new TIC3Text("Name", "TIC3Name");
	private final TIC3Text erzeugtDurchProzess = new TIC3Text("CreatedByProcess", "TIC3ErzeugtDurchProzess");
	private final TIC3Zeitstempel datenerzeugungszeit = new TIC3Zeitstempel("CreateTime", "TIC3Datenerzeugungszeit");
	private final TIC3Zeitstempel datenersterzeugungszeit = new TIC3Zeitstempel("FirstCreateTime", "TIC3Datenersterzeugungszeit");
	private final TIC3ZeitZone zeitZone = new TIC3ZeitZone("TimeZone", "TIC3ZeitZone");
	/**
	 * Used both to match CrossLocation child nodes in einlesenXML and as the element name of each
	 * TIC3Location created for them.
	 */
	private static final String XML_ELEMENT_CROSSLOCATIONS = "CrossLocation";
	private static final String DAV_ATTR_CROSSLOCATIONS = "TIC3KreuzungsLokationen";
	private List<TIC3Location> kreuzungsLokationen = new ArrayList<TIC3Location>();
	private final TIC3Boolean weitereUpdates = new TIC3Boolean("NoFurtherUpdates", "TIC3KeineWeiterenAktualisierungen");	
	private final TIC3Zeitstempel objektErzeugungszeit = new TIC3Zeitstempel("ObjectVersionBeginTime", "TIC3Objektversionserzeugungszeit");
	private final TIC3Zeitstempel objektEndezeit = new TIC3Zeitstempel("ObjectVersionEndTime", "TIC3Objektversionsendeszeit");
	private final TIC3Status tic3Status = new TIC3Status("ObjectVersionStatus", "TIC3Status");	
	private final TIC3Zeitstempel speicherZeit = new TIC3Zeitstempel("StoreTime", "TIC3Speicherzeit");
	private final TIC3Text erzeugtDurchBenutzer = new TIC3Text("CreatedByUser", "TIC3ErzeugtDurchBenutzer", "value");
	private final TIC3Text erzeugtDurchTeam = new TIC3Text("CreatedByTeam", "TIC3ErzeugtDurchTeam", "value");
	private final TIC3Text erzeugtDurchKomponente = new TIC3Text("CreatedByComponent", "TIC3ErzeugtDurchTICServerKomponente", "value");
	private final TIC3Text erzeugtDurchSystem = new TIC3Text("CreatedBySystem", "TIC3ErzeugtDurchSystem");
	
	/**
	 * Builds an empty message whose three lists start empty; the Node constructor and the setters
	 * fill it afterwards.
	 */
	public TIC3MeldungsDaten() {
		super("TrafficAndTravelEvent", "");
		// Attribute
		addAttribut(beschreibung);
		addKindElement(tic3Id);
		addKindElement(tic3Datenproduzent);
		addKindElement(tic3Datenkennung);
		addKindElement(tic3Beschreibung);
		addKindElement(tic3Location);
		addKindElement(tic3Event);
		addKindElement(dauer);
		addKindElement(nichtKodierbareInformation);
		addKindElement(prioritaet);
		addKindElement(tic3LocationGegenrichtung);
		addKindElement(name);
		addKindElement(erzeugtDurchProzess);
		addKindElement(datenerzeugungszeit);
		addKindElement(datenersterzeugungszeit);
		addKindElement(zeitZone);
		addKindElement(weitereUpdates);
		addKindElement(objektErzeugungszeit);
		addKindElement(objektEndezeit);
		addKindElement(tic3Status);
		addKindElement(speicherZeit);
		addKindElement(erzeugtDurchBenutzer);
		addKindElement(erzeugtDurchTeam);
		addKindElement(erzeugtDurchKomponente);
		addKindElement(erzeugtDurchSystem);
	}	
	
	/**
	 * Rejects anything other than an element named "TrafficAndTravelEvent" before reading. For
	 * example, a text node or a Source element throws TIC3Exception and is never parsed.
	 */
	public TIC3MeldungsDaten(final Node node) throws TIC3Exception {
		this();
		if((node.getNodeType() != Node.ELEMENT_NODE) || (!node.getNodeName().equals("TrafficAndTravelEvent"))) {
			throw new TIC3Exception("falscher Knotentyp!");
		}
		einlesenXML(node);
	}
	
	@Override
	public void einlesenXML(final Node node) throws TIC3Exception {
		// The superclass reads its part first. This loop then looks only at direct children,
		// because getChildNodes does not descend. The three checks are independent, but a node has
		// only one name, so it lands in at most one list. Other names are skipped here.
		super.einlesenXML(node);
		final NodeList nl = node.getChildNodes();	
		for(int i=0; i<nl.getLength(); i++) {
			Node n = nl.item(i);
			if(n.getNodeName().equals("DiversionRoute")) {
				TIC3Umleitung uml = new TIC3Umleitung();
				uml.einlesenXML(n);
				umleitungen.add(uml);
			}
			if(n.getNodeName().equals("Source")) {
				TIC3Quelle quelle = new TIC3Quelle();
				quelle.einlesenXML(n);
				quellen.add(quelle);
			}
			if(n.getNodeName().equals(XML_ELEMENT_CROSSLOCATIONS)) {
				TIC3Location loc = new TIC3Location(XML_ELEMENT_CROSSLOCATIONS, null);
				loc.einlesenXML(n);
				kreuzungsLokationen.add(loc);
			}
		}
	}

	@Override
	public void publizieren(final Data davdata, final LMSParameter parameter) throws TIC3Exception {
		// Each array is touched only when its list is non-empty, so an empty list leaves that
		// attribute of davdata as it already was. List index i is published into array item i. For
		// example, two sources give length 2 and items 0 and 1.
		super.publizieren(davdata, parameter);
		// DIVERSIONEN
		if(umleitungen.size() > 0) {
			Data.Array array = davdata.getArray(DAV_ATTR_UMLEITUNGEN);		
			array.setLength(umleitungen.size());
			for(int i=0; i<umleitungen.size(); i++) {
				umleitungen.get(i).publizieren(array.getItem(i), parameter);
			}
		} 
		// DIVERSIONEN ENDE
		
		// QUELLEN
		if(quellen.size() > 0) {
			Data.Array array = davdata.getArray(DAV_ATTR_QUELLEN);		
			array.setLength(quellen.size());
			for(int i=0; i<quellen.size(); i++) {
				quellen.get(i).publizieren(array.getItem(i), parameter);
			}
		}
		// QUELLEN ENDE
		// Kreuzungslokationen
		if(kreuzungsLokationen.size() > 0) {
			Data.Array array = davdata.getArray(DAV_ATTR_CROSSLOCATIONS);		
			array.setLength(kreuzungsLokationen.size());
			for(int i=0; i<kreuzungsLokationen.size(); i++) {
				kreuzungsLokationen.get(i).publizieren(array.getItem(i), parameter);
			}
		} 
		// Kreuzungslokationen Ende		
	}
	
	@Override
	public String bildePid() {
		// Builds the PID from a fixed prefix and the TicId text. For example, TicId "4711" gives
		// "tic3.lms.4711". If getText yields null, Java string concatenation produces
		// "tic3.lms.null".
		return "tic3.lms." + tic3Id.getText();
	}    	
	
	/**
	 * Reads the same field as getDatenKennung. setIDNumber and setDatenKennung write that same
	 * field, and setIDOrganisation writes the same field as setDatenProduzent.
	 */
	public String getIDNumber() {
		return tic3Datenkennung.getText();
	}
	
	public TIC3Status.TIC3StatusEnum getMeldungsStatus() {
		return tic3Status.getTIC3MeldungsStatus();
	}
	
	public void setIDNumber(final String nummer) {
		tic3Datenkennung.setText(nummer);
	}
	
	public void setIDOrganisation(final String organisation) {
		tic3Datenproduzent.setText(organisation);
	}

	public void setMeldungsStatus(final TIC3Status.TIC3StatusEnum neuerstatus) {
		tic3Status.setTIC3MeldungsStatus(neuerstatus);
	}
	
	/**
	 * Writes the same TicId field as setID, which also feeds bildePid and toString.
	 */
	public void setzeIdentifikation(String identifikation) {
		tic3Id.setText(identifikation);
	}
	
	/**
	 * Maps 0 to Positiv, 1 to Negativ and 2 to OhneRichtung. Any other value, negatives included,
	 * also yields OhneRichtung. A null argument throws NullPointerException when the switch
	 * unboxes it. setTMCLokationen stores ordinal(), so directions survive a round trip only while
	 * the enum is declared in the order this switch assumes.
	 */
	public TMCRichtung.TMCRichtungEnum getTMCRichtung(final Integer tictmcrichtung) {
		switch (tictmcrichtung) {
		case 0:
			return TMCRichtung.TMCRichtungEnum.Positiv;
		case 1:
			return TMCRichtung.TMCRichtungEnum.Negativ;
		case 2:
			return TMCRichtung.TMCRichtungEnum.OhneRichtung;
		default:
			return TMCRichtung.TMCRichtungEnum.OhneRichtung;
		}
	}

	@Override
	public String getDatenProduzent() {
		return tic3Datenproduzent.getText();
	}

	@Override
	public void setDatenProduzent(final String produzent) {
		tic3Datenproduzent.setText(produzent);		
	}

	@Override
	public String getDatenKennung() {
		return tic3Datenkennung.getText();
	}

	@Override
	public void setDatenKennung(final String kennung) {
		tic3Datenkennung.setText(kennung);		
	}

	@Override
	public String getEreignisBeschreibung() {
		return tic3Beschreibung.getText();
	}

	@Override
	public void setEreignisBeschreibung(final String text) {
		tic3Beschreibung.setText(text);		
	}

	@Override
	public TIC3Zeitstempel getDatenErzeugungsZeit() {
		return datenerzeugungszeit;
	}

	@Override
	public void setDatenErzeugungsZeit(final Long zeitStempel) {
		datenerzeugungszeit.setZeitstempel(zeitStempel);		
	}

	@Override
	public TIC3Zeitstempel getDatenAktualisierungsZeit() {
		// Returns the object version begin time once it holds data, otherwise the creation time.
		// The result is the field object itself, not a copy.
		if(objektErzeugungszeit.hasData()) {
			return objektErzeugungszeit;
		} else {
			return datenerzeugungszeit;
		}		
	}

	@Override
	public void setDatenAktualisierungsZeit(final Long zeitStempel) {
		objektErzeugungszeit.setZeitstempel(zeitStempel);		
	}

	@Override
	public TMCStatus.TMCStatusEnum getTMCMeldungsStatus() {
		// Only the three matching TIC3 states translate; every other state reports Unbekannt.
		switch(getMeldungsStatus()) {
		case Neu:
			return TMCStatus.TMCStatusEnum.Neu;			
		case Geaendert:
			return TMCStatus.TMCStatusEnum.Geaendert;			
		case Geloescht:
			return TMCStatus.TMCStatusEnum.Geloescht;			
		default:
			return TMCStatus.TMCStatusEnum.Unbekannt;
		}
	}

	@Override
	public void setTMCMeldungsStatus(final TMCStatus.TMCStatusEnum stat) throws TIC3Exception {
		// Unbekannt or any other unmatched value throws before anything is set, so the stored
		// status stays unchanged.
		switch(stat) {
		case Neu:
			setMeldungsStatus(TIC3Status.TIC3StatusEnum.Neu);
			break;
		case Geaendert:
			setMeldungsStatus(TIC3Status.TIC3StatusEnum.Geaendert);
			break;
		case Geloescht:
			setMeldungsStatus(TIC3Status.TIC3StatusEnum.Geloescht);
			break;
		default:
			throw new TIC3Exception("Unbekannter TMC-Meldungsstatus: " + stat);
		}	
	}

	@Override
	public TIC3Zeitstempel getDatenStartZeit() {
		return datenerzeugungszeit;
	}

	@Override
	public void setDatenStartZeit(final Long zeitStempel) {
		datenerzeugungszeit.setZeitstempel(zeitStempel);		
	}

	@Override
	public TIC3Zeitstempel getDatenEndeZeit() {
		return objektEndezeit;
	}

	@Override
	public void setDatenEndeZeit(final Long zeitStempel) {
		objektEndezeit.setZeitstempel(zeitStempel);		
	}

	@Override
	public TMCPrioritaet.TMCPrioritaetEnum getTMCMeldungsPrioritaet() {
		// Normal, Eilig and SehrEilig map one to one; any other TIC3 priority becomes Unbekannt.
		switch(prioritaet.getTIC3MeldungsPrioritaet()) {
		case Normal:
			return TMCPrioritaet.TMCPrioritaetEnum.Normal;
		case Eilig:			
			return TMCPrioritaet.TMCPrioritaetEnum.Eilig;			
		case SehrEilig:
			return TMCPrioritaet.TMCPrioritaetEnum.SehrEilig;			
		default:
			return TMCPrioritaet.TMCPrioritaetEnum.Unbekannt;	
		}
	}

	@Override
	public void setTMCMeldungsPrioritaet(final TMCPrioritaet.TMCPrioritaetEnum prio) throws TIC3Exception {
		// The inverse of the getter: an unmatched priority such as Unbekannt throws and leaves the
		// stored priority untouched.
		switch(prio) {
		case Normal:
			prioritaet.setTIC3MeldungsPrioritaet(TIC3Prioritaet.TIC3PrioritaetEnum.Normal);
			break;
		case Eilig:
			prioritaet.setTIC3MeldungsPrioritaet(TIC3Prioritaet.TIC3PrioritaetEnum.Eilig);
			break;
		case SehrEilig:
			prioritaet.setTIC3MeldungsPrioritaet(TIC3Prioritaet.TIC3PrioritaetEnum.SehrEilig);
			break;
		default:
			throw new TIC3Exception("Unbekannte TMC-Meldungspriorit\u00e4t: " + prio);
		}	
	}

	@Override
	public boolean istEreignisInBeidenRichtungen() {
		// Counts as both directions when the opposite-direction location has at least one TMC or
		// one TIC location. Coordinates of that location are not looked at.
		if((getTic3LocationGegenrichtung().getTic3TMCLocationen().size() > 0) || (getTic3LocationGegenrichtung().getTic3TICLocationen().size() > 0)) {
			return true;
		} else {
			return false;
		}		
	}

	@Override
	public List<TMCEvent> getTMCEreignisse() {
		// Builds a fresh list on each call, so callers may modify it without affecting the
		// message. The code is copied, and the type is translated by getTMCEventType.
		final List<TMCEvent> ereignisse = new ArrayList<TMCEvent>();
		for(final TIC3TMCEvent tmcevent : tic3Event.getTMCEreignisse()) {
			ereignisse.add(new TMCEvent(getTMCEventType(tmcevent), tmcevent.getCode()));
		}
		return ereignisse;		
	}

	@Override
	public void setTMCEreignisse(final List<TMCEvent> ereignisse) throws TIC3Exception {
		// Appends to the events already held rather than replacing them. Empfehlungscode becomes
		// Zusatzempfehlungscode. If an entry has another type, TIC3Exception is thrown, but the
		// entries before it in the list have already been added.
		for(final TMCEvent e : ereignisse) { 
			TIC3TmcEventCodeTyp.TIC3TmcEventCodeTypEN t = null;
			switch(e.getTyp()) {
			case Ereigniscode:
				t = TIC3TmcEventCodeTyp.TIC3TmcEventCodeTypEN.Ereigniscode;;
				break;
			case Empfehlungscode:
				t = TIC3TmcEventCodeTyp.TIC3TmcEventCodeTypEN.Zusatzempfehlungscode;
				break;
			default:
				throw new TIC3Exception("unbekannter Ereinistyp: " + e.getTyp());
			}
			tic3Event.addTMCEreignis(new TIC3TMCEvent(t, e.getCode()));
		}		
	}
	
	/**
	 * Reverse of the mapping in setTMCEreignisse; unmatched event types become Unbekannt instead
	 * of throwing.
	 */
	private TMCEvent.TMCEventType getTMCEventType(final TIC3TMCEvent tmcevent) {
		switch(tmcevent.getEventTyp()) {
		case Ereigniscode:
			return TMCEvent.TMCEventType.Ereigniscode;			
		case Zusatzempfehlungscode:
			return TMCEvent.TMCEventType.Empfehlungscode;
		default:
			return TMCEvent.TMCEventType.Unbekannt;
		}
	}

	
	public TIC3Location getTic3LocationGegenrichtung() {
		return tic3LocationGegenrichtung;
	}

	@Override
	public String getID() {
		return tic3Id.getText();
	}

	@Override
	public void setID(final String id) {
		tic3Id.setText(id);		
	}

	@Override
	public List<TMCLocation> getTMCLokationen() {
		// A null list from tic3Location gives an empty result rather than null. Each entry copies
		// the primary and secondary location and distance, and converts the numeric direction
		// through getTMCRichtung.
		List<TMCLocation> ergebnis = new ArrayList<TMCLocation>();
		List<TIC3TMCLocation> tic3tmcLocationen = tic3Location.getTic3TMCLocationen();
		if(tic3tmcLocationen != null) {
			for(TIC3TMCLocation tic3tmcLocation : tic3tmcLocationen) {
				ergebnis.add(new TMCLocation(tic3tmcLocation.getPrimaerLokation(),
						                     tic3tmcLocation.getSekundaerLokation(),
						                     tic3tmcLocation.getPrimaerEntfernung(),
						                     tic3tmcLocation.getSekundaerEntfernung(),
						                     getTMCRichtung(tic3tmcLocation.getTmcRichtung())));
			}
			return ergebnis;
		} else {
			return ergebnis;
		}
	}

	@Override
	public void setTMCLokationen(final List<TMCLocation> lokationen) {
		// Replaces the whole TMC location list of tic3Location, unlike setKoordinaten, which adds.
		// The direction is stored as the enum ordinal, which getTMCRichtung reads back.
		List<TIC3TMCLocation> tic3tmcLocationen = new ArrayList<TIC3TMCLocation>();
		for(TMCLocation loc : lokationen) {
			TIC3TMCLocation tic3tmcLocation = new TIC3TMCLocation();
			tic3tmcLocation.setPrimaerLokation(loc.getPrimaerLokation());
			tic3tmcLocation.setSekundaerLokation(loc.getSekundaerLokation());
			tic3tmcLocation.setPrimaerEntfernung(loc.getPrimaerEntfernung());
			tic3tmcLocation.setSekundaerEntfernung(loc.getSekundaerEntfernung());;
			tic3tmcLocation.setTmcRichtung(loc.getRichtung().ordinal());
			tic3tmcLocationen.add(tic3tmcLocation);
		}
		tic3Location.setTic3TMCLocationen(tic3tmcLocationen);
	}

	@Override
	public List<TMCKoordinate> getKoordinaten() {
		// Returns a new list of latitude and longitude pairs. It is empty when the location has no
		// coordinate list.
		List<TMCKoordinate> ergebnis = new ArrayList<TMCKoordinate>();
		List<TIC3Koordinaten> koordinaten = tic3Location.getKoordinaten();
		if(koordinaten != null) {
			for(TIC3Koordinaten tic3Koordinate : koordinaten) {
				ergebnis.add(new TMCKoordinate(tic3Koordinate.getBreite(), tic3Koordinate.getLaenge()));
			}
			return ergebnis;
		} else {
			return ergebnis;
		}
	}
	
	/**
	 * Each coordinate is added, in input order, to the list returned by
	 * tic3Location.getKoordinaten(), with nothing removed first.
	 */
	public void setKoordinaten(final List<TMCKoordinate> koordinaten) {
		for(TMCKoordinate k : koordinaten) {
			TIC3Koordinaten tic3Koordinate = new TIC3Koordinaten();
			tic3Koordinate.setBreite(k.getBreite());
			tic3Koordinate.setLaenge(k.getLaenge());
			tic3Location.getKoordinaten().add(tic3Koordinate);
		}
	}
	
	@Override
	public String toString() {
		// Shows the ID in single quotes. For example, ID "abc" prints as 'abc', and an unset ID
		// prints as whatever getText returns inside the quotes.
		return "'" + getID() + "'";
	}
}
