/* Stand-in for the XBRL SDK's TLAxisType (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

/** The axis of a table breakdown (the axis attribute of table:tableBreakdownArc). */
public enum TLAxisType {
	X("x"), Y("y"), Z("z");

	private final String value;

	private TLAxisType(String value) {
		this.value = value;
	}

	/** The attribute value: x, y or z. */
	public String getValue() {
		return value;
	}

	/** The axis for an attribute value, or null. */
	public static TLAxisType fromValue(String value) {
		for (TLAxisType t : values()) {
			if (t.value.equals(value == null ? null : value.trim()))
				return t;
		}
		return null;
	}
}
