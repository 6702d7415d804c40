/* Stand-in for the XBRL SDK's GNLDataModelException (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

/** A problem met while building or reading a generic-link data model (table, formula, ...). */
public class GNLDataModelException extends Exception {
	private static final long serialVersionUID = 1L;

	public GNLDataModelException(String message) {
		super(message);
	}

	public GNLDataModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
