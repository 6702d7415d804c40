/* Stand-in for the XBRL SDK's XBRLEntityResolver (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.processor;

import javax.xml.transform.Source;

/** Maps a document the processor is about to read to a source (e.g. a local copy). */
public interface XBRLEntityResolver {
	/**
	 * @param namespace the namespace of an imported schema, or null
	 * @param systemId the absolute URI of the document
	 * @return the source to read, or null to read systemId itself
	 */
	Source resolveInputEntity(String namespace, String systemId) throws Exception;
}
