// Stand-in of the system calendar worker (de.aldenor.vew.syskal), written for this project from its callers.
// It does no calendar arithmetic: an entry is valid or not as its record atg.systemKalenderEintragZustand/asp.zustand
// (item Gültig = Ja/Nein) says.
package de.aldenor.vew.syskal.syskal.systemkalendereintrag;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

/** Der zentrale Systemkalender-Arbeiter: kennt die Systemkalendereinträge (typ.systemKalenderEintrag) und ihre Gültigkeit. */
public class SystemkalenderArbeiter {
	private static final Debug m_debug = Debug.getLogger();

	/** Die vom Arbeiter angemeldeten Systemkalendereinträge. */
	private static final List<SystemObject> m_skeList = new CopyOnWriteArrayList<>();

	private static SystemkalenderArbeiter m_instanz;

	private final ClientDavInterface m_verbindung;
	private final String m_kvPid;
	private final Map<String, Boolean> m_gueltig = new ConcurrentHashMap<>();
	private boolean m_gestartet;

	private SystemkalenderArbeiter(ClientDavInterface verbindung, String kvPid) {
		m_verbindung = verbindung;
		m_kvPid = kvPid;
	}

	public static List<SystemObject> getSkeList() {
		return m_skeList;
	}

	/** @return der eine Arbeiter (beim ersten Aufruf mit dieser Verbindung und Konfigurationsverantwortlichen angelegt) */
	public static synchronized SystemkalenderArbeiter getInstance(ClientDavInterface verbindung, String kvPid) {
		if (m_instanz == null) {
			m_instanz = new SystemkalenderArbeiter(verbindung, kvPid);
		}
		return m_instanz;
	}

	/** Meldet beim ersten Aufruf alle Systemkalendereinträge an und nimmt sie in die Liste auf; danach nichts. */
	public synchronized void starteSystemKalenderArbeiter() {
		if (m_gestartet) {
			return;
		}
		m_gestartet = true;
		DataDescription dd = new DataDescription(m_verbindung.getDataModel().getAttributeGroup("atg.systemKalenderEintragZustand"),
				m_verbindung.getDataModel().getAspect("asp.zustand"));
		for (SystemObject ske : m_verbindung.getDataModel().getType("typ.systemKalenderEintrag").getElements()) {
			m_skeList.add(ske);
			m_verbindung.subscribeReceiver(this::update, ske, dd, ReceiveOptions.normal(), ReceiverRole.receiver());
		}
		m_debug.config("Systemkalender-Arbeiter für " + m_kvPid + " gestartet mit " + m_skeList.size() + " Einträgen");
	}

	private void update(ResultData[] resultate) {
		for (ResultData rd : resultate) {
			if (rd.hasData()) {
				m_gueltig.put(rd.getObject().getPid(), "Ja".equals(rd.getData().getUnscaledValue("Gültig").getValueText()));
			} else {
				m_gueltig.remove(rd.getObject().getPid());
			}
		}
	}

	/**
	 * @return Pid und Gültigkeit des Eintrags, oder null (keine Lösung), wenn der Eintrag nicht angemeldet ist
	 *         oder keine Daten hat; der Zeitpunkt wird nicht ausgewertet
	 */
	public Map.Entry<String, Boolean> berechneGueltigJetzt(String skePid, long zeitpunkt) {
		Boolean gueltig = m_gueltig.get(skePid);
		for (SystemObject ske : m_skeList) {
			if (ske.getPid().equals(skePid) && gueltig != null) {
				return new AbstractMap.SimpleEntry<>(skePid, gueltig);
			}
		}
		return null;
	}
}
