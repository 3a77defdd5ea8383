package org.geotools.feature;

import org.geotools.factory.FactoryConfigurationError;

/**
 * This can be used for creating "dead" simple features. That is, features that
 * are not created by querying a datastore, but features that are created and
 * persisted in another form such as GML or Shapefile.
 * 
 * <p>
 * Code Example:
 * 
 * <pre>
 *    FeatureTypeBuilder featureBuilder = FeatureTypeBuilder.newInstance( &quot;gml:home&quot; );
 *  
 *    featureBuilder.addType( AttributeTypeFactory.newAttributeType( &quot;flooded&quot;, Boolean.class ) );
 *    featureBuilder.addType( AttributeTypeFactory.newAttributeType( &quot;sqft&quot;, Integer.class ) );
 *    featureBuilder.addType( AttributeTypeFactory.newAttributeType( &quot;number&quot;, String.class ) );
 *    
 *    featureType = featureBuilder.getFeatureType();    
 * </pre>
 * 
 * </p>
 */
public class BWSIN_FeatureTypeBuilder extends DefaultFeatureTypeFactory {

	/**
	 * Creates a builder whose FeatureType will carry the given type name.
	 * 
	 * @param typeName
	 *            the name of the FeatureType, e.g. "wfs:wegunterhalt"
	 * @return a builder with the type name set
	 * @throws FactoryConfigurationError
	 */
	public static BWSIN_FeatureTypeBuilder newInstance(String typeName)
			throws FactoryConfigurationError {

		// Each call returns a fresh builder, so attributes added to one builder never appear in
		// another.
		BWSIN_FeatureTypeBuilder factory = new BWSIN_FeatureTypeBuilder();

		// set the type name
		factory.setName(typeName);

		return factory;
	}

	/**
	 * Adds an AttributeType to the internal 'schema' list.
	 * 
	 * <p>
	 * Apart from rejecting a null type, no further validation is done here.
	 * </p>
	 * 
	 * @param type
	 *            the AttributeType to add, must not be null
	 * @throws NullPointerException
	 *             if type is null
	 */
	public final void addType_unchecked(AttributeType type)
			throws NullPointerException, IllegalArgumentException {
		// A null type is rejected here, before it can reach the inherited list.
		if (type == null) {
			throw new NullPointerException("type");
		}

		// Duplicate names, order and geometry rules are not checked here; types are kept in the
		// order they are added.
		add(type);
	}
}
