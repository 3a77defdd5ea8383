// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project.
package de.aldenor.kex.tls.osi7;

import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Die OSI-7-Schicht des Hosts, so weit die Konvertierung sie aufruft: sie nimmt zu sendende DE-Blöcke an
 * (jeder bekommt eine Auftragsnummer; eine Leitung zum Gerät gibt es hier nicht) und nimmt Meldungen über
 * nicht erreichbare DE entgegen, die sie protokolliert.
 */
public final class TlsApplicationLayer {
	private static final Debug debug = Debug.getLogger();
	private static final Map<Integer, DeBlock> gesendet = new LinkedHashMap<>();
	private static final List<String> unerreichbar = new ArrayList<>();
	private static int jobNummer;

	private TlsApplicationLayer() {
	}

	/** Nimmt einen DE-Block zum Senden an und gibt seine Auftragsnummer zurück. */
	public static synchronized int sendDeBlock(DeBlock deBlock) {
		gesendet.put(++jobNummer, deBlock);
		debug.fine("Gesendet (Auftrag " + jobNummer + "): " + deBlock);
		return jobNummer;
	}

	/** Der unter der Auftragsnummer gesendete DE-Block, oder null. */
	public static synchronized DeBlock getSendDeBlock(int job) {
		return gesendet.get(job);
	}

	/** Das unter der Auftragsnummer gesendete Einzeltelegramm (leer, wenn keins bekannt ist). */
	public static synchronized SingleTelegram getSendSingleTelegram(int job) {
		DeBlock deBlock = gesendet.get(job);
		return deBlock == null ? new SingleTelegram() : new SingleTelegram(deBlock);
	}

	public static void writeNoDataToUnreachableDe(List<De> deListe, long zeit, int typ, String atgPid) {
		melde("DE " + deListe + " nicht erreichbar (Typ " + typ + ", " + atgPid + ")", zeit);
	}

	public static void writeNoDataToUnreachableDe(int[] osi7Adressen, long zeit) {
		melde("OSI-7-Adressen " + Arrays.toString(osi7Adressen) + " nicht erreichbar", zeit);
	}

	public static void writeNoDataToUnreachableDe(Eak eak, long zeit) {
		melde("EAK von SM " + eak.getSm().getOsi7Adress() + " nicht erreichbar", zeit);
	}

	private static synchronized void melde(String text, long zeit) {
		unerreichbar.add(text);
		debug.info(text + " (Zeit " + zeit + ")");
	}

	/** Die bisher gemeldeten nicht erreichbaren DE. */
	public static synchronized List<String> getUnreachable() {
		return new ArrayList<>(unerreichbar);
	}
}
