/* Stand-in for the editor host's HeaderInstanceSheet (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sheet with a header for each row (an element) and for each column (a filter, such as a period).
 */
public class HeaderInstanceSheet implements InstanceSheet {
	private final List rowHeaders = new ArrayList();
	private final List columnHeaders = new ArrayList();
	private final Map values = new HashMap();

	/**
	 * Adds a row and returns its index.
	 */
	public int addRowHeader(InstanceSheetHeader header) {
		rowHeaders.add(header);
		return rowHeaders.size() - 1;
	}

	/**
	 * Adds a column and returns its index.
	 */
	public int addColumnHeader(InstanceSheetHeader header) {
		columnHeaders.add(header);
		return columnHeaders.size() - 1;
	}

	public InstanceSheetHeader getRowHeader(int row) {
		return (InstanceSheetHeader) rowHeaders.get(row);
	}

	public InstanceSheetHeader getColumnHeader(int column) {
		return (InstanceSheetHeader) columnHeaders.get(column);
	}

	public int getRowCount() {
		return rowHeaders.size();
	}

	public int getColumnCount() {
		return columnHeaders.size();
	}

	public void setValue(int row, int column, InstanceSheetValue value) {
		values.put(row + "," + column, value);
	}

	public InstanceSheetValue getValue(int row, int column) {
		InstanceSheetValue value = (InstanceSheetValue) values.get(row + "," + column);
		return value == null ? new InstanceSheetValue() : value;
	}
}
