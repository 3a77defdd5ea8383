package de.aldenor.kex.bwkr.event;

import de.aldenor.sys.funclib.hexdump.HexDumper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ereignis mit Typ, Zeitstempel und optionalen Daten, das an
 * {@link DataEventListener} gemeldet wird.
 * Folgende Ereignisse werden unter anderem gemeldet:
 * 
 * <ul>
 * <li>Verbindung zum KR hergestellt</li>
 * <li>Verbindung zum KR synchronisiert (Typ=51)</li>
 * <li>Telegramm vom KR empfangen</li>
 * <li>Daten vom KR empfangen</li>
 * <li>Verbindung zum KR getrennt</li>
 * </ul>
 * 
 */
public class DataEvent {

	

  private final Type _type;
  private final long _time;
  private final Object _data;
  /**
   * SimpleDateFormat is not thread-safe, and this one instance is shared by all events, so it is
   * only used inside the lock in getTimeString().
   */
  private final static DateFormat _dateFormat = new SimpleDateFormat(
      "dd.MM.yyyy HH:mm:ss,SSS");

  public DataEvent(Type type,Object data) {
    _type = type;
    // The timestamp is taken when the event is created, not when listeners receive it.
    _time = System.currentTimeMillis();
    _data = data;
  }

  public Type getType() {
    return _type;
  }

  public long getTime() {
    return _time;
  }

  public Object getData() {
    return _data;
  }

  public String toString() {
    final StringBuffer buffer = new StringBuffer("Ereignis: ");
    buffer.append(getTimeString());
    buffer.append(": ").append(getType()).append(", ");
    Object data=getData();
    // The data section is only written when data is present; a null payload gives just time and
    // type.
    if (data!=null){
      buffer.append(", Daten: ");
      buffer.append(System.getProperty("line.separator"));
      // Byte arrays are written as a hex dump, and every other payload through its toString().
      if (data instanceof byte[])
        buffer.append(HexDumper.toString((byte[]) data));
      else if (data instanceof Exception)
        buffer.append(((Exception)data));
      else
        buffer.append(data);
    }
    return buffer.toString();
  }

  private String getTimeString() {
    String s;
    synchronized(_dateFormat)
    {
      s=_dateFormat.format(new Date(getTime()));
    }
    return s;
  }

  /**
   * Type-safe enumeration: the constructor is private, so only the constants below exist and types
   * can be compared by identity.
   */
  public static class Type {

	/** Verbindung zum KR hergestellt */
    public final static Type KR_CONNECTED =
      new Type("Verbindung zum KR hergestellt");

    /** Verbindung zum KR synchronisiert (Typ=51) */
    public final static Type KR_SYNCHRONIZED =
      new Type("Verbindung mit Typ=51 synchroniziert");

    /** Telegramm vom KR empfangen */
    public final static Type KR_TELEGRAM_RECEIVED =
      new Type("Telegramm vom KR empfangen");

    /** Daten vom KR empfangen */
    public final static Type KR_DATA_RECEIVED =
      new Type("Daten von KR empfangen");

    /** Verbindung zum KR getrennt */
    public final static Type KR_DISCONNECTED =
      new Type("Verbindung zum KR terminiert");
      
    /** Verbindung zum WanCom client hergestellt */
    public final static Type CLIENT_CONNECTED =
      new Type("Verbindung zum WanComClient hergestellt");

    /** Daten vom WanCom Client empfangen */
    public final static Type CLIENT_DATA_RECEIVED =
      new Type("Daten von WanComClient empfangen");

    /** Verbindung vom WanCom Client getrennt */
    public final static Type CLIENT_DISCONNECTED =
      new Type("Verbindung zum WanComClient terminiert");

    /** Pufferabfrage */
    public final static Type BUFFER_REQ =
            new Type("Puffer Abfrage");
      
    
    
    
    private final String _name;

    public String toString() {
      return _name;
    }

    private Type(String name) {
      _name = name;
    }
  }
}
