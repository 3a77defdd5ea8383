// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.application.StandardApplication;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IAlgorithmus;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IUrsacheneinheitenListener;

/**
 * Rahmen eines SBA-Algorithmus. Argument -zyklusLaenge=&lt;Sekunden&gt; (Vorgabe 60). Je Zyklus
 * {@link IAlgorithmus#starteBerechnung()}, dann Abgleich mit den Objekten der registrierten Ursacheneinheit-Typen (neue
 * über {@link #objektUrsacheneinheitErstellen}, ungültige entfernen, Zuhörer der Ursacheneinheiten benachrichtigen).
 * Status je Ursacheneinheit: atg.sswSbaUrsacheneinheitStatus/asp.zustand; Maßnahmenanforderungen:
 * atg.sswSbaMassnahmenAnforderung unter asp.sswSbaMassnahmenAnforderung, am Objekt der Ursacheneinheit.
 */
public abstract class AlgorithmusrahmenVollausbau implements StandardApplication {
	private static final Debug m_debug = Debug.getLogger();

	/** Pids der Ursacheneinheit-Typen, für die der Algorithmus zuständig ist. */
	protected Collection<String> m_ursacheneinheitTypen = new ArrayList<>();

	private ClientDavInterface m_verbindung;
	private long m_zyklusLaenge = 60000;
	private Aspect m_aspektVersand;
	private AttributeGroup m_atgStatus;
	private Aspect m_aspStatus;
	private AttributeGroup m_atgAnforderung;
	private volatile IAlgorithmus m_algorithmus;
	private final List<Ursacheneinheit> m_ursacheneinheiten = new ArrayList<>();
	private final Timer m_timer = new Timer("Algorithmusrahmen-Zyklus", true);

	@Override
	public void parseArguments(ArgumentList argumente) throws Exception {
		m_zyklusLaenge = Long.parseLong(argumente.fetchArgument("-zyklusLaenge=60").asNonEmptyString()) * 1000;
	}

	@Override
	public void initialize(ClientDavInterface connection) throws Exception {
		m_verbindung = connection;
		m_aspektVersand = connection.getDataModel().getAspect("asp.sswSbaMassnahmenAnforderung");
		m_atgAnforderung = connection.getDataModel().getAttributeGroup("atg.sswSbaMassnahmenAnforderung");
		m_atgStatus = connection.getDataModel().getAttributeGroup("atg.sswSbaUrsacheneinheitStatus");
		m_aspStatus = connection.getDataModel().getAspect("asp.zustand");
		m_timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				zyklus();
			}
		}, Math.min(1000, m_zyklusLaenge), m_zyklusLaenge);
	}

	/**
	 * Ein Zyklus: Berechnung, dann Abgleich der Ursacheneinheiten (neue werden ab dem nächsten Zyklus berechnet); bis
	 * der Algorithmus sich mit {@link #setzeCallbackObjekt} gemeldet hat, geschieht nichts.
	 */
	private void zyklus() {
		try {
			if (m_algorithmus != null) {
				m_algorithmus.starteBerechnung();
				ursacheneinheitenAbgleichen();
			}
		} catch (RuntimeException e) {
			m_debug.error("Fehler im Algorithmuszyklus", e);
		}
	}

	private void ursacheneinheitenAbgleichen() {
		List<Ursacheneinheit> alt;
		List<Ursacheneinheit> neu;
		synchronized (m_ursacheneinheiten) {
			alt = new ArrayList<>(m_ursacheneinheiten);
			m_ursacheneinheiten.removeIf(ue -> !ue.getObjekt().isValid());
			Set<SystemObject> bekannt = new LinkedHashSet<>();
			m_ursacheneinheiten.forEach(ue -> bekannt.add(ue.getObjekt()));
			for (String typ : m_ursacheneinheitTypen) {
				for (SystemObject objekt : m_verbindung.getDataModel().getType(typ).getElements()) {
					if (objekt.isValid() && objekt instanceof DynamicObject && !bekannt.contains(objekt)) {
						Ursacheneinheit ue = objektUrsacheneinheitErstellen((DynamicObject) objekt);
						if (ue != null) {
							quelleAnmelden(ue, new DataDescription(m_atgStatus, m_aspStatus));
							quelleAnmelden(ue, new DataDescription(m_atgAnforderung, ue.getAspektVerwendung()));
							m_ursacheneinheiten.add(ue);
						}
					}
				}
			}
			if (alt.equals(m_ursacheneinheiten)) {
				return;
			}
			neu = new ArrayList<>(m_ursacheneinheiten);
		}
		m_debug.info("Ursacheneinheiten: " + neu);
		Set<IUrsacheneinheitenListener> zuhoerer = new LinkedHashSet<>();
		alt.forEach(ue -> zuhoerer.addAll(ue.getListener()));
		neu.forEach(ue -> zuhoerer.addAll(ue.getListener()));
		zuhoerer.forEach(l -> l.updateUrsachenEinheiten(alt, neu));
	}

	private void quelleAnmelden(Ursacheneinheit ue, DataDescription dd) {
		try {
			m_verbindung.subscribeSender(ue, ue.getObjekt(), dd, SenderRole.source());
		} catch (OneSubscriptionPerSendData e) {
			m_debug.error("Quelle schon angemeldet: " + ue.getObjekt().getPid() + " " + dd, e);
		}
	}

	/** Erzeugt die Ursacheneinheit zu einem Objekt eines registrierten Typs; null: keine. */
	public Ursacheneinheit objektUrsacheneinheitErstellen(DynamicObject objekt) {
		return null;
	}

	public ClientDavInterface getConnection() {
		return m_verbindung;
	}

	public Aspect getAspektVersand() {
		return m_aspektVersand;
	}

	/** Der Rahmen rechnet nur zyklisch, nie spontan. */
	public boolean isSpontan() {
		return false;
	}

	public long getZyklusLaenge() {
		return m_zyklusLaenge;
	}

	/** Meldet den Algorithmus an und legt die Ursacheneinheiten der vorhandenen Objekte an. */
	public void setzeCallbackObjekt(IAlgorithmus algorithmus) {
		ursacheneinheitenAbgleichen();
		m_algorithmus = algorithmus;
	}

	/** @return die Ursacheneinheiten des Typs (eine neue Liste) */
	public List<Ursacheneinheit> gibUrsacheneinheitenTyp(String typPid) {
		List<Ursacheneinheit> liste = new ArrayList<>();
		for (Ursacheneinheit ue : gibUrsacheneinheiten()) {
			if (ue.getObjekt().getType().getPid().equals(typPid)) {
				liste.add(ue);
			}
		}
		return liste;
	}

	/** @return alle Ursacheneinheiten (eine neue Liste) */
	public List<Ursacheneinheit> gibUrsacheneinheiten() {
		synchronized (m_ursacheneinheiten) {
			return new ArrayList<>(m_ursacheneinheiten);
		}
	}

	public void setzeStatus(boolean status, Ursacheneinheit ue) {
		ue.setStatus(status);
	}

	/** Versendet den Status der Ursacheneinheit. */
	public void sendeUrsacheneinheitStatus(Ursacheneinheit ue) {
		Data daten = m_verbindung.createData(m_atgStatus);
		daten.getUnscaledValue("Status").setText(ue.getStatus() ? "Ja" : "Nein");
		sende(ue.getObjekt(), new DataDescription(m_atgStatus, m_aspStatus), daten);
		m_debug.info("Status " + ue);
	}

	public void versendeMassnahmenanforderungAspekt(Massnahmenanforderung anforderung, Aspect aspekt) {
		Data daten = m_verbindung.createData(m_atgAnforderung);
		anforderung.schreibe(daten);
		sende(anforderung.getReferenz(), new DataDescription(m_atgAnforderung, aspekt), daten);
		m_debug.info("Versendet: " + anforderung);
	}

	/** Versendet die Anforderung als gelöscht, unter dem Versandaspekt des Rahmens. */
	public void loescheMassnahmenanforderung(Massnahmenanforderung anforderung) {
		anforderung.setLoeschen(true);
		versendeMassnahmenanforderungAspekt(anforderung, m_aspektVersand);
	}

	public void updateEinzelMassnahme(Ursacheneinheit ue, EinzelMassnahme vorgabe) {
		m_debug.fine("Einzelmaßnahme für " + ue.getObjekt().getPid() + ": " + vorgabe);
	}

	private void sende(SystemObject objekt, DataDescription dd, Data daten) {
		try {
			m_verbindung.sendData(new ResultData(objekt, dd, m_verbindung.getTime(), daten));
		} catch (SendSubscriptionNotConfirmed | RuntimeException e) {
			m_debug.error("Senden nicht möglich: " + objekt.getPid() + " " + dd, e);
		}
	}
}
