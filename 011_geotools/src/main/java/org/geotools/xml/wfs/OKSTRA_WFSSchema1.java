/*
 * Describes a WFS schema with the "okstra" prefix and a fixed namespace URI, and hands out one
 * shared static instance created at class load.
 */
package org.geotools.xml.wfs;

import java.net.URI;
import java.net.URISyntaxException;

import org.geotools.xml.schema.Schema;

public class OKSTRA_WFSSchema1 extends WFSSchema {

	private static Schema instance = new OKSTRA_WFSSchema();

	public static URI NAMESPACE = makeURI("http://schema.okstra.de/1009/okstra");

		
	public String getPrefix() {
		return "okstra";
	}
	
	
	public URI getTargetNamespace() {
		return NAMESPACE;
	}


	/**
	 * Returns null instead of throwing, so the static NAMESPACE initializer cannot fail class
	 * loading.
	 */
	private static URI makeURI(String s)
	{
		try
		{
			return new URI(s);
		}
		catch (URISyntaxException e)
		{
			return null;
		}
	}


	public static Schema getInstance() {
		return instance;
	}


	/**
	 * Builds a new URI on each call, logging a warning and returning null on a syntax error.
	 */
	public URI getURI() {
		try {
			return new URI("http://schema.okstra.de/1009/okstra");
		} catch (URISyntaxException e) {
			logger.warning(e.toString());
		}

		return null;
	}

}
