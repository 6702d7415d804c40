/* Stand-in for the XBRL SDK's TableLinkbaseLayoutModelBuilder (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.builder;

import java.util.List;

import javax.xml.transform.Result;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/** Builds and saves the table models of a dimensional instance's taxonomy set. */
public interface TableLinkbaseLayoutModelBuilder {
	/** One TableResourceInformationImpl per table of the set, in load order. */
	List getResourceInformations();

	/** The table-link model of the set (factory of every table-linkbase object). */
	TLTableLink getTableLink();

	/** Writes the schema to the result, or to its system id when the result is null. */
	void saveSchema(TLSchema schema, Result result) throws XBRLProcessorException;

	/** Writes the linkbase to the result, or to its system id when the result is null. */
	void saveLinkbase(TLLinkbase linkbase, Result result) throws XBRLProcessorException;
}
