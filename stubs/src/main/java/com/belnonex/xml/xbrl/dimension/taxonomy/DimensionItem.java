/* Stand-in for the XBRL SDK's taxonomy.DimensionItem (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** A dimension: an element in the substitution group xbrldt:dimensionItem. */
public abstract class DimensionItem {
	private final ElementDecl elementDecl;

	protected DimensionItem(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
	}

	/** The same declaration object the taxonomy set holds. */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}
}
