/* Stand-in for the XBRL SDK's FLDataModelProcessor (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.processor;

import javax.xml.transform.Result;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** Creates formula models on a taxonomy set and writes their schemas and linkbases. */
public class FLDataModelProcessor {
	private FLDataModelErrorHandler errorHandler;

	public void setErrorHandler(FLDataModelErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public FLDataModelErrorHandler getErrorHandler() {
		return errorHandler;
	}

	/** A formula model whose schemas and linkbases are those of the taxonomy set. */
	public FLFormulaLink createFormulaLink(TaxonomySet taxonomySet) {
		return new FLFormulaLink(taxonomySet);
	}

	/** Writes the whole schema (all that was added to it) to the result, or to its system id when null. */
	public void saveSchema(FLSchema schema, Result result) throws GNLDataModelException {
		if (schema.getXWandXMLSchema() == null)
			fail("The schema has no target namespace: " + schema.getSystemId(), null);
		try {
			new XBRLProcessor().saveXMLSchema(schema.getXWandXMLSchema(), result);
		} catch (Exception e) {
			fail("The schema can't be saved: " + schema.getSystemId() + ": " + e.getMessage(), e);
		}
	}

	/** Writes the linkbase to the result, or to its system id when null. */
	public void saveLinkbase(FLLinkbase linkbase, Result result) throws GNLDataModelException {
		try {
			new XBRLProcessor().saveLinkbase(linkbase.getXWandLinkbase(), result);
		} catch (Exception e) {
			fail("The linkbase can't be saved: " + linkbase.getSystemId() + ": " + e.getMessage(), e);
		}
	}

	private void fail(String message, Exception cause) throws GNLDataModelException {
		if (errorHandler != null)
			errorHandler.error(message);
		throw new GNLDataModelException(message, cause);
	}
}
