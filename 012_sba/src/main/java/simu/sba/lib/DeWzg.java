/*
 * Sends a fixed error-status record for one system object and tracks the state of two received
 * groups, the same way DeVlt does. datenAnmelden hands the single m_quelle pair and both
 * m_empfaenger pairs to the base class. dataRequest then answers with tlsGloDeFehlerToDav, and
 * update rewrites the flags that the query methods read. isWechselKeineQuelleKeineDaten is the
 * only query that changes state, so its answer depends on how it is interleaved with update.
 */
package simu.sba.lib;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.dav.daf.main.config.SystemObjectType;

import simu.sba.interfaces.IDe;

public class DeWzg extends De implements ClientReceiverInterface, IDe, ClientSenderInterface
{
  /**
   * update addresses rows 0 and 1 by index. Row 1 feeds
   * m_tlsWzgErgaenzendeDeFehlerMeldungVorhanden.
   */
  private final String[][] m_empfaenger =
  { {"atg.tlsGloDeFehler", "asp.tlsAntwort"},
    {"atg.tlsWzgErg\u00e4nzendeDeFehlerMeldung", "asp.tlsAntwort"}
  };
  /**
   * The single source row. tlsGloDeFehlerToDav reads both its group and its aspect from here.
   */
  private final String[][] m_quelle =
  { {"atg.tlsGloDeFehler", "asp.tlsAntwort"}
  };

  private SystemObject m_objekt;
  private SystemObjectType m_objektTyp;
  private boolean m_keineQuelle = true;
  /**
   * Set back to true only by a no-source record, and cleared only by
   * isWechselKeineQuelleKeineDaten.
   */
  private boolean m_keineQuelleAlt = true;
  private boolean m_tlsGloDeFehlerVorhanden = false;
  private boolean m_tlsGloDeFehlerStatus = false;
  private boolean m_tlsGloDeFehlerStatusAlt = false;
  private boolean m_tlsWzgErgaenzendeDeFehlerMeldungVorhanden = false;
  /**
   * Defaults to 4. setFg overwrites it unchecked.
   */
  private int m_fg = 4;

  /**
   * DeWzg
   *
   * @param connection ClientDavInterface
   * @param pid String
   */
  public DeWzg(ClientDavInterface connection, String pid)
  {
    super(connection);
    // Needs m_dataModel, which becomes available through super(connection).
    m_objekt = m_dataModel.getObject(pid);
    m_objektTyp = m_objekt.getType();
  }

  /**
   * Datensätze anmelden
   */
  public void datenAnmelden()
  {
    for(int i = 0; i < m_quelle.length; i++)
    quelleAnmeldenObjekt(this,
                         m_objekt,
                         m_quelle[i][0],
                         m_quelle[i][1]);
    for(int i = 0; i < m_empfaenger.length; i++)
      empfaengerAnmeldenObjekt(this, m_objekt, m_empfaenger[i][0], m_empfaenger[i][1]);
  }

  /**
   * Datensätze abmelden
   */
  public void datenAbmelden()
  {
    // Only the receiver pairs are passed on; the source pair from datenAnmelden is left as it is.
    for(int i = 0; i < m_empfaenger.length; i++)
    datenAbmeldenObjekt(this,
                        m_objekt,
                        m_empfaenger[i][0],
                        m_empfaenger[i][1]);
  }

  /**
   * update
   *
   * @param results ResultData[]
   */
  public void update(ResultData[] results)
  {
    for(int i = 0;  i < results.length; i++)
    {
      ResultData rdata = results[i];
      SystemObject obj = rdata.getObject();
      AttributeGroup atg = rdata.getDataDescription().getAttributeGroup();

      if(atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[0][0])))
      {
        if(rdata.isNoSourceAvailable())
        {
          m_keineQuelle = true;
          m_keineQuelleAlt = true;
          m_tlsGloDeFehlerVorhanden = false;
        }
        else
        {
          m_keineQuelle = false;
          // Only a record with data moves the old status into m_tlsGloDeFehlerStatusAlt; the new
          // status is true only for the text ok.
          if(rdata.hasData())
          {
            m_tlsGloDeFehlerVorhanden = true;
            m_tlsGloDeFehlerStatusAlt = m_tlsGloDeFehlerStatus;
            m_tlsGloDeFehlerStatus = rdata.getData().getScaledValue("DEFehlerStatus").
                                     getValueText().equals("ok");
          }
          else
          {
            // The status is forced to false while the history is kept, so a following ok record
            // makes isGutmeldung true.
            m_tlsGloDeFehlerVorhanden = false;
            m_tlsGloDeFehlerStatus = false;
          }
        }
        m_debug.fine(obj.getPid() + " tlsGloDeFehlerVorhanden " + m_tlsGloDeFehlerVorhanden);
      }

      // True only with both a source and data.
      if(atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[1][0])))
      {
        if(rdata.isNoSourceAvailable())
          m_tlsWzgErgaenzendeDeFehlerMeldungVorhanden = false;
        else
        {
          if(rdata.hasData())
            m_tlsWzgErgaenzendeDeFehlerMeldungVorhanden = true;
          else
            m_tlsWzgErgaenzendeDeFehlerMeldungVorhanden = false;
        }
      }
    }
  }

  /**
   * getPid
   *
   * @return String
   */
  public String getPid()
  {
    if(m_objekt != null)
      return m_objekt.getPid();
    else
      return null;
  }

  /**
   * getObjektTyp
   *
   * @return SystemObjectType
   */
  public SystemObjectType getObjektTyp()
  {
    return m_objektTyp;
  }

  /**
   * getObjekt
   *
   * @return SystemObject
   */
  public SystemObject getObjekt()
  {
    return m_objekt;
  }

  /**
   * isTlsGloDeFehlerVorhanden
   *
   * @return boolean
   */
  public boolean isTlsGloDeFehlerVorhanden()
  {
    return m_tlsGloDeFehlerVorhanden;
  }

  /**
   * isTlsGloDeFehlerStatus
   *
   * @return boolean
   */
  public boolean isTlsGloDeFehlerStatus()
  {
    return m_tlsGloDeFehlerStatus;
  }

  /**
   * isTlsLveErgaenzendeDeFehlerMeldungVorhanden
   *
   * @return boolean
   */
  public boolean isTlsLveErgaenzendeDeFehlerMeldungVorhanden()
  {
    // Returns the flag set by the row 1 branch of update.
    return m_tlsWzgErgaenzendeDeFehlerMeldungVorhanden;
  }

  /**
   * isKeineQuelle
   */
  public boolean isKeineQuelle()
  {
    return m_keineQuelle;
  }

  /**
   * isWechselKeineQuelleKeineDaten
   */
  public boolean isWechselKeineQuelleKeineDaten()
  {
    // One-shot: after a no-source record, the first call that sees a source without data returns
    // true and clears m_keineQuelleAlt; later calls return false.
    if(m_keineQuelleAlt && ! m_keineQuelle && ! m_tlsGloDeFehlerVorhanden)
    {
      m_keineQuelleAlt = m_keineQuelle;
      return true;
    }
    else
      return false;
  }

  /**
   * isGutmeldung
   */
  public boolean isGutmeldung()
  {
    // Example: statuses non-ok then ok give true; a repeated ok gives false, because Alt becomes
    // true.
    if(m_tlsGloDeFehlerVorhanden && m_tlsGloDeFehlerStatus && ! m_tlsGloDeFehlerStatusAlt)
      return true;
    else
      return false;
  }

  /**
   * getFg
   *
   * @return int
   */
  public int getFg()
  {
    return m_fg;
  }

  /**
   * setFg
   *
   * @param fg int
   */
  public void setFg(int fg)
  {
    m_fg = fg;
  }

  /**
   * tlsGloDeFehlerToDav
   */
  private void tlsGloDeFehlerToDav()
  {
    AttributeGroup atg = m_dataModel.getAttributeGroup(m_quelle[0][0]);
    Aspect asp = m_dataModel.getAspect(m_quelle[0][1]);
    DataDescription dd = new DataDescription(atg, asp);
    // createData gets the same group as atg. If it returns null, the fields are skipped and a
    // record with null data is still sent.
    Data data = m_connection.createData(m_dataModel.getAttributeGroup(m_quelle[0][0]));

    if(data != null)
    {
      data.getScaledValue("DEFehlerStatus").setText("ok");
      data.getScaledValue("DEKanalStatus").setText("aktiv");
      data.getScaledValue("DEProjektierungsStatus").setText("Projektierung ok");
      data.getUnscaledValue("HerstellerDefinierterCode").set(0);
      data.getScaledValue("Hersteller").setText("Dambach");
    }

    try
    {
       // Failures are only printed and never reported to dataRequest.
       m_connection.sendData(new ResultData(m_objekt, dd, m_connection.getTime(), data));
    }
    catch(DataNotSubscribedException e)
    {
      e.printStackTrace();
    }
    catch(SendSubscriptionNotConfirmed e)
    {
      e.printStackTrace();
    }
  }

  /**
   * dataRequest
   *
   * @param object SystemObject
   * @param dataDescription DataDescription
   * @param state byte
   */
  public void dataRequest(SystemObject object, DataDescription dataDescription, byte state)
  {
    // No group check: with only one source pair, every START_SENDING request is answered with the
    // error-status record, whatever description it names.
    if(state == ClientSenderInterface.START_SENDING)
      tlsGloDeFehlerToDav();
  }

  /**
   * isRequestSupported
   *
   * @param object SystemObject
   * @param dataDescription DataDescription
   * @return boolean
   */
  public boolean isRequestSupported(SystemObject object, DataDescription dataDescription)
  {
    // Accepts every request.
    return true;
  }

  /**
   * isNegativeQuittungVorhanden
   *
   * @return boolean
   */
  public boolean isNegativeQuittungVorhanden()
  {
    // Always false.
    return false;
  }
}
