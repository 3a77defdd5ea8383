package de.aldenor.kex.bwkr.mgmt.seq;

import de.aldenor.kex.bwkr.event.DataEvent;
import de.aldenor.kex.bwkr.telegram.WANComTelegram52;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.Properties;

/**
 * Der BufferRequester überwacht die Lücken in der SequenceData und sendet ggf. Anforderungen
 * zum nachholen der Telegramme an den Konzentratorrechner.<br>
 * Ab dem Aufruf von start() existiert ein Thread im BufferRequester, der so lange wartet,
 * bis ein Puffern der Telegramme gefordert wird.
 *
 */
public class BufferRequester implements Runnable {
  private static final Debug _logger = Debug.getLogger();

  /** Konfigurationsparameter */
  private Properties properties = null;

  private final SeqDataHandler seqdatahandler;

  /** Referenz auf die PID des Gerätes bzw. der Verbindung */
  private final String _devicePid;

  /** Referenz auf den Thread (zum Prüfen ob Thread aktiv ist) (null=Thread nicht gestartet) */
  private Thread thread = null;

  /** Anzahl noch zu empfangender Telegramme */
  private int telegramsToReceive = -1;

  /** Monitor auf den der Thread wartet, wenn er auf Puffer-Antworten wartet */
  public final Object waitForBufferResponseMonitor = new Object();
  /** Monitor auf den der Thread wartet, wenn keine Lücken existieren */
  public final Object waitForGapMonitor = new Object();

  /** true, wenn Puffer angefordert werden sollen */
  private boolean doBufferRequest = false;
  /** Anzahl der insgesamt erlaubten Pufferanforderungen für eine Lücke */
  private int bufferReqCount = 0;
  /** Wartezeiten auf Antworttelegramme bei Pufferanforderungen */
  private int bufferReqRetryTime = 0;

  /** Zustand (Für Protokollausgabe) */
  private String state = "Nicht gestartet";

  /**
   * Erzeugt einen neuen BufferRequester
   * @param devicePid
   * @param properties
   * @param seqdatahandler
   */
  public BufferRequester(String devicePid, Properties properties, SeqDataHandler seqdatahandler) {
    _devicePid = devicePid;
    this.seqdatahandler = seqdatahandler;
    this.properties = properties;
  }

  /**
   * Wird aufgerufen, wenn ein gepuffertes Telegramm empfangen wurde.
   */
  public void bufferedSeqReceived(int seqnumber) {
    // Called from the receiving thread. Each buffered telegram lowers the count and wakes the wait
    // in receiveResponses.
    telegramsToReceive--;
    notifyBufferResponse();
  }

  /**
   * Nimmt den Puffer-Requester in Betrieb
   */
  public void start() {
    _logger.info(_devicePid+":.start() BufferRequester gestartet");
    // The flag is set before the notify below, so the woken thread sees it. A second start() only
    // wakes the existing thread.
    doBufferRequest = true;
    if(thread==null) {
      thread = new Thread(this,(this.getClass().getName()+":"+_devicePid));
      thread.start();
    }

    synchronized(waitForGapMonitor) {
      waitForGapMonitor.notify();
    }
  }

  /**
   * Stopt die Puffer-Requests. (Es werden keine angelegten Telegramme mehr angefordert)
   */
  public void stop() {
    _logger.info(_devicePid+":.stop() BufferRequester gestoppt");
    // Both waits are woken so the thread sees the cleared flag at once instead of after its
    // timeout.
    doBufferRequest = false;
    if(thread!=null) {
      synchronized(waitForBufferResponseMonitor) {
        waitForBufferResponseMonitor.notify();
      }
      synchronized(waitForGapMonitor) {
        waitForGapMonitor.notify();
      }
    }
  }

  /**
   * Prüft zyklisch auf Lücken und fordert fehlende Telegramme vom Konzentrator an.
   * Wichtig: Ab dem Aufruf der start () Methode existiert dieser Thread.
   */
  public void run() {
  	// The thread never ends. After stop() it keeps waking every 60 seconds without sending
  	// requests.
  	while(true) {
        state = "Gestartet";
      // Parameters are re-read on every pass, so values set via setProperties apply from the next
      // gap check. The request budget restarts at the configured count for each pass. A missing
      // key throws NumberFormatException and ends the thread.
      bufferReqCount = Integer.parseInt(properties.getProperty("wancom.krfilter.bufferReqCount"));
      // The parameter is in seconds and is converted to milliseconds, e.g. 5 -> 5000.
      bufferReqRetryTime = Integer.parseInt(properties.getProperty("wancom.krfilter.bufferReqRetryTime"))*1000;
  
      // getFirstGap returns a copy, so gap changes from received telegrams do not alter this value
      // while requests run.
      SequenceGAP gap = seqdatahandler.getSeqdata().getFirstGap();
  
      // Puffer-Request erzeugen
      if((doBufferRequest) && gap!=null && gap.gapSize()>0 && gap.getFrom()<=seqdatahandler.getSeqdata().getNewestBufferedSeqNumber()) {
        // Startwert: max(Erste Lücke;KR.Älteste Telegramme)
        int from = Math.max(gap.getFrom(), seqdatahandler.getSeqdata().getOldestBufferedSeqNumber());
        // Maximale Anzahl von Telegrammen
        telegramsToReceive = Math.max(1,(Math.min(gap.getTo(), seqdatahandler.getSeqdata().getNewestBufferedSeqNumber())-from+1));
        // Durch Parameter begrenzen
        telegramsToReceive = Math.min(telegramsToReceive, Integer.parseInt(properties.getProperty("wancom.krfilter.bufferReqSize")));
        // Example: gap 100-150, KR holds 120-140, bufferReqSize 10 -> from=120,
        // count=min(140-120+1=21, 10)=10. from stays fixed, so each retry asks for the same start
        // with the remaining count.
        int telegramsRequested=telegramsToReceive;
        // Requests repeat until every telegram has arrived, stop() clears the flag, or the allowed
        // number of requests is used up.
        while(doBufferRequest && telegramsToReceive > 0 && bufferReqCount>0){
          _logger.info(_devicePid+":Sende Buffer Request: From="+from+",Count="+telegramsToReceive+"");
          // Puffer anfordern
          WANComTelegram52 requestTelegram = new WANComTelegram52(from,telegramsToReceive);
          // The request is not sent here. It goes as an event to the handler's listeners.
          seqdatahandler.notifyEvent(new DataEvent(DataEvent.Type.BUFFER_REQ,requestTelegram));
          bufferReqCount--;
          _logger.fine(_devicePid+":Request gesendet - warte auf Antwort: from="+from+",telegramsToReceive="+telegramsToReceive+",bufferReqCount="+bufferReqCount);
          state = "Request gesendet - Warte auf Buffer-Response vom KR";
          // Auf Antworten warten
          receiveResponses(from,telegramsRequested);
        
          // The last allowed request is unanswered: give up until the next start().
          if(bufferReqCount<=0 && telegramsToReceive>0) {
            doBufferRequest=false;
          }
          try {
            // Short pause between requests. When the loop ends, the outer loop re-reads the first
            // gap and the KR range.
            Thread.sleep(500);
          }
          catch(InterruptedException ie) {
            ie.printStackTrace();
          }
        }
      }
      // Auf neue Lücken warten
      else {
        _logger.info(_devicePid+":Keine Pufferanfragen. doBufferRequest="+doBufferRequest+",gap="+gap+",AvaliableOnKR="+seqdatahandler.getSeqdata().getOldestBufferedSeqNumber()+"-"+seqdatahandler.getSeqdata().getNewestBufferedSeqNumber());
        // start(), stop() and notifyGap() wake this wait early. Otherwise the gaps are checked
        // again after 60 seconds.
        synchronized(waitForGapMonitor) {
          try {
            state = "Keine Pufferanfragen, Nächster Check in 60 sek";
            // 1min warten oder bis notify
            waitForGapMonitor.wait(60000);
          }
          catch(InterruptedException e) {
            _logger.warning(_devicePid+":Wait for GAP or Connection",e);
          }
        }
      }
      }
  }

  /**
   * Wartet auf Antworten des KR auf eine Pufferanforderung.
   * @param from  Wert für from des Requests (zum loggen)
   * @param telegramsRequested  Anzahl der Telegramme, die angefordert wurden (zum Loggen)
   */
  private void receiveResponses(int from, int telegramsRequested) {
    // Warten auf Antwort Telegramme und prüfen, ob noch alle Telegramme auf Antwort warten.
    synchronized(waitForBufferResponseMonitor) {
      long timeElapsedWaitingForResponse=0;
      long startTimeElapsedWaitingForResponse = System.currentTimeMillis();
      try {
        // Ends when stopped, when all telegrams have arrived, or when one wait passes without a
        // notify. The start time is reset after each wakeup, so every arriving telegram opens a
        // new window. A retry time of 0 does not wait.
        while(doBufferRequest && timeElapsedWaitingForResponse<bufferReqRetryTime && telegramsToReceive>0) {
          waitForBufferResponseMonitor.wait(bufferReqRetryTime);
          timeElapsedWaitingForResponse = System.currentTimeMillis()-startTimeElapsedWaitingForResponse;
          startTimeElapsedWaitingForResponse = System.currentTimeMillis();
        }
        if(!doBufferRequest) {
          _logger.info(_devicePid+":Keine Pufferanfragen. doBufferRequest="+doBufferRequest+",from="+from+",telegramsToReceive="+telegramsToReceive+",bufferReqCount="+bufferReqCount);
        }
        else if(telegramsToReceive==0) {
          _logger.info(_devicePid+":Request erfolgreich abgearbeitet. from="+from+",telegramsRequested="+telegramsRequested+",bufferReqCount="+bufferReqCount);
        }
        else if(timeElapsedWaitingForResponse>=bufferReqRetryTime) {
          if(bufferReqCount == 0) {
            _logger.error(_devicePid+":Endgueltig keine Antwort vom KR. from="+from+",telegramsToReceive="+telegramsToReceive+",telegramsRequested="+telegramsRequested+",bufferReqCount="+bufferReqCount+"responseTime="+timeElapsedWaitingForResponse);
          }
          else {
            _logger.warning(_devicePid+":Keine Antwort vom KR. from="+from+",telegramsToReceive="+telegramsToReceive+",telegramsRequested="+telegramsRequested+",bufferReqCount="+bufferReqCount+",responseTime="+timeElapsedWaitingForResponse);
          }
        }
          
      }
      catch(InterruptedException e) {
        _logger.warning(_devicePid+":Probleme bei Pufferabfrage:",e);
      }
    }
  }

  /**
   * Gibt aktuellen Status des Puffer-Requesters aus.
   * @return  Aktueller Status
   */
  public String printStatus() {
    StringBuffer text = new StringBuffer();
    text.append("\n" + _devicePid + ":Bufferrequester:");
    text.append("\n------------------------------------------");
    text.append("\n   state=" + state);
    text.append("\n   doBufferRequest=" + doBufferRequest);
    text.append("\n   bufferReqCount=" + bufferReqCount);
    text.append("\n   bufferReqRetryTime=" + bufferReqRetryTime);
    return text.toString();
  }

  /**
   * Setzt neue Parameter (nachtraeglich)
   * @param properties  Neue Parametrierung
   */
  public void setProperties(Properties properties) {
    _logger.info(_devicePid+":Setzen neuer Parameter...");
    this.properties = properties;
  }

  /**
   * Notify um anzuzeigen, dass Puffer-Response eingetroffen ist.
   */
  public void notifyBufferResponse() {
    // notify wakes one waiter, which is enough for the single requester thread.
    synchronized(waitForBufferResponseMonitor) {
      waitForBufferResponseMonitor.notify();
    }
  }

  public void notifyGap() {
    synchronized(waitForGapMonitor) {
      waitForGapMonitor.notify();
    }
  }
}
