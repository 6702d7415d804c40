/* Stand-in for the XBRL SDK's FLLinkDecl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;

/** The gen:link of a formula linkbase that holds the assertions, variables, filters and messages. */
public class FLLinkDecl extends GNLLinkDecl {
	public FLLinkDecl(FLLinkbase linkbase) {
		super(linkbase);
	}
}
