/* Stand-in for the XBRL SDK's taxonomy.DimensionalTaxonomy (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** The dimensional view of a taxonomy set: its dimension items and domain-member trees. */
public class DimensionalTaxonomy {
	private final TaxonomySet taxonomySet;
	private final DimensionItemSet dimensionItemSet = new DimensionItemSet();
	private final RootDomainMemberSet rootDomainMemberSet = new RootDomainMemberSet();

	public DimensionalTaxonomy(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}

	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	public DimensionItemSet getDimensionItemSet() {
		return dimensionItemSet;
	}

	public RootDomainMemberSet getRootDomainMemberSet() {
		return rootDomainMemberSet;
	}
}
