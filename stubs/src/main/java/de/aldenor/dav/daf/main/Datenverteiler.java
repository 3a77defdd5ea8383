// Stand-in of the data distributor's application interface, written for this project (no server; runs in the JVM).
package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Der eine Datenverteiler der JVM: Anmeldungen je (Objekt, Attributgruppe, Aspekt), der aktuelle Datensatz je Schlüssel
 * und ein Auslieferungs-Thread, der update(...) und dataRequest(...) der Reihe nach aufruft.
 */
final class Datenverteiler {
	private static Datenverteiler instanz;
	private static String konfigurationsDatei;

	final Modell modell = new Modell();
	private final Map<Schluessel, Eintrag> eintraege = new HashMap<>();
	private final ScheduledExecutorService auslieferung = Executors.newSingleThreadScheduledExecutor(r -> {
		// Wie eine offene Verbindung hält der Auslieferungs-Thread (und was Empfänger auf ihm starten) das Programm am Leben.
		Thread t = new Thread(r, "Datenverteiler-Auslieferung");
		return t;
	});

	private record Schluessel(SystemObject objekt, DataDescription dd) {
	}

	/** Ein Sender mit der Datenbeschreibung seiner Anmeldung (die Sendesteuerung gibt ihm genau diese zurück). */
	private record Sender(ClientDavConnection verbindung, ClientSenderInterface sender, SenderRole rolle, DataDescription dd) {
	}

	private record Empfaenger(ClientReceiverInterface empfaenger, ReceiverRole rolle) {
	}

	private static final class Eintrag {
		final List<Sender> sender = new ArrayList<>();
		final List<Empfaenger> empfaenger = new ArrayList<>();
		ResultData aktuell;
	}

	/**
	 * Der Datenverteiler der JVM. Die Konfiguration wird beim ersten Aufruf aus der Datei der System-Property
	 * {@code dav.konfiguration} gelesen (ohne sie: leeres Modell); nennt die Property später eine andere Datei, beginnt ein
	 * neuer Datenverteiler mit dieser.
	 */
	static synchronized Datenverteiler get() {
		String datei = System.getProperty("dav.konfiguration");
		if (instanz == null || !Objects.equals(datei, konfigurationsDatei)) {
			Datenverteiler neu = new Datenverteiler();
			if (datei != null) {
				try {
					new KonfigurationsLeser(neu.modell).lies(Path.of(datei)).forEach(neu::veroeffentliche);
				} catch (IOException e) {
					throw new IllegalStateException("Konfiguration " + datei + " nicht lesbar: " + e, e);
				}
			}
			instanz = neu;
			konfigurationsDatei = datei;
		}
		return instanz;
	}

	/** Veröffentlicht einen Datensatz der Konfiguration gleich beim Start oder so viele Sekunden danach. */
	private void veroeffentliche(KonfigurationsLeser.Datensatz d) {
		Runnable r = () -> {
			synchronized (this) {
				DataDescription dd = new DataDescription(d.atg(), d.asp());
				verteile(eintrag(d.objekt(), dd), new ResultData(d.objekt(), dd, System.currentTimeMillis(), d.daten()));
			}
		};
		if (d.sekunden() <= 0) r.run();
		else auslieferung.schedule(r, d.sekunden(), TimeUnit.SECONDS);
	}

	private Eintrag eintrag(SystemObject objekt, DataDescription dd) {
		return eintraege.computeIfAbsent(new Schluessel(objekt, dd), k -> new Eintrag());
	}

	private void aufAuslieferung(Runnable r) {
		auslieferung.execute(() -> {
			try {
				r.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	synchronized void meldeSenderAn(ClientDavConnection v, ClientSenderInterface s, SystemObject objekt, DataDescription dd, SenderRole rolle)
			throws OneSubscriptionPerSendData {
		Eintrag e = eintrag(objekt, dd);
		for (Sender vorhanden : e.sender) {
			if (vorhanden.sender() == s) return;
			if (rolle.quelle || vorhanden.rolle().quelle) {
				throw new OneSubscriptionPerSendData("Für " + objekt.getPid() + " " + dd + " ist schon ein " + vorhanden.rolle() + " angemeldet");
			}
		}
		Sender neu = new Sender(v, s, rolle, dd);
		e.sender.add(neu);
		sendeSteuerung(neu, objekt, e.empfaenger.isEmpty() ? ClientSenderInterface.STOP_SENDING : ClientSenderInterface.START_SENDING);
	}

	synchronized void meldeSenderAb(ClientSenderInterface s, SystemObject objekt, DataDescription dd) {
		Eintrag e = eintraege.get(new Schluessel(objekt, dd));
		if (e != null && e.sender.removeIf(x -> x.sender() == s) && e.sender.isEmpty() && e.aktuell != null) {
			verteile(e, ResultData.ohneQuelle(objekt, dd));
		}
	}

	synchronized void meldeEmpfaengerAn(ClientReceiverInterface r, SystemObject objekt, DataDescription dd, ReceiverRole rolle) {
		Eintrag e = eintrag(objekt, dd);
		e.empfaenger.removeIf(x -> x.empfaenger() == r);
		e.empfaenger.add(new Empfaenger(r, rolle));
		if (e.empfaenger.size() == 1) {
			for (Sender s : e.sender) sendeSteuerung(s, objekt, ClientSenderInterface.START_SENDING);
		}
		ResultData aktuell = e.aktuell != null ? e.aktuell : e.sender.isEmpty() ? ResultData.ohneQuelle(objekt, dd) : null;
		if (aktuell != null) aufAuslieferung(() -> r.update(new ResultData[] {aktuell}));
	}

	synchronized void meldeEmpfaengerAb(ClientReceiverInterface r, SystemObject objekt, DataDescription dd) {
		Eintrag e = eintraege.get(new Schluessel(objekt, dd));
		if (e == null || !e.empfaenger.removeIf(x -> x.empfaenger() == r) || !e.empfaenger.isEmpty()) return;
		for (Sender s : e.sender) sendeSteuerung(s, objekt, ClientSenderInterface.STOP_SENDING);
	}

	/** Sendesteuerung an einen Sender, der sie unterstützt: START_SENDING, wenn Empfänger da sind, sonst STOP_SENDING. */
	private void sendeSteuerung(Sender s, SystemObject objekt, byte zustand) {
		aufAuslieferung(() -> {
			if (s.sender().isRequestSupported(objekt, s.dd())) s.sender().dataRequest(objekt, s.dd(), zustand);
		});
	}

	/** Verteilt eine Kopie der Daten an alle Empfänger; ohne Sendeanmeldung dieser Verbindung: DataNotSubscribedException. */
	synchronized void sende(ClientDavConnection v, ResultData r) {
		Eintrag e = eintraege.get(new Schluessel(r.getObject(), r.getDataDescription()));
		if (e == null || e.sender.stream().noneMatch(s -> s.verbindung() == v)) {
			throw new DataNotSubscribedException("Keine Sendeanmeldung für " + (r.getObject() == null ? null : r.getObject().getPid()) + " "
					+ r.getDataDescription());
		}
		Data kopie = r.getData() == null ? null : r.getData().createModifiableCopy();
		verteile(e, new ResultData(r.getObject(), r.getDataDescription(), r.getDataTime(), kopie));
	}

	private void verteile(Eintrag e, ResultData r) {
		e.aktuell = r;
		notifyAll();
		Debug.getLogger().fine("Daten", r);
		for (Empfaenger x : e.empfaenger) aufAuslieferung(() -> x.empfaenger().update(new ResultData[] {r}));
	}

	/** Der aktuelle Datensatz; fehlt er, wird bis zu timeout Millisekunden auf einen gewartet (als Empfänger angemeldet). */
	ResultData hole(SystemObject objekt, DataDescription dd, long timeout) {
		ClientReceiverInterface warter = ergebnisse -> {
		};
		synchronized (this) {
			Eintrag e = eintrag(objekt, dd);
			if (e.aktuell != null && e.aktuell.hasData()) return e.aktuell;
			meldeEmpfaengerAn(warter, objekt, dd, ReceiverRole.receiver());
			try {
				long ende = System.currentTimeMillis() + timeout;
				while ((e.aktuell == null || !e.aktuell.hasData()) && System.currentTimeMillis() < ende) {
					wait(Math.max(1, ende - System.currentTimeMillis()));
				}
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			} finally {
				meldeEmpfaengerAb(warter, objekt, dd);
			}
			return e.aktuell != null ? e.aktuell : ResultData.ohneQuelle(objekt, dd);
		}
	}
}
