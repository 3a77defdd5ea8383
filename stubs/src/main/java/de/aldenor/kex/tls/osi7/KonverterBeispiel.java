// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project:
// a short example doing the host's part for one DE.
package de.aldenor.kex.tls.osi7;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Lädt ein Konvertierungsmodul per Namen für einen DE, übergibt ihm einen empfangenen DE-Block und gibt aus, was
 * es veröffentlicht und (für Datensätze des Datenverteilers, etwa aus der Konfigurationsdatei) sendet. Ein EAK-Modul
 * bekommt den Block als Einzeltelegramm (Kanal 255); ausgegeben wird der Zeitstempel, den es dem EAK setzt.
 * <p>
 * Aufruf: <code>&lt;Klasse&gt; &lt;DE-Pid&gt; &lt;FG&gt; &lt;Typ&gt; &lt;Id&gt; [&lt;Byte hex&gt; ...]</code>;
 * eine Klasse ohne Paket wird in <code>de.aldenor.kex.tls.osi7.conversion</code> gesucht.
 */
public final class KonverterBeispiel {

	private static final String PAKET = "de.aldenor.kex.tls.osi7.conversion.";

	private KonverterBeispiel() {
	}

	public static void main(String[] args) throws Exception {
		List<String> werte = new ArrayList<>();
		int kanal = 1;
		int osi7Adresse = 1;
		for (String arg : args) {
			if (!arg.startsWith("-")) {
				werte.add(arg);
			}
		}
		if (werte.size() < 5) {
			System.err.println("Aufruf: <Klasse> <DE-Pid> <FG> <Typ> <Id> [<Byte hex> ...]");
			System.exit(1);
		}
		ClientDavConnection verbindung = new ClientDavConnection(new ClientDavParameters(args));
		verbindung.connect();
		verbindung.login();
		SystemObject deObjekt = verbindung.getDataModel().getObject(werte.get(1));
		if (deObjekt == null) {
			System.err.println("DE " + werte.get(1) + " ist in der Konfiguration nicht bekannt");
			System.exit(1);
		}
		int fg = Integer.parseInt(werte.get(2));
		byte[] bytes = new byte[werte.size() - 5];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(werte.get(5 + i), 16);
		}

		Eak eak = new Eak(new Sm(osi7Adresse), kanal);
		eak.setLveIntervalDuration(lveIntervallDauer(verbindung, deObjekt));
		De de = new De(deObjekt, eak, fg, kanal);
		Class<?> klasse = klasse(werte.get(0));
		ClientDavInterface modulVerbindung = veroeffentlichendeVerbindung(verbindung);
		Object eakModul = eakModul(klasse, modulVerbindung, eak);
		DeBlock deBlock = new DeBlock(new TlsData(bytes), osi7Adresse, fg, Integer.parseInt(werte.get(3)), Integer.parseInt(werte.get(4)),
				eakModul != null ? 255 : kanal);
		System.out.println("Empfangen: " + deBlock);
		if (eakModul != null) {
			klasse.getMethod("processSingleTelegram", SingleTelegram.class).invoke(eakModul, new SingleTelegram(deBlock));
			System.out.println("EAK-Zeitstempel: " + eak.getTimeStamp() + " (" + Instant.ofEpochMilli(eak.getTimeStamp()) + ")");
		} else {
			eak.setTimeStamp(verbindung.getTime());
			lade(klasse, modulVerbindung, eak, de).processDeBlock(deBlock);
		}

		// Datensätze des Datenverteilers kommen auf dessen Auslieferungsfaden an.
		Thread.sleep(500);
		for (int job = 1; TlsApplicationLayer.getSendDeBlock(job) != null; job++) {
			System.out.println("Gesendet (Auftrag " + job + "): " + TlsApplicationLayer.getSendDeBlock(job));
		}
		System.exit(0);
	}

	/** Die Klasse des Moduls, wie der Host sie per Namen lädt. */
	private static Class<?> klasse(String klasse) throws ClassNotFoundException {
		try {
			return Class.forName(klasse);
		} catch (ClassNotFoundException e) {
			return Class.forName(PAKET + klasse);
		}
	}

	/** Lädt das Modul wie der Host: mit Verbindung, EAK und DE. */
	static De.Konvertierung lade(Class<?> c, ClientDavInterface dav, Eak eak, De de) throws ReflectiveOperationException {
		try {
			return (De.Konvertierung) c.getConstructor(ClientDavInterface.class, Eak.class, De.class).newInstance(dav, eak, de);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Modul " + c.getName() + " nicht erzeugt", e.getCause());
		}
	}

	/** Ein EAK-Modul (erzeugt mit Verbindung, SM und EAK) für den EAK; null, wenn die Klasse keines ist. */
	private static Object eakModul(Class<?> c, ClientDavInterface dav, Eak eak) throws ReflectiveOperationException {
		try {
			return c.getConstructor(ClientDavInterface.class, Sm.class, Eak.class).newInstance(dav, eak.getSm(), eak);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Die LVE-Intervalldauer in Sekunden, die der Host aus der Parametrierung kennt: IntervallDauerKurzZeitDaten der
	 * Betriebsparameter des DE mal 15 s; -1 (unbekannt), wenn keine vorliegen.
	 */
	private static long lveIntervallDauer(ClientDavInterface dav, SystemObject de) {
		DataDescription dd = new DataDescription(dav.getDataModel().getAttributeGroup("atg.tlsLveBetriebsParameter"),
				dav.getDataModel().getAspect("asp.parameterIst"));
		ResultData parameter = dav.getData(de, dd, 0);
		return parameter.hasData() ? 15L * parameter.getData().getUnscaledValue("IntervallDauerKurzZeitDaten").longValue() : -1;
	}

	/** Die Verbindung, über die das Modul veröffentlicht; jeder veröffentlichte Datensatz wird ausgegeben. */
	private static ClientDavInterface veroeffentlichendeVerbindung(ClientDavInterface dav) {
		return (ClientDavInterface) Proxy.newProxyInstance(KonverterBeispiel.class.getClassLoader(), new Class<?>[] { ClientDavInterface.class },
				(proxy, methode, argumente) -> {
					if (methode.getName().equals("sendData")) {
						System.out.println("Veröffentlicht: " + argumente[0]);
					}
					try {
						return methode.invoke(dav, argumente);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
