/* Stand-in for the XBRL SDK's XBRLErrorHandler (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.processor;

/** Receives the problems the XBRL processor meets while loading and saving. */
public interface XBRLErrorHandler {
	void warning(XBRLProcessorException e);

	/** A recoverable error, e.g. a document that can't be found (it is skipped). */
	void error(XBRLProcessorException e);

	void fatalError(XBRLProcessorException e);
}
