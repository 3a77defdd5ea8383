/*
 * Keeps one counter shared by all threads; after set(5), next() returns 5 and then 6, while
 * getAkt() reads without incrementing.
 */
package de.aldenor.ste.stealgsba.algorithmen.lib;

public class Sequenz {

    /** SequenzNummer für die Ausgabe der Daten. */
    private static long m_nummer;

    public synchronized static void set(long nummer) {
        m_nummer = nummer;
    }

    public synchronized static long next() {
        return m_nummer++;
    }

    public synchronized static long getAkt() {
        return m_nummer;
    }
}
