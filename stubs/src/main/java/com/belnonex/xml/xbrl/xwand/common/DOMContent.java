/* Stand-in for the XBRL SDK's DOMContent (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

/**
 * Content that serializes itself into a linkbase at save time (generic links built by the table
 * and formula models). Stand-in helper entry point, not SDK API.
 */
public interface DOMContent {
	void appendTo(org.w3c.dom.Element linkbaseRoot);
}
