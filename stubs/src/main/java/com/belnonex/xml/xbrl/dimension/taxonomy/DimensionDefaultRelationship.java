/* Stand-in for the XBRL SDK's taxonomy.DimensionDefaultRelationship (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** A dimension-default relationship. */
public class DimensionDefaultRelationship {
	private final ElementDecl defaultDomainMemberDecl;

	public DimensionDefaultRelationship(ElementDecl defaultDomainMemberDecl) {
		this.defaultDomainMemberDecl = defaultDomainMemberDecl;
	}

	public ElementDecl getDefaultDomainMemberDecl() {
		return defaultDomainMemberDecl;
	}
}
