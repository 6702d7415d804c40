/* Stand-in for the XBRL SDK's FLFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;

/** A formula filter resource (concept, dimension, boolean, ... filters) of a generic link. */
public abstract class FLFilter extends GNLLinkObject {
	protected FLFilter(String namespaceURI, String localName) {
		super(namespaceURI, localName);
	}
}
