/* Stand-in for the editor host's PageInfo (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report.page;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an instance: its header, its sheet of values, the element columns shown for each
 * sheet column, the view that gives labels, and the optional settings, information and footnotes.
 */
public class PageInfo {
	private final String headerString;
	private final InstanceSheet instanceSheet;
	private final InstanceElementColumnGroup columnGroup;
	private final EditorView editorView;
	private TableSetting tableSetting;
	private Object valueHandlerManager;
	private InstanceReportOtherInformation otherInformation;
	private List footnotes = new ArrayList();

	public PageInfo(String headerString, InstanceSheet instanceSheet,
			InstanceElementColumnGroup columnGroup, EditorView editorView) {
		this.headerString = headerString;
		this.instanceSheet = instanceSheet;
		this.columnGroup = columnGroup;
		this.editorView = editorView;
	}

	public String getHeaderString() {
		return headerString;
	}

	public InstanceSheet getInstanceSheet() {
		return instanceSheet;
	}

	public InstanceElementColumnGroup getColumnGroup() {
		return columnGroup;
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public TableSetting getTableSetting() {
		return tableSetting;
	}

	public void setTableSetting(TableSetting tableSetting) {
		this.tableSetting = tableSetting;
	}

	public Object getValueHandlerManager() {
		return valueHandlerManager;
	}

	public void setValueHandlerManager(Object valueHandlerManager) {
		this.valueHandlerManager = valueHandlerManager;
	}

	public InstanceReportOtherInformation getOtherInformation() {
		return otherInformation;
	}

	public void setOtherInformation(InstanceReportOtherInformation otherInformation) {
		this.otherInformation = otherInformation;
	}

	/**
	 * The footnotes shown on this page, in the order they are numbered.
	 */
	public List getFootnotes() {
		return footnotes;
	}

	public void setFootnotes(List footnotes) {
		this.footnotes = footnotes;
	}
}
