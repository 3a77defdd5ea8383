package de.aldenor.kex.bwkr.mgmt.seq;

/**
 * In dieser Klasse wird ein Bereich gespeichert, in dem Telegramme noch nicht
 * empfangen wurden.
 */
public class SequenceGAP {
  /** Beginn der Lücke */
  private int from = 0;

  /** Ende der Lücke */
  private int to = 0;

  /**
   * Erzeuge ein neues Objekt
   * @param from  Beginn der Lücke
   * @param to    Ende der Lücke
   */
  public SequenceGAP(int from,int to) {
    this.from=from;
    this.to=to;
  }

  /**
   * Erzeugt Kopie von GAP
   * @param gap  Zu kopierende Lücke
   */
  public SequenceGAP(SequenceGAP gap) {
    // Copies only the bounds. Later changes to either object do not affect the other.
    from = gap.from;
    to = gap.to;
  }

  /**
   * Liefert <code>true</code>, wenn die übergebene Lücke das Ende dieser Lücke enthält.
   *
   * @param gap  Zu prüfende Lücke
   * @return  <code>true</code> bei Überlappung
   */
  public boolean overlaps(SequenceGAP gap) {
    // True only when the given gap covers this gap's end. With this at 10-20, 15-25 gives true and
    // 5-15 gives false.
    return gap.from<=to && gap.to>=to;
  }

  /**
   * @return  Beginn der Lücke
   */
  public int getFrom() {
    return from;
  }

  /**
   * @return  Ende der Lücke
   */
  public int getTo() {
    return to;
  }

  /**
   * Setzt neuen Beginn der Lücke. Bei unsinnigen Parametern wird kein Fehler gemeldet.
   * @param from  Beginn der Lücke
   */
  public void setFrom(int from) {
     this.from = from;
  }

  /**
   * Setzt neues Ende der Lücke. Bei unsinnigen Parametern wird kein Fehler gemeldet.
   * @param to  Ende der Lücke
   */
  public void setTo(int to) {
     this.to = to;
  }

  /**
   * Prüft, ob übergebene Sequenznummer in der Lücke liegt.
   * @param seqnumber  zu prüfende Sequenznummer
   * @return <code>true</code> bei Sequenznnummer <= this.to und seqnummer >= this.from
   */
  public boolean contains(int seqnumber) {
    return from<=seqnumber && seqnumber<=to;
  }

  /**
   * @return  Größe des Lückenintervalls.
   */
  public int gapSize() {
    // Bounds are inclusive: 11-13 -> 3. When from exceeds to, the result is 0 or negative, which
    // BufferRequester skips.
    return to-from+1;
  }

  /**
   * Equality by bounds only. Vector.contains in SequenceData relies on this.
   */
  public boolean equals(Object obj) {
    if(!(obj instanceof SequenceGAP)) {
      return false;
    }
    SequenceGAP gap = (SequenceGAP) obj;
    return gap.getFrom()==getFrom() && gap.getTo()==getTo();
  }

  public String toString() {
  	return getClass().getName()+":"+from+"-"+to;
  }
}
