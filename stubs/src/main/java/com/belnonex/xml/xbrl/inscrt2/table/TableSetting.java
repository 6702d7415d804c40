/* Stand-in for the editor host's TableSetting (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.table;

/**
 * How a table is laid out: whether row labels are indented by depth.
 */
public class TableSetting {
	private final boolean indent;

	public TableSetting(boolean indent) {
		this.indent = indent;
	}

	public boolean isIndent() {
		return indent;
	}
}
