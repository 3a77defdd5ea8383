/*
 * Finds the local device's connection points whose configured protocol type is the WanCom Client
 * class, and subscribes a parameter receiver for each of them on the data distributor. When
 * parameter data arrives, the receiver merges the settings over BwDefaultProperties. It then
 * either creates and starts a FilterChannel or passes the new settings to the existing one.
 * _channelList is shared by all receivers and maps each connection point to its channel. Callers
 * construct the object and then call initializeFilters once; everything after that is driven by
 * update callbacks.
 */
package de.aldenor.kex.bwkr.mgmt;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.ObjectSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.kex.tls.osi2osi3.osi2.wancom.Client;
import de.aldenor.sys.funclib.debug.Debug;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class BwNetworkInitializer {

    private static final Debug logger = Debug.getLogger();

    /**
     * Keyed by connection point. Filled and read only inside update callbacks, so a channel is
     * created once and later parameter updates reuse it.
     */
    private HashMap<ConfigurationObject, FilterChannel> _channelList = new HashMap<ConfigurationObject, FilterChannel>();
    private final ClientDavInterface daf;
    private final ConfigurationObject localDevice;
    private final DataModel config;
    private final String seqdir;

    public BwNetworkInitializer(ClientDavInterface daf, ConfigurationObject localDevice, String seqdir) {
        this.daf = daf;
        config = daf.getDataModel();
        this.localDevice = localDevice;
        this.seqdir = seqdir;
    }

    /**
     * Registriert einen Empfaenger auf Daten des Aspekts <code>asp.parameterSoll</code>
     * fuer alle WanCom-Anschlusspunkte des Objektes localDevice.
     */
    public void initializeFilters() {

        try {
            // Any ConfigurationException thrown in this block is wrapped in a RuntimeException
            // below, which aborts startup instead of running with an incomplete setup.
            AttributeGroup atgAnschlussPunkt = config.getAttributeGroup("atg.anschlussPunkt");

            //Anschlusspunkte dieser Sender-Gegenstelle suchen:
            final ObjectSet anschlusspunktSet = localDevice.getObjectSet("AnschlussPunkteGer\u00e4t");

            int count = 0;
            // A device without this object set subscribes nothing and logs a count of 0.
            if (anschlusspunktSet != null) {
                // The raw-type double cast only changes the static element type of the returned
                // list, so the loop can declare ConfigurationObject.
                for (ConfigurationObject anschlusspunkt : (List<ConfigurationObject>) (List) anschlusspunktSet.getElements()) {

                    String protokollTyp = anschlusspunkt.getConfigurationData(atgAnschlussPunkt).getTextValue("ProtokollTyp").getText();
                    // A connection point is subscribed only when its ProtokollTyp text equals the
                    // fully qualified class name of the WanCom Client. Points with any other
                    // protocol type are skipped and not counted.
                    if (protokollTyp.equals(Client.class.getName())) {
                        subscribeProtocolSettingsParameter(anschlusspunkt);
                        count++;
                    }
                }
            }

            // Counts subscriptions, not channels. A channel is created later, and only if that
            // point's parameters set wancom.krfilter to 1.
            logger.info(localDevice.getNameOrPidOrId() + ":Anzahl der konfigurierten WanCom-Verbindungen:" + count);

        } catch (ConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Registriert einen Empfaenger auf Daten der Attributgruppe <code>atg.protokollEinstellungenStandard</code>.
     *
     * @param anschlusspunkt Anschlusspunkt, fuer den angemeldet wird
     */
    private void subscribeProtocolSettingsParameter(ConfigurationObject anschlusspunkt) {
        // Each connection point gets its own receiver, which remembers that point so that update
        // knows which map entry it serves.
        ProtocolSettingsParameterReceiver protocolsettingsParameterReceiver = new ProtocolSettingsParameterReceiver(daf, anschlusspunkt);
        protocolsettingsParameterReceiver.subscribe();
    }

    /**
     * Empfaenger auf Daten des Aspekts <code>asp.parameterSoll</code>.
     * Diese Klasse instantiiert/aktualisiert einen {@link FilterChannel} fuer Anschluss-PID, 
     * wenn Daten eintreffen.
     */
    private class ProtocolSettingsParameterReceiver implements ClientReceiverInterface {

        private final ClientDavInterface connection;
        private final ConfigurationObject anschlusspunkt;

        /**
         * Called by the data distributor for the subscribed parameter data.
         */
        public void update(ResultData[] results) {

            /* Alle Eintraege der ProtokollEinstellung durchlaufen und als Properties speichern,
               bei doppelten Parametern gilt der zuletzt gelesene Wert.*/
            Properties parameterSets = new Properties(BwDefaultProperties.getInstance());

            // Only the last result of the batch is used; earlier entries in the same call are
            // dropped, so the newest parameter set wins.
            Data data = results[results.length - 1].getData();
            // With null data, nothing is created or changed, and an existing channel keeps its
            // previous settings.
            if (data != null) {

                Data.Array atrLstProtokolleinstellung = data.getItem("ProtokollEinstellung").asArray();

                for (int i = 0;i < atrLstProtokolleinstellung.getLength();i++) {
                    Data datEinstellung = atrLstProtokolleinstellung.getItem(i);
                    String name = datEinstellung.getTextValue("Name").getValueText();
                    String value = datEinstellung.getTextValue("Wert").getValueText();
                    parameterSets.setProperty(name, value);
                }

                // parameterSets is rebuilt from scratch on every update. A key missing from a
                // later update therefore falls back to the default, not to the earlier value. For
                // example, if wancom.port is dropped, the channel gets "7002".
                FilterChannel fc = _channelList.get(anschlusspunkt);
                if (fc == null) {

                    /* neuen Anschluss hinzufuegen */                   
                    String filterval = (String) parameterSets.get("wancom.krfilter");
                    // The logged text shows only the explicitly configured entries, because the
                    // defaults table is not part of Properties.toString.
                    logger.info("Parametrierung Anschlusspunkt=" + anschlusspunkt.getPid() + Debug.NEWLINE +
                    								parameterSets);

                    // filterval comes from get, which, unlike getProperty, ignores the defaults
                    // table. A channel is therefore created only when the configuration itself
                    // contains wancom.krfilter=1; null or any other value creates nothing and
                    // stores nothing.
                    if (filterval != null && filterval.equals("1")) {
                        try {
                            // Constructs the channel and its sequence-number handler, then starts
                            // the client, server and optional status reporter.
                            fc = new FilterChannel(anschlusspunkt.getPid(), seqdir, parameterSets);
                            fc.start();
                        }
                        catch (IOException e) {
                            logger.error("FilterChannel konnte nicht instantiiert werden", e);
                        }
                        // If the constructor threw, fc is still null here, and a later update
                        // tries the creation again. If only start threw, the constructed channel
                        // is stored, and later updates just pass it new properties.
                        _channelList.put(anschlusspunkt, fc);
                    }
                }
                else {
                    /* bestehenden Anschluss aktualisieren */
                    fc.setProperties(parameterSets);
                }
            }
        }

        /**
         * connection is the data distributor link used for subscribing; the channel map comes from
         * the enclosing initializer.
         */
        public ProtocolSettingsParameterReceiver(ClientDavInterface connection, ConfigurationObject anschlusspunkt) {
            this.connection = connection;
            this.anschlusspunkt = anschlusspunkt;
        }

        /**
         * Subscribes this object as a plain receiver with normal options for the one connection
         * point, using the same attribute group and aspect that update reads.
         */
        public void subscribe() {
            try {
                SystemObject[] objects = {anschlusspunkt};
                DataModel dataModel = connection.getDataModel();
                AttributeGroup atg = dataModel.getAttributeGroup("atg.protokollEinstellungenStandard");
                Aspect asp = dataModel.getAspect("asp.parameterSoll");
                DataDescription dat = new DataDescription(atg, asp);
                connection.subscribeReceiver(this, objects, dat, ReceiveOptions.normal(), ReceiverRole.receiver());
            }
            catch (DataNotSubscribedException e) {
                // Both failures become RuntimeExceptions. They propagate out of initializeFilters,
                // whose catch handles only ConfigurationException.
                throw new RuntimeException(e);
            }
            catch (ConfigurationException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Builds the same data description as subscribe so that the matching subscription is
         * removed.
         */
        public void unSubscribe() {
            try {
                SystemObject[] objects = {anschlusspunkt};
                DataModel dataModel = connection.getDataModel();
                AttributeGroup atg = dataModel.getAttributeGroup("atg.protokollEinstellungenStandard");
                Aspect asp = dataModel.getAspect("asp.parameterSoll");
                DataDescription dat = new DataDescription(atg, asp);
                connection.unsubscribeReceiver(this, objects, dat);
            }
            catch (ConfigurationException e) {
                // Logs the failure and also rethrows it, so the caller still sees it.
                logger.error("Fehler bei Unsubscribe", e);
                throw new RuntimeException(e);
            }
        }
    }
}
