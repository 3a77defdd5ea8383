/*
 * Converts traffic messages in both directions. erzeugeExterneMeldungsdaten reads a DAV record
 * into a new TIC3MeldungsDaten, copying only non-empty texts and known status and priority, and
 * mapping enum fields by their ordinal. erzeugeDAVDaten fills a record from the
 * ExterneMeldungsDaten given to the constructor, so that object must be non-null. Optional times
 * map to DAV arrays of length 0 or 1, and lists map to DAV arrays resized to the list's size.
 */
package de.aldenor.kex.lmstic3.vew.daten.tic;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.kex.lmstic3.vew.daten.ExterneMeldungsDaten;
import de.aldenor.kex.lmstic3.vew.daten.ExterneVerkehrsmeldungenAdapterIf;
import de.aldenor.kex.lmstic3.vew.daten.TMCKonvertierungException;
import de.aldenor.kex.lmstic3.vew.daten.tic.elemente.TIC3Zeitstempel;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCEvent;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCKoordinate;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCLocation;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCPrioritaet;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCRichtung;
import de.aldenor.kex.lmstic3.vew.daten.tmc.TMCStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Konvertiert zwischen den DAV-Daten der Attributgruppe atg.tmcVerkehrsMeldung und TIC3-Meldungsdaten:
 * 
 * <pre>
 * TMCID.Datenkennung, TMCID.Datenproduzent                     Text
 * TMCDaten.Beschreibung                                        Text
 * TMCDaten.VerwaltungsInformationen.ErzeugungsZeit[], AktualisierungsZeit[], StartZeit[], EndeZeit[]   Zeit (0 oder 1)
 * TMCDaten.VerwaltungsInformationen.Status, Prioritaet          Ordnungszahl von TMCStatusEnum, TMCPrioritaetEnum
 * TMCDaten.Ereignisse[].Typ, Code                              Ordnungszahl von TMCEventType, Code
 * TMCDaten.Lokationen[].PrimaerLokation, SekundaerLokation, PrimaerEntfernung, SekundaerEntfernung, Richtung
 * TMCDaten.Koordinaten[].Breite, Laenge                        Grad (skaliert)
 * </pre>
 */
public class TIC3Converter implements ExterneVerkehrsmeldungenAdapterIf {

	/** die Meldungsdaten, aus denen DAV-Daten erzeugt werden. */
	private final ExterneMeldungsDaten meldungsDaten;

	/**
	 * Konstruktor
	 * 
	 * @param meldungsDaten
	 *            die Meldungsdaten fuer erzeugeDAVDaten (null, wenn nur aus DAV-Daten konvertiert wird)
	 */
	public TIC3Converter(final ExterneMeldungsDaten meldungsDaten) {
		// May be null; only erzeugeDAVDaten and hasTmcDaten read it.
		this.meldungsDaten = meldungsDaten;
	}

	@Override
	public ExterneMeldungsDaten erzeugeExterneMeldungsdaten(final Data daten, final String id)
			throws TMCKonvertierungException {
		final TIC3MeldungsDaten md = new TIC3MeldungsDaten();
		try {
			// The id parameter, not anything inside TMCID, becomes the message ID.
			md.setID(id);
			final Data tmcId = daten.getItem("TMCID");
			// Empty producer, key and description texts are skipped, so the new message keeps its
			// own value for those fields.
			if (!tmcId.getTextValue("Datenproduzent").getText().isEmpty()) {
				md.setDatenProduzent(tmcId.getTextValue("Datenproduzent").getText());
			}
			if (!tmcId.getTextValue("Datenkennung").getText().isEmpty()) {
				md.setDatenKennung(tmcId.getTextValue("Datenkennung").getText());
			}
			final Data tmc = daten.getItem("TMCDaten");
			if (!tmc.getTextValue("Beschreibung").getText().isEmpty()) {
				md.setEreignisBeschreibung(tmc.getTextValue("Beschreibung").getText());
			}
			final Data vi = tmc.getItem("VerwaltungsInformationen");
			// zeit returns null for an empty array, so a missing start time is passed on as null.
			md.setDatenStartZeit(zeit(vi, "StartZeit"));
			// Start- und Erzeugungszeit teilen sich ein Element: ohne ErzeugungsZeit bleibt die StartZeit stehen
			final Long erzeugungsZeit = zeit(vi, "ErzeugungsZeit");
			if (erzeugungsZeit != null) {
				md.setDatenErzeugungsZeit(erzeugungsZeit);
			}
			// Unlike the creation time, null update and end times are passed on without a check.
			md.setDatenAktualisierungsZeit(zeit(vi, "AktualisierungsZeit"));
			md.setDatenEndeZeit(zeit(vi, "EndeZeit"));
			// The unscaled value is used as an index into values(); for example, a stored 0
			// selects the first constant. A value outside the range throws
			// ArrayIndexOutOfBoundsException, which is not caught below because it is not a
			// TIC3Exception.
			final TMCStatus.TMCStatusEnum status = TMCStatus.TMCStatusEnum.values()[vi.getUnscaledValue("Status")
					.intValue()];
			// Unbekannt counts as absent and is left unset; the same holds for the priority below.
			if (status != TMCStatus.TMCStatusEnum.Unbekannt) {
				md.setTMCMeldungsStatus(status);
			}
			final TMCPrioritaet.TMCPrioritaetEnum prio = TMCPrioritaet.TMCPrioritaetEnum.values()[vi
					.getUnscaledValue("Prioritaet").intValue()];
			if (prio != TMCPrioritaet.TMCPrioritaetEnum.Unbekannt) {
				md.setTMCMeldungsPrioritaet(prio);
			}

			final List<TMCEvent> ereignisse = new ArrayList<TMCEvent>();
			final Data.Array ea = tmc.getArray("Ereignisse");
			// Each event entry becomes a TMCEvent built from the ordinal in Typ and the Code
			// value, in array order.
			for (int i = 0; i < ea.getLength(); i++) {
				ereignisse.add(new TMCEvent(TMCEvent.TMCEventType.values()[ea.getItem(i).getUnscaledValue("Typ")
						.intValue()], ea.getItem(i).getUnscaledValue("Code").intValue()));
			}
			md.setTMCEreignisse(ereignisse);

			final List<TMCLocation> lokationen = new ArrayList<TMCLocation>();
			final Data.Array la = tmc.getArray("Lokationen");
			for (int i = 0; i < la.getLength(); i++) {
				final Data l = la.getItem(i);
				// Locations and distances are read as int unscaled values, and Richtung is again
				// an ordinal index.
				lokationen.add(new TMCLocation(l.getUnscaledValue("PrimaerLokation").intValue(),
						l.getUnscaledValue("SekundaerLokation").intValue(),
						l.getUnscaledValue("PrimaerEntfernung").intValue(),
						l.getUnscaledValue("SekundaerEntfernung").intValue(),
						TMCRichtung.TMCRichtungEnum.values()[l.getUnscaledValue("Richtung").intValue()]));
			}
			md.setTMCLokationen(lokationen);

			final List<TMCKoordinate> koordinaten = new ArrayList<TMCKoordinate>();
			final Data.Array ka = tmc.getArray("Koordinaten");
			for (int i = 0; i < ka.getLength(); i++) {
				// Scaled values yield the degrees as double, so latitude and longitude arrive in
				// their real unit.
				koordinaten.add(new TMCKoordinate(ka.getItem(i).getScaledValue("Breite").doubleValue(),
						ka.getItem(i).getScaledValue("Laenge").doubleValue()));
			}
			md.setKoordinaten(koordinaten);
		} catch (final TIC3Exception e) {
			throw new TMCKonvertierungException("Meldung '" + id + "': " + e.getMessage());
		}
		return md;
	}

	@Override
	public void erzeugeDAVDaten(final Data data) throws TMCKonvertierungException {
		// Uses the constructor's message data; if that is null, the next line throws
		// NullPointerException.
		final ExterneMeldungsDaten md = meldungsDaten;
		data.getItem("TMCID").getTextValue("Datenkennung").setText(md.getDatenKennung());
		data.getItem("TMCID").getTextValue("Datenproduzent").setText(md.getDatenProduzent());
		final Data tmc = data.getItem("TMCDaten");
		tmc.getTextValue("Beschreibung").setText(md.getEreignisBeschreibung());
		final Data vi = tmc.getItem("VerwaltungsInformationen");
		// Every time field is written. setzeZeit empties the array for a null timestamp, so an
		// absent time never leaves an earlier value behind.
		setzeZeit(vi, "StartZeit", md.getDatenStartZeit());
		setzeZeit(vi, "ErzeugungsZeit", md.getDatenErzeugungsZeit());
		setzeZeit(vi, "AktualisierungsZeit", md.getDatenAktualisierungsZeit());
		setzeZeit(vi, "EndeZeit", md.getDatenEndeZeit());
		// Status and priority are written as ordinals, the inverse of the values() lookup in
		// erzeugeExterneMeldungsdaten.
		vi.getUnscaledValue("Status").set(md.getTMCMeldungsStatus().ordinal());
		vi.getUnscaledValue("Prioritaet").set(md.getTMCMeldungsPrioritaet().ordinal());

		final List<TMCEvent> ereignisse = md.getTMCEreignisse();
		final Data.Array ea = tmc.getArray("Ereignisse");
		// Setting the length first makes the DAV array match the list and drops any surplus
		// entries; for example, three events give length 3 with indices 0 to 2.
		ea.setLength(ereignisse.size());
		for (int i = 0; i < ereignisse.size(); i++) {
			ea.getItem(i).getUnscaledValue("Typ").set(ereignisse.get(i).getTyp().ordinal());
			ea.getItem(i).getUnscaledValue("Code").set(ereignisse.get(i).getCode());
		}

		final List<TMCLocation> lokationen = md.getTMCLokationen();
		final Data.Array la = tmc.getArray("Lokationen");
		la.setLength(lokationen.size());
		for (int i = 0; i < lokationen.size(); i++) {
			final TMCLocation l = lokationen.get(i);
			final Data item = la.getItem(i);
			// setzeZahl skips null values, so those fields keep whatever the array item already
			// held.
			setzeZahl(item, "PrimaerLokation", l.getPrimaerLokation());
			setzeZahl(item, "SekundaerLokation", l.getSekundaerLokation());
			setzeZahl(item, "PrimaerEntfernung", l.getPrimaerEntfernung());
			setzeZahl(item, "SekundaerEntfernung", l.getSekundaerEntfernung());
			item.getUnscaledValue("Richtung").set(l.getRichtung().ordinal());
		}

		final List<TMCKoordinate> koordinaten = md.getKoordinaten();
		final Data.Array ka = tmc.getArray("Koordinaten");
		ka.setLength(koordinaten.size());
		for (int i = 0; i < koordinaten.size(); i++) {
			ka.getItem(i).getScaledValue("Breite").set(koordinaten.get(i).getBreite());
			ka.getItem(i).getScaledValue("Laenge").set(koordinaten.get(i).getLaenge());
		}
	}

	@Override
	public boolean hasTmcDaten() {
		// True only when message data exists and holds at least one event; locations or
		// coordinates alone do not count.
		return meldungsDaten != null && !meldungsDaten.getTMCEreignisse().isEmpty();
	}

	private static Long zeit(final Data vi, final String name) {
		final Data.Array array = vi.getArray(name);
		// Only the first entry is read, and an empty array means no time, giving null. Example:
		// length 1 holding 1000 ms returns 1000L.
		return array.getLength() > 0 ? array.getItem(0).asTimeValue().getMillis() : null;
	}

	private static void setzeZeit(final Data vi, final String name, final TIC3Zeitstempel zeit) {
		final Data.Array array = vi.getArray(name);
		// The zeit object itself must not be null; only the timestamp inside it may be null.
		if (zeit.getZeitstempel() == null) {
			array.setLength(0);
			return;
		}
		array.setLength(1);
		array.getItem(0).asTimeValue().setMillis(zeit.getZeitstempel());
	}

	/**
	 * A null Integer leaves the attribute untouched instead of writing 0.
	 */
	private static void setzeZahl(final Data item, final String name, final Integer wert) {
		if (wert != null) {
			item.getUnscaledValue(name).set(wert);
		}
	}
}
