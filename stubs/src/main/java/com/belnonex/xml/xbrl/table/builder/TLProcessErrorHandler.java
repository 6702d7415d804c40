/* Stand-in for the XBRL SDK's TLProcessErrorHandler (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.builder;

/** Receives the problems met while building table models. */
public interface TLProcessErrorHandler {
	void warning(String message);

	void error(String message);

	void fatalError(String message);
}
