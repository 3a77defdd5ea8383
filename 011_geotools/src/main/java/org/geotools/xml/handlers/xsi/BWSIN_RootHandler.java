package org.geotools.xml.handlers.xsi;

import java.net.URI;
import java.util.logging.Level;

import org.geotools.xml.XSIElementHandler;
import org.geotools.xml.schema.Schema;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Handles the root of XML Schema file.
 */
public class BWSIN_RootHandler extends RootHandler {
    /** This handler's local name. */
    public static final String LOCALNAME = "root";

    /** The local schema element handler. */
    private BWSIN_SchemaHandler schema;

    final private   URI   uri;
    
    /**
     * Creates a new RootHandler object.
     *
     */
    public BWSIN_RootHandler(URI uri) {
    	// The URI is also kept locally because getSchema and hashCode read it from this field.
    	super(uri);
    	this.uri = uri;
    	
        // The schema handler is created up front, so prefix mappings received before the schema
        // element are not lost.
        schema = new BWSIN_SchemaHandler();
        logger.setLevel( Level.WARNING );
    }

    /**
     * Returns the schema element handler for an XML Schema "schema" element,
     * otherwise null.
     *
     * @param namespaceURI
     * @param localName
     *
     * @return the schema handler, or null
     *
     * @see org.geotools.xml.XSIElementHandler#getHandler(java.lang.String,
     *      java.lang.String)
     */
    public XSIElementHandler getHandler(String namespaceURI, String localName) {
        // Both names are compared case-insensitively, so "Schema" in any letter case is accepted
        // in the XML Schema namespace.
        if ("schema".equalsIgnoreCase(localName)
                && "http://www.w3.org/2001/XMLSchema".equalsIgnoreCase(namespaceURI)) {
            // This is only reached if the field was cleared after construction; it keeps the
            // returned handler non-null.
            if (schema == null) {
                schema = new BWSIN_SchemaHandler();
            }

            return schema;
        }

        // Any other root element gets no handler, and its contents are then not handled here.
        logger.warning("Starting schema with " + localName + " element.");

        return null;
    }

    /**
     * Returns 'root'
     *
     * @see org.geotools.xml.XSIElementHandler#getLocalName()
     */
    public String getLocalName() {
        return LOCALNAME;
    }

    /**
     * Compresses the schema handler into a Schema for this handler's URI.
     *
     * @throws SAXException
     *
     * @see org.geotools.xml.XSIElementHandler#getSchema()
     */
    @Override
    public Schema getSchema() throws SAXException {
        // This relies on the schema handler built in the constructor; the URI given at
        // construction becomes the schema's URI.
        Schema s = schema.compress(uri);

        return s;
    }

    /**
     * Combines the hash of LOCALNAME with the hash of the URI.
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // A null URI counts as 1, so the hash is then just the hash of LOCALNAME.
        return LOCALNAME.hashCode() * ((uri == null) ? 1 : uri.hashCode());
    }

    /**
     * Always fails, as no elements are allowed at the root level.
     *
     * @param namespaceURI
     * @param localName
     * @param attr
     *
     * @throws SAXException
     *
     * @see org.geotools.xml.XSIElementHandler#startElement(java.lang.String,
     *      java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String namespaceURI, String localName,
        Attributes attr) throws SAXException {
        throw new SAXNotSupportedException(
            "Should never have elements at the root level");
    }

    @Override
    public void startPrefixMapping(String prefix, String namespace) {
        // Mappings go straight to the schema handler, which resolves the prefixes when the schema
        // is compressed.
        schema.startPrefixMapping(prefix, namespace);
    }
}
