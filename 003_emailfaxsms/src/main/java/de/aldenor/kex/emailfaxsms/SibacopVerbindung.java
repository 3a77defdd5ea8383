package de.aldenor.kex.emailfaxsms;

import de.zalsaro.sibacop.client.AbstractException;
import de.zalsaro.sibacop.client.Connection;
import de.zalsaro.sibacop.client.SocketConnection;
import de.zalsaro.sibacop.client.ExitRequest;

import java.io.IOException;

/**
 * Verbindung zum Text-to-Fax Server (sibacop) für die VoIP-Fax und Sprach Komponenten. Der Server wird mit der
 * Systemeigenschaft kex.emailfaxsms.textToFaxServer=host:port eingestellt (ohne Angabe: localhost:9001).
 *
 *
 *
 */
public final class SibacopVerbindung {

	private SibacopVerbindung() {
	}

	/**
	 * Öffnet eine Verbindung zum eingestellten Server
	 *
	 * @return die Verbindung
	 * @throws IOException
	 *             wenn der Server nicht erreichbar ist
	 */
	public static Connection oeffne() throws IOException {
		final String server = System.getProperty("kex.emailfaxsms.textToFaxServer", "localhost:9001");
		// Split at the last colon, so "localhost:9001" gives host "localhost" and port 9001; the
		// part after it must be a plain number.
		final int trenner = server.lastIndexOf(':');
		return SocketConnection.create(server.substring(0, trenner), Integer.parseInt(server.substring(trenner + 1)));
	}

	/**
	 * Beendet die Sitzung mit EXIT und schließt die Verbindung
	 *
	 * @param cn
	 *            die Verbindung
	 */
	public static void schliesse(final Connection cn) {
		// EXIT is sent first and its failure is ignored so that close below always runs.
		try {
			cn.createRequest(ExitRequest.class).send();
		} catch (final IOException | AbstractException e) {
			// die Verbindung wird trotzdem geschlossen
		}
		try {
			cn.close();
		} catch (final IOException e) {
			// nichts mehr zu tun
		}
	}

	/**
	 * Der Versandstatus zu einer Absage des Servers
	 *
	 * @param e
	 *            die Absage (4xx, 5xx oder ein unerwarteter Code)
	 * @return ein Status "nicht versendet" mit Code und Meldung des Servers
	 */
	public static VersandStatus absage(final AbstractException e) {
		// The status text is code, space, message, e.g. "400 No number" for a request without
		// number.
		return new VersandStatus(e.getResponseCode() + " " + e.getResponseMessage(), false);
	}
}
