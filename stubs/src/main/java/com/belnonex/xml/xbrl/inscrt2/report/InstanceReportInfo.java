/* Stand-in for the editor host's InstanceReportInfo (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a page reporter reads about one page, taken from the Map made by
 * AbstractMultipleInstanceReporter.createReportInfo.
 */
public class InstanceReportInfo {
	public static final String HEADER_STRING = "headerString";
	public static final String INSTANCE_SHEET = "instanceSheet";
	public static final String COLUMN_GROUP = "columnGroup";
	public static final String TABLE_SETTING = "tableSetting";
	public static final String EDITOR_VIEW = "editorView";
	public static final String VALUE_HANDLER_MANAGER = "valueHandlerManager";
	public static final String OTHER_INFORMATION = "otherInformation";
	public static final String FOOTNOTES = "footnotes";
	public static final String PROPERTIES = "properties";

	private final Map map;

	public InstanceReportInfo(Map map) {
		this.map = map;
	}

	public String getHeaderString() {
		return (String) map.get(HEADER_STRING);
	}

	public InstanceSheet getInstanceSheet() {
		return (InstanceSheet) map.get(INSTANCE_SHEET);
	}

	public InstanceElementColumnGroup getColumnGroup() {
		return (InstanceElementColumnGroup) map.get(COLUMN_GROUP);
	}

	/**
	 * May be null: then rows are indented.
	 */
	public TableSetting getTableSetting() {
		return (TableSetting) map.get(TABLE_SETTING);
	}

	public EditorView getEditorView() {
		return (EditorView) map.get(EDITOR_VIEW);
	}

	public Object getValueHandlerManager() {
		return map.get(VALUE_HANDLER_MANAGER);
	}

	/**
	 * May be null.
	 */
	public InstanceReportOtherInformation getOtherInformation() {
		return (InstanceReportOtherInformation) map.get(OTHER_INFORMATION);
	}

	/**
	 * The footnotes of the page, in the order they are numbered; never null.
	 */
	public List getFootnotes() {
		List footnotes = (List) map.get(FOOTNOTES);
		return footnotes == null ? Collections.EMPTY_LIST : footnotes;
	}

	/**
	 * A report setting as a string, or null when it is not set.
	 */
	public String getProperty(String name) {
		Map properties = (Map) map.get(PROPERTIES);
		Object value = properties == null ? null : properties.get(name);
		return value == null ? null : value.toString();
	}
}
