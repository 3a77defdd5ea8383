// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

/** Ein Gerät (Steuermodul) aus Sicht des Hosts; die Konvertierung bewahrt es nur auf. */
public class Device {
}
