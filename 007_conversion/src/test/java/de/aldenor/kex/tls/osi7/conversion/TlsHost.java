package de.aldenor.kex.tls.osi7.conversion;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientDavParameters;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.tls.osi7.De;
import de.aldenor.kex.tls.osi7.DeBlock;
import de.aldenor.kex.tls.osi7.Eak;
import de.aldenor.kex.tls.osi7.Sm;
import de.aldenor.kex.tls.osi7.TlsApplicationLayer;
import de.aldenor.kex.tls.osi7.TlsData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Der Teil des Hosts, den die Tests brauchen: DE anlegen, Blöcke übergeben, Veröffentlichtes und Gesendetes sammeln. */
final class TlsHost {

	static final int OSI7 = 17;

	static final int KANAL = 9;

	static final ClientDavConnection DAV;

	/** Was die Module veröffentlicht haben. */
	private static final List<ResultData> veroeffentlicht = new ArrayList<>();

	/** Die Verbindung der Module: sie vermerkt jeden veröffentlichten Datensatz. */
	static final ClientDavInterface MODUL_DAV;

	static {
		// The property must be set before the connection is built. It points at the test resource.
		System.setProperty("dav.konfiguration", TlsHost.class.getResource("/dav-test.txt").getPath());
		try {
			DAV = new ClientDavConnection(new ClientDavParameters(new String[0]));
			DAV.connect();
			DAV.login();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Every sendData is recorded with its ResultData and then forwarded to DAV, so the modules
		// act on a real connection.
		MODUL_DAV = (ClientDavInterface) Proxy.newProxyInstance(TlsHost.class.getClassLoader(), new Class<?>[] { ClientDavInterface.class },
				(proxy, methode, argumente) -> {
					if (methode.getName().equals("sendData")) {
						synchronized (veroeffentlicht) {
							veroeffentlicht.add((ResultData) argumente[0]);
						}
					}
					try {
						return methode.invoke(DAV, argumente);
					} catch (InvocationTargetException e) {
						// The cause is rethrown so that callers see the connection's own
						// exception, not the reflection wrapper.
						throw e.getCause();
					}
				});
	}

	private TlsHost() {
	}

	/** Ein DE des Objekts mit der Pid in der FG, auf Kanal {@link #KANAL} hinter einem EAK eines SM mit Adresse {@link #OSI7}. */
	static De de(String pid, int fg) {
		Eak eak = new Eak(new Sm(OSI7), KANAL);
		// Every DE starts with the same EAK timestamp of 1000000 ms.
		eak.setTimeStamp(1000000L);
		return new De(DAV.getDataModel().getObject(pid), eak, fg, KANAL);
	}

	/** Übergibt dem Modul des DE einen Block und gibt zurück, was es dabei veröffentlicht hat. */
	static List<ResultData> empfange(De de, int typ, int id, int... bytes) throws Exception {
		byte[] daten = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Values above 127 wrap to negative bytes; for example, 0xFF becomes -1.
			daten[i] = (byte) bytes[i];
		}
		int vorher;
		// The size is taken before processing, and a copy of the tail is returned, so the result
		// holds only what this block published.
		synchronized (veroeffentlicht) {
			vorher = veroeffentlicht.size();
		}
		de.getConversionModul().processDeBlock(new DeBlock(new TlsData(daten), OSI7, de.getFg(), typ, id, KANAL));
		synchronized (veroeffentlicht) {
			return new ArrayList<>(veroeffentlicht.subList(vorher, veroeffentlicht.size()));
		}
	}

	/** Der eine veröffentlichte Datensatz der Attributgruppe. */
	static Data daten(List<ResultData> results, String atg) {
		Data gefunden = null;
		for (ResultData r : results) {
			if (r.getDataDescription().getAttributeGroup().getPid().equals(atg)) {
				// More than one data set of the attribute group fails the test.
				if (gefunden != null) {
					throw new AssertionError("mehrfach veröffentlicht: " + atg);
				}
				gefunden = r.getData();
			}
		}
		if (gefunden == null) {
			throw new AssertionError("nicht veröffentlicht: " + atg + " in " + results);
		}
		return gefunden;
	}

	/** Anzahl der bisher gesendeten DE-Blöcke. */
	static int anzahlGesendet() {
		int job = 0;
		// Job numbers are counted from 1 up to the first one without a block.
		while (TlsApplicationLayer.getSendDeBlock(job + 1) != null) {
			job++;
		}
		return job;
	}

	/** Die seit <code>vorher</code> gesendeten DE-Blöcke, wenn es <code>anzahl</code> geworden sind (sonst nach 2 s). */
	static List<DeBlock> gesendetSeit(int vorher, int anzahl) throws InterruptedException {
		// The wait lasts at most 2 s; if fewer blocks arrive, fewer are returned.
		long ende = System.currentTimeMillis() + 2000;
		while (anzahlGesendet() < vorher + anzahl && System.currentTimeMillis() < ende) {
			Thread.sleep(10);
		}
		// The extra 50 ms also picks up blocks sent just after the count was reached, so surplus
		// blocks show up in the result.
		Thread.sleep(50);
		List<DeBlock> bloecke = new ArrayList<>();
		for (int job = vorher + 1; job <= anzahlGesendet(); job++) {
			bloecke.add(TlsApplicationLayer.getSendDeBlock(job));
		}
		return bloecke;
	}

	/** Sendet einen Datensatz an den DE und gibt die DE-Blöcke zurück, die die Module daraufhin senden. */
	static List<DeBlock> sende(De de, String atg, String asp, int anzahl, Consumer<Data> fuelle) throws Exception {
		SystemObject objekt = de.getDe();
		DataDescription dd = new DataDescription(DAV.getDataModel().getAttributeGroup(atg), DAV.getDataModel().getAspect(asp));
		// A sender subscription must exist before sendData; requests from the connection are
		// ignored.
		DAV.subscribeSender(new ClientSenderInterface() {
			public void dataRequest(SystemObject o, DataDescription d, byte state) {
			}

			public boolean isRequestSupported(SystemObject o, DataDescription d) {
				return false;
			}
		}, objekt, dd, SenderRole.sender());
		Data data = DAV.createData(dd.getAttributeGroup());
		fuelle.accept(data);
		int vorher = anzahlGesendet();
		DAV.sendData(new ResultData(objekt, dd, 1000L, data));
		return gesendetSeit(vorher, anzahl);
	}

	/** Die Blöcke als Text "FG/Typ/Id: Bytes". */
	static List<String> text(List<DeBlock> bloecke) {
		List<String> texte = new ArrayList<>();
		for (DeBlock b : bloecke) {
			StringBuilder t = new StringBuilder(b.getFg() + "/" + b.getTyp() + "/" + b.getId() + ":");
			for (byte x : b.getTlsDeDataBlock()) {
				// The mask prints each byte as unsigned two-digit hex.
				t.append(String.format(" %02X", x & 0xFF));
			}
			texte.add(t.toString());
		}
		return texte;
	}
}
