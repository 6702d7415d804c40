/* Stand-in for the editor host's InstanceSheet (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

/**
 * A grid of instance values.
 */
public interface InstanceSheet {
	int getRowCount();

	int getColumnCount();

	/**
	 * Never null: a cell with nothing in it gives an empty value.
	 */
	InstanceSheetValue getValue(int row, int column);
}
