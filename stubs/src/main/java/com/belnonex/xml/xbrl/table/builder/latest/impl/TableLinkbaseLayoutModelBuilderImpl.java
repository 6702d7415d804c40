/* Stand-in for the XBRL SDK's TableLinkbaseLayoutModelBuilderImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.table.builder.TLProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLSchemaImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableLinkImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/** The table-linkbase builder of one dimensional instance (its taxonomy set). */
public class TableLinkbaseLayoutModelBuilderImpl implements TableLinkbaseLayoutModelBuilder {
	private final XBRLProcessor xbrlProcessor;
	private final TLProcessErrorHandler errorHandler;
	private final TLTableLinkImpl tableLink;

	public TableLinkbaseLayoutModelBuilderImpl(DimensionalInstance dimensionalInstance, XBRLProcessor xbrlProcessor, TLProcessErrorHandler errorHandler) {
		this.xbrlProcessor = xbrlProcessor;
		this.errorHandler = errorHandler;
		this.tableLink = new TLTableLinkImpl(dimensionalInstance.getInstance().getTaxonomySet());
	}

	public List getResourceInformations() {
		List<TableResourceInformationImpl> list = new ArrayList<TableResourceInformationImpl>();
		GNLLinkObjectList tables = tableLink.getTables();
		for (int i = 0; i < tables.size(); i++)
			list.add(new TableResourceInformationImpl((TLTable)tables.get(i)));
		return list;
	}

	public TLTableLink getTableLink() {
		return tableLink;
	}

	public void saveSchema(TLSchema schema, Result result) throws XBRLProcessorException {
		try {
			xbrlProcessor.saveXMLSchema(((TLSchemaImpl)schema).getXWandXMLSchema(), result);
		} catch (XBRLProcessorException e) {
			if (errorHandler != null)
				errorHandler.error(e.getMessage());
			throw e;
		}
	}

	public void saveLinkbase(TLLinkbase linkbase, Result result) throws XBRLProcessorException {
		try {
			xbrlProcessor.saveLinkbase(((GNLLinkbaseImpl)linkbase).getXWandLinkbase(), result);
		} catch (XBRLProcessorException e) {
			if (errorHandler != null)
				errorHandler.error(e.getMessage());
			throw e;
		}
	}
}
