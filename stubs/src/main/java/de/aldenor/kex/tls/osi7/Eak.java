// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

/**
 * Eine Ein-/Ausgabe-Komponente (EAK) eines SM. Sie hält die Zeit und die Auftragsnummer des zuletzt
 * empfangenen Telegramms sowie die Intervalldauern, die der Host aus der Parametrierung kennt.
 */
public class Eak {
	private final Sm sm;
	private volatile long zeitStempel;
	private volatile int jobNummer;
	private volatile long lveIntervallDauer = -1;
	private final long axlIntervallDauer = 60;

	public Eak(Sm sm, int kanal) {
		this.sm = sm;
		sm.addEak(kanal, this);
	}

	public Sm getSm() {
		return sm;
	}

	/** Zeitstempel (ms) der zuletzt empfangenen Daten. */
	public long getTimeStamp() {
		return zeitStempel;
	}

	public void setTimeStamp(long zeitStempel) {
		this.zeitStempel = zeitStempel;
	}

	public int getJobNumber() {
		return jobNummer;
	}

	public void setJobNumber(int jobNummer) {
		this.jobNummer = jobNummer;
	}

	/** Intervalldauer der LVE-Daten in Sekunden, &lt; 0: unbekannt. */
	public long getLveIntervalDuration() {
		return lveIntervallDauer;
	}

	public void setLveIntervalDuration(long sekunden) {
		this.lveIntervallDauer = sekunden;
	}

	/** Intervalldauer der Achslastdaten in Sekunden. */
	public long getAxlIntervalDuration() {
		return axlIntervallDauer;
	}
}
