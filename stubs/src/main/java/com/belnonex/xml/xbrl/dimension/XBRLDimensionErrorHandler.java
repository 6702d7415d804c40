/* Stand-in for the XBRL SDK's XBRLDimensionErrorHandler (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension;

/** Receives the problems the dimension processor meets. */
public interface XBRLDimensionErrorHandler {
	void warning(XBRLDimensionException e);

	void error(XBRLDimensionException e);

	void fatalError(XBRLDimensionException e);
}
