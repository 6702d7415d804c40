/* Stand-in for the XBRL SDK's XBRLProcessor (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.processor;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Loads taxonomy sets from schema sources (following imports, includes and linkbase references
 * through the entity resolver) and writes schemas and linkbases as XML.
 */
public class XBRLProcessor {
	private final Map<String, String> properties = new HashMap<String, String>();
	private XBRLErrorHandler errorHandler;
	private XBRLEntityResolver entityResolver;

	/** Stores a processor property. */
	public void setProperty(String uri, String value) throws XBRLProcessorException {
		if (uri == null)
			throw new XBRLProcessorException("property name is null");
		properties.put(uri, value);
	}

	public void setErrorHandler(XBRLErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
	}

	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}

	/** Loads one schema (with everything it refers to) into a new taxonomy set. */
	public TaxonomySet loadTaxonomySet(Source source) throws XBRLProcessorException {
		return loadTaxonomySet(new Source[] { source });
	}

	/** Loads the schemas (each becomes a primary schema) into one new taxonomy set. */
	public TaxonomySet loadTaxonomySet(Source[] sources) throws XBRLProcessorException {
		return appendTaxonomySet(new TaxonomySet(), sources);
	}

	/** Loads the schemas into the given set as further primary schemas and returns that set. */
	public TaxonomySet appendTaxonomySet(TaxonomySet taxonomySet, Source[] sources) throws XBRLProcessorException {
		new TaxonomyLoader(taxonomySet, entityResolver, errorHandler).load(sources);
		return taxonomySet;
	}

	/** An empty instance on the set. */
	public Instance newInstance(TaxonomySet taxonomySet) {
		return new Instance(taxonomySet);
	}

	/** Writes the schema to the result, or to its system id when the result is null. */
	public void saveXMLSchema(XMLSchema schema, Result result) throws XBRLProcessorException {
		DocumentWriter.write(DocumentWriter.toDocument(schema), result, schema.getSystemId());
	}

	/** Writes the linkbase to the result, or to its system id when the result is null. */
	public void saveLinkbase(Linkbase linkbase, Result result) throws XBRLProcessorException {
		DocumentWriter.write(DocumentWriter.toDocument(linkbase), result, linkbase.getSystemId());
	}

	/** Rebuilds the set's derived indexes after programmatic edits (roots of the definition network). */
	public void finalizeTaxonomySet(TaxonomySet taxonomySet) {
		taxonomySet.updateRootDefinitionLinks();
	}
}
