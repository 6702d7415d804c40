/* Stand-in for the XBRL SDK's XLinkDeclList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.List;

/** The extended links of a linkbase, in the order added. */
public class XLinkDeclList {
	private final List<XLinkDecl> decls;

	public XLinkDeclList(List<XLinkDecl> decls) {
		this.decls = new ArrayList<XLinkDecl>(decls);
	}

	public int size() {
		return decls.size();
	}

	public XLinkDecl get(int index) {
		return decls.get(index);
	}
}
