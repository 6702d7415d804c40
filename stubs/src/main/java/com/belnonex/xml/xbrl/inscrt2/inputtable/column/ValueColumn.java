/* Stand-in for the editor host's ValueColumn (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

/**
 * The column of fact values.
 */
public class ValueColumn implements InstanceElementColumn {
	public String getName() {
		return "Value";
	}

	/**
	 * The fact's value as written in the instance; the value handlers are not used here.
	 */
	public String getStringValue(Object valueHandlerManager, InstanceSheetValue value) {
		return value.getUserElement() == null ? null : value.getUserElement().getValue();
	}
}
