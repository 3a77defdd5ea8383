// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

/** Ein OSI-7-Telegramm eines SM; die Konvertierung protokolliert es nur. */
public class Osi7Telegram {
}
