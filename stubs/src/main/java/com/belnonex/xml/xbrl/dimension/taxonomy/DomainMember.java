/* Stand-in for the XBRL SDK's taxonomy.DomainMember (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** A node of a domain-member tree: the element and its domain-member children in order. */
public class DomainMember {
	private final ElementDecl elementDecl;
	private final DomainMemberList children = new DomainMemberList();

	public DomainMember(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/** The children (never null, possibly empty). */
	public DomainMemberList getChildren() {
		return children;
	}
}
