/* Stand-in for the XBRL SDK's XBRLDimensionException (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension;

/** A problem in the dimensional relationships of a taxonomy set. */
public class XBRLDimensionException extends Exception {
	private static final long serialVersionUID = 1L;

	public XBRLDimensionException(String message) {
		super(message);
	}
}
