package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the actual property of one display cross section plus its linked displays, and can rebuild
 * an atg.anzeigeQuerschnittEigenschaftIst record.
 */
public class AnzeigeQuerschnittEigenschaftIst {
	// Helligkeit der Anzeige
	private int m_helligkeit;

	// Betriebszustand der Anzeige
	private String m_betriebszustand;

	// Passiviert ?
	private boolean m_passiviert;

	// Interner Status der Datenverarbeitung und deren Prüfung
	private String m_status;

	// Verknüpfte Anzeigen
	private List<SystemObject> m_anzeigen = new ArrayList<SystemObject>();


	// Konstruktor eines leeren Objekts
	public AnzeigeQuerschnittEigenschaftIst(){

	};

	/**
	 * A null rdata leaves the fields at their Java defaults: brightness 0, betriebszustand null.
	 */
	public AnzeigeQuerschnittEigenschaftIst(ResultData rdata) {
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

				// UNSIGNED_2
				this.m_helligkeit = data.getItem("Eigenschaft").getUnscaledValue("Helligkeit").intValue();

				// AnzeigeBetriebszustand
				this.m_betriebszustand = data.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText();

				// BOOLEAN
				this.m_passiviert = data.getItem("Eigenschaft").getScaledValue("Passiviert").getValueText().equals("Ja");

				// Anzeigenliste
				this.m_anzeigen.clear();
				// The list is cleared first, so repeated setData calls replace the previous
				// entries instead of appending to them.
				for (int i=0;i<data.getReferenceArray("Anzeigen").getLength();i++) {
					this.m_anzeigen.add(data.getReferenceArray("Anzeigen").getSystemObject(i));
				}

			}else{
				// Leere Nutzdaten, Standardwerte setzen
				this.m_helligkeit = 40;
				// Without user data the defaults are brightness 40, normal operation and not
				// passivated, instead of the Java defaults.
				this.m_betriebszustand = "AQNormalbetrieb";
				this.m_passiviert = false;

				// Status aktualisieren
				this.m_status = "Undefiniert";

				// Anzeigen leeren
				this.m_anzeigen.clear();
			}
		}
	}

	// Erzeugen eines Data-Objekts voll definierter Form zum senden
	public Data erzeugeDatensatz(ClientDavConnection connection) {
		// Tupel mit benötigtem Datenkleid erzeugen
		DataModel dm = connection.getDataModel();
		// Returns null if the attribute group cannot be created.
		Data data = connection.createData(dm.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftIst"));

		// Standardisierte Daten einsetzen
		if (data != null) {
			// Eigenschaftstupel befüllen
			data.getItem("Eigenschaft").getUnscaledValue("Helligkeit").set(this.m_helligkeit);
			// A null m_betriebszustand would reach setText here; it can stay null after the empty
			// constructor or a null rdata.
			data.getItem("Eigenschaft").getScaledValue("Betriebszustand").setText(this.m_betriebszustand);
			data.getItem("Eigenschaft").getScaledValue("Passiviert").setText((this.m_passiviert?"Ja":"Nein"));

			// Anzeigenliste füllen
			data.getReferenceArray("Anzeigen").setLength(0);
			// The array grows by one per entry, so its length always matches m_anzeigen. An empty
			// list sends an empty array.
			for (int i=0;i<this.m_anzeigen.size();i++) {
				data.getReferenceArray("Anzeigen").setLength(i + 1);
				data.getReferenceArray("Anzeigen").getReferenceValue(i).setSystemObject(this.m_anzeigen.get(i));
			}

			// PseudoStatus
			data.getScaledValue("Status").setText("OK");

			return data;
		}

		return null;
	}

	/**
	 * Get the <code>m_helligkeit</code> field.
	 *
	 * @return the field.
	 */
	public int getHelligkeit() {
		return this.m_helligkeit;
	}

	/**
	 * Set the <code>m_helligkeit</code> field.
	 *
	 * @param helligkeit
	 *            the field.
	 */
	public void setHelligkeit(int helligkeit) {
		this.m_helligkeit = helligkeit;
	}

	/**
	 * Get the <code>m_betriebszustand</code> field.
	 *
	 * @return the field.
	 */
	public String getBetriebszustand() {
		return this.m_betriebszustand;
	}

	/**
	 * Set the <code>m_betriebszustand</code> field.
	 *
	 * @param betriebszustand
	 *            the field.
	 */
	public void setBetriebszustand(String betriebszustand) {
		this.m_betriebszustand = betriebszustand;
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
