// Stand-in of the SBA algorithm frame (de.aldenor.ste.stealgsba.algorithmusrahmen), written for this project from its callers.
package de.aldenor.ste.stealgsba.algorithmusrahmen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IUrsacheneinheitenListener;

/**
 * Eine Ursacheneinheit: ein Objekt eines Ursacheneinheit-Typs mit dem zuletzt berechneten Status und der
 * Statusberücksichtigung aus ihrem Parameter atg.sswSbaUrsacheneinheit (asp.parameterSoll); Quelle ihrer Daten.
 */
public class Ursacheneinheit implements ClientSenderInterface {
	private static final Debug m_debug = Debug.getLogger();

	protected ClientDavInterface m_connection;
	protected DataModel m_dataModel;
	private final SystemObject m_objekt;
	private final Aspect m_aspektVerwendung;
	private final List<IUrsacheneinheitenListener> m_listener = new CopyOnWriteArrayList<>();
	private volatile boolean m_status;
	private volatile Statusberuecksichtigung m_statusBeruecksichtigung = Statusberuecksichtigung.automatik;
	private long m_zyklusLaenge;

	public Ursacheneinheit(ClientDavInterface connection, SystemObject objekt, Aspect aspektVerwendung) {
		m_connection = connection;
		m_dataModel = connection.getDataModel();
		m_objekt = objekt;
		m_aspektVerwendung = aspektVerwendung;
	}

	/** Meldet den Parameter der Ursacheneinheit (Statusberücksichtigung) als Empfänger an. */
	public void datenAnmelden() {
		DataDescription dd = new DataDescription(m_dataModel.getAttributeGroup("atg.sswSbaUrsacheneinheit"),
				m_dataModel.getAspect("asp.parameterSoll"));
		m_connection.subscribeReceiver(this::parameterErhalten, m_objekt, dd, ReceiveOptions.normal(), ReceiverRole.receiver());
	}

	private void parameterErhalten(ResultData[] resultate) {
		for (ResultData rd : resultate) {
			m_statusBeruecksichtigung = rd.hasData()
					? Statusberuecksichtigung.valueOf(rd.getData().getUnscaledValue("Statusberücksichtigung").getValueText())
					: Statusberuecksichtigung.automatik;
			m_debug.fine(m_objekt.getPid() + " Statusberücksichtigung " + m_statusBeruecksichtigung);
		}
	}

	public SystemObject getObjekt() {
		return m_objekt;
	}

	/** Aspekt, unter dem die Maßnahmenanforderungen dieser Ursacheneinheit verwendet werden. */
	public Aspect getAspektVerwendung() {
		return m_aspektVerwendung;
	}

	public void addListener(IUrsacheneinheitenListener listener) {
		m_listener.add(listener);
	}

	List<IUrsacheneinheitenListener> getListener() {
		return m_listener;
	}

	/** Zuletzt vom Rahmen gesetzter (berechneter) Status. */
	public boolean getStatus() {
		return m_status;
	}

	void setStatus(boolean status) {
		m_status = status;
	}

	public Statusberuecksichtigung getStatusBeruecksichtigung() {
		return m_statusBeruecksichtigung;
	}

	/** @return true, wenn für die Ursacheneinheit eine Maßnahme angefordert ist (Status unter ihrer Statusberücksichtigung) */
	public boolean isBearbeitung() {
		switch (m_statusBeruecksichtigung) {
		case immerFalsch:
			return false;
		default:
			return m_status;
		}
	}

	public void setZyklusLaenge(long zyklusLaenge) {
		m_zyklusLaenge = zyklusLaenge;
	}

	/** Quelle ohne Sendesteuerung (Status, Anforderungen und eigene Daten der Ursacheneinheit). */
	@Override
	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
	}

	@Override
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		return false;
	}

	@Override
	public String toString() {
		return m_objekt.getPid() + " Status " + m_status + " (" + m_statusBeruecksichtigung + ", Zyklus " + m_zyklusLaenge + " ms)";
	}
}
