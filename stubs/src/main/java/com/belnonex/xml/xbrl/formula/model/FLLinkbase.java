/* Stand-in for the XBRL SDK's FLLinkbase (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * A formula linkbase: a view over one xwand Linkbase of the taxonomy set (system id,
 * xsi:schemaLocation and prefix map are the xwand object's own).
 */
public class FLLinkbase extends GNLLinkbaseImpl {
	public FLLinkbase(Linkbase linkbase) {
		super(linkbase);
	}

	/** Puts the (generic) link into this linkbase; it is written when the linkbase is saved. */
	public void addLinkDecl(FLLinkDecl linkDecl) {
		addGNLLinkDecl(linkDecl);
	}
}
