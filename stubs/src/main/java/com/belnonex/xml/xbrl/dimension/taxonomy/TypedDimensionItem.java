/* Stand-in for the XBRL SDK's taxonomy.TypedDimensionItem (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** A typed dimension: its xbrldt:typedDomainRef and the domain element it points at. */
public class TypedDimensionItem extends DimensionItem {
	private final ElementDecl typedDomainDecl;

	public TypedDimensionItem(ElementDecl elementDecl, ElementDecl typedDomainDecl) {
		super(elementDecl);
		this.typedDomainDecl = typedDomainDecl;
	}

	/** The element the typedDomainRef points at, or null when it can't be found. */
	public ElementDecl getTypedDomainDecl() {
		return typedDomainDecl;
	}
}
