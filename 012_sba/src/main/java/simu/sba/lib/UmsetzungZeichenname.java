/*
 * Turns the names of semigraphic characters used in the configuration into the characters to
 * print. getName builds a static name-to-character map on its first call, strips the
 * "MitOberUndUnterstrich" suffix from the name, and then looks the result up.
 */
package simu.sba.lib;

import java.util.HashMap;

/**
 * Umsetzung von genormten Bezeichnungen fü semigraphische Zeichen aus den Steuerprogrammen in reale Zeichen
 */
public class UmsetzungZeichenname {
	
	/** Map mit semigraphischen Zeichen */
	private static HashMap<String, String> m_umsetzungZeichen = null;
	
	/**
	 * Konstruktor 
	 */
	private UmsetzungZeichenname() {
		// The constructor's only effect is to fill the static map, and a new instance replaces it.
		m_umsetzungZeichen = new HashMap<String, String>();
		m_umsetzungZeichen.put( "BAB1StelligAuf"			, new String( "["  ) );
		m_umsetzungZeichen.put( "BAB1StelligZu"  			, new String( "]"  ) );
		
		m_umsetzungZeichen.put( "BAB2StelligAuf"			, new String( "["  ) );
		m_umsetzungZeichen.put( "BAB2StelligZu"  			, new String( "]"  ) );
		
		m_umsetzungZeichen.put( "BAB3StelligAuf"			, new String( "["  ) );
		m_umsetzungZeichen.put( "BAB3StelligZu"  			, new String( "]"  ) );
		
		m_umsetzungZeichen.put( "zwischenraum"  			, new String( " "  ) );

		m_umsetzungZeichen.put( "0MitOberUndUnterstrich" 	, new String( "0"  ) );
		m_umsetzungZeichen.put( "1MitOberUndUnterstrich" 	, new String( "1"  ) );
		m_umsetzungZeichen.put( "2MitOberUndUnterstrich" 	, new String( "2"  ) );
		m_umsetzungZeichen.put( "3MitOberUndUnterstrich" 	, new String( "3"  ) );
		m_umsetzungZeichen.put( "4MitOberUndUnterstrich" 	, new String( "4"  ) );
		m_umsetzungZeichen.put( "5MitOberUndUnterstrich" 	, new String( "5"  ) );
		m_umsetzungZeichen.put( "6MitOberUndUnterstrich" 	, new String( "6"  ) );
		m_umsetzungZeichen.put( "7MitOberUndUnterstrich" 	, new String( "7"  ) );
		m_umsetzungZeichen.put( "8MitOberUndUnterstrich" 	, new String( "8"  ) );
		m_umsetzungZeichen.put( "9MitOberUndUnterstrich" 	, new String( "9"  ) );
	
		m_umsetzungZeichen.put( "AnschlussstelleAuf" 		, new String( "("  ) );
		m_umsetzungZeichen.put( "AnschlussstelleZu" 		, new String( ")"  ) );
		
		// The arrow stands for three characters, including a trailing space.
		m_umsetzungZeichen.put( "PfeilAuf" 					, new String( "-> "  ) );
	}
	
	/** 
	 * Umsetzen des Zeichens aufgrund der in der Configuration angesagten Namensgebung
	 * @param name Name der in der Config vorkommt
	 * @return Das echte Zeichen
	 */
	public static String getName( String name ) {
		// The new instance is thrown away, because the map is reached only through the static
		// field.
		if( m_umsetzungZeichen == null )
			new UmsetzungZeichenname();

		// Digit names become the bare digit before lookup, so "7MitOberUndUnterstrich" becomes
		// "7".
		if( name.contains( "MitOberUndUnterstrich" ) )
			name = name.replace( "MitOberUndUnterstrich", "" );
		
		// Names not in the map come back unchanged; a null name throws at the contains call above.
		if( m_umsetzungZeichen.containsKey( name ) )
			return m_umsetzungZeichen.get( name );
		else
			return name;
	}
}
