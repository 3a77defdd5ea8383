// Stand-in of the TLS OSI-7 layer (the host program that loads the converters), written for this project:
// a short example doing the host's part for one DE.
package de.aldenor.kex.tls.osi7;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Lädt ein Konvertierungsmodul per Namen für einen DE, übergibt ihm einen empfangenen DE-Block und gibt aus, was
 * es veröffentlicht und (für Datensätze des Datenverteilers, etwa aus der Konfigurationsdatei) sendet.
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
		De de = new De(deObjekt, eak, fg, kanal);
		De.Konvertierung modul = lade(werte.get(0), veroeffentlichendeVerbindung(verbindung), eak, de);

		eak.setTimeStamp(verbindung.getTime());
		DeBlock deBlock = new DeBlock(new TlsData(bytes), osi7Adresse, fg, Integer.parseInt(werte.get(3)), Integer.parseInt(werte.get(4)), kanal);
		System.out.println("Empfangen: " + deBlock);
		modul.processDeBlock(deBlock);

		// Datensätze des Datenverteilers kommen auf dessen Auslieferungsfaden an.
		Thread.sleep(500);
		for (int job = 1; TlsApplicationLayer.getSendDeBlock(job) != null; job++) {
			System.out.println("Gesendet (Auftrag " + job + "): " + TlsApplicationLayer.getSendDeBlock(job));
		}
		System.exit(0);
	}

	/** Lädt das Modul wie der Host: per Klassennamen, mit Verbindung, EAK und DE. */
	static De.Konvertierung lade(String klasse, ClientDavInterface dav, Eak eak, De de) throws ReflectiveOperationException {
		Class<?> c;
		try {
			c = Class.forName(klasse);
		} catch (ClassNotFoundException e) {
			c = Class.forName(PAKET + klasse);
		}
		try {
			return (De.Konvertierung) c.getConstructor(ClientDavInterface.class, Eak.class, De.class).newInstance(dav, eak, de);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Modul " + klasse + " nicht erzeugt", e.getCause());
		}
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
