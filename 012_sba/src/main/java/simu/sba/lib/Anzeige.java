/*
 * Turns a received command for one display object into display properties, sends them to the data
 * distributor and tracks the display's feedback. The constructor registers the instance as source
 * for atg.anzeigeEigenschaftIst/asp.aqZustand and as drain for
 * atg.anzeigeEigenschaftSoll/asp.aqVorgabe. updateBefehlAnzeige stores and translates a command
 * through erzeugeDataBefehl, and befehleToDav rebuilds and sends it. update() receives Soll
 * records, sends them back as Ist state and records them as feedback. befehlUngleichRueckmeldung
 * and aenderungBefehl then compare the translated command field by field with the feedback or with
 * the previous command.
 */
package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.operatingMessage.MessageCauser;
import de.aldenor.sys.funclib.operatingMessage.MessageGrade;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;
import de.aldenor.sys.funclib.operatingMessage.MessageState;
import de.aldenor.sys.funclib.operatingMessage.MessageType;

import java.util.GregorianCalendar;

/**
 * Entity der Anzeige, die einen Befehl empfängt und in Anzeigeeigenschaften
 * (z.B. Anzeigeinhalt, Blinken, Wechseltext) umsetzt. Folgende Sachen wurden
 * in die Klasse verkapselt:
 * 
 * <ul>
 * <li>Befehl in Anzeigeeigenschaft-Daten umsetzen</li>
 * <li>Verwaltung der Anzeigeeigenschaft-Daten</li>
 * <li>Befehl zur Anzeige senden</li>
 * </ul>
 * 
 */

public class Anzeige implements ClientSenderInterface, ClientReceiverInterface {

	/**
	 * Static, so it is shared by every instance and reassigned by each constructor call.
	 */
	private static Debug m_debug;

	/**
	 * Static and overwritten by each constructor, so all instances use the connection passed most
	 * recently.
	 */
	private static ClientDavConnection m_connection;

	private DataModel m_dataModel;

	private String m_pid;

	private ConfigurationObject m_objekt;

	/**
	 * Set by befehlRueckmeldungPruefen, but only on its final branches; the early returns for a
	 * missing command or missing feedback leave it unchanged.
	 */
	private boolean m_sollIstFehler = false;
	
	/**
	 * Raw command last given to updateBefehlAnzeige; getResultDataBefehl rebuilds the outgoing
	 * record from it on every send.
	 */
	private Data m_dataBefehlIn;

	/**
	 * Translated command record; null when the input was null or createData returned null.
	 */
	private Data m_dataBefehlOut;

	/**
	 * The translated command from before the latest updateBefehlAnzeige call, kept only for
	 * aenderungBefehlPruefen.
	 */
	private Data m_dataBefehlAlt;

	/**
	 * Empfangene Rückmeldung.
	 * 
	 */
	private Data m_dataRueckmeldung = null;

	/**
	 * Text derived from the feedback by schaltbildRueckmeldungBestimmen; isRueckmeldungAktiv
	 * inspects it.
	 */
	private String m_textRueckmeldung = null;

	/**
	 * Aktueller Befehl.
	 * 
	 */
	private String m_befehlAkt = null;

	/**
	 * Value text of the command's Programmstatus; reset to "Undefiniert" when a null command
	 * arrives.
	 */
	private String m_programmStatus = "Undefiniert";

	/**
	 * Only row 0 is read anywhere; it names the send data description for both commands and Ist
	 * echoes.
	 */
	private final String[][] m_atgAspSenden = new String[][] { { "atg.anzeigeEigenschaftIst", "asp.aqZustand" }, };

	/**
	 * Only row 0 is read; it is the receive data description, and update() filters by the same
	 * attribute group.
	 */
	private final String[][] m_atgAspEmpfangen = new String[][] { { "atg.anzeigeEigenschaftSoll", "asp.aqVorgabe" }, };

	/**
	 * Created on the first Soll record and refreshed afterwards; until then isStatusOk is false
	 * and getAnzeigeInhalt returns null.
	 */
	private AnzeigeEigenschaftIst m_anzeigeEigenschaftIst;

	/**
	 * Konstruktor
	 * 
	 * @param connection
	 *            Verbindung zum Datenverteiler
	 * @param pid
	 *            PID der Anzeige
	 */
	public Anzeige(ClientDavInterface connection, String pid) {

		m_debug = Debug.getLogger();

		// The cast requires the passed interface to be a ClientDavConnection, otherwise it throws
		// ClassCastException.
		m_connection = (ClientDavConnection) connection;
		m_dataModel = m_connection.getDataModel();
		m_pid = pid;

		m_objekt = (ConfigurationObject) m_dataModel.getObject(m_pid);

		// The return values of both registrations are ignored, so a failed registration only shows
		// up in the log or on stderr.
		senderAnmeldenObjekt(this, m_objekt, m_atgAspSenden[0][0], m_atgAspSenden[0][1]);

		empfaengerAnmeldenObjekt(this, m_objekt, m_atgAspEmpfangen[0][0], m_atgAspEmpfangen[0][1]);

	}

	/**
	 * Befehl-Data aktualisieren.
	 * 
	 * @param data
	 *            Data
	 */
	public void updateBefehlAnzeige(Data data) {

		// Befehl in die Data von AnzeigeEigenschaft umsetzen
		m_dataBefehlIn = data;
		
		// The old translation must be saved before it is overwritten, so that aenderungBefehl can
		// compare old and new.
		m_dataBefehlAlt = m_dataBefehlOut;
		// Translating also updates m_befehlAkt as a side effect, which is the text later reported
		// by befehleToDav.
		m_dataBefehlOut = erzeugeDataBefehl(data);		

		if (data != null) {
			// Programmstatus aktualisieren
			m_programmStatus = data.getScaledValue("Programmstatus").getValueText();
		} else {
			// A null command gets the same default status as a freshly constructed instance.
			m_programmStatus = "Undefiniert";
		}

	}

	/**
	 * Rückmeldung aktualisieren
	 * 
	 * @param data
	 *            Data
	 */
	public void updateRueckmeldungAnzeige(Data data) {
		m_dataRueckmeldung = data;
		// A null argument yields an empty text here, not null.
		m_textRueckmeldung = schaltbildRueckmeldungBestimmen(data);
		
		System.out.println("Rückmeldung '" + m_textRueckmeldung + "' " + m_objekt.getPid() + " erhalten");
		
		// Every feedback produces an information message naming the derived text and the object's
		// PID.
		MessageSender.getInstance().sendMessage("Rückmeldung", //FortfahrendObjekt
				MessageType.APPLICATION_DOMAIN, //Messagetype
				" ", //Subject
				MessageGrade.INFORMATION, //Messagegrade
				m_objekt, 
				MessageState.NEW_MESSAGE, //MessageState
				new MessageCauser(null, "", ""),
				"Rückmeldung '" + m_textRueckmeldung + "'" + " für '" + m_objekt.getPid() + "' erhalten");

	}

	/**
	 * ResultData erzeugen
	 * 
	 * @param zeitstempel
	 *            Zeitstempel, bei Werten kleiner gleich 0 die aktuelle Zeit
	 * @return ResultData
	 */
	public ResultData getResultDataBefehl(long zeitstempel) {
		
		// Any value up to 0, e.g. 0 or -1, is replaced by the connection's current time.
		if (zeitstempel <= 0)
			zeitstempel = m_connection.getTime();
		
		ResultData erg = null;

		AttributeGroup atg = m_dataModel.getAttributeGroup(m_atgAspSenden[0][0]);
		Aspect asp = m_dataModel.getAspect(m_atgAspSenden[0][1]);

		DataDescription dd = new DataDescription(atg, asp);

		// The translation is rebuilt from the stored input, so SollZeitpunkt gets the current
		// clock time. m_dataBefehlOut is replaced, but m_dataBefehlAlt is not, and the comparison
		// ignores SollZeitpunkt, so change detection is unaffected.
		m_dataBefehlOut = erzeugeDataBefehl(m_dataBefehlIn);
		erg = new ResultData(m_objekt, dd, zeitstempel, m_dataBefehlOut);		
		return erg;
	}

	/**
	 * Daten zum Senden erzeugen (von Befehl zur Anzeigeeigenschaft)
	 * 
	 * @param dataIn
	 * @return dataAnzeige
	 */
	private Data erzeugeDataBefehl(Data dataIn) {

		AttributeGroup atg = m_dataModel.getAttributeGroup(m_atgAspSenden[0][0]);

		// A fresh record is created on each call; no previous output is reused.
		Data dataOut = m_connection.createData(atg);
		if ((dataOut != null) && (dataIn != null)) {

			// Holds the PID of the content or alternating text, or the joined raw character names;
			// the second variable holds the mapped names, which m_befehlAkt prefers.
			String _schaltbildAnzeige = null;
			String __schaltbildAnzeige = null;

			// Eigenschaftsbefehl -> Anzeigeeigenschaft umsetzen

			// Schaltbild.Referenz Anzeigeinhalt -> Eigenschaft.Referenz AnzeigeInhalt
			if (dataIn.getItem("Schaltbild").getReferenceValue("AnzeigeInhalt").getId() != 0) {
				_schaltbildAnzeige = dataIn.getItem("Schaltbild").getReferenceValue("AnzeigeInhalt").getValueText();
				dataOut.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(_schaltbildAnzeige);
			}
			  
			// Schaltbild.Blinken -> Eigenschaft.Blinken
			String _blinken = dataIn.getItem("Schaltbild").getScaledValue("Blinken").getValueText();
			// Blinken is copied as its value text, so state names carry over unchanged.
			dataOut.getItem("Eigenschaft").getScaledValue("Blinken").setText(_blinken);

			// Schaltbild.Blinktakt -> Eigenschaft.Blinktakt
			if (dataIn.getItem("Schaltbild").getScaledValue("Blinktakt").isNumber()) {
				float _blinktakt = -1;
				_blinktakt = dataIn.getItem("Schaltbild").getScaledValue("Blinktakt").floatValue();
				dataOut.getItem("Eigenschaft").getScaledValue("Blinktakt").set(_blinktakt);
			} else {
				dataOut.getItem("Eigenschaft").getScaledValue("Blinktakt").setText("Undefiniert");
			}

			// Panel/Wechselwegweiser sind immer eingeschaltet
			dataOut.getItem("Eigenschaft").getScaledValue("Passiviert").setText("Nein");

			// Grafik ist immer nicht vorhanden
			dataOut.getItem("Eigenschaft").getReferenceArray("GrafikDarstellungen").setLength(0);

			// DynamischerWechseltext zurücksetzen
			dataOut.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);
			dataOut.getItem("Eigenschaft").getItem("DynamischerWechseltext").getScaledValue("TextAusrichtung").setText("Undefiniert");

			StringBuffer _text = new StringBuffer();

			// Schaltbild.Referenz Wechseltext -> Eigenschaft.Referenz Wechseltext oder
			// Schaltbild.DynamischerWechseltext -> Eigenschaft.DynamischerWechseltext
			if (_schaltbildAnzeige == null) {
				// Second choice: a referenced alternating text, tried only when no content
				// reference exists.
				if (dataIn.getItem("Schaltbild").getReferenceValue("Wechseltext").getId() != 0) {
					_schaltbildAnzeige = dataIn.getItem("Schaltbild").getReferenceValue("Wechseltext").getValueText();
					dataOut.getItem("Eigenschaft").getReferenceValue("Wechseltext").setText(_schaltbildAnzeige);

					//Zeichen
					SystemObject obj = m_dataModel.getObject(_schaltbildAnzeige);
					// The character list comes from the alternating text's configuration, not from
					// the command.
					Data conData = obj.getConfigurationData(m_dataModel.getAttributeGroup("atg.wechseltext"));
					
					int anzWT = conData.getArray("Textdefinition").getLength();
					// Each referenced character's name is mapped through UmsetzungZeichenname, and
					// only non-empty results are appended, in array order.
					for (int i = 0; i < anzWT; i++) {

						String pid = conData.getArray("Textdefinition").getReferenceValue(i).getValueText();
						SystemObject zeichen = m_dataModel.getObject(pid);
						Data conDataZeichen = zeichen.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen"));
						String __text = conDataZeichen.getTextValue("Zeichenname").getValueText();
						__text = UmsetzungZeichenname.getName(__text);
						if (__text.length() > 0) {
							_text.append(__text);
						}
					}

					// The mapped text is kept only if at least one character contributed,
					// otherwise m_befehlAkt falls back to the PID.
					if (_text.length() > 0) {
						__schaltbildAnzeige = _text.toString();
					}
				}

				// Third choice: the dynamic text, used only when neither content nor alternating
				// text is referenced.
				if (_schaltbildAnzeige == null) {
					// Schaltbild.Dynamischer Wechseltext kopieren
					StringBuffer text = new StringBuffer();
					_text.setLength(0);

					// Font kopieren
					if (dataIn.getItem("Schaltbild").getItem("DynamischerWechseltext").getReferenceValue("Font").getId() != 0) {
						String font = dataIn.getItem("Schaltbild").getItem("DynamischerWechseltext").getReferenceValue("Font").getValueText();
						dataOut.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setText(font);
					}

					String ausrichtung = dataIn.getItem("Schaltbild").getItem("DynamischerWechseltext").getScaledValue("TextAusrichtung").getValueText();
					dataOut.getItem("Eigenschaft").getItem("DynamischerWechseltext").getScaledValue("TextAusrichtung").setText(ausrichtung);

					
					// Referenzarray
					int anzahlText = dataIn.getItem("Schaltbild").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getLength();
									
					// The output array is sized to match the input before its elements are written
					// by index.
					dataOut.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(anzahlText);

					for (int k = 0; k < anzahlText; k++) {
						// Each PID is copied, and the character name is collected twice: raw into
						// text and mapped into _text. For example, with characters whose names are
						// "A" and "B", text becomes "AB" and _text holds the joined mapped names.
						String pid = dataIn.getItem("Schaltbild").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(k).getValueText();
						dataOut.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(k).setText(pid);

						// Text zusammensetzen
						SystemObject obj = m_dataModel.getObject(pid);
						Data conData = obj.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen"));
						String __text = conData.getTextValue("Zeichenname").getValueText();

						if (__text.length() > 0) {
							text.append(__text);
							_text.append(UmsetzungZeichenname.getName(__text));
						}
					}

					// With no non-empty names both strings stay null, and m_befehlAkt becomes
					// null.
					if (text.length() > 0) {
						_schaltbildAnzeige = text.toString();
					}

					if (_text.length() > 0) {
						__schaltbildAnzeige = _text.toString();
					}

				}
			}
			
			//Zeitstempel
			GregorianCalendar gk = new GregorianCalendar();
			// SollZeitpunkt uses the local clock, not the connection time used for the record's
			// timestamp.
			dataOut.getTimeValue("SollZeitpunkt").setMillis(gk.getTimeInMillis());


			// m_befehlAkt is updated only on this path; a null return leaves the previous value.
			if (__schaltbildAnzeige != null) {
				m_befehlAkt = __schaltbildAnzeige;
			} else {
				m_befehlAkt = _schaltbildAnzeige;
			}
			return dataOut;

		}

		// Reached when there is no input or createData returned null; callers store this null as
		// the translated command.
		return null;
	}
	

	
	/**
	 * Public entry point; besides the result, it updates the Soll/Ist error flag.
	 */
	public boolean befehlUngleichRueckmeldung() {
		return befehlRueckmeldungPruefen();
	}
	
	/**
	 * Public entry point for detecting whether the latest command differs from the one before.
	 */
	public boolean aenderungBefehl() {
		return aenderungBefehlPruefen();
	}
	
	/**
	 * Data Befehl und Rückmeldung vergleichen
	 * 
	 * @return true bei ungleich
	 */
	private boolean befehlRueckmeldungPruefen() {

		// Nur die Befehle mit Eigenschaft vergleichen

		if (m_dataBefehlOut == null)
			return false;

		// A command without any feedback yet counts as a mismatch.
		if (m_dataRueckmeldung == null)
			return true;

		// Only the Eigenschaft sub-items are compared, so the top-level SollZeitpunkt never causes
		// a difference.
		Data eigenschaftBefehl = m_dataBefehlOut.getItem("Eigenschaft");
		Data eigenschaftRueckmeldung = m_dataRueckmeldung.getItem("Eigenschaft");

		// Nur bei Status OK vergleichen
		if (isStatusOk() && _aenderungEigenschaftPruefen(eigenschaftBefehl, eigenschaftRueckmeldung)) {

			// Reached only when the status is OK and the properties differ; with a status other
			// than OK, differing data are treated as equal and the flag is cleared below.
			System.out.println("befUngleichRm -> Objekt " + m_objekt.getPid() + " BEF " + eigenschaftBefehl);

			System.out.println("befUngleichRm -> Objekt " + m_objekt.getPid() + " RM  " + eigenschaftRueckmeldung);

			m_sollIstFehler = true;
			return true;
		}

		m_sollIstFehler = false;
		return false;

	}
	
	/**
	 * Aktuellen Befehl und vorherigen Befehl vergleichen
	 * 
	 * @return boolean true wenn Befehl aktualisiert wurde false bei gleich
	 */
	private boolean aenderungBefehlPruefen() {

		// Nur die Befehle mit Eigenschaft vergleichen

		if (m_dataBefehlOut == null && m_dataBefehlAlt == null) {
			// Neither an old nor a new command: nothing changed.
			return false;
		} else if (m_dataBefehlOut == null && m_dataBefehlAlt != null) {
			// The command was withdrawn, since the new translation is null and the old one was
			// not.
			System.out.println("Schaltung -> Objekt " + m_objekt.getPid() + " zurücknehmen");
			return true;
		} else if (m_dataBefehlOut != null && m_dataBefehlAlt == null) {
			// The first command after having none counts as a change.
			System.out.println("Erstmalige Schaltung -> Objekt " + m_objekt.getPid());
			return true;
		}

		Data eigenschaftBefehl = m_dataBefehlOut.getItem("Eigenschaft");
		Data eigenschaftBefehlAlt = m_dataBefehlAlt.getItem("Eigenschaft");

		// Both records exist here, so the field comparison can dereference both safely.
		if (_aenderungEigenschaftPruefen(eigenschaftBefehl, eigenschaftBefehlAlt)) {		
			System.out.println("befÄnderung -> Objekt " + m_objekt.getPid() + " BEF     " + eigenschaftBefehl);
			System.out.println("befÄnderung -> Objekt " + m_objekt.getPid() + " BEF Alt " + eigenschaftBefehlAlt);

			return true;
		}

		return false;

	}

	/**
	 * Zwei Eigenschaftdata prüfen
	 * 
	 * @param data1
	 *            Daten1
	 * @param data2
	 *            Daten2
	 * @return true bei ungleich
	 */
	private boolean _aenderungEigenschaftPruefen(Data data1, Data data2) {
		// Missing references default to "Undefiniert", so a missing reference on both sides
		// compares equal.
		String _schaltbildAnzeige1 = "Undefiniert";
		String _schaltbildAnzeige2 = "Undefiniert";

		if (data1.getReferenceValue("AnzeigeInhalt").getId() != 0) {
			_schaltbildAnzeige1 = data1.getReferenceValue("AnzeigeInhalt").getValueText();
		}

		if (data2.getReferenceValue("AnzeigeInhalt").getId() != 0) {
			_schaltbildAnzeige2 = data2.getReferenceValue("AnzeigeInhalt").getValueText();
		}

		// String vergleichen
		if (!_schaltbildAnzeige1.equals(_schaltbildAnzeige2)) {
			// Fields are checked in a fixed order, and the first difference returns true at once.
			return true;
		}

		// Blinken
		String _blinken1 = data1.getScaledValue("Blinken").getValueText();
		String _blinken2 = data2.getScaledValue("Blinken").getValueText();

		if (!_blinken1.equals(_blinken2))
			return true;
		
		// Blinken is equal at this point, so Blinktakt only matters when both blink; e.g. both
		// "Nein" with rates 500 and 1000 are equal.
		if (_blinken1.equals("Ja")) {			
			// Blinktakt
			float _blinktakt1 = -1;
			// Non-numeric rates become -1, so two non-numeric rates compare equal.
			float _blinktakt2 = -1;

			if (data1.getScaledValue("Blinktakt").isNumber()) {
				_blinktakt1 = data1.getScaledValue("Blinktakt").floatValue();
			}
			if (data2.getScaledValue("Blinktakt").isNumber()) {
				_blinktakt2 = data2.getScaledValue("Blinktakt").floatValue();
			}
			
			// Exact float comparison; any numeric difference counts.
			if (_blinktakt1 != _blinktakt2)
				return true;
		}

		// Passiviert
		String _passiviert1 = data1.getScaledValue("Passiviert").getValueText();
		String _passiviert2 = data2.getScaledValue("Passiviert").getValueText();

		if (!_passiviert1.equals(_passiviert2))
			return true;

		// Grafikanzahl
		int anzGrafik1 = data1.getReferenceArray("GrafikDarstellungen").getLength();
		int anzGrafik2 = data2.getReferenceArray("GrafikDarstellungen").getLength();
		// Only the number of graphics is compared, not which graphics they are.
		if (anzGrafik1 != anzGrafik2)
			return true;

		// Eigenschaft.Referenz Wechseltext
		_schaltbildAnzeige1 = "Undefiniert";
		_schaltbildAnzeige2 = "Undefiniert";

		if (data1.getReferenceValue("Wechseltext").getId() != 0) {
			_schaltbildAnzeige1 = data1.getReferenceValue("Wechseltext").getValueText();
		}

		if (data2.getReferenceValue("Wechseltext").getId() != 0) {
			_schaltbildAnzeige2 = data2.getReferenceValue("Wechseltext").getValueText();
		}

		// String vergleichen
		if (!_schaltbildAnzeige1.equals(_schaltbildAnzeige2))
			return true;

		// DynamischerWechseltext.Font
		String _font1 = "Undefiniert";
		// Font references use the same "Undefiniert" default as the content references above.
		String _font2 = "Undefiniert";

		if (data1.getItem("DynamischerWechseltext").getReferenceValue("Font").getId() != 0) {
			_font1 = data1.getItem("DynamischerWechseltext").getReferenceValue("Font").getValueText();
		}

		if (data2.getItem("DynamischerWechseltext").getReferenceValue("Font").getId() != 0) {
			_font2 = data2.getItem("DynamischerWechseltext").getReferenceValue("Font").getValueText();
		}

		if (!_font1.equals(_font2))
			return true;

		// DynamischerWechseltext.Ausrichtung
		String ausrichtung1 = data1.getItem("DynamischerWechseltext").getScaledValue("TextAusrichtung").getValueText();
		String ausrichtung2 = data2.getItem("DynamischerWechseltext").getScaledValue("TextAusrichtung").getValueText();

		if (!ausrichtung1.equals(ausrichtung2))
			return true;

	
		// DynamischerWechseltext Array
		int anzahlText1 = data1.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getLength();
		int anzahlText2 = data2.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getLength();
		// Differing lengths are a change even before the elements are compared.
		if (anzahlText1 != anzahlText2)
			return true;

		// DynamischerWechseltext PIDs
		if (anzahlText1 > 0 && anzahlText2 > 0) {
			// Elements are compared by position, so [a, b] and [b, a] differ.
			for (int k = 0; k < anzahlText1; k++) {

				String pid1 = data1.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(k).getValueText();
				String pid2 = data2.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(k).getValueText();

				if (!pid1.equals(pid2))
					return true;
			}

			return false;
		}
		
		// All checked fields match.
		return false;
	}

	/**
	 * Bestimmt den Text der Rückmeldung
	 * 
	 * @param data
	 *            Data
	 * @return String
	 */
	private String schaltbildRueckmeldungBestimmen(Data data) {
		StringBuffer _text = new StringBuffer();

		// No feedback gives an empty string, which isRueckmeldungAktiv treats as active because it
		// only excludes null and a single space.
		if (data == null)
			return _text.toString();

		Data data1 = data.getItem("Eigenschaft");

		String _schaltbildAnzeige = null;
		String __schaltbildAnzeige = null;

		// Eigenschaft.Referenz AnzeigeInhalt
		if (data1.getReferenceValue("AnzeigeInhalt").getId() != 0) {
			// A content reference gives its PID as the result, and no character names are
			// resolved.
			_schaltbildAnzeige = data1.getReferenceValue("AnzeigeInhalt").getValueText();
		}

		// Grafikanzahl
		data1.getReferenceArray("GrafikDarstellungen").getLength();

		// Eigenschaft.Referenz Wechseltext
		if (_schaltbildAnzeige == null) {
			// Otherwise the alternating text's configured characters are resolved into mapped
			// names, as in erzeugeDataBefehl.
			if (data1.getReferenceValue("Wechseltext").getId() != 0) {
				_schaltbildAnzeige = data1.getReferenceValue("Wechseltext").getValueText();

				// Zeichen
				SystemObject obj = m_dataModel.getObject(_schaltbildAnzeige);
				Data conData = obj.getConfigurationData(m_dataModel.getAttributeGroup("atg.wechseltext"));

				int anzWT = conData.getArray("Textdefinition").getLength();
				for (int i = 0; i < anzWT; i++) {

					String pid = conData.getArray("Textdefinition").getReferenceValue(i).getValueText();
					SystemObject zeichen = m_dataModel.getObject(pid);
					Data conDataZeichen = zeichen.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen"));
					String __text = conDataZeichen.getTextValue("Zeichenname").getValueText();
					__text = UmsetzungZeichenname.getName(__text);
					if (__text.length() > 0) {
						_text.append(__text);
					}
				}

				if (_text.length() > 0) {
					__schaltbildAnzeige = _text.toString();
				}
			}

			// Dynamic text: unlike erzeugeDataBefehl, only the mapped names are collected here.
			if (_schaltbildAnzeige == null) {
				// DynamischerWechseltext

				// Referenzarray
				int anzahlText = data1.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getLength();

				if (anzahlText > 0) {
					for (int k = 0; k < anzahlText; k++) {
						String pid = data1.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(k).getValueText();

						// Text zusammensetzen
						SystemObject obj = m_dataModel.getObject(pid);
						Data conData = obj.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen"));
						String __text = conData.getTextValue("Zeichenname").getValueText();

						if (__text.length() > 0) {
							_text.append(UmsetzungZeichenname.getName(__text));
						}
					}
					if (_text.length() > 0) {
						__schaltbildAnzeige = _text.toString();
					}
				}
			}
		}

		// Mapped names take precedence; otherwise the PID is returned, or null when nothing is
		// referenced and the dynamic text is empty.
		if (__schaltbildAnzeige != null) {
			return _text.toString();
		} else {
			return _schaltbildAnzeige;
		}

	}

	/**
	 * Sender beim Datenverteiler anmelden
	 * 
	 * @param instanz
	 *            Klasse als Sender
	 * @param objekt
	 *            SystemObject
	 * @param atg
	 *            AttributeGroup
	 * @param asp
	 *            Aspect
	 * @return boolean Anmeldung erfolgreich true
	 */
	private boolean senderAnmeldenObjekt(ClientSenderInterface instanz, SystemObject objekt, String atg, String asp) {
		boolean ok = false;

		m_debug.fine("SenderAnmeldenObjekt " + atg + " " + asp + " für " + objekt);

		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);

			// Registered as source, so the instance itself provides the data for this description.
			m_connection.subscribeSender(instanz, objekt, dd, SenderRole.source());

			ok = true;
		} catch (OneSubscriptionPerSendData e) {
			// A duplicate registration is logged only at finest level and yields false.
			m_debug.finest("OneSubscriptionPerSendData " + e.getMessage());
		} catch (Exception e) {
			// Any other failure is printed and also yields false.
			e.printStackTrace();
		}
		return ok;
	}

	/**
	 * Empfänger beim Datenverteiler anmelden
	 * 
	 * @param instanz
	 *            Klasse als Empfänger
	 * @param objekt
	 *            SystemObject
	 * @param atg
	 *            AttributeGroup
	 * @param asp
	 *            Aspect
	 * @return boolean Anmeldung erfolgreich true
	 */
	private boolean empfaengerAnmeldenObjekt(ClientReceiverInterface instanz, SystemObject objekt, String atg, String asp) {
		boolean ok = false;

		m_debug.fine("EmpfängerAnmeldenObjekte " + atg + " " + asp + " für " + objekt);

		try {
			AttributeGroup atgParameter = m_dataModel.getAttributeGroup(atg);
			Aspect aspParameter = m_dataModel.getAspect(asp);
			DataDescription dd = new DataDescription(atgParameter, aspParameter);

			// Registered as drain with normal receive options; received records arrive in
			// update().
			m_connection.subscribeReceiver(instanz, objekt, dd, ReceiveOptions.normal(), ReceiverRole.drain());

			ok = true;
		} catch (DataNotSubscribedException e) {
			// Only this exception is caught; others propagate to the constructor.
			m_debug.error("Daten nicht zum Senden angemeldet " + e.getMessage());
		}
		return ok;
	}

	/**
	 * Daten zum Datenverteiler senden (als ResultData)
	 */
	protected void befehleToDav(long zeitstempel) {
		// Rebuilds the record from the stored input, refreshing m_befehlAkt before the message
		// below uses it.
		ResultData rdata = getResultDataBefehl(zeitstempel);
		if (rdata != null) {
			try {
				m_debug.fine("Anzeige.befehleToDav() ", rdata);

				// The message is sent only after sendData returns; a failed send is printed and
				// produces no message.
				m_connection.sendData(rdata);

				MessageSender.getInstance().sendMessage("Befehl", 
						MessageType.APPLICATION_DOMAIN, 
						" ", 
						MessageGrade.INFORMATION, 
						rdata.getObject(), 
						MessageState.NEW_MESSAGE, 
						new MessageCauser(null, "", ""), 
						"Befehl '" + m_befehlAkt + "'" + " für Anzeige '" + m_objekt.getPid() + "' versendet");

			} catch (DataNotSubscribedException e1) {
				e1.printStackTrace();
			} catch (SendSubscriptionNotConfirmed e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Daten zum Datenverteiler senden (als ResultData)
	 */
	private void eigenschaftenIstToDav(Data data) {
		AttributeGroup atg = m_dataModel.getAttributeGroup(m_atgAspSenden[0][0]);
		Aspect asp = m_dataModel.getAspect(m_atgAspSenden[0][1]);

		DataDescription dd = new DataDescription(atg, asp);

		try {
			// The Ist echo uses the same data description as commands, timestamped with the
			// connection time.
			m_connection.sendData(new ResultData(m_objekt, dd, m_connection.getTime(), data));
		} catch (DataNotSubscribedException e) {
			e.printStackTrace();
		} catch (SendSubscriptionNotConfirmed e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sender control notifications are ignored.
	 */
	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
	}

	/**
	 * Reports that sender control is not supported, consistent with the empty dataRequest.
	 */
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		return false;
	}

	/**
	 * Implementation von ClientReceiverInterface update(ResultData[])
	 * 
	 */
	public void update(ResultData[] ergebnisse) {
		// A batch may contain several records; each is handled in order.
		for (int i = 0; i < ergebnisse.length; i++) {
			ResultData resultData = ergebnisse[i];

			// Only records of the Soll attribute group are handled; anything else is skipped.
			if (resultData.getDataDescription().getAttributeGroup().equals(m_dataModel.getAttributeGroup("atg.anzeigeEigenschaftSoll"))) {

				if (m_anzeigeEigenschaftIst == null) {
					m_anzeigeEigenschaftIst = new AnzeigeEigenschaftIst(resultData);
				} else {
					m_anzeigeEigenschaftIst.setData(resultData);
				}

				// Ist-Anzeigeeigenschaften zum Datenverteiler senden
				eigenschaftenIstToDav(m_anzeigeEigenschaftIst.erzeugeDatensatz(m_connection));

				// Rückmeldung aktualisieren
				if (resultData.getData() != null) {
					// Feedback is only updated for records that carry data, so a record without
					// data keeps the previous feedback.
					updateRueckmeldungAnzeige(resultData.getData());
				}

			}

		}
	}

	public boolean isSollIstFehler() {
		return m_sollIstFehler;
	}

	public void setSollIstFehler(boolean sollIstFehler) {
		// Lets callers reset or force the flag independently of befehlUngleichRueckmeldung.
		m_sollIstFehler = sollIstFehler;
	}

	public boolean isRueckmeldungAktiv() {
		// Feedback counts as active when it exists and its text is neither the content PID
		// compared here nor a single space.
		if (m_dataRueckmeldung != null && m_textRueckmeldung != null
				&& !m_textRueckmeldung.equals("wvzInhalt.dunkel.anzeigeTyp.wzg1_1")
				&& !m_textRueckmeldung.equals(" "))
			return true;
		else
			return false;
	}

	public String getProgrammStatus() {
		return m_programmStatus;
	}

	public SystemObject getAnzeigeInhalt() {
		if (m_anzeigeEigenschaftIst != null) {
			return m_anzeigeEigenschaftIst.getAnzeigeInhalt();
		}
		return null;
	}

	public boolean isStatusOk() {
		// True only after a Soll record has arrived and the wrapper reports the status "OK".
		if (m_anzeigeEigenschaftIst != null && m_anzeigeEigenschaftIst.getStatus().equals("OK"))
			return true;
		else
			return false;
	}

	/**
	 * Returns the content object referenced by the translated command, or null when there is no
	 * translation.
	 */
	public SystemObject getBefehl() {
		if (m_dataBefehlOut != null) {
			
			Data eigenschaftBefehl = m_dataBefehlOut.getItem("Eigenschaft");
			
			if (eigenschaftBefehl != null) {
				return  eigenschaftBefehl.getReferenceValue("AnzeigeInhalt").getSystemObject();
			}
		}
		return null;
	}

}
