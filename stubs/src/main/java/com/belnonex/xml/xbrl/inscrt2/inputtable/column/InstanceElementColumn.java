/* Stand-in for the editor host's InstanceElementColumn (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

/**
 * One thing shown about each fact of a sheet column, such as its value.
 */
public interface InstanceElementColumn {
	String getName();

	/**
	 * The text shown for the cell, or null when there is none.
	 * 
	 * @param valueHandlerManager the page's value handlers (see InstanceReportInfo)
	 */
	String getStringValue(Object valueHandlerManager, InstanceSheetValue value);
}
