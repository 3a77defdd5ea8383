package de.aldenor.kex.kexdav;

/** Erzeugt Informationen &uuml;ber das gelieferte Java-Archiv (JAR). */
public class PackageRuntimeInfo extends Object
{
	/** Name der Lizenz. */
    private final static String
        licence = "GPL";
    
    /** Name der Produktplatform. */
    private final static String
        release = "Kernsoftware 3.6.5";
    
    /** Softwareversion. */
    private final static String
        version = "3.6.5";
    
    /** Revisionsnummer. */
    private final static String
        revision = "13522";
    
    /** Zeitpunkt der Compilierung. */
    private final static String
        compileTime = "21.05.2015 19:19:07";
    
    /** Alle in ihre Versionsnummern compilierten JAR-Abh&auml;ngigkeiten. */
    private final static String
        dependsOnCompiled = "de.aldenor.dav.daf, de.aldenor.dav.dav, de.aldenor.sys.funclib.commandLineArgs, de.aldenor.sys.funclib.debug, de.aldenor.puk.config, de.aldenor.sys.funclib.application,  de.aldenor.sys.funclib.operatingMessage, de.aldenor.sys.funclib.concurrent";
    
    /** Alle in ihre Versionsnummern compilierten Sourcecode-Abh&auml;ngigkeiten. */
    private final static String
        dependsOnSource = "";

    /** Alle JAR-Abh&auml;ngigkeiten ohne Versionsnummer. */
    private final static String
        dependsOnLib = "";
    
    /** Von dieser Version gefordertes Java. */
    private final static String
        jvmVersion = "1.6";
    
    /**
     * Gibt den erforderlichen Lizenz-Namen des Pakets zur&uuml;ck.
     * @return  Name der Lizenz.
     */
    public static String getLicence()
    {
        // The fields are private, so other classes can read these values only through these
        // getters. The calls are resolved at run time, so callers always see the values of the
        // loaded class rather than copies made when they were compiled.
        return licence;
    }
    
    /**
     * Gibt die Beschreibung der Produkt-Platform zur&uuml;ck.
     * @return  Name der Produktplatform.
     */
    public static String getRelease()
    {
        return release;
    }
    
    /**
     * Gibt die Version der Applikation zur&uuml;ck.
     * @return  Version der Applikation.
     */
    public static String getVersion()
    {
        // The release text repeats this version number, so change both together.
        return version;
    }
    
    /**
     * Gibt die Revisionsnummer zur&uuml;ck.
     * @return  Revisionsnummer.
     */
    public static String getRevision()
    {
        return revision;
    }
    
    /**
     * Gibt den Zeitpunkt der Erzeugung der Applikation zur&uuml;ck.
     * @return  Compilezeit.
     */
    public static String getCompileTime()
    {
        // The value is fixed text in day.month.year hour:minute:second form and is never parsed
        // here.
        return compileTime;
    }

    /**
	 * Gibt alle in ihre Versionsnummern compilierten Jar - Abh&auml;ngigkeiten zur&uuml;ck.
     * @return  Abh&auml;ngige Jar-Applikationsliste mit Versionsnummern.
     */
    public static String getDependsOnCompiled()
    {
        // A comma-separated list of package names.
        return dependsOnCompiled;
    }
    
    /**
     * Gibt alle in ihre Versionsnummern compilierten Source-Abh&auml;ngigkeiten zur&uuml;ck.
     * @return  Abh&auml;ngige Source-Applikationsliste mit Versionsnummern.
     */
    public static String getDependsOnSource()
    {
        return dependsOnSource;
    }
    
    /**
     * Gibt alle JAR-Abh&auml;ngigkeiten, ohne Versionsnummern zur&uuml;ck.
     * @return  Benutzte Applikationsbibliotheken.
     */
    public static String getDependsOnLib()
    {
        return dependsOnLib;
    }
    
    /**
     * Gibt die JVM-Version zur&uuml;ck, die f&uuml;r diese Applikationen notwendig ist.
     * @return  Geforderte JVM-Version.
     */
    public static String getJvmVersion()
    {
        // The required Java version is given in the "1.x" form, not as a single number.
        return jvmVersion;
    }
    
}
