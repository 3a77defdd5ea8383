/*
 * Builds one shared Properties table with fallback values for the WanCom and KR-filter settings,
 * once, in a static initializer, and hands it out through getInstance. BwNetworkInitializer passes
 * it as the defaults table of every new parameter set, so getProperty returns these strings for
 * any key that a connection point's configuration leaves out.
 */
package de.aldenor.kex.bwkr.mgmt;

import java.util.Properties;

/** Diese Klasse beinhaltet die default properties fuer die Aufbereitung
 * einer TCP Verbindung durch das FilterModul.
 *
 */
public class BwDefaultProperties extends Properties {

    /**
     * Set once by the static block below, so getInstance never returns null.
     */
    private static BwDefaultProperties _instance = null;

    static {
        _instance = new BwDefaultProperties();
    }

    public static BwDefaultProperties getInstance() {
        return _instance;
    }

    private BwDefaultProperties() {
        this.setProperty("wancom.version", "35");
        
        this.setProperty("wancom.port", "7002");

        this.setProperty("wancom.keepAliveTime", "20");

        this.setProperty("wancom.keepAliveTimeoutCount", "3");

        this.setProperty("wancom.keepAliveType", "50");

        this.setProperty("wancom.tlsType", "600");
        
        this.setProperty("wancom.connectRetryDelay", "60");
        
        // An empty string is still a value, so getProperty on this key returns "" and never null.
        this.setProperty("wancom.localAddress", "");        

        /* Parameter fuer KR-Filter */
        this.setProperty("wancom.krfilter", "0");
        this.setProperty("wancom.krfilter.host", "");
        this.setProperty("wancom.krfilter.port", "7001");
        this.setProperty("wancom.krfilter.saveSeqNumber", "1");
        this.setProperty("wancom.krfilter.bufferReqCount", "2");
        this.setProperty("wancom.krfilter.bufferReqRetryTime", "10");
        this.setProperty("wancom.krfilter.bufferReqSize", "10");
        this.setProperty("wancom.krfilter.logseq", "0");
        // Defaulting to "0" keeps FilterChannel's getProperty(...).equals("1") checks from hitting
        // null when the key is not configured.
        this.setProperty("wancom.krfilter.logstatus", "0");
    }
}
