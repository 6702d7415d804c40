/* Stand-in for the editor host's InstanceSheetHeader (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

/**
 * The header of a sheet row or column: what it shows (an ElementDecl for rows, a NamedFilter for
 * columns) and its depth in the tree of row headers (0 = top).
 */
public class InstanceSheetHeader {
	private final Object headerObject;
	private final int depth;

	public InstanceSheetHeader(Object headerObject, int depth) {
		this.headerObject = headerObject;
		this.depth = depth;
	}

	public Object getHeaderObject() {
		return headerObject;
	}

	public int getDepth() {
		return depth;
	}
}
