/*
 * Runs a single countdown on its own thread and, when it runs out, calls update() on every
 * registered IZeitsteuerung listener from that thread. timerStarten replaces any running countdown
 * with a fresh ZeitsteuerungRun on a new thread. timerBeenden stops the countdown without an
 * event, and isAbgelaufen lets callers poll instead of listening. m_aktiv is true from a start
 * until the countdown is ended or isAbgelaufen sees that it has run out.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import java.util.Date;
import java.util.Vector;

public class Zeitsteuerung {

	private ZeitsteuerungRun m_zeitsteuerungRun;
	private Thread m_zeitsteuerungThread;
	private boolean m_aktiv = false;
	
	public Zeitsteuerung(){
		
	}
	
	/**
	 * Startet einen Timer mit der unter Parameter vorgegebenen Zeit 
	 * @param intervall Anzeigezeitdauer (in Sekunden)
	 */
	public void timerStarten(long intervall){
		// An existing countdown is told to stop first, so it ends without firing, and the new
		// runner gets the new interval.
		if(m_zeitsteuerungRun == null){
			m_zeitsteuerungRun = new ZeitsteuerungRun(intervall);	
		}else{
			m_zeitsteuerungRun.timerBeenden();
			m_zeitsteuerungRun = new ZeitsteuerungRun(intervall);
		}
		if(m_zeitsteuerungThread == null){
			m_zeitsteuerungThread = new Thread(m_zeitsteuerungRun,"ZeitsteuerungRun");
		}
		
		// Interrupting the previous thread cuts its current sleep short, so the old loop checks
		// its stop flag at once instead of after up to 100 ms.
		m_zeitsteuerungThread.interrupt();
		m_zeitsteuerungThread = new Thread(m_zeitsteuerungRun,"ZeitsteuerungRun");
		Date date = new Date();
		m_zeitsteuerungThread.setName("ZeitsteuerungRun " + date);
		
		m_zeitsteuerungThread.start();
		m_aktiv = true;
	}
	
	/**
	 * Beendet einen gerade laufenden Timer
	 */
	public void timerBeenden(){
		if(m_zeitsteuerungRun != null){
			m_zeitsteuerungRun.timerBeenden();
			m_aktiv = false;
		}
	}
	
	/**
	 * Abfrage, ob der Timer abgelaufen ist
	 * @return <code>true</code> - Timer abgelaufen<br>
	 * 		   <code>false</code> - Timer nicht abgelaufen
	 */
	public boolean isAbgelaufen()
	{
	    // With no countdown ever started this reports expired, and an expiry seen here also clears
	    // m_aktiv.
	    if( m_zeitsteuerungRun != null )
	    {
	        if( m_zeitsteuerungRun.isAbgelaufen() )
	        {
	            m_aktiv = false;
	            return true;
	        }
	        return false;
	    }
	    else{
	        return true;
	    }
	}
	
	
	private Vector<IZeitsteuerung> m_listener = new Vector<IZeitsteuerung>();
	/**
	 * This value is separate from the interval passed to timerStarten, which the runner keeps in
	 * its own field.
	 */
	private long m_intervall;
	
	protected void fireEvent(){
		for (IZeitsteuerung iZeitsteuerung : m_listener) {
			System.out.println("iZeitsteuerung "+iZeitsteuerung);
			iZeitsteuerung.update();
		}
	}
	
	/**
	 * @return the intervall
	 */
	public long getIntervall() {
		return m_intervall;
	}

	/**
	 * @param intervall the intervall to set
	 */
	public void setIntervall(long intervall) {
		m_intervall = intervall;
	}

	/**
	 * Each listener is held at most once, so a repeated add is ignored.
	 */
	public void addListener(IZeitsteuerung ZeitsteuerungListener){
		if(m_listener.contains(ZeitsteuerungListener) == false){
			m_listener.add(ZeitsteuerungListener);
		}
	}
	
	public void removeListener(IZeitsteuerung ZeitsteuerungListener){
		if(m_listener.contains(ZeitsteuerungListener) == true){
			m_listener.remove(ZeitsteuerungListener);
		}
	}
	
	private class ZeitsteuerungRun implements Runnable{

		private long m_intervall;
		private boolean m_beenden = false;
		private boolean m_abgelaufen = false;
		
		public ZeitsteuerungRun(long intervall){
			// Seconds become milliseconds: an interval of 3 gives 3000, which the run loop counts
			// down in 30 sleeps of 100 ms.
			m_intervall = intervall*1000;
		}
		
		
		@Override
		public void run() {
			long soll = m_intervall;
			System.out.println("Timer (Run) neu gestartet Intervall="+m_intervall);
			m_abgelaufen = false;
			// A sleep cut short by an interrupt does not subtract its 100 ms, so only completed
			// steps count toward expiry.
			do{

				try {
					Thread.sleep(100);
					soll=soll - 100;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}while(m_beenden == false && soll > 0);
			
			// If soll is still above zero, the loop ended through the stop flag, so no listener is
			// called.
			if(soll <= 0){
				m_abgelaufen = true;
				System.out.println("Timer (Run) abgelaufen ("+new Date().toString()+")");
				fireEvent();
			}else{
				System.out.println("Timer (Run) wegen neuer Daten beendet");
			}

		}
		
		public void timerBeenden(){
			m_beenden = true;
		}
		
		public boolean isAbgelaufen(){
			return m_abgelaufen;
		}
	}


    /**
     * @return the aktiv
     */
    public boolean isAktiv() {
        return m_aktiv;
    }
}
