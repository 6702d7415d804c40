/* Stand-in for the XBRL SDK's taxonomy.DimensionDomainRelationshipList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of dimension-domain relationships. */
public class DimensionDomainRelationshipList {
	private final List<DimensionDomainRelationship> list = new ArrayList<DimensionDomainRelationship>();

	public int size() {
		return list.size();
	}

	public DimensionDomainRelationship get(int index) {
		return list.get(index);
	}

	public void add(DimensionDomainRelationship rel) {
		list.add(rel);
	}
}
