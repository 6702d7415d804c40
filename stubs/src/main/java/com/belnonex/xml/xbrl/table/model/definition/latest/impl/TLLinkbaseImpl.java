/* Stand-in for the XBRL SDK's TLLinkbaseImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/** A table linkbase: a view over one xwand Linkbase holding gen:links with tables. */
public class TLLinkbaseImpl extends GNLLinkbaseImpl implements TLLinkbase {
	public TLLinkbaseImpl(Linkbase linkbase) {
		super(linkbase);
	}

	public void addLinkDecl(TLLinkDecl linkDecl) {
		addGNLLinkDecl(linkDecl);
	}
}
