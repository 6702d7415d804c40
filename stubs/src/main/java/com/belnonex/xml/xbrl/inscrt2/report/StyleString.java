/* Stand-in for the editor host's StyleString (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report;

/**
 * A string with an alignment: 1 = left, 2 = center, 3 = right.
 */
public class StyleString {
	private final String string;
	private final int align;

	public StyleString(String string, int align) {
		this.string = string;
		this.align = align;
	}

	public String getString() {
		return string;
	}

	public int getAlign() {
		return align;
	}
}
