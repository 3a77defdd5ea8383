/*
 * Keeps the latest actual state of one display from the attribute group atg.anzeigeEigenschaftIst
 * under aspect asp.aqZustand. With a connection, construction reads the current value directly,
 * starts a thread on this object and subscribes as receiver. auswerteAttributgruppen turns each
 * matching result into a status, the current content and the list of disturbed contents, then
 * notifies property-change listeners. m_mutex guards this parsed state, which is shared between
 * the update path and readers such as isInhaltDarstellbar and getGestoerteInhalte.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class AnzeigeEigenschaftIst extends DaVKommunikation{
	
	/**
	 * Each constant matches one status text from the received data; any unrecognised text also
	 * maps to UNDEFINIERT.
	 */
	public enum Status {
		UNDEFINIERT,
		OK,
		GESTOERT,
		TEILSTOERUNG,
		STROMAUSFALL,
		KOMMUNIKATIONSAUSFALL,
		TUERKONTAKT
	}
	
	/**
	 * Used both for subscribing and for filtering results in auswerteAttributgruppen, where it is
	 * compared against the pid of the result's attribute group.
	 */
	private String _pidAtg = "atg.anzeigeEigenschaftIst";
	
	private SystemObject m_anzeige;
		
	private WVZInhalt m_anzeigeInhalt = new WVZInhalt();
	
	private Status m_status = Status.UNDEFINIERT;
	
	private List<WVZInhalt> m_gestoerteInhalte = new ArrayList<WVZInhalt>();
	
    private PropertyChangeSupport m_pcs = new PropertyChangeSupport(this);
    
    private Object m_mutex = new Object();
    
	/**
	 * With a null connection nothing is read or subscribed, so the status stays UNDEFINIERT until
	 * setStatus is called.
	 */
	public AnzeigeEigenschaftIst(ClientDavConnection connection, SystemObject anzeige) {
		super(connection);	
		m_anzeige = anzeige;
        if (connection != null) {
            anmeldeDav();
        }		
	}
	
    public void anmeldeDav() {
        // Reads the current value first, so the state does not stay empty until the first pushed
        // update arrives.
        leseDatenDirektVonDaV(m_anzeige.getPid(), _pidAtg, "asp.aqZustand");

        Thread t = new Thread(this);
        t.setName(this.getClass().getName());
        t.start();
        anmeldeLeseDaV(m_anzeige.getPid(), _pidAtg, "asp.aqZustand", ReceiverRole.receiver());
    }
	
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    	m_pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    	m_pcs.removePropertyChangeListener(listener);
    }

    private void benachrichtigeListener() {
    	// Fires with old and new values both null; PropertyChangeSupport only suppresses equal
    	// non-null values, so every call reaches the listeners.
    	m_pcs.firePropertyChange("Aktualisierung", null, null);
    }

    
    public void auswerteAttributgruppen(ResultData[] resultate) {
        // Results of other attribute groups are skipped; each matching result is parsed and
        // notified separately.
        for (ResultData resultat : resultate) {
            if (resultat.getDataDescription().getAttributeGroup().getPid().equals(_pidAtg)) {
                auswerteAttributgruppe(resultat);
                benachrichtigeListener();
            }
        }
    }

  	public List<WVZInhalt> getGestoerteInhalte() {
		// Returns a copy made under the lock, so callers can iterate it while a new result
		// replaces the list contents.
		List<WVZInhalt> gestoerteInhalte = new ArrayList<WVZInhalt>();
  		synchronized (m_mutex) {
	  		for (WVZInhalt inhalt : m_gestoerteInhalte) {
				gestoerteInhalte.add(inhalt);
	  		}
		}
		return gestoerteInhalte;
  	}
    
  	/**
  	 * A content is not displayable if the whole display is GESTOERT, or if it equals a disturbed
  	 * content according to isInhaltlichGleich. Other states such as STROMAUSFALL do not block it
  	 * here.
  	 */
  	public boolean isInhaltDarstellbar(WVZInhalt inhalt) {
  		synchronized (m_mutex) {
  			if(m_status == Status.GESTOERT) {
  				return false;
  			}
  			
	  		for (WVZInhalt g : m_gestoerteInhalte) {
	  			if(g.isInhaltlichGleich(inhalt)) {
	  				return false;
	  			}
	  		}
  		}
  		return true;
  	}
	
    private void auswerteAttributgruppe(ResultData resultat) {
    	synchronized (m_mutex) {
	    	// Cleared before the data check, so a result without data leaves no disturbed
	    	// contents.
	    	m_gestoerteInhalte.clear();
	    	
			if (resultat.hasData() == false) {
	    		// m_anzeigeInhalt is not touched in this branch and keeps its previous value.
	    		m_status = Status.UNDEFINIERT;    			
	    	} else {
				Data nutzdaten = resultat.getData();
				Data dataAnzeige = nutzdaten.getItem("Eigenschaft");
				
				m_anzeigeInhalt.auswerteAttributgruppe(dataAnzeige);
				
	            String textStatus = nutzdaten.getItem("Status").asTextValue().getText();
	           
	            // The comparison ignores case, so "gestört" also yields GESTOERT.
	            if (textStatus.equalsIgnoreCase("Undefiniert")) {
	            	m_status = Status.UNDEFINIERT;
	            } else if (textStatus.equalsIgnoreCase("OK")) {
	            	m_status = Status.OK;
	            } else if (textStatus.equalsIgnoreCase("Gestört")) {
	            	m_status = Status.GESTOERT;
	            } else if (textStatus.equalsIgnoreCase("Teilstörung")) {
	            	m_status = Status.TEILSTOERUNG;
	            } else if (textStatus.equalsIgnoreCase("Stromausfall")) {
	            	m_status = Status.STROMAUSFALL;
	            } else if (textStatus.equalsIgnoreCase("Kommunikationsausfall")) {
	            	m_status = Status.KOMMUNIKATIONSAUSFALL;
	            } else if (textStatus.equalsIgnoreCase("Türkontakt")) {
	            	m_status = Status.TUERKONTAKT;
	            } else {
	            	m_status = Status.UNDEFINIERT;
	            }
	        
				Data.ReferenceArray refArray = nutzdaten.getReferenceArray("GestörteInhalte");
					int length = refArray.getLength();

					for (int i = 0; i < length; i++) {
						SystemObject obj = refArray.getSystemObject(i);
						// Each disturbed reference is wrapped in a fresh WVZInhalt holding only
						// that object.
						WVZInhalt inhalt = new WVZInhalt();
						inhalt.setAnzeigenInhalt(obj);
						m_gestoerteInhalte.add(inhalt);
					}
			}
    	}
   		
    }

	public Status getStatus() {
		return m_status;
	}

	public void setStatus(Status status) {
		m_status = status;
	}

	public void setGestoerteInhalte(List<WVZInhalt> gestoerteInhalte) {
		m_gestoerteInhalte = gestoerteInhalte;
	}

	public String toString() {
		String r = "";
		r += "Anzeige:       " + Tools.getObjektName(m_anzeige) + "\n";
		r += "Status:        " + getStatus() + "\n";
		r += "Anzeigeinhalt: " + getAnzeigeInhalt().getAnzeigenInhalt() + "\n";
		r += "Gestörte WVZ Inhalte:\n";
		// Iterates the locked copy from getGestoerteInhalte, not the live list.
		for (WVZInhalt i : getGestoerteInhalte()) {
			r += Tools.getWVZInhalt(i) + "\n";
		}
		return r;
	}

	public WVZInhalt getAnzeigeInhalt() {
		return m_anzeigeInhalt;
	}

}
