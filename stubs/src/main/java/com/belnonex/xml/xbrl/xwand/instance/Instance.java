/* Stand-in for the XBRL SDK's Instance (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/** An (empty) XBRL instance on a taxonomy set. */
public class Instance {
	private final TaxonomySet taxonomySet;

	public Instance(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}

	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}
}
