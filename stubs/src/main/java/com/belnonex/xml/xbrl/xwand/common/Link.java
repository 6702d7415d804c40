/* Stand-in for the XBRL SDK's Link (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

/** A semantic link of a taxonomy set (relation or resource link). */
public abstract class Link {
	protected Link() {
	}
}
