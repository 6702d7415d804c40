/* Stand-in for the XBRL SDK's TableLinkbaseLayoutModelBuilderFactory (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.builder;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/** Makes table-linkbase builders bound to a dimensional instance. */
public class TableLinkbaseLayoutModelBuilderFactory {
	/** The processor property that keeps user-defined (generic) links when loading. */
	public static final String APPEND_USER_LINK = "http://www.belnonex.com/xml/xwand/append-user-link";

	private TLProcessErrorHandler errorHandler;
	private XBRLProcessor xbrlProcessor;

	public static TableLinkbaseLayoutModelBuilderFactory newInstance() {
		return new TableLinkbaseLayoutModelBuilderFactory();
	}

	/** Makes the processor keep the generic links (table linkbases) of the documents it loads. */
	public static void setUpXBRLProcessor(XBRLProcessor processor) {
		try {
			processor.setProperty(APPEND_USER_LINK, "yes");
		} catch (XBRLProcessorException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public void setErrorHandler(TLProcessErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/** The processor used to save; a new one is used when none is set. */
	public void setXBRLProcessor(XBRLProcessor xbrlProcessor) {
		this.xbrlProcessor = xbrlProcessor;
	}

	public TableLinkbaseLayoutModelBuilder createTableLinkbaseLayoutModelBuilder(DimensionalInstance dimensionalInstance) {
		XBRLProcessor p = xbrlProcessor != null ? xbrlProcessor : new XBRLProcessor();
		return new TableLinkbaseLayoutModelBuilderImpl(dimensionalInstance, p, errorHandler);
	}
}
