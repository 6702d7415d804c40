/*
 * Acts as the host of the report plug-in. main puts a descriptor manager on an Editor, starts the
 * plug-in on it and prints every registered report format. It then looks up the format named by
 * the arguments and has that format's reporter write the pages built by createPages. createPage
 * builds each page from scratch: a schema of five items, a sheet of row and column headers holding
 * string values, an extra-information block and one footnote. item and label give each item an
 * instant period, an optional XBRL type and its English labels.
 */
package com.belnonex.xml.xbrl.inscrt.example;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt.plugin.report.ExcelInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt.plugin.report.InstanceReportExtensionPlugin;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays the host's part: starts the report plug-in on an editor holding a descriptor manager,
 * lists the report formats it registered, and writes a small instance with the one picked.
 * 
 * Arguments: [descriptor id [output file]], by default inscrt.report.excel and report.xls.
 */
public class ReportExample {

	public static void main(String[] args) throws Exception {
		// With no arguments the Excel format and report.xls are used; a second argument is only
		// read when a first is given.
		String id = args.length > 0 ? args[0] : ExcelInstanceReporterDescriptor.ID;
		String outputFile = args.length > 1 ? args[1] : "report.xls";

		InstanceReporterDescriptorManager manager = new InstanceReporterDescriptorManager();
		Editor editor = new Editor();
		// The manager is stored on the editor before initialize, so it is already in place when
		// the plug-in starts and registers its formats.
		editor.setProperty("InstanceReporterDescriptorManager", manager);
		new InstanceReportExtensionPlugin().initialize(editor);

		// getDescriptors is iterated raw, hence the cast; each format prints as id, name and
		// description separated by tabs.
		for (Iterator it = manager.getDescriptors().iterator(); it.hasNext();) {
			InstanceReporterDescriptor d = (InstanceReporterDescriptor) it.next();
			System.out.println(d.getId() + "\t" + d.getName() + "\t" + d.getDescription());
		}

		// An id that matches no registered format gives null, which stops the run with the id in
		// the message.
		InstanceReporterDescriptor descriptor = manager.getDescriptor(id);
		if (descriptor == null)
			throw new IllegalArgumentException("No report format with id " + id);
		MultipleInstanceReporter reporter = descriptor.getReporter();
		// Reporters built on MultipleDocumentInstanceReporter read the target path from this
		// "outputFile" property when outputReport runs.
		reporter.setProperty("outputFile", outputFile);
		reporter.outputReport(createPages());
		System.out.println("Wrote " + outputFile + " (" + descriptor.getName() + ")");
	}

	/**
	 * The pages of a small instance: a balance sheet and a page of company information.
	 */
	public static List createPages() {
		// Both pages carry the same content and differ only in their header text.
		List pages = new ArrayList();
		pages.add(createPage("Balance Sheet"));
		pages.add(createPage("Company Information"));
		return pages;
	}

	/**
	 * One page with that header: items for two periods, with labels at two depths, a total label,
	 * numeric and text values, and a footnote on the cash of the later period.
	 */
	public static PageInfo createPage(String header) {
		// Each page builds its own TaxonomySet and schema, so no element declaration is shared
		// between pages.
		TaxonomySet taxonomySet = new TaxonomySet();
		XMLSchema schema = taxonomySet.createXMLSchema("example.xsd", "http://example.com/xbrl/example");
		// Assets has no type and stays string-typed; it gets no values and serves as the heading
		// row.
		ElementDecl assets = item(schema, "Assets", null, "Assets", null);
		ElementDecl cash = item(schema, "Cash", "monetaryItemType", "Cash and deposits", null);
		ElementDecl inventories = item(schema, "Inventories", "monetaryItemType", "Inventories", null);
		// TotalAssets shares the standard label "Assets" with the heading and adds the total label
		// "Total assets".
		ElementDecl total = item(schema, "TotalAssets", "monetaryItemType", "Assets", "Total assets");
		ElementDecl name = item(schema, "CompanyName", null, "Company name", null);

		HeaderInstanceSheet sheet = new HeaderInstanceSheet();
		// The later period is added first, so column 0 is 2008-03-31 and column 1 is 2007-03-31.
		sheet.addColumnHeader(new InstanceSheetHeader(new NamedFilter("2008-03-31"), 0));
		sheet.addColumnHeader(new InstanceSheetHeader(new NamedFilter("2007-03-31"), 0));
		sheet.addRowHeader(new ElementDeclSheetHeader(assets, 0, 0, null));
		// addRowHeader returns the row index, which setValue below uses to place the values.
		int cashRow = sheet.addRowHeader(new ElementDeclSheetHeader(cash, 1, 0, null));
		int inventoriesRow = sheet.addRowHeader(new ElementDeclSheetHeader(inventories, 1, 0, null));
		int totalRow = sheet.addRowHeader(new ElementDeclSheetHeader(total, 0, 1, null));
		int nameRow = sheet.addRowHeader(new ElementDeclSheetHeader(name, 0, 0, null));

		// Kept in a variable because the footnote below must refer to this same UserElement.
		UserElement cash2008 = new UserElement(cash, "1,234,000");
		sheet.setValue(cashRow, 0, new InstanceSheetValue(cash, cash2008));
		sheet.setValue(cashRow, 1, new InstanceSheetValue(cash, new UserElement(cash, "987,000")));
		sheet.setValue(inventoriesRow, 0, new InstanceSheetValue(inventories, new UserElement(inventories, "500")));
		sheet.setValue(inventoriesRow, 1, new InstanceSheetValue(inventories, new UserElement(inventories, "(1,200)")));
		sheet.setValue(totalRow, 0, new InstanceSheetValue(total, new UserElement(total, "1,234,500")));
		sheet.setValue(totalRow, 1, new InstanceSheetValue(total, new UserElement(total, "985,800")));
		sheet.setValue(nameRow, 0, new InstanceSheetValue(name, new UserElement(name, "Example Co., Ltd.")));
		sheet.setValue(nameRow, 1, new InstanceSheetValue(name, new UserElement(name, "Example Co., Ltd.")));

		InstanceElementColumnGroup columns = new InstanceElementColumnGroup();
		columns.add(new ValueColumn());

		InstanceReportOtherInformation others = new InstanceReportOtherInformation();
		others.add("Entity:", "Example Co., Ltd.");
		others.add("Unit:", "JPY");
		others.setTableHeader(new StyleString("Consolidated, in yen", 2));

		// The footnote is attached to the 2008 cash value only.
		Footnote footnote = new Footnote("Includes restricted deposits of 100,000.");
		footnote.addUserElement(cash2008);
		List footnotes = new ArrayList();
		footnotes.add(footnote);

		PageInfo page = new PageInfo(header, sheet, columns, new EditorView());
		page.setOtherInformation(others);
		page.setFootnotes(footnotes);
		return page;
	}

	/**
	 * An instant item of the schema, string-typed unless a type is given, with a standard label
	 * and, when given, a total label.
	 */
	private static ElementDecl item(XMLSchema schema, String name, String type, String label,
			String totalLabel) {
		// Declared as a string item with instant period, using the name as both arguments.
		ElementDecl decl = schema.createElementDeclOfStringItem(name, name, "instant");
		// A given type replaces the string type with that type from the XBRL instance namespace,
		// e.g. monetaryItemType.
		if (type != null)
			decl.setType(ElementDecl.XBRLI_NS, type);
		// Every item gets a standard label; the total label is added only when one is passed.
		decl.addLabel(label(Label.STANDARD_LABEL_ROLE, label));
		if (totalLabel != null)
			decl.addLabel(label(EditorView.TOTAL_LABEL_ROLE, totalLabel));
		schema.addElementDecl(decl);
		return decl;
	}

	/**
	 * Builds an English label with the given role and text.
	 */
	private static Label label(String role, String text) {
		Label label = new Label();
		label.setRole(role);
		label.setLanguage("en");
		label.setLabelElementsAsString(text);
		return label;
	}
}
