/* Stand-in for the XBRL SDK's taxonomy.DimensionItemList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of dimension items. */
public class DimensionItemList {
	private final List<DimensionItem> items = new ArrayList<DimensionItem>();

	public int size() {
		return items.size();
	}

	public DimensionItem get(int index) {
		return items.get(index);
	}

	public void add(DimensionItem item) {
		items.add(item);
	}
}
