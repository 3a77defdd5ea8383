package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

/**
 * Holds the actual display property of one display and can rebuild an atg.anzeigeEigenschaftIst
 * record from it. Blinktakt -1 stands for "Undefiniert".
 */
public class AnzeigeEigenschaftIst {
	// Anzeigeninhalt
	private SystemObject m_anzeigeInhalt;

	// Blinkzustand an ?
	private boolean m_blinken;

	// Blinktakt, wenn blinken != undefiniert
	private float m_blinktakt;

	// Anzeige passiviert ?
	private boolean m_passiviert;

	// Interner Status der Datenverarbeitung und deren Prüfung
	private String m_status;

	// Konstruktor eines leeren Objekts
	public AnzeigeEigenschaftIst(){
		// Die Felder behalten ihre Java-Standardwerte
	};

	/**
	 * A null rdata leaves every field at its Java default (blinktakt 0, not -1).
	 */
	public AnzeigeEigenschaftIst(ResultData rdata) {
		this.setData(rdata);
	}

	// Werte in das Objekt setzen und Standardisierung ausführen
	public void setData(ResultData rdata) {
		// Prüfen, ob ein Datensatz vorhanden ist
		if (rdata != null) {
			// Sind Nutzdaten vorhanden ?
			if (rdata.hasData()) {
				// Daten ermitteln und übernehmen
				Data data = rdata.getData();

				// Referenz
				this.m_anzeigeInhalt = data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").getSystemObject();

				// BOOLEAN
				this.m_blinken = data.getItem("Eigenschaft").getScaledValue("Blinken").getValueText().equals("Ja");

				// Zahl oder Status (-1 = Undefiniert)
				this.m_blinktakt = -1;
				// Any non-numeric state keeps the -1 marker set just before this check.
				if (data.getItem("Eigenschaft").getScaledValue("Blinktakt").isNumber()) {
					this.m_blinktakt = data.getItem("Eigenschaft").getScaledValue("Blinktakt").floatValue();
				}

				// BOOLEAN
				this.m_passiviert = data.getItem("Eigenschaft").getScaledValue("Passiviert").getValueText().equals("Ja");

			}else{
				// Leere Nutzdaten, also Standardwerte setzen
				this.m_anzeigeInhalt = null;
				// m_status is set only on this branch; a record with data leaves it unchanged.
				this.m_blinken = false;
				this.m_blinktakt = -1;
				this.m_passiviert = false;

				// Status aktualisieren
				this.m_status = "Undefiniert";
			}
		}
	}

	// Erzeugen eines Data-Objekts voll definierter Form zum senden
	public Data erzeugeDatensatz(ClientDavConnection connection) {
		// Tupel mit benötigtem Datenkleid erzeugen
		DataModel dm = connection.getDataModel();
		// Returns null if the attribute group is unknown or createData yields nothing; callers
		// must handle that.
		Data data = connection.createData(dm.getAttributeGroup("atg.anzeigeEigenschaftIst"));

		// Standardisierte Daten einsetzen
		if (data != null) {
			// Eigenschaftstupel befüllen
			data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(this.m_anzeigeInhalt);
			data.getItem("Eigenschaft").getScaledValue("Blinken").setText((this.m_blinken?"Ja":"Nein"));
			// The exact comparison with -1 mirrors the marker used in setData. Setting the field
			// to -1 therefore sends "Undefiniert".
			if (this.m_blinktakt != -1) {
				data.getItem("Eigenschaft").getScaledValue("Blinktakt").set(this.m_blinktakt);
			}else{
				data.getItem("Eigenschaft").getScaledValue("Blinktakt").setText("Undefiniert");
			}
			data.getItem("Eigenschaft").getScaledValue("Passiviert").setText((this.m_passiviert?"Ja":"Nein"));

			// GrafikDarstellungen-Unter-Tupel mit keinem Wert erzeugen
			data.getItem("Eigenschaft").getArray("GrafikDarstellungen").setLength(0);

			// DynamischerWechseltext
			data.getItem("Eigenschaft").getItem("DynamischerWechseltext").getScaledValue("TextAusrichtung").setText("Undefiniert");

			// PseudoStatus
			data.getScaledValue("Status").setText("OK");

			return data;
		}

		// Reached only when data could not be created.
		return null;
	}

	/**
	 * Get the <code>m_anzeigeInhalt</code> field.
	 *
	 * @return the field.
	 */
	public SystemObject getAnzeigeInhalt() {
		return this.m_anzeigeInhalt;
	}

	/**
	 * Set the <code>m_anzeigeInhalt</code> field.
	 *
	 * @param anzeigeInhalt
	 *            the field.
	 */
	public void setAnzeigeInhalt(SystemObject anzeigeInhalt) {
		this.m_anzeigeInhalt = anzeigeInhalt;
	}

	/**
	 * Get the <code>m_blinken</code> field.
	 *
	 * @return the field.
	 */
	public boolean isBlinken() {
		return this.m_blinken;
	}

	/**
	 * Set the <code>m_blinken</code> field.
	 *
	 * @param blinken
	 *            the field.
	 */
	public void setBlinken(boolean blinken) {
		this.m_blinken = blinken;
	}

	/**
	 * Get the <code>m_blinktakt</code> field.
	 *
	 * @return the field.
	 */
	public float getBlinktakt() {
		return this.m_blinktakt;
	}

	/**
	 * Set the <code>m_blinktakt</code> field.
	 *
	 * @param blinktakt
	 *            the field.
	 */
	public void setBlinktakt(float blinktakt) {
		this.m_blinktakt = blinktakt;
	}

	/**
	 * Get the <code>m_passiviert</code> field.
	 *
	 * @return the field.
	 */
	public boolean isPassiviert() {
		return this.m_passiviert;
	}

	/**
	 * Set the <code>m_passiviert</code> field.
	 *
	 * @param passiviert
	 *            the field.
	 */
	public void setPassiviert(boolean passiviert) {
		this.m_passiviert = passiviert;
	}

	/**
	 * Get the <code>m_status</code> field.
	 *
	 * @return the field.
	 */
	public String getStatus() {
		return this.m_status;
	}

	/**
	 * Set the <code>m_status</code> field.
	 *
	 * @param status
	 *            the field.
	 */
	public void setStatus(String status) {
		this.m_status = status;
	}
}
