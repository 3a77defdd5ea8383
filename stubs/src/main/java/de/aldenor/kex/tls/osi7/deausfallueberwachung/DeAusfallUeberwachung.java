// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7.deausfallueberwachung;

import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Ausfallüberwachung des Hosts: jeder Auftrag erwartet den nächsten Datensatz eines DE bis zum Ende des
 * Intervalls. Hier wird nur der Termin je DE und Datenbeschreibung vermerkt; gemeldet wird nichts.
 */
public final class DeAusfallUeberwachung {
	private static final Debug debug = Debug.getLogger();
	private static final Map<String, Long> termine = new HashMap<>();

	private DeAusfallUeberwachung() {
	}

	public static synchronized void addAuftrag(Object konfiguration, De de, DataDescription dataDescription, String typPid,
			long zeitStempel, long intervallSekunden) {
		String schluessel = de + " " + dataDescription + " " + typPid;
		termine.put(schluessel, zeitStempel + intervallSekunden * 1000);
		debug.fine("Ausfallüberwachung: " + schluessel + " bis " + (zeitStempel + intervallSekunden * 1000));
	}
}
