/* Stand-in for the XBRL SDK's TLLinkbase (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;

/** A table linkbase document. */
public interface TLLinkbase extends GNLLinkbase {
	/** Adds the gen:link to the linkbase. */
	void addLinkDecl(TLLinkDecl linkDecl);
}
