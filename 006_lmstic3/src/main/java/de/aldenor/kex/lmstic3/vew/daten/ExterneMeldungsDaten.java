package de.aldenor.kex.lmstic3.vew.daten;

import de.aldenor.kex.lmstic3.vew.daten.tic.TIC3Exception;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Zeitstempel;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCEvent;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCKoordinate;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCLocation;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCPrioritaet;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCStatus;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface für eine Externe Meldung
 *
 */
public interface ExterneMeldungsDaten {

	/**
	 * Producer part of the message identity.
	 */
	String getDatenProduzent();

	void setDatenProduzent(String datenProduzent);

	/**
	 * Identifier part of the message identity, distinct from getID.
	 */
	String getDatenKennung();

	void setDatenKennung(String datenKennung);

	/**
	 * @return Bezeichnung des Meldungsereignis.
	 */
	String getEreignisBeschreibung();

	/**
	 * Setze Bezeichnung des Meldungsereignis.
	 * 
	 * @param cid
	 */
	void setEreignisBeschreibung(String cid);

	/**
	 * @return Meldungs-Identifikator.
	 */
	String getID();

	/**
	 * Setze Meldungs-Identifikator.
	 * 
	 * @param sid
	 */
	void setID(String sid);

	/**
	 * @return Datum und die Zeit der Erzeugung im TIC-Format.
	 */
	TIC3Zeitstempel getDatenErzeugungsZeit();

	/**
	 * Setze Datum und die Zeit der Erzeugung.
	 * 
	 * @param millis
	 *            die Millisekunden seit dem 1.1.1970 bis zur Erzeugung der Daten.
	 */
	void setDatenErzeugungsZeit(Long millis);

	/**
	 * @return Datum und die Zeit der Aktualisierung im TIC-Format.
	 */
	TIC3Zeitstempel getDatenAktualisierungsZeit();

	/**
	 * Setze Datum und die Zeit der Aktualisierung.
	 * 
	 * @param millis
	 *            die Millisekunden seit dem 1.1.1970 bis zur Erzeugung der Daten.
	 */
	void setDatenAktualisierungsZeit(Long millis);

	/**
	 * @return der Zeitpunkt der Beginn der Maßnahme.
	 */
	TIC3Zeitstempel getDatenStartZeit();

	/**
	 * Setze Zeitpunkt des Beginns der Maßnahme.
	 * 
	 * @param millis
	 *            die Millisekunden seit dem 1.1.1970.
	 */
	void setDatenStartZeit(Long millis);

	/**
	 * @return der Zeitpunkt des Endes der Maßnahme.
	 */
	TIC3Zeitstempel getDatenEndeZeit();

	/**
	 * Setze Zeitpunkt des Endes der Maßnahme.
	 * 
	 * @param millis
	 *            die Millisekunden seit dem 1.1.1970.
	 */
	void setDatenEndeZeit(Long millis);

	/**
	 * @return den Meldungstatus
	 */
	TMCStatus.TMCStatusEnum getTMCMeldungsStatus();

	/**
	 * Setze Meldungstatus.
	 * 
	 * @param tmcStatusEnum
	 * @throws TIC3Exception
	 */
	void setTMCMeldungsStatus(TMCStatus.TMCStatusEnum tmcStatusEnum) throws TIC3Exception;

	/**
	 * @return Meldungs-Priorität
	 */
	TMCPrioritaet.TMCPrioritaetEnum getTMCMeldungsPrioritaet();

	/**
	 * Setze Meldungs-Priorität
	 * 
	 * @param tmcPrioritaetEnum
	 * @throws TIC3Exception
	 */
	void setTMCMeldungsPrioritaet(TMCPrioritaet.TMCPrioritaetEnum tmcPrioritaetEnum) throws TIC3Exception;

	/**
	 * Wenn das einer TMC-Meldung ein TMCEreignis ist, das nur von einem Strahl in beiden Richtungen befahren wird,
	 * dann gibt die Methode true zurück. Wenn das TMCEreignis nur von einem Strahl in eine Richtung befahren wird, dann
	 * wird false zurückgegeben.
	 * 
	 * @return ob das Ereignis auf diesem Strahl in beiden Richtung oder in nur einer zugewiesen ist
	 */
	boolean istEreignisInBeidenRichtungen();

	/**
	 * @return Ereignisse der TMC-Meldung, bei einer externen Meldung immer nur ein TMC-Ereignis
	 */
	List<TMCEvent> getTMCEreignisse();

	/**
	 * Setze Listen von TMC-Ereignissen.
	 * 
	 * @param ereignisse
	 * @throws TIC3Exception
	 */
	void setTMCEreignisse(List<TMCEvent> ereignisse) throws TIC3Exception;

	/**
	 * @return TMC-Lokationen
	 */
	List<TMCLocation> getTMCLokationen();

	/**
	 * Setze TMC-Lokationen.
	 * 
	 * @param lokationen
	 */
	void setTMCLokationen(List<TMCLocation> lokationen);

	/**
	 * @return Koordinaten
	 */
	List<TMCKoordinate> getKoordinaten();

	/**
	 * Bildet die Id für eine externe Meldung.
	 * 
	 * @return ein String für die Id der externen Meldung
	 */
	String bildePid();

	/**
	 * Erzeuge ein XML-Document-Element für TIC3-Meldungen.
	 * 
	 * @param doc
	 *            Dokumentenquelle
	 * @param parent
	 *            Eltern-Element
	 * @return Meldungs-Element aus den berücksichtigen Daten
	 * @throws TIC3Exception
	 *             Wenn XML Document nicht erzeugt werden kann
	 */
	Element erzeugeDocumentElement(Document doc, Element parent) throws TIC3Exception;

}
