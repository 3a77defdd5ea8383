/*
 * Bundles a status text, an ordered list of lane objects and an ordered list of reason strings for
 * one shoulder-release state. init() empties all three for reuse, and the add methods append.
 * equals treats two instances as equal when both lists match element by element in the same order
 * and the status matches, null included.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Klasse stellt die Daten für das Status data Typ SEITENSTREIFENFREIGABE zur Verfügung.
 */
public class SeitenStreifenFreigabeEigenschaften {

    /**
     * Status für Seitenstreifenfreigabe
     *
     */
    private String m_status;

    /**
     * Liste der Seitenstreifenobjekte
     */
    private List<SystemObject> m_fahrstreifen = new ArrayList<SystemObject>();

    /**
     * Liste der Gründe die zur Seitenstreifenfreigabe führten
     */
    private List<String> m_schaltgruende = new ArrayList<String>();

    /**
     * Initialisierung der Seitenstreifenfreigabedaten
     */
    public void init() {
        // The lists are cleared in place rather than replaced, so any list handed in through a
        // setter or taken from a getter is emptied as well.
        m_status = null;
        m_fahrstreifen.clear();
        m_schaltgruende.clear();

    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SeitenStreifenFreigabeEigenschaften ");
        buffer.append(" Status " + m_status);
        buffer.append(" Fahrstreifen " + m_fahrstreifen);
        buffer.append(" Schaltgründe " + m_schaltgruende);
        return buffer.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        SeitenStreifenFreigabeEigenschaften eigenschaften =
            (SeitenStreifenFreigabeEigenschaften)o;

        // A null argument ends in the else branch and yields false.
        if (eigenschaften != null) {
            if (m_fahrstreifen.size() != eigenschaften.getFahrstreifen().size()) {
                return false;
            }
            // Order counts: lanes [A, B] and [B, A] have equal size but differ at index 0, so the
            // result is false.
            for (int i = 0; i < m_fahrstreifen.size(); i++) {
                if (!m_fahrstreifen.get(i).equals(eigenschaften.getFahrstreifen().get(i))) {
                    return false;
                }
            }
            if (m_schaltgruende.size() != eigenschaften.getSchaltgruende().size()) {
                return false;
            }
            for (int i = 0; i < m_schaltgruende.size(); i++) {
                if (!m_schaltgruende.get(i).equals(eigenschaften.getSchaltgruende().get(i))) {
                    return false;
                }
            }
            // Nach init() ist der Status null
            if (m_status == null ? eigenschaften.getStatus() != null : !m_status.equals(eigenschaften.getStatus())) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    public String getStatus() {
        return m_status;
    }

    public void setStatus(String status) {
        this.m_status = status;
    }

    /**
     * Returns the held list itself, so callers that add to it change this object.
     */
    public List<SystemObject> getFahrstreifen() {
        return m_fahrstreifen;
    }

    public void setFahrstreifen(List<SystemObject> fahrstreifen) {
        this.m_fahrstreifen = fahrstreifen;
    }

    /**
     * The null check covers a prior setFahrstreifen(null); the list is then created on the first
     * add.
     */
    public void addFahrstreifen(SystemObject fahrstreifen) {
        if (m_fahrstreifen == null) {
            m_fahrstreifen = new ArrayList<SystemObject>();
        }
        m_fahrstreifen.add(fahrstreifen);
    }

    public List<String> getSchaltgruende() {
        return m_schaltgruende;
    }

    public void setSchaltgruende(List<String> schaltgruende) {
        this.m_schaltgruende = schaltgruende;
    }

    /**
     * Despite its name, this overload appends one reason and keeps the earlier ones, creating the
     * list if setSchaltgruende(null) left it null.
     */
    public void setSchaltgruende(String schaltgruende) {
        if (m_schaltgruende == null) {
            m_schaltgruende = new ArrayList<String>();
        }
        m_schaltgruende.add(schaltgruende);
    }

}
