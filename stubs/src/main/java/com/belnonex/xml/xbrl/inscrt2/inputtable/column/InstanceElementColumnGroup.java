/* Stand-in for the editor host's InstanceElementColumnGroup (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import java.util.ArrayList;
import java.util.List;

/**
 * The element columns shown under each sheet column, in order.
 */
public class InstanceElementColumnGroup {
	private final List columns = new ArrayList();

	public void add(InstanceElementColumn column) {
		columns.add(column);
	}

	public int size() {
		return columns.size();
	}

	public InstanceElementColumn get(int index) {
		return (InstanceElementColumn) columns.get(index);
	}
}
