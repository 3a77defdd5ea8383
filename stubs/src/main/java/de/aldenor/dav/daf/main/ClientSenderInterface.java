// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.SystemObject;

/** Sender von Daten; erhält Sendesteuerungen, wenn er sie unterstützt. */
public interface ClientSenderInterface {
	byte START_SENDING = 0;
	byte STOP_SENDING = 1;

	void dataRequest(SystemObject object, DataDescription dataDescription, byte state);

	boolean isRequestSupported(SystemObject object, DataDescription dataDescription);
}
