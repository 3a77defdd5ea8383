/*
 * Supplies fixed values for three attribute groups of one system object and tracks the state of
 * two received groups. datenAnmelden hands every pair in m_quelle and m_empfaenger to the base
 * class. After that, the connection drives two paths: dataRequest builds and sends a record for
 * the requested group, and update rewrites the flags. The query methods only read those flags,
 * except isWechselKeineQuelleKeineDaten, which also clears m_keineQuelleAlt. The order of update
 * calls and queries therefore decides the answers.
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

public class DeVlt extends De implements ClientReceiverInterface, IDe, ClientSenderInterface
{
  /**
   * Groups whose records update evaluates. update addresses row 0 and row 1 by index, so
   * reordering the rows changes which flags each group sets.
   */
  private final String[][] m_empfaenger =
  { {"atg.tlsGloDeFehler", "asp.tlsAntwort"},
    {"atg.tlsVltErg\u00e4nzendeDeFehlerMeldung", "asp.tlsAntwort"}
  };
  /**
   * Groups this class sends. atg.tlsGloDeFehler appears here and also in m_empfaenger.
   * erzeugeAtgTlsGloDeFehler reads row 0 to create its data, so that row must stay the error
   * group.
   */
  private final String[][] m_quelle =
  { {"atg.tlsGloDeFehler", "asp.tlsAntwort"},
    {"atg.tlsVltT\u00fcrKontakt", "asp.tlsAntwort"},
    {"atg.tlsVltStromVersorung", "asp.tlsAntwort"}
  };
  private SystemObject m_objekt;
  private SystemObjectType m_objektTyp;
  /**
   * Both flags start true, as if no source had been seen. Only a no-source record sets
   * m_keineQuelleAlt back to true, and only isWechselKeineQuelleKeineDaten clears it.
   */
  private boolean m_keineQuelle = true;
  private boolean m_keineQuelleAlt = true;
  private boolean m_tlsGloDeFehlerVorhanden = false;
  private boolean m_tlsGloDeFehlerStatus = false;
  /**
   * Status of the previous record that carried data. isGutmeldung compares it with
   * m_tlsGloDeFehlerStatus to detect the change to ok.
   */
  private boolean m_tlsGloDeFehlerStatusAlt = false;
  private boolean m_tlsVltErgaenzendeDeFehlerMeldungVorhanden = false;
  /**
   * Defaults to 6. setFg replaces it without any range check.
   */
  private int m_fg = 6;

  /**
   * DeVlt
   *
   * @param connection ClientDavInterface
   * @param pid String
   */
  public DeVlt(ClientDavInterface connection, String pid)
  {
    super(connection);
    // m_dataModel comes from the base class, so super(connection) must run before this lookup. The
    // object type is read once here and cached.
    m_objekt = m_dataModel.getObject(pid);
    m_objektTyp = m_objekt.getType();
  }

  /**
   * Datensätze anmelden
   */
  public void datenAnmelden()
  {
    // First the sources, then the receivers, which datenAbmelden removes.
    for(int i = 0; i < m_quelle.length; i++)
      quelleAnmeldenObjekt(this, m_objekt,  m_quelle[i][0], m_quelle[i][1]);
    for(int i = 0; i < m_empfaenger.length; i++)
      empfaengerAnmeldenObjekt(this, m_objekt, m_empfaenger[i][0], m_empfaenger[i][1]);
  }

  /**
   * Datensätze abmelden
   */
  public void datenAbmelden()
  {
    for(int i = 0; i < m_empfaenger.length; i++)
      datenAbmeldenObjekt(this, m_objekt, m_empfaenger[i][0], m_empfaenger[i][1]);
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

      // Row 0 group. A no-source record resets both source flags and marks the data absent, but
      // leaves both status values unchanged.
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
          // Only a record with data shifts the status history. The old status moves to
          // m_tlsGloDeFehlerStatusAlt, and the new one is true only if the DEFehlerStatus text is
          // exactly ok.
          if(rdata.hasData())
          {
            m_tlsGloDeFehlerVorhanden = true;
            m_tlsGloDeFehlerStatusAlt = m_tlsGloDeFehlerStatus;
            m_tlsGloDeFehlerStatus = rdata.getData().getScaledValue("DEFehlerStatus").
                                     getValueText().equals("ok");
          }
          else
          {
            // A record without data forces the status to false but keeps
            // m_tlsGloDeFehlerStatusAlt, so the next ok record counts as a change.
            m_tlsGloDeFehlerVorhanden = false;
            m_tlsGloDeFehlerStatus = false;
          }
        }
        m_debug.fine(obj.getPid() + " tlsGloDeFehlerVorhanden " + m_tlsGloDeFehlerVorhanden);
      }

      // Row 1 group. The flag is true only when a source exists and the record has data; every
      // other case clears it.
      if(atg.equals(m_dataModel.getAttributeGroup(m_empfaenger[1][0])))
      {
        if(rdata.isNoSourceAvailable())
          m_tlsVltErgaenzendeDeFehlerMeldungVorhanden = false;
        else
        {
          if(rdata.hasData())
            m_tlsVltErgaenzendeDeFehlerMeldungVorhanden = true;
          else
            m_tlsVltErgaenzendeDeFehlerMeldungVorhanden = false;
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
    return m_tlsVltErgaenzendeDeFehlerMeldungVorhanden;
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
    // Reports the change from no source to a source that has sent no data yet, once. Example: a
    // no-source record sets both flags true; then a record with a source but no data sets
    // m_keineQuelle false. The first call returns true and clears m_keineQuelleAlt, and later
    // calls return false until another no-source record arrives.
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
    // Changes no state, so it keeps returning true until the next data record. Example: a record
    // with a non-ok status followed by an ok record gives Alt false and Status true, so the result
    // is true; a second ok record sets Alt true and the result turns false.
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
   * erzeugeAtgTlsVltTuerkontakt
   *
   * @return ResultData
   */
  private ResultData erzeugeAtgTlsVltTuerkontakt()
  {
    AttributeGroup atg = m_dataModel.getAttributeGroup("atg.tlsVltT\u00fcrKontakt");
    Aspect asp = m_dataModel.getAspect("asp.tlsAntwort");
    DataDescription dd = new DataDescription(atg, asp);

    Data data = m_connection.createData(atg);
    // If createData returns null, the field is skipped and a ResultData with null data is still
    // returned and sent.
    if(data != null)
      data.getScaledValue("T\u00fcrkontakt").setText("T\u00fcr geschlossen");
    return new ResultData(m_objekt, dd, m_connection.getTime(), data);
  }

  /**
   * erzeugeAtgTlsVltStromversorgung
   *
   * @return ResultData
   */
  private ResultData erzeugeAtgTlsVltStromversorgung()
  {
    AttributeGroup atg = m_dataModel.getAttributeGroup("atg.tlsVltStromVersorung");
    Aspect asp = m_dataModel.getAspect("asp.tlsAntwort");
    DataDescription dd = new DataDescription(atg, asp);

    Data data = m_connection.createData(atg);
    if(data != null)
    {
      data.getScaledValue("Netzspannung").setText("Netzspannung ok");
      data.getScaledValue("USV").setText("USV ok");
      data.getScaledValue("Akkuentladung").setText("Akku nicht entladen");
      data.getScaledValue("Akku\u00fcberladung").setText("Akku nicht \u00fcberladen");
      data.getScaledValue("FISchutzschalter").setText("FI-Schutzschalter eingeschaltet");
    }
    return new ResultData(m_objekt, dd, m_connection.getTime(), data);
  }

  /**
   * erzeugeAtgTlsGloDeFehler
   *
   * @return ResultData
   */
  private ResultData erzeugeAtgTlsGloDeFehler()
  {
    AttributeGroup atg = m_dataModel.getAttributeGroup("atg.tlsGloDeFehler");
    Aspect asp = m_dataModel.getAspect("asp.tlsAntwort");
    DataDescription dd = new DataDescription(atg, asp);

    // Creates the data from the m_quelle row 0 group, which is the same group looked up above.
    Data data = m_connection.createData(m_dataModel.getAttributeGroup(m_quelle[0][0]));
    if(data != null)
    {
      data.getScaledValue("DEFehlerStatus").setText("ok");
      data.getScaledValue("DEKanalStatus").setText("aktiv");
      data.getScaledValue("DEProjektierungsStatus").setText("Projektierung ok");
      data.getUnscaledValue("HerstellerDefinierterCode").set(0);
      data.getScaledValue("Hersteller").setText("Dambach");
    }
    return new ResultData(m_objekt, dd, m_connection.getTime(), data);
  }

  /**
   * resultDataToDav
   *
   * @param rdata ResultData
   */
  private void resultDataToDav(ResultData rdata)
  {
    try
    {
      // Both send failures are only printed, so the caller never learns whether the record went
      // out.
      m_connection.sendData(rdata);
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
    // Only START_SENDING triggers a send; any other state is ignored. Each pid is checked on its
    // own, and a pid that matches none of the three sends nothing.
    if(state == ClientSenderInterface.START_SENDING)
    {
      if(dataDescription.getAttributeGroup().getPid().equals("atg.tlsGloDeFehler"))
        resultDataToDav(erzeugeAtgTlsGloDeFehler());
      if(dataDescription.getAttributeGroup().getPid().equals("atg.tlsVltT\u00fcrKontakt"))
        resultDataToDav(erzeugeAtgTlsVltTuerkontakt());
      if(dataDescription.getAttributeGroup().getPid().equals("atg.tlsVltStromVersorung"))
        resultDataToDav(erzeugeAtgTlsVltStromversorgung());
    }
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
    // Accepts every request, whatever the object or description.
    return true;
  }

  /**
   * isNegativeQuittungVorhanden
   */
  public boolean isNegativeQuittungVorhanden()
  {
    // Always false; no field here records a negative acknowledgement.
    return false;
  }
}
