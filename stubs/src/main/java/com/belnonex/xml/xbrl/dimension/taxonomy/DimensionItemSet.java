/* Stand-in for the XBRL SDK's taxonomy.DimensionItemSet (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

/** The dimension items of a dimensional taxonomy: all of them, and the explicit ones. */
public class DimensionItemSet {
	private final DimensionItemList all = new DimensionItemList();
	private final DimensionItemList explicit = new DimensionItemList();

	public void add(DimensionItem item) {
		all.add(item);
		if (item instanceof ExplicitDimensionItem)
			explicit.add(item);
	}

	/** All dimension items, explicit and typed. */
	public DimensionItemList getDimensionItems() {
		return all;
	}

	public DimensionItemList getExplicitDimensionItems() {
		return explicit;
	}
}
