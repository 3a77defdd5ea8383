package de.aldenor.kex.bwkr.mgmt.seq;

import de.aldenor.sys.funclib.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * In dieser Klasse werden alle Sequenz-Daten gespeichert, die verantworlich fuer
 * Puffer Telegramm-Requests sind.
 */
public class SequenceData {
  /** Referenz auf letzte Sequenznummer */
  private final static String LAST_SEQ_NUMBER = "LastSequenceNumber";

  /** Präfix zu den verschiedenen SequenceGAPs */
  private final static String SEQ_GAP = "SequenceGap";

  /** Referenz auf Sequenznummer des aeltesten gespeicherten Telegramms */
  private int oldestBufferedSeqNumber = -1;

  /** Referenz auf Sequenznummer des neuesten gespeicherten Telegramms */
  private int newestBufferedSeqNumber = -1;

/** Referenz auf Sequenznummer, die beim letzten Live-Telegramm übertragen wurde */
	private int lastOnlineSeqNumber = -1;

  /** Referenz auf Liste von Lücken in den Sequenznummern (Element ist jeweils eine Lücke als SequenceGAP) */
  private Vector<SequenceGAP> gapList = new Vector<SequenceGAP>();

  /**
   * @return  Letzte gelesene Sequenznummer
   */
  public int getLastSequenceNumber() {
    return lastOnlineSeqNumber;
  }

  /**
   * @param gap  Zu prüfende Lücke
   * @return  <code>true</code> -> Lücke in Liste
   */
  public boolean containsGap(SequenceGAP gap) {
    return gapList.contains(gap);
  }

  /**
   * @return  Anzahl der Lücken
   */
  public int getGapListSize() {
    return gapList.size();
  }

  /**
   * Synchronisiert Sequenzdaten mit Werten von KR
   * @param oldestBufferedSeqNumber  Altestes gepuffertes Telegramm auf KR
   * @param newestBufferedSeqNumber  Neuestes gepuffertes Telegramm auf KR
   */
  public void synchronize(int oldestBufferedSeqNumber, int newestBufferedSeqNumber) {
    this.oldestBufferedSeqNumber = oldestBufferedSeqNumber;
    this.newestBufferedSeqNumber = newestBufferedSeqNumber;
  }

  /**
   * Wenn ein Online-Telegramm angenommen wird, wird die Sequenz-Nummer geprüft und ggf. eine Lücke hinzugefügt.
   * @param seqnumber  Sequenznummer des Live-Telegramms
   */
  public void onlineSeqReceived(int seqnumber) {
    // Lücken erzeugen...
    if(seqnumber>lastOnlineSeqNumber+1 && lastOnlineSeqNumber>-1) {
      // A gap is recorded only when an earlier online number is known and the jump exceeds 1.
      // Example: last 10, received 14 -> gap 11-13. Lower or repeated numbers add no gap but still
      // replace the last number.
      addGAP(lastOnlineSeqNumber+1,seqnumber-1);
    }
    lastOnlineSeqNumber = seqnumber;
  }

  /**
   * Erzeugt Lücke und trägt diese in Lückenliste ein.
   * @param from  Erstes fehlendes Telegramm
   * @param to    letztes fehlendes Telegramm
   */
  private void addGAP(int from,int to) {
    SequenceGAP sequenceGap = new SequenceGAP(from,to);
    boolean found = false;
    // Prüfen, ob eine angrenzende Lücke existiert, und wenn ja diese verbinden
    synchronized(gapList) {
      for(Iterator it=gapList.iterator();it.hasNext();) {
        SequenceGAP currentGap = (SequenceGAP)it.next();
        // Angrenzende Lücke gefunden -> vereinen
        if(sequenceGap.getFrom()==currentGap.getTo()+1) {
          found =true;
          currentGap.setTo(sequenceGap.getTo());
          break;
        }
      }
      if(!found) {
        gapList.add(sequenceGap);
      }
    }
  }

  /**
   * Wenn eine gepufferte Telegramm emfangen wird, wird die Lücken darauf geprüft und ggf. korrigiert.
   * @param seqnumber  Erhaltene Sequenznummer
   */
  public void bufferedSeqReceived(int seqnumber) {
    // Prüfen, ob Lücke verwendet wurde...
    synchronized(gapList) {
      for(Iterator it=gapList.iterator();it.hasNext();) {
        SequenceGAP gap = (SequenceGAP) it.next();
        if(gap.contains(seqnumber)) {
          // Wenn Lücke mehr als 1 Telegramm umfasst -> verkleinern bzw. auftrennen, sonst komplett löschen.
          if(gap.getTo()-gap.getFrom()>0) {
            if(seqnumber==gap.getFrom()) {
              gap.setFrom(seqnumber+1);
            }
            else if(seqnumber==gap.getTo()) {
              gap.setTo(seqnumber-1);
            }
            else {
              // The old gap is removed before re-adding its parts, so addGAP does not merge them
              // back into it.
              gapList.remove(gap);
              addGAP(gap.getFrom(),seqnumber-1);
              addGAP(seqnumber+1,gap.getTo());
            }
          }
          else {
            // Bounds are set to -1 before removal. Copies taken earlier by getFirstGap keep their
            // own values.
            gap.setTo(-1);
            gap.setFrom(-1);
            gapList.remove(gap);
          }
          // The list may have been changed, so iteration must stop here. A further next() would
          // throw ConcurrentModificationException.
          break;
        }
      }
    }
  }

  /**
   * Speichert Sequenzdaten in den uebergebenen Stream
   * @param os  Output Stream des Speicherorts
   * @throws IOException  Wenn beim Speichern der Datei ein Fehler auftritt
   */
  public void save(OutputStream os) throws IOException {
    Properties prop = new Properties();
    prop.put(LAST_SEQ_NUMBER,lastOnlineSeqNumber+"");
    // Written for information only. load() does not read it back, so both KR numbers stay -1 until
    // the next synchronize.
    prop.put("AvailableOnKR",oldestBufferedSeqNumber+"-"+newestBufferedSeqNumber);
    int count = 1;
    synchronized(gapList) {
      for(Iterator it=gapList.iterator();it.hasNext();) {
        SequenceGAP gap = (SequenceGAP)it.next();
        // Keys are numbered from 1, e.g. SequenceGap1=11-13.
        prop.put(SEQ_GAP+count++,gap.getFrom()+"-"+gap.getTo());
      }
    }
    prop.store(os,"Sequenznummerndatei fuer KR-Filter"+Debug.NEWLINE+"#Syntax für Luecken:"+Debug.NEWLINE+"#SequenceGap=von-bis");
  }

  /**
   * Liest Sequenzdaten aus dem uebergebenen Stream
   * @param is  Input Stream zur Datei
   * @throws IOException  Wenn beim Lesen ein Fehler auftritt
   */
	public void load(InputStream is) throws IOException {
    Properties prop = new Properties();
    prop.load(is);
    // Without a stored number, 0 is used, so a first online telegram 5 creates gap 1-4.
    String value = prop.getProperty(LAST_SEQ_NUMBER, "0");
    lastOnlineSeqNumber = Integer.parseInt(value);

    synchronized(gapList) {
      for(Enumeration e =prop.keys();e.hasMoreElements();) {
        String key = (String)e.nextElement();
        // Properties keys come in no fixed order, so the list order after loading can differ from
        // the saved order. Values must be "from-to" with non-negative numbers, since '-' is the
        // separator.
        if(key.startsWith(SEQ_GAP)) {
          value = prop.getProperty(key);
          StringTokenizer st = new StringTokenizer(value,"-");
          int from = Integer.parseInt(st.nextToken());
          int to = Integer.parseInt(st.nextToken());
          SequenceGAP gap = new SequenceGAP(from,to);
          gapList.addElement(gap);
        }
      }
    }
  }

  /**
   * @return  Kopie der ersten Lücke (mit kleinster oberer Grenze), die nicht vor dem ältesten Telegramm des KR endet,
   *          <code>null</code> wenn keine solche Lücke existiert
   */
  public SequenceGAP getFirstGap() {
    SequenceGAP firstGap = null;
    synchronized(gapList) {
      for(Iterator it=gapList.iterator();it.hasNext();) {
        SequenceGAP gap = (SequenceGAP) it.next();
        // Chooses the gap with the smallest upper bound, not the first in the list. It returns a
        // copy so callers cannot change the list. A gap the KR no longer holds cannot be had and
        // is skipped; it stays in the list.
        if(gap.getTo()<oldestBufferedSeqNumber) continue;
        if(firstGap == null || gap.getTo()<firstGap.getTo()) {
          firstGap = new SequenceGAP(gap);
        }
      }
    }
    return firstGap;
  }

  public String toString() {
    StringBuffer text=new StringBuffer();
    text.append("Sequenzdata:\n");
    text.append("------------");
    text.append("\n   lastSeqNumber="+lastOnlineSeqNumber);
    text.append("\n   oldestBufferedSeqNumber="+oldestBufferedSeqNumber);
    text.append("\n   newestBufferedSeqNumber="+newestBufferedSeqNumber);
    text.append("\n   GapList(size="+gapList.size()+"):");
    synchronized(gapList) {
      for(Iterator it=gapList.iterator();it.hasNext();) {
        text.append("\n   "+it.next());
      }
      return text.toString();
    }
  }

  /**
   * Compares the last online number and the gaps as a set, ignoring order. The KR numbers are not
   * compared.
   */
  public boolean equals(Object obj) {
    if(!(obj instanceof SequenceData)) {
      return false;
    }
    SequenceData seqData = (SequenceData) obj;
    if(seqData.getLastSequenceNumber()!=getLastSequenceNumber()) {
      return false;
    }
    if(seqData.gapList.size()!=gapList.size()) {
      return false;
    }

    for(Iterator it=seqData.gapList.iterator();it.hasNext();) {
      if(!gapList.contains(it.next())) {
        return false;
      }
    }
    return true;
  }

/**
 * @return  Sq.-Nummer, die beim letzten Live-Telegramm übertragen wurde
 */
	public int getLastOnlineSeqNumber() {
		return lastOnlineSeqNumber;
	}

  /**
   * @return  Sequenznummer des neuesten gespeicherten Telegramm auf KR
   */
  public int getNewestBufferedSeqNumber() {
    return newestBufferedSeqNumber;
  }

  /**
   * @return  Sequenznummer des ältesten gespeicherten Telegramm auf KR
   */
  public int getOldestBufferedSeqNumber() {
    return oldestBufferedSeqNumber;
  }
}
