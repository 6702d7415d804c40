/* Stand-in for the XBRL SDK's XBRLProcessorException (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.processor;

/** A problem met by the XBRL processor (a document that can't be read, a bad property...). */
public class XBRLProcessorException extends Exception {
	private static final long serialVersionUID = 1L;

	public XBRLProcessorException(String message) {
		super(message);
	}

	public XBRLProcessorException(String message, Throwable cause) {
		super(message, cause);
	}
}
