/*
 * Connects a DE to the data distributor by reflection. subscribeAllData turns each table row into
 * a Zeile holding the public method named after that row. It registers once per data description
 * as source for TLS->DAV, and as drain for each DAV->TLS row. DE blocks reach processDeBlock,
 * which runs every row matching Typ, Id and FG and publishes the non-null results. Data reaching a
 * drain go through sendeDeBloecke to TlsApplicationLayer. The shared set _angemeldet keeps rows
 * and source registrations from being made twice. The FG 3 methods here only log and return null.
 */
package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.IllegalOsi7TelegramStructureException;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.kex.tls.osi7.TlsData;
import de.aldenor.sys.funclib.debug.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Basis der Konvertierungsmodule eines DE. Jede Zeile der Tabellen {Attributgruppe, Aspekt, FG, Typ, Id, Objekttyp}
 * benennt eine Methode <code>FgNNNTypNNNIdNNN&lt;Atg&gt;&lt;Asp&gt;</code> des Moduls. Empfangene DE-Blöcke
 * (TLS-&gt;DAV) gehen an die Methode jeder passenden Zeile, deren Ergebnis veröffentlicht wird; Datensätze des
 * Datenverteilers (DAV-&gt;TLS) gehen an die Methode ihrer Zeile, deren DE-Blöcke über die OSI-7-Schicht gesendet
 * werden.
 */
public class DeConversionModul implements De.Konvertierung {

	private static final Debug debug = Debug.getLogger();

	/** Verbindung zum Datenverteiler. */
	private final ClientDavInterface _dav;

	/** Der DE dieses Moduls. */
	protected final De _de;

	/** Der EAK des DE (Zeitstempel und Auftragsnummer der empfangenen Telegramme). */
	protected final Eak _eakConversionModul;

	/** Angemeldete Zeilen TLS-&gt;DAV. */
	private final List<Zeile> _tlsToDav = new CopyOnWriteArrayList<>();

	/** Schlüssel aller angemeldeten Zeilen beider Richtungen. */
	private final Set<String> _angemeldet = new HashSet<>();

	/** Quelle für die veröffentlichten Daten; gesendet wird bei jedem empfangenen DE-Block. */
	private final ClientSenderInterface _quelle = new ClientSenderInterface() {
		public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
		}

		public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
			return false;
		}
	};

	public DeConversionModul(ClientDavInterface dav, Eak eakConversionModul, De de) {
		_dav = dav;
		_eakConversionModul = eakConversionModul;
		_de = de;
		// The DE gets this module before the subclass constructors call subscribeAllData. A block
		// processed in between matches no row and produces no output.
		de.setConversionModul(this);
	}

	/** Eine Tabellenzeile mit ihrer Datenbeschreibung und der Methode, die sie benennt. */
	private static final class Zeile {
		/**
		 * A row with FG 255 matches blocks of any FG (see processDeBlock).
		 */
		final int fg;
		final int typ;
		final int id;
		final DataDescription dataDescription;
		/**
		 * TLS->DAV rows hold a method taking (DeBlock, Data, DataDescription); DAV->TLS rows hold
		 * one taking a single ResultData.
		 */
		final Method methode;

		Zeile(int fg, int typ, int id, DataDescription dataDescription, Method methode) {
			this.fg = fg;
			this.typ = typ;
			this.id = id;
			this.dataDescription = dataDescription;
			this.methode = methode;
		}
	}

	/**
	 * Meldet die Zeilen beider Richtungen an: für TLS-&gt;DAV als Quelle der Daten des DE, für DAV-&gt;TLS als
	 * Senke. Mehrfach aufgerufen (Basisklasse und Unterklasse) kommen die Zeilen hinzu; eine schon angemeldete
	 * Zeile bleibt einmal angemeldet. Zeilen, deren Methode fehlt, werden gemeldet und übergangen.
	 */
	protected void subscribeAllData(Object[][] tlsToDav, Object[][] davToTls) {
		for (Object[] zeile : tlsToDav) {
			Zeile z = melde(zeile, DeBlock.class, Data.class, DataDescription.class);
			if (z == null) {
				continue;
			}
			// The row is added before the source registration, so it stays active even when
			// subscribeSender fails.
			_tlsToDav.add(z);
			// Several rows may share one data description. Keying by the text "Quelle " plus the
			// description registers the source only once per description; later rows find the key
			// present and skip the registration.
			if (_angemeldet.add("Quelle " + z.dataDescription)) {
				try {
					_dav.subscribeSender(_quelle, _de.getDe(), z.dataDescription, SenderRole.source());
				} catch (Exception e) {
					debug.warning("Anmeldung als Quelle fehlgeschlagen: " + z.dataDescription + ": " + e);
				}
			}
		}
		for (Object[] zeile : davToTls) {
			final Zeile z = melde(zeile, ResultData.class);
			if (z == null) {
				continue;
			}
			// Every record of a batch is handled, and records without data are skipped.
			ClientReceiverInterface empfaenger = results -> {
				for (ResultData result : results) {
					if (result.hasData()) {
						sendeDeBloecke(z, result);
					}
				}
			};
			// Unlike the source registration, this one has no per-description key; duplicates are
			// only filtered by the method key in melde.
			_dav.subscribeReceiver(empfaenger, _de.getDe(), z.dataDescription, ReceiveOptions.normal(), ReceiverRole.drain());
		}
	}

	/**
	 * Builds the method name from the row, records its key and resolves the method. It returns
	 * null for a repeated row or a missing method. Only the first five entries of the row are
	 * read.
	 */
	private Zeile melde(Object[] zeile, Class<?>... parameter) {
		String atg = (String) zeile[0];
		String asp = (String) zeile[1];
		// FG, Typ and Id must be decimal strings; anything else throws NumberFormatException out
		// of subscribeAllData.
		int fg = Integer.parseInt((String) zeile[2]);
		int typ = Integer.parseInt((String) zeile[3]);
		int id = Integer.parseInt((String) zeile[4]);
		// Example: attribute group "atg.tlsGloDeFehler", aspect "asp.tlsAntwort", FG "3", Typ "1"
		// and Id "1". %03d pads each number to three digits and substring(4) drops the first four
		// characters of each name. The result is Fg003Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort.
		String name = String.format("Fg%03dTyp%03dId%03d", fg, typ, id) + "Atg" + grossAnfang(atg.substring(4)) + "Asp"
				+ grossAnfang(asp.substring(4));
		// The key is the name plus the parameter count (3 for TLS->DAV, 1 for DAV->TLS), so both
		// directions can use one name. The key is stored before the lookup, so a row with a
		// missing method is warned about once and never retried.
		if (!_angemeldet.add(name + parameter.length)) {
			return null;
		}
		try {
			DataDescription dataDescription = new DataDescription(_dav.getDataModel().getAttributeGroup(atg),
					_dav.getDataModel().getAspect(asp));
			// getMethod searches the public methods of the runtime class and its supertypes, so it
			// finds a subclass override as well as a base stub.
			return new Zeile(fg, typ, id, dataDescription, getClass().getMethod(name, parameter));
		} catch (NoSuchMethodException e) {
			debug.warning("Keine Konvertierung " + name + " in " + getClass().getName() + " für " + _de);
			return null;
		}
	}

	private static String grossAnfang(String text) {
		// Needs a non-empty text: a name of exactly four characters leaves nothing after
		// substring(4), and charAt(0) throws StringIndexOutOfBoundsException.
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Gibt den DE-Block an die Methode jeder Zeile mit seinem Typ und seiner Id (und seiner FG, oder FG 255) und
	 * veröffentlicht deren Ergebnis. Jede Methode liest die Nutzdaten von vorn. Wirft eine Methode, etwa weil der
	 * Block für seinen Typ zu kurz ist, wird der Block für diese Zeile verworfen.
	 */
	public void processDeBlock(DeBlock deBlock) {
		for (Zeile z : _tlsToDav) {
			// A row matches when Typ and Id are equal and its FG is the block's FG or 255. A block
			// FG 3, Typ 48, Id 4 therefore runs every Typ048Id004 row with FG 3 as well as any
			// such row with FG 255.
			if (z.typ != deBlock.getTyp() || z.id != deBlock.getId() || (z.fg != deBlock.getFg() && z.fg != 255)) {
				continue;
			}
			// The payload is rewound before each row, because an earlier matching row's method has
			// already read from it.
			deBlock.getDeData().rewindReadPosition();
			ResultData result;
			try {
				// Each row gets a fresh Data of its attribute group, so one method's writes never
				// reach another's result.
				result = (ResultData) z.methode.invoke(this, deBlock, _dav.createData(z.dataDescription.getAttributeGroup()),
						z.dataDescription);
			} catch (InvocationTargetException | IllegalAccessException e) {
				// Only this row's result is lost, and the loop goes on with the next matching row.
				// When a cause is present, the logged text is the exception the method itself
				// threw.
				debug.warning("De-Block (Osi7Adresse-DeNummer-FG-Typ-Id): " + deBlock.getLongKey() + " verworfen ("
						+ z.methode.getName() + "): " + (e.getCause() != null ? e.getCause() : e) + Debug.NEWLINE + deBlock);
				continue;
			}
			// null means the method produced nothing to publish, which is what the base stubs
			// return.
			if (result != null) {
				// Eine Methode ohne Objekt (z.B. Teleregler-Vorgaben) veröffentlicht am DE.
				if (result.getObject() == null) {
					// Rebuilt with the DE as object, the one subscribeAllData registered as
					// source, keeping description, time and data.
					result = new ResultData(_de.getDe(), result.getDataDescription(), result.getDataTime(), result.getData());
				}
				try {
					_dav.sendData(result);
				} catch (Exception e) {
					// A failed send is only logged, and the remaining matching rows are still
					// processed.
					debug.warning("Daten konnten nicht veröffentlicht werden: " + result.getDataDescription() + ": " + e);
				}
			}
		}
	}

	/** Konvertiert einen Datensatz des Datenverteilers in DE-Blöcke und sendet sie. */
	private void sendeDeBloecke(Zeile z, ResultData result) {
		Object bloecke;
		try {
			// Called from the drain callback with one record. The method may return a single
			// DeBlock, a Collection of them, or null.
			bloecke = z.methode.invoke(this, result);
		} catch (InvocationTargetException | IllegalAccessException e) {
			debug.warning("Datensatz " + result.getDataDescription() + " nicht konvertiert (" + z.methode.getName() + "): "
					+ (e.getCause() != null ? e.getCause() : e));
			return;
		}
		// Any other return value, including null, sends nothing.
		if (bloecke instanceof DeBlock) {
			TlsApplicationLayer.sendDeBlock((DeBlock) bloecke);
		} else if (bloecke instanceof Collection) {
			// The blocks of a collection are sent one at a time in its iteration order.
			for (Object deBlock : (Collection<?>) bloecke) {
				TlsApplicationLayer.sendDeBlock((DeBlock) deBlock);
			}
		}
	}

	/** Ruft beim DE den Block mit Typ und Id ab (Abruf mit leeren Nutzdaten). */
	protected void sendInitialDeBlock(String deKey, int typ, int id) {
		try {
			debug.fine("Initialer Abruf " + typ + "/" + id + " für DE " + deKey);
			// The address comes from the SM of the DE's EAK, and FG and channel come from the DE;
			// deKey appears only in the log line.
			TlsApplicationLayer.sendDeBlock(new DeBlock(new TlsData(0), _de.getEak().getSm().getOsi7Adress(), _de.getFg(), typ, id,
					_de.getDeChannel()));
		} catch (IllegalOsi7TelegramStructureException e) {
			// Only a failed block construction is caught, and then nothing is sent.
			debug.warning("Fehler beim Erzeugen eines De-Blocks zum Versand: " + e);
		}
	}

	/**
	 * The generic return type lets every stub return it as ResultData or DeBlock. The null it
	 * returns leads processDeBlock and sendeDeBloecke to produce no output.
	 */
	private static <T> T keineKonvertierung(Object was) {
		debug.warning("Keine Konvertierung für " + was);
		return null;
	}

	// Konvertierungen der FG 3, die die herstellerspezifischen Module überschreiben. Ohne eigene Konvertierung
	// wird nichts veröffentlicht bzw. gesendet.
	public ResultData Fg003Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * This has the same name as the method above but a single ResultData parameter, so melde finds
	 * it for a DAV->TLS row. Its key ends in 1 instead of 3, so both register under this name.
	 */
	public DeBlock Fg003Typ001Id001AtgTlsGloDeFehlerAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ014Id001AtgTlsUfdErgänzendeDeFehlerMeldungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * The FG is part of the name, so this method serves only rows with FG 3; a row with FG 255
	 * would look for a name starting with Fg255.
	 */
	public ResultData Fg003Typ016Id002AtgTlsUfdNegativeQuittungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * The pair with the next method differs only in the aspect part of the name, so two separate
	 * rows are needed, one for each direction.
	 */
	public ResultData Fg003Typ032Id003AtgTlsUfdBetriebsParameterAspParameterIst(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ032Id003AtgTlsUfdBetriebsParameterAspParameterSoll(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ035Id004AtgTlsUfdErgebnisMeldungTyp35AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ048Id004AtgTlsUfdErgebnisMeldungLuftTemperaturLTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ048Id004AtgTlsUfdErgebnisMeldungLuftTemperaturLTAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	/**
	 * A second TLS->DAV method for the same FG, Typ and Id as the one two lines up. processDeBlock
	 * calls both for one block, each with a rewound payload and its own Data.
	 */
	public ResultData Fg003Typ048Id004AtgUfdsBoschungTemperaturLuftAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ049Id004AtgTlsUfdErgebnisMeldungFahrbahnOberFlächenTemperaturFBTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ049Id004AtgTlsUfdErgebnisMeldungFahrbahnOberFlächenTemperaturFBTAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ049Id004AtgUfdsBoschungTemperaturBodenAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * This name has no ResultData overload, so a DAV->TLS row for it is logged as missing by melde
	 * and skipped.
	 */
	public ResultData Fg003Typ050Id004AtgTlsUfdErgebnisMeldungFahrbahnFeuchteFBFAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ051Id004AtgTlsUfdErgebnisMeldungFahrbahnOberFlächeAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ052Id004AtgTlsUfdErgebnisMeldungRestSalzRSAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ052Id004AtgTlsUfdErgebnisMeldungRestSalzRSAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ052Id004AtgUfdsBoschungRestSalzGehaltAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ053Id004AtgTlsUfdErgebnisMeldungNiederschlagsIntensitätNIAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ053Id004AtgTlsUfdErgebnisMeldungNiederschlagsIntensitätNIAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ053Id004AtgUfdsBoschungNiederschlagsIntensitätAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ054Id004AtgTlsUfdErgebnisMeldungLuftDruckLDAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ054Id004AtgTlsUfdErgebnisMeldungLuftDruckLDAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ054Id004AtgUfdsBoschungLuftDruckAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ055Id004AtgTlsUfdErgebnisMeldungRelativeLuftFeuchteRLFAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ055Id004AtgTlsUfdErgebnisMeldungRelativeLuftFeuchteRLFAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ055Id004AtgUfdsBoschungRelativeFeuchteLuftAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ056Id004AtgTlsUfdErgebnisMeldungWindRichtungWRAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ056Id004AtgTlsUfdErgebnisMeldungWindRichtungWRAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ056Id004AtgUfdsBoschungWindRichtungAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ057Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitMittelWertWGMAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ057Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitMittelWertWGMAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ057Id004AtgUfdsBoschungWindGeschwindigkeitMittelWertAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ058Id004AtgTlsUfdErgebnisMeldungSchneeHöheSHAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * Letters such as ä are legal in Java identifiers. The name built from the row must match them
	 * character for character, so the table must use the same spelling.
	 */
	public ResultData Fg003Typ059Id004AtgTlsUfdErgebnisMeldungFahrbahnGlätteFBGAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ060Id004AtgTlsUfdErgebnisMeldungSichtWeiteSWAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ060Id004AtgTlsUfdErgebnisMeldungSichtWeiteSWAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ060Id004AtgUfdsBoschungSichtWeiteAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ061Id004AtgTlsUfdErgebnisMeldungHelligkeitHKAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ062Id004AtgTlsUfdErgebnisMeldungNiederschlagsMengeNMAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ063Id004AtgTlsUfdErgebnisMeldungNiederschlagAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ064Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitSpitzenWertWGSAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ064Id004AtgTlsUfdErgebnisMeldungWindGeschwindigkeitSpitzenWertWGSAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ064Id004AtgUfdsBoschungWindGeschwindigkeitSpitzenWertAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ065Id004AtgTlsUfdErgebnisMeldungGefrierTemperaturGTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ065Id004AtgTlsUfdErgebnisMeldungGefrierTemperaturGTAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ065Id004AtgUfdsBoschungTemperaturGefrierPunktAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ066Id004AtgTlsUfdErgebnisMeldungTaupunktTemperaturTPTAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ066Id004AtgTlsUfdErgebnisMeldungTaupunktTemperaturTPTAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ066Id004AtgUfdsBoschungTemperaturTauPunktAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ067Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe1TT1AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ067Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe1TT1AspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ067Id004AtgUfdsBoschungTemperaturBodenTiefe1AspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * Typ 068 has no UfdsBoschung method, unlike Typ 067 and Typ 069, so a block of this type is
	 * handled by at most this one row for FG 3.
	 */
	public ResultData Fg003Typ068Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe2TT2AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ068Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe2TT2AspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ069Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe3TT3AspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ069Id004AtgTlsUfdErgebnisMeldungTemperaturInTiefe3TT3AspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ069Id004AtgUfdsBoschungTemperaturBodenTiefe3AspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ070Id004AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeFBZAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ070Id004AtgTlsUfdErgebnisMeldungZustandDerFahrbahnOberFlächeFBZAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ070Id004AtgUfdsBoschungStraßenZustandAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ071Id004AtgTlsUfdErgebnisMeldungNiederschlagsArtNSAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ071Id004AtgUfdsBoschungNiederschlagsArtAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ072Id004AtgTlsUfdErgebnisMeldungWasserFilmDickeWFDAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public DeBlock Fg003Typ072Id004AtgTlsUfdErgebnisMeldungWasserFilmDickeWFDAspTlsAntwort(ResultData resultData) { return keineKonvertierung(resultData.getDataDescription()); }
	public ResultData Fg003Typ072Id004AtgUfdsBoschungWasserFilmDickeAspUfdsBoschungVorgabe(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * A Typ above 99 still fits %03d's three digits; a value of 1000 or more gives four digits,
	 * e.g. Typ1000, and the name changes accordingly.
	 */
	public ResultData Fg003Typ132Id004AtgTlsUfdErgebnisMeldungFahrbahnGlätteWarnungAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	public ResultData Fg003Typ179Id004AtgTlsUfdErgebnisMeldungFahrbahnZustandAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
	/**
	 * Overrides take effect because invoke dispatches on this, the runtime object; a subclass only
	 * has to declare a public method with the same name and parameters.
	 */
	public ResultData Fg003Typ230Id004AtgTlsUfdErgebnisMeldungFahrbahnInfrarotSensorAspTlsAntwort(DeBlock deBlock, Data data, DataDescription dataDescription) { return keineKonvertierung(deBlock.getLongKey()); }
}
