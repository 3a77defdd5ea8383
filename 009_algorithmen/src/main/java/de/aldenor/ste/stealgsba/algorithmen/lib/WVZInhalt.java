package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.Vector;

/**
 * 
 * Beschreibt den Inhalt eines WVZ (Bild oder Wechseltext).
 * 
 * 
 */
public class WVZInhalt {

    /**
     * Eine Zahl, ein Wechseltext, oder eine Informationsdarstellung aus der
     * Liste <code>GrafikDarstellung</code>.
     */
    private SystemObject m_anzeigenInhalt;

    /**
     * Zeigt an ob der Anzeigeinhalt blinken soll oder nicht.
     * <code>false</code>, falls der Anzeigeinhalt nicht blinken soll.
     */
    private boolean m_blinken = false;

    /**
     * Der Blinktakt, sofern der Anzeigeinhalt blinken soll.<br>
     * <li> > 0 ==> Takt wird vorgegeben <li> = 0 ==> Takt ist fest eingestellt
     * <li> < 0 ==> ungueltig
     */
    private float m_blinkTakt = 0;

    /**
     * Stellt eine Liste von <code>GrafikDarstellungen</code> dar.
     */
    private Vector<SystemObject> m_grafikDarstellungen = new Vector<SystemObject>();

    /**
     * Stellt ein statischer Wechseltext dar.
     */
    private SystemObject m_wechselText;

    /**
     * Stellt einen dynamischen Wechseltext dar.
     */
    private DynamischerWechselText m_dynamischerWechselText = new DynamischerWechselText();
    
    /**
     * The Data record last passed to auswerteAttributgruppe, kept as given.
     */
    private Data m_wvzInhalt;

    /**
     * @return Returns the anzeigenInhalt.
     */
    public SystemObject getAnzeigenInhalt() {
        return m_anzeigenInhalt;
    }

    /**
     * @param anzeigenInhalt
     *            The anzeigenInhalt to set.
     */
    public void setAnzeigenInhalt(SystemObject anzeigenInhalt) {
        m_anzeigenInhalt = anzeigenInhalt;
    }

    /**
     * @return Returns the blinken.
     */
    public boolean isBlinken() {
        return m_blinken;
    }

    /**
     * @param blinken
     *            The blinken to set.
     */
    public void setBlinken(boolean blinken) {
        m_blinken = blinken;
    }

    /**
     * @return Returns the blinkTakt.
     */
    public float getBlinkTakt() {
        return m_blinkTakt;
    }

    /**
     * Setzt den Blinktakt.
     * 
     * @param blinkTakt
     *            Blinktakt <br>
     *            < 0 ... ungueltig <br>
     *            = 0 ... Blinktakt wird nicht vorgegeben <br>
     *            > 0 ... Wert des Blinktaktes
     */
    public void setBlinkTakt(float blinkTakt) {
        m_blinkTakt = blinkTakt;
    }

    /**
     * @return Returns the grafikDarstellungen.
     */
    public Vector<SystemObject> getGrafikDarstellungen() {
        // Returns a new Vector filled under the lock. Callers can iterate or change it without
        // affecting the internal list, and later updates do not show up in it.
        Vector<SystemObject> kklone = new Vector<SystemObject>();
        synchronized (m_grafikDarstellungen) {
            for (SystemObject grafikDarstellung : m_grafikDarstellungen) {
                kklone.add(grafikDarstellung);

            }
        }
        return kklone;
    }

    /**
     * @param grafikDarstellungen
     *            The grafikDarstellungen to set.
     */
    public void setGrafikDarstellungen(Vector<SystemObject> grafikDarstellungen) {
        synchronized (m_grafikDarstellungen) {
            // The caller's vector itself becomes the internal list, so changes the caller makes
            // afterwards are visible here.
            m_grafikDarstellungen = grafikDarstellungen;
        }
    }

    /**
     * @return Returns the wechselText.
     */
    public SystemObject getWechselText() {
        return m_wechselText;
    }

    /**
     * @param wechselText
     *            The wechselText to set.
     */
    public void setWechselText(SystemObject wechselText) {
        m_wechselText = wechselText;
    }

    /**
     * @return Returns the dynamischerWechselText.
     */
    public DynamischerWechselText getDynamischerWechselText() {
        return m_dynamischerWechselText;
    }

    /**
     * @param dynamischerWechselText
     *            The dynamischerWechselText to set.
     */
    public void setDynamischerWechselText(
            DynamischerWechselText dynamischerWechselText) {
        m_dynamischerWechselText = dynamischerWechselText;
    }

    /**
     * Blinken is true only for the text "Ja", ignoring case. A non-numeric Blinktakt is stored as
     * -1.
     */
    public void auswerteAttributgruppe(Data wvzInhalt) {
        
        m_anzeigenInhalt = wvzInhalt.getReferenceValue(
                "AnzeigeInhalt").getSystemObject();
        //
        setBlinken(wvzInhalt.getItem("Blinken").asTextValue().getText()
                .equalsIgnoreCase("Ja"));
        //
        if (wvzInhalt.getItem("Blinktakt").asScaledValue().isNumber()) {
            m_blinkTakt = wvzInhalt.getItem("Blinktakt").asScaledValue()
                    .floatValue();
        } else {
            // Negative means invalid under the Blinktakt rules: > 0 is given, = 0 is fixed.
            m_blinkTakt = -1;
        }
        //
        synchronized (m_grafikDarstellungen) {
            // Cleared and refilled under the lock, so getGrafikDarstellungen never copies a
            // half-filled list.
            m_grafikDarstellungen.clear();
            Data.ReferenceArray daten = wvzInhalt
                    .getReferenceArray("GrafikDarstellungen");
            int anzahl = daten.getLength();
            for (int i = 0; i < anzahl; i++) {
                SystemObject so = daten.getSystemObject(i);
                m_grafikDarstellungen.add(so);
            }
        }
        //
        m_wechselText = wvzInhalt.getReferenceValue("Wechseltext")
                .getSystemObject();
        //
        Data dax = wvzInhalt.getItem("DynamischerWechseltext");
        // The existing dynamic text object is updated in place. References obtained earlier from
        // getDynamischerWechselText see the new values.
        m_dynamischerWechselText.auswerteAttributGruppe(dax);
        m_wvzInhalt = wvzInhalt;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String txt = "";
        // When a display content is set, only its name is printed. All other fields are printed
        // only when it is null.
        if (getAnzeigenInhalt() != null) {
            txt += "Anzeigeninhalt: " + getAnzeigenInhalt().getName() + "\n";
        } else {
            txt += "Anzeigeninhalt: null\n";
            txt += "Blinken:        " + isBlinken() + "\n";
            txt += "Blinktakt:      " + getBlinkTakt() + "\n";
            txt += "Grafikdarstellung:\n";
            for (SystemObject sobj : getGrafikDarstellungen()) {
                txt += "-" + sobj.getPid() + "\n";
            }
            txt += "Wechseltext:    " + getWechselText() + "\n";
            txt += m_dynamischerWechselText.toString();
        }

        return txt;
    }

    /**
     * Vergleicht zwei WVZ Inhalte
     * 
     * @param wvzInhalt
     *            WVZInhalt
     * @return vrai wenn Inhalte gleich sind
     */
    public boolean isInhaltlichGleich(WVZInhalt wvzInhalt) {
        // Priority: 1
        // - Anzeigeinhalt
        // - Blinkpunkt (nur wenn isBlinken)
        // - Text (dynamisch/statisch)
        // - Systembild
        if (getAnzeigenInhalt() == null && wvzInhalt.getAnzeigenInhalt() == null) {
            // If either side has graphics, the graphics lists alone decide the result.
            if (getGrafikDarstellungen().size() <= 0
                    && wvzInhalt.getGrafikDarstellungen().size() <= 0) {
                if (getWechselText() == null && wvzInhalt.getWechselText() == null) {
                    if (getDynamischerWechselText().getTextDefinition().size() <= 0
                            && wvzInhalt.getDynamischerWechselText().getTextDefinition()
                                    .size() <= 0) {
                        return true;
                    } else {
                        DynamischerWechselText dwt1 = getDynamischerWechselText();
                        DynamischerWechselText dwt2 = wvzInhalt
                                .getDynamischerWechselText();
                        if (dwt1.isInhaltlichGleich(dwt2) == false) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                } else {
                    // One null and one non-null static text count as unequal.
                    if (getWechselText() != wvzInhalt.getWechselText()) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else {
                Vector<SystemObject> vGrafikDarstellung1 = getGrafikDarstellungen();
                Vector<SystemObject> vGrafikDarstellung2 = wvzInhalt
                        .getGrafikDarstellungen();
                if (vGrafikDarstellung1.size() != vGrafikDarstellung2.size()) {
                    return false;
                }
                for (int z = 0; z < vGrafikDarstellung1.size(); z++) {
                    // Order matters: [A,B] and [B,A] are unequal.
                    if (vGrafikDarstellung1.get(z) != vGrafikDarstellung2.get(z)) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            // In this branch, graphics and texts are not compared.
            if (getAnzeigenInhalt() != wvzInhalt.getAnzeigenInhalt()) {
                return false;
            } else {
                if (isBlinken() != wvzInhalt.isBlinken()) {
                    return false;
                } else {
                    if (isBlinken()) {
                        // Exact float comparison. A Blinktakt of 1.0 and 1.0001 counts as
                        // different.
                        if (getBlinkTakt() != wvzInhalt.getBlinkTakt()) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

	/**
	 * @return the wvzInhalt
	 */
	public Data getWvzInhalt() {
		return m_wvzInhalt;
	}

	/**
	 * @param wvzInhalt the wvzInhalt to set
	 */
	public void setWvzInhalt(Data wvzInhalt) {
		m_wvzInhalt = wvzInhalt;
	}

}
