/* Stand-in for the XBRL SDK's BooleanValue (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model.util;

/** An xs:boolean attribute value of a generic-link resource or arc. */
public class BooleanValue {
	private final boolean value;

	public BooleanValue(boolean value) {
		this.value = value;
	}

	/** Reads an xs:boolean lexical form ("true", "1", "false", "0"); null when it is none of them. */
	public static BooleanValue parse(String s) {
		if (s == null)
			return null;
		s = s.trim();
		if (s.equals("true") || s.equals("1"))
			return new BooleanValue(true);
		if (s.equals("false") || s.equals("0"))
			return new BooleanValue(false);
		return null;
	}

	public boolean booleanValue() {
		return value;
	}

	public String toString() {
		return value ? "true" : "false";
	}
}
