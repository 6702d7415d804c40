/* Stand-in for the XBRL SDK's instance.DimensionalInstance (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/** An instance together with the dimensional view of its taxonomy set. */
public class DimensionalInstance {
	private final Instance instance;
	private final DimensionalTaxonomy dimensionalTaxonomy;

	public DimensionalInstance(Instance instance, DimensionalTaxonomy dimensionalTaxonomy) {
		this.instance = instance;
		this.dimensionalTaxonomy = dimensionalTaxonomy;
	}

	public Instance getInstance() {
		return instance;
	}

	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return dimensionalTaxonomy;
	}
}
