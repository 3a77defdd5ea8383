/*
 * Runs the algorithm for cause units of type typ.sswSbaUeSeitenstreifenFreigabeEreignisZeit. It
 * builds one SeitenstreifenFreigabeEreignisZeitUe per matching dynamic object and computes each
 * unit's status once per cycle. starteBerechnung does that work on the caller's thread, then wakes
 * a worker thread through m_sync. The worker takes the measure requests from
 * Massnahmenbearbeitung, stamps sender, number and spontaneity on each, and sends or deletes the
 * request depending on its cause unit. initialize must run before starteBerechnung, because it
 * creates m_sync and starts the worker.
 */
package de.aldenor.ste.stealgsba.algorithmen.seitenstreifenfreigabeereigniszeit;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.ste.stealgsba.algorithmen.lib.Sequenz;
import de.aldenor.ste.stealgsba.algorithmusrahmen.AlgorithmusrahmenVollausbau;
import de.aldenor.ste.stealgsba.algorithmusrahmen.EinzelMassnahme;
import de.aldenor.ste.stealgsba.algorithmusrahmen.Massnahmenanforderung;
import de.aldenor.ste.stealgsba.algorithmusrahmen.Massnahmenbearbeitung;
import de.aldenor.ste.stealgsba.algorithmusrahmen.Ursacheneinheit;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IAlgorithmus;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IMassnahmenbearbeitung;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.ISituationsbearbeitung;
import de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IUrsacheneinheitenListener;
import de.aldenor.sys.funclib.application.StandardApplicationRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SeitenstreifenFreigabeEreignisZeitAlg
                extends AlgorithmusrahmenVollausbau 
                implements IAlgorithmus, ISituationsbearbeitung,
                				IMassnahmenbearbeitung,
                				IUrsacheneinheitenListener
{
	private class SeitenStreifenFreigabeThread implements Runnable {

		public SeitenStreifenFreigabeThread() {
			super();
		}

		public void run() {

			List<Massnahmenanforderung> anforderungen = new ArrayList<Massnahmenanforderung>();
			// endlose ausführung
			while (true) {
				
				// Auf ein Objekt warten
				try {
					// The worker blocks until starteBerechnung calls notify. A notify sent while
					// the worker is still busy with the previous batch finds no waiter and is not
					// kept, so that cycle is handled only at the next notify.
					synchronized (m_sync) {
						m_sync.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("SeitenstreifenFreigabeEreignisZeitThread.run() -> Massnahmebearbeitung");
				// The list is reused across rounds and cleared first, so each round handles only
				// the requests just produced.
				anforderungen.clear();
				anforderungen.addAll(m_mab.erzeugeMassnahmenanforderungen());
				for (Massnahmenanforderung anfo : anforderungen) {
					if (anfo != null) {
						anfo.setAbsenderAlgorithmus("SeitenstreifenFreigabeEreignisZeit");
						anfo.setAbsenderApplikation(getConnection()
								.getLocalApplicationObject().getId());
						// Numbers come from Sequenz, which initialize sets from the connection
						// time before the worker starts.
						anfo.setNummer(Sequenz.next());
						anfo.setSpontan(isSpontan());
						anfo.setLoeschen(false);
						// The request's reference object selects its cause unit, and a request
						// with no matching unit is neither sent nor deleted.
						Ursacheneinheit ue = getUrsacheneinheit(anfo
								.getReferenz());
						if (ue != null) {
							// A unit in processing sends the request under the unit's own aspect;
							// otherwise the request goes to loescheMassnahmenanforderung.
							if (ue.isBearbeitung() == true) {
								versendeMassnahmenanforderungAspekt(
										anfo,
										ue.getAspektVerwendung());
							} else {
								loescheMassnahmenanforderung(anfo);
							}
						}

					}
				}
			}
		}
	}

	
	public static void main(String[] args) {
        StandardApplicationRunner.run(new SeitenstreifenFreigabeEreignisZeitAlg(), args);
    }
	
	private ClientDavInterface m_connection;
    /**
     * Definiert den Namen der Untenursacheneinheit
     * für die der Algorithmus zuständig ist.
     */
    private final String m_typUrsacheneinheit = "typ.sswSbaUeSeitenstreifenFreigabeEreignisZeit"; //$NON-NLS-1$

    
    private List<Ursacheneinheit> m_ursacheneinheiten = null;
    
	private Aspect m_aspMassnahmeanforderung;
	private Object m_sync;
	private Massnahmenbearbeitung	m_mab;
	
	public SeitenstreifenFreigabeEreignisZeitAlg()
	{
		super();
		// The same pid is checked in objektUrsacheneinheitErstellen and used in
		// updateUrsachenEinheiten to fetch the units of this type.
		m_ursacheneinheitTypen.add(m_typUrsacheneinheit);
		m_mab = new Massnahmenbearbeitung(this, this);
	}
	
	
	/* (non-Javadoc)
	 * @see de.aldenor.sys.funclib.application.StandardApplication#initialize(de.aldenor.dav.daf.main.ClientDavInterface)
	 */
	@Override
	public void initialize(ClientDavInterface connection) throws Exception 
	{
		super.initialize(connection);
		m_connection = connection;
		Sequenz.set(m_connection.getTime());
		// m_sync must exist before the worker starts, since the worker's first action is to wait
		// on it.
		m_sync = new Object();

		m_aspMassnahmeanforderung = getAspektVersand();
		
		// Algorithmus setzen
		setzeCallbackObjekt(this);
        System.out.println("SeitenstreifenFreigabeEreignisZeitAlg.initialize()");          

        Thread thread = new Thread(new SeitenStreifenFreigabeThread());
		thread.setName(this.getClass().getName() + " " + new Date());
		thread.start();
        
	}

	/* (non-Javadoc)
	 * @see de.aldenor.ste.stealgsba.algorithmusrahmen.interfaces.IAlgorithmus#starteBerechnung()
	 */
	@Override
	public synchronized void starteBerechnung() 
	{
        System.out.println("SeitenstreifenFreigabeEreignisZeitAlg.starteBerechnung()");
        // Until updateUrsachenEinheiten has run, the list is null, so a call neither computes nor
        // wakes the worker.
        if (m_ursacheneinheiten != null)
        {
			SeitenstreifenFreigabeEreignisZeitUe sue = null;

			for (int i = 0; i < m_ursacheneinheiten.size(); i++)
			{
				// The cast assumes every listed unit is a SeitenstreifenFreigabeEreignisZeitUe,
				// the only kind objektUrsacheneinheitErstellen builds.
				sue = (SeitenstreifenFreigabeEreignisZeitUe) m_ursacheneinheiten.get(i);
				if (sue != null) {
					// The cycle length is set before berechnen, so each computation uses the
					// current cycle. Its result becomes the unit's status, which is then sent.
					sue.setZyklusLaenge(getZyklusLaenge());
					setzeStatus(sue.berechnen(), sue);
					sendeUrsacheneinheitStatus(sue);
				}
			}
			// Signalisiere Threadd
			synchronized(m_sync)
			{
				m_sync.notify();
			}
		}
	}

    /**
     * Lese alle Ursacheneinheiten und speicher diese ab
     */
    private void updateUrsachenEinheiten()
    {
        m_ursacheneinheiten = gibUrsacheneinheitenTyp(m_typUrsacheneinheit);
        System.out.println("Zu bearbeitenden UE's " + m_ursacheneinheiten);
    }
    
    /**
     * Sucht in der Liste der Ursacheneinheiten die Ursacheneinheit zu einem <code>SystemObject</code> heraus.
     * 
     * @param element Objekt der gesuchten Ursacheneinheit
     * @return die <code>Ursacheneinheit</code> welche dem <code>SystemObject</code> entspricht oder
     *         <code>null</code>
     */
    private Ursacheneinheit getUrsacheneinheit(SystemObject element)
    {
        if (m_ursacheneinheiten != null)
        {
            final int size = m_ursacheneinheiten.size();

            for (int i = 0; i < size; i++)
            {
                final Ursacheneinheit ue = m_ursacheneinheiten.get(i);
                if (ue != null)
                {
                    // Units are matched with equals on their object, and the first match is
                    // returned.
                    if (ue.getObjekt().equals(element)) 
                    {
                        return ue;
                    }
                }
            }
        }
        return null;
    }
    
    public Ursacheneinheit objektUrsacheneinheitErstellen(DynamicObject dynamicObject)
    {
        if (dynamicObject != null) {
			// Only objects whose type pid equals m_typUrsacheneinheit get a unit; any other
			// object, or null, yields null.
			if (dynamicObject.getType().getPid().equals(m_typUrsacheneinheit)) {
				SeitenstreifenFreigabeEreignisZeitUe ue = new SeitenstreifenFreigabeEreignisZeitUe(getConnection(), dynamicObject, getAspektVersand());
				ue.addListener(this);
				ue.datenAnmelden();
				System.out.println("UE "+ue);
				return ue;
			}
		}
        return null;
    }
    
    @Override
    public void updateEinzelMassnahme(Ursacheneinheit ue, EinzelMassnahme vorgabe) {
		super.updateEinzelMassnahme(ue, vorgabe);
		System.out.println("SeitenstreifenFreigabeEreignisZeit.updateEinzelMassnahme() " + ue);
	}

    @Override
    public void updateUrsachenEinheiten(List<Ursacheneinheit> alteUE, List<Ursacheneinheit> neueUE) {
    	System.out.println("SeitenstreifenFreigabeEreignisZeit.updateUrsachenEinheiten()");
    	// Both lists passed in are ignored, and the full list of this type is fetched anew.
    	updateUrsachenEinheiten();
    }
}
