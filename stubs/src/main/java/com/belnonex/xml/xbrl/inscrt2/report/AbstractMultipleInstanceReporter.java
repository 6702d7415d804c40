/* Stand-in for the editor host's AbstractMultipleInstanceReporter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the report settings and turns each page into the report information a page reporter reads.
 */
public abstract class AbstractMultipleInstanceReporter implements MultipleInstanceReporter {
	protected Map properties = new HashMap();

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public abstract void outputReport(List pages) throws IOException;

	/**
	 * The page's contents and a copy of the current settings, under the keys InstanceReportInfo
	 * reads.
	 */
	protected Map createReportInfo(PageInfo page) {
		Map map = new HashMap();
		map.put(InstanceReportInfo.HEADER_STRING, page.getHeaderString());
		map.put(InstanceReportInfo.INSTANCE_SHEET, page.getInstanceSheet());
		map.put(InstanceReportInfo.COLUMN_GROUP, page.getColumnGroup());
		map.put(InstanceReportInfo.TABLE_SETTING, page.getTableSetting());
		map.put(InstanceReportInfo.EDITOR_VIEW, page.getEditorView());
		map.put(InstanceReportInfo.VALUE_HANDLER_MANAGER, page.getValueHandlerManager());
		map.put(InstanceReportInfo.OTHER_INFORMATION, page.getOtherInformation());
		map.put(InstanceReportInfo.FOOTNOTES, page.getFootnotes());
		map.put(InstanceReportInfo.PROPERTIES, new HashMap(properties));
		return map;
	}

	/**
	 * Drops the settings of the run that ended.
	 */
	protected void clear() {
		properties.clear();
	}
}
