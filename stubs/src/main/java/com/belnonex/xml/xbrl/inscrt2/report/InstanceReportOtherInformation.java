/* Stand-in for the editor host's InstanceReportOtherInformation (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Header/value lines about the instance, and an optional table title.
 */
public class InstanceReportOtherInformation {
	private final List headers = new ArrayList();
	private final List values = new ArrayList();
	private StyleString tableHeader;

	public void add(String header, String value) {
		headers.add(header);
		values.add(value);
	}

	public int size() {
		return headers.size();
	}

	public String getHeader(int index) {
		return (String) headers.get(index);
	}

	public String getValue(int index) {
		return (String) values.get(index);
	}

	/**
	 * The table title, or null when there is none.
	 */
	public StyleString getTableHeader() {
		return tableHeader;
	}

	public void setTableHeader(StyleString tableHeader) {
		this.tableHeader = tableHeader;
	}
}
