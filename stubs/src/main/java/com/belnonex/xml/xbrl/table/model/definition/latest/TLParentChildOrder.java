/* Stand-in for the XBRL SDK's TLParentChildOrder (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

/** The parentChildOrder of a table, breakdown or node: parent-first or children-first. */
public enum TLParentChildOrder {
	PARENT_FIRST("parent-first"), CHILDREN_FIRST("children-first");

	private final String value;

	private TLParentChildOrder(String value) {
		this.value = value;
	}

	/** The attribute value. */
	public String getValue() {
		return value;
	}

	/** The order for an attribute value, or null. */
	public static TLParentChildOrder fromValue(String value) {
		for (TLParentChildOrder o : values()) {
			if (o.value.equals(value == null ? null : value.trim()))
				return o;
		}
		return null;
	}
}
