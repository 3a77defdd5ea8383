/*
 * Stand-in for the WANCom OSI-2 client of the TLS OSI-2/OSI-3 layer, a separate program (the
 * downstream peer of the KR filter). The KR filter only compares this class's name with the
 * protocol type configured for a connection point, so the name is all it needs.
 */
package de.aldenor.kex.tls.osi2osi3.osi2.wancom;

public class Client {
}
