// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7.deausfallueberwachung;

import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.sys.funclib.debug.Debug;

/**
 * Ausfallüberwachung des Hosts: jeder Auftrag erwartet den nächsten Datensatz eines DE bis zum Ende des
 * Intervalls. Hier wird der Termin nur protokolliert; gemeldet wird nichts.
 */
public final class DeAusfallUeberwachung {
	private static final Debug debug = Debug.getLogger();

	private DeAusfallUeberwachung() {
	}

	public static void addAuftrag(Object konfiguration, De de, DataDescription dataDescription, String typPid,
			long zeitStempel, long intervallSekunden) {
		debug.fine("Ausfallüberwachung: " + de + " " + dataDescription + " " + typPid + " bis " + (zeitStempel + intervallSekunden * 1000));
	}
}
