/*
 * Writes one instance report into a new sheet of a caller-supplied POI HSSF workbook, as a
 * bordered grid with an optional indented row-header area on the left and, for every sheet column,
 * a value cell plus a footnote-marker cell per element column. init must run before any output
 * method, because it creates the sheet, fonts and styles the writers use and resets the row
 * cursor. Every writer creates its rows at nextRow and then advances it, so rows appear in the
 * order the methods are called. Footnote markers in value rows use the same 1-based numbering as
 * the footnote list written after the table.
 */
package com.belnonex.xml.xbrl.inscrt.report.excel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.report.AbstractInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

public class SingleExcelInstanceReporter extends AbstractInstanceReporter {
	/**
	 * The workbook is only stored here; the sheet itself is created later in init.
	 */
	public SingleExcelInstanceReporter(HSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	/**
	 * Returns null until init has run.
	 */
	public HSSFSheet getExcelSheet() {
		return hssfSheet;
	}

	protected void init() {
		String header = reportInfo.getHeaderString();
		// Excel limits sheet names to 31 characters and rejects the characters / \ * ? [ ] :, so the
		// report header is cut and those characters become underscores before it is used as the
		// sheet name.
		if (header.length() > 31)
			header = header.substring(0, 31);

		header = header.replace('/', '_');
		header = header.replace('\\', '_');
		header = header.replace('*', '_');
		header = header.replace('?', '_');
		header = header.replace('[', '_');
		header = header.replace(']', '_');
		header = header.replace(':', '_');

		// duplicated name?
		if (workbook.getSheet(header) != null) {
			// change dupcliated name
			if (header.length() > 27) {
				// Cutting to 27 characters keeps a suffix such as "(12)" within the 31-character
				// limit (27 + 4 = 31); only a clashing name is cut this way.
				header = header.substring(0, 27);
			}

			// Tries "(1)", "(2)" and so on, and takes the first name the workbook does not yet
			// have.
			for (int i = 1;; i++) {
				String renamed = header + "(" + i + ")";
				if (workbook.getSheet(renamed) == null) {
					header = renamed;
					break;
				}
			}
		}
		// The new sheet is appended at the end, so its index is the sheet count minus one.
		hssfSheet = workbook.createSheet();
		workbook.setSheetName(workbook.getNumberOfSheets() - 1, header,
				HSSFWorkbook.ENCODING_UTF_16);

		sheet = getInstanceReportInfo().getInstanceSheet();

		// value width
		valueWidth = 4000;
		// The property is scaled by 40 into POI column-width units; for "100" this gives 4000. Any
		// failure, such as a missing or non-numeric property, keeps the default of 4000.
		try {
			valueWidth = Integer.parseInt(reportInfo.getProperty("valueWidth")) * 40;
		} catch (Exception e) {
			;
		}

		// Row 0 is left empty; the report starts on row 1.
		nextRow = 1;
		createFonts();
		createBorderStyles();
	}

	// font methods
	private void createFonts() {
		headerFont = workbook.createFont();
		headerFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

		footnoteFont = workbook.createFont();
		footnoteFont.setColor(new HSSFColor.BLUE().getIndex());
		footnoteFont.setFontHeightInPoints((short) 8);
	}

	// styel metheds
	private void createBorderStyles() {
		// Every border style below uses thin black lines and differs only in which sides are
		// drawn. Value and label cells leave out the right side so each value joins its footnote
		// cell to the right.
		HSSFColor blackCol = new HSSFColor.BLACK();

		allBorderStyle = workbook.createCellStyle();
		allBorderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		allBorderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		allBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		allBorderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		allBorderStyle.setTopBorderColor(blackCol.getIndex());
		allBorderStyle.setLeftBorderColor(blackCol.getIndex());
		allBorderStyle.setBottomBorderColor(blackCol.getIndex());
		allBorderStyle.setRightBorderColor(blackCol.getIndex());

		exceptRightBorderStyle = workbook.createCellStyle();
		exceptRightBorderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		exceptRightBorderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		exceptRightBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		exceptRightBorderStyle.setTopBorderColor(blackCol.getIndex());
		exceptRightBorderStyle.setLeftBorderColor(blackCol.getIndex());
		exceptRightBorderStyle.setBottomBorderColor(blackCol.getIndex());

		horizontalBorderStyle = workbook.createCellStyle();
		horizontalBorderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		horizontalBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		horizontalBorderStyle.setTopBorderColor(blackCol.getIndex());
		horizontalBorderStyle.setBottomBorderColor(blackCol.getIndex());

		exceptLeftBorderStyle = workbook.createCellStyle();
		exceptLeftBorderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		exceptLeftBorderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		exceptLeftBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		exceptLeftBorderStyle.setTopBorderColor(blackCol.getIndex());
		exceptLeftBorderStyle.setRightBorderColor(blackCol.getIndex());
		exceptLeftBorderStyle.setBottomBorderColor(blackCol.getIndex());

		// The footnote cell closes the value/footnote pair with top, right and bottom borders, and
		// shows its markers in the small blue font.
		footnoteStyle = workbook.createCellStyle();
		footnoteStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		footnoteStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		footnoteStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		footnoteStyle.setTopBorderColor(blackCol.getIndex());
		footnoteStyle.setRightBorderColor(blackCol.getIndex());
		footnoteStyle.setBottomBorderColor(blackCol.getIndex());
		footnoteStyle.setFont(footnoteFont);

		// header border style
		headerExceptRightBorderStyle = workbook.createCellStyle();
		headerExceptRightBorderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headerExceptRightBorderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headerExceptRightBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headerExceptRightBorderStyle.setTopBorderColor(blackCol.getIndex());
		headerExceptRightBorderStyle.setLeftBorderColor(blackCol.getIndex());
		headerExceptRightBorderStyle.setBottomBorderColor(blackCol.getIndex());
		headerExceptRightBorderStyle.setFont(headerFont);
		headerExceptRightBorderStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

		headerAllBorderStyle = workbook.createCellStyle();
		headerAllBorderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headerAllBorderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headerAllBorderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		headerAllBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headerAllBorderStyle.setTopBorderColor(blackCol.getIndex());
		headerAllBorderStyle.setLeftBorderColor(blackCol.getIndex());
		headerAllBorderStyle.setRightBorderColor(blackCol.getIndex());
		headerAllBorderStyle.setBottomBorderColor(blackCol.getIndex());
		headerAllBorderStyle.setFont(headerFont);
		headerAllBorderStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	}

	protected void outputHeader() {
	}

	/**
	 * Writes each header/value pair joined by a space in column 1, one row each, followed by one
	 * blank row. A null or empty information list writes nothing at all, not even the blank row.
	 */
	protected void outputInstanceInformation() {
		if (reportInfo.getOtherInformation() == null)
			return;

		InstanceReportOtherInformation others = reportInfo.getOtherInformation();
		if (others.size() == 0)
			return;

		for (int i = 0, max = others.size(); i < max; i++) {
			HSSFRow row = hssfSheet.createRow(nextRow++);
			HSSFCell cell = row.createCell((short) 1);
			cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);

			String header = others.getHeader(i);
			String value = others.getValue(i);

			cell.setCellValue(header + " " + value);
		}
		nextRow++; // blank line
	}

	/**
	 * Writes the report header string in column 1, then leaves one blank row.
	 */
	private void outputHeaderString() {
		HSSFRow row = hssfSheet.createRow(nextRow++);
		HSSFCell cell = row.createCell((short) 1);
		cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		cell.setCellValue(reportInfo.getHeaderString());

		nextRow++; // blank line
	}

	protected void outputBody() {
		outputHeaderString();
		outputTableHeader();

		outputColumnHeader();
		outputAllRows();
		outputFootnoteList();
	}

	/**
	 * The merged title spans from column 1 to the last footnote column. Example: max depth 2, 4
	 * sheet columns and 3 element columns give 1 + 2 + 4*3*2 = 27, which is the footnote column of
	 * the last value.
	 */
	private void outputTableHeader() {
		// table header
		if (reportInfo.getOtherInformation() == null)
			return;

		StyleString tableHeader = reportInfo.getOtherInformation().getTableHeader();
		if (tableHeader == null)
			return;

		InstanceElementColumnGroup columns = reportInfo.getColumnGroup();

		int startCol = 1;
		int endCol = 1 + getRowHeaderMaxDepth() + sheet.getColumnCount() * columns.size() * 2;

		Region region = new Region(nextRow, (short) startCol, nextRow, (short) endCol);
		hssfSheet.addMergedRegion(region);

		HSSFRow row = hssfSheet.createRow(nextRow++);
		HSSFCell cell = row.createCell((short) startCol);
		cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		cell.setCellValue(tableHeader.getString());

		// align: 1 = left, 2 = center, 3 = right
		HSSFCellStyle style = workbook.createCellStyle();
		if (tableHeader.getAlign() == 1)
			style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		else if (tableHeader.getAlign() == 2)
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		else if (tableHeader.getAlign() == 3)
			style.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		cell.setCellStyle(style);
	}

	/**
	 * Instance information is written here, after the body and the footnote list, not at the top.
	 * The page footer's right section shows the time of generation.
	 */
	protected void outputFooter() {
		nextRow++; // blank line

		outputInstanceInformation();

		HSSFFooter footer = hssfSheet.getFooter();
		Calendar cal = new GregorianCalendar();
		footer.setRight(cal.getTime()
				+ ", Generated by Acme Instance Creator");
	}

	/**
	 * Builds up to two header rows above the values: a filter row and a row of element-column
	 * names. The name row is skipped when the only element column is a ValueColumn. It also sets
	 * every column width, so it must run before the values are written.
	 */
	protected void outputColumnHeader() {

		if (!(sheet instanceof HeaderInstanceSheet))
			return;
		HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;

		InstanceElementColumnGroup columns = reportInfo.getColumnGroup();

		boolean outputWithoutPeriod = false;
		int numRows = 2;
		// check elements
		if (columns.size() == 1 && columns.get(0) instanceof ValueColumn) {
			// value only
			outputWithoutPeriod = true;
			numRows = 1;
		}

		// blank header
		HSSFRow row = hssfSheet.createRow(nextRow++);
		int rowHeaderMaxDepth = getRowHeaderMaxDepth();
		// A depth of -1 means there are no row headers, so no blank cells are written; a depth of
		// 0 gives a single blank cell in column 1.
		if (rowHeaderMaxDepth >= 0) {
			// at least row header
			writeBlankCells(row, 1, rowHeaderMaxDepth + 1);
		}

		// row header column widths
		int maxDepth = getRowHeaderMaxDepth();
		// Indent columns are narrow (800), while the label column after them is wide (20000).
		for (int i = 0; i < maxDepth; i++) {
			hssfSheet.setColumnWidth((short) (1 + i), (short) 800);
		}
		hssfSheet.setColumnWidth((short) (1 + maxDepth), (short) 20000);

		// filters
		int numColumns = sheet.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			InstanceSheetHeader header = headerSheet.getColumnHeader(i);
			// Only a NamedFilter column header gets a label, merged across that sheet column's 2 ×
			// element-count cells; other headers leave their cells blank.
			if (header.getHeaderObject() instanceof NamedFilter) {
				NamedFilter filter = (NamedFilter) header.getHeaderObject();
				String headerString = filter.getName();

				int blankCol = 1 + rowHeaderMaxDepth + 1 + i
						* columns.size() * 2;
				writeHeaderCell(row, blankCol, columns.size() * 2, headerString);
			}
		}

		if (!outputWithoutPeriod) {
			row = hssfSheet.createRow(nextRow++);
			if (rowHeaderMaxDepth >= 0) {
				// at least row header
				writeBlankCells(row, 1, rowHeaderMaxDepth + 1);
			}

			// period
			numColumns = sheet.getColumnCount();
			for (int i = 0; i < numColumns; i++) {

				int numElements = columns.size();
				for (int j = 0; j < numElements; j++) {
					InstanceElementColumn col = columns.get(j);

					// Each element column takes two cells, value then footnote. Example: depth 2,
					// 3 element columns, i = 1, j = 2 gives 1 + 2 + 1 + 6 + 4 = 14.
					int startCol = 1 + rowHeaderMaxDepth + 1 + i
							* columns.size() * 2 + j * 2;
					writeHeaderCell(row, startCol, 2, col.getName());
				}
			}
		}

		// Value columns get valueWidth and each footnote column right after them gets 800.
		numColumns = sheet.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			int numElements = columns.size();
			for (int j = 0; j < numElements; j++) {
				// set column width
				hssfSheet
						.setColumnWidth((short) (1 + rowHeaderMaxDepth + 1 + i
								* columns.size() * 2 + j * 2), (short) valueWidth);

				// footnote column width
				hssfSheet
						.setColumnWidth(
								(short) (1 + rowHeaderMaxDepth + 1 + i
										* columns.size() * 2 + j * 2 + 1),
								(short) 800);
			}
		}
	}

	/**
	 * Returns 0 when the table setting turns indenting off. Otherwise it returns the largest
	 * row-header depth, or -1 when the sheet is not a HeaderInstanceSheet or has no rows. Callers
	 * put the label column at 1 + this value and the first value column at 2 + this value.
	 */
	protected int getRowHeaderMaxDepth() {
		TableSetting setting = reportInfo.getTableSetting();
		if (setting != null && !setting.isIndent()) {
			// no indent
			return 0;
		}

		int headerMax = -1;
		if (sheet instanceof HeaderInstanceSheet) {
			HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;
			int numRows = headerSheet.getRowCount();
			for (int i = 0; i < numRows; i++) {
				InstanceSheetHeader header = headerSheet.getRowHeader(i);
				int depth = header.getDepth();
				if (depth > headerMax)
					headerMax = depth;
			}
		}

		return headerMax;
	}

	protected void outputAllRows() {
		int numRows = sheet.getRowCount();
		for (int i = 0; i < numRows; i++) {
			outputRow(i);
		}
	}

	/**
	 * Only HeaderInstanceSheet rows are written; for other sheets no row is created and nextRow
	 * does not move.
	 */
	protected void outputRow(int rowIndex) {
		if (!(sheet instanceof HeaderInstanceSheet))
			return;

		// create row
		HSSFRow row = hssfSheet.createRow(nextRow++);

		// row header
		writeRowHeader(row, ((HeaderInstanceSheet) sheet).getRowHeader(rowIndex));

		// row values
		writeValues(row, rowIndex);
	}

	/**
	 * Cells 1 to depth are empty indent cells. The label sits at 1 + depth and is merged up to 1 +
	 * max depth, so all labels end in the same column. Example: depth 1, max depth 3 gives an
	 * indent cell at 1 and a label merged over 2..4.
	 */
	private void writeRowHeader(HSSFRow row, InstanceSheetHeader rowHeader) {
		int depth = rowHeader.getDepth();
		TableSetting setting = reportInfo.getTableSetting();
		if (setting != null && !setting.isIndent()) {
			// no indent
			depth = 0;
		}
		int rowHeaderMaxDepth = getRowHeaderMaxDepth();

		// The header object is cast to ElementDecl, so row headers are expected to carry element
		// declarations.
		ElementDecl elem = (ElementDecl) rowHeader.getHeaderObject();
		EditorView view = reportInfo.getEditorView();
		String label = view.getLabelString(elem);
		if (rowHeader instanceof ElementDeclSheetHeader) {
			// label type: 1 = total label
			ElementDeclSheetHeader elemHeader = (ElementDeclSheetHeader) rowHeader;
			if (elemHeader.getLabelType() == 1) {
				label = view.getTotalLabelString(elem);
			} else if (elemHeader.getPreferredLabel() != null) {
				label = view.getLabelString(elem, elemHeader.getPreferredLabel());
			}
		}

		// indent header
		HSSFCell cell;
		for (int i = 0; i < depth; i++) {
			cell = row.createCell((short) (1 + i));
			// Only the first indent cell gets a left border, so the indent and label read as one
			// boxed cell.
			if (i == 0)
				cell.setCellStyle(exceptRightBorderStyle);
			else
				cell.setCellStyle(horizontalBorderStyle);
		}

		// merge
		cell = row.createCell((short) (1 + depth));
		cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		Region region = new Region(row.getRowNum(), (short) (1 + depth), row
				.getRowNum(), (short) (1 + rowHeaderMaxDepth));
		hssfSheet.addMergedRegion(region);
		if (depth == 0)
			cell.setCellStyle(exceptRightBorderStyle);
		else
			cell.setCellStyle(horizontalBorderStyle);
		// The remaining cells of the merge are created with top and bottom borders so the box
		// stays closed across the whole span.
		for (int i = region.getColumnFrom() + 1; i <= region.getColumnTo(); i++) {
			row.createCell((short) i).setCellStyle(horizontalBorderStyle);
		}

		cell.setCellValue(label);
	}

	/**
	 * Walks the same column order as outputColumnHeader: for each sheet column, each element
	 * column in turn, two cells apart. Both cells are written even for empty values.
	 */
	private void writeValues(HSSFRow row, int rowIndex) {
		InstanceElementColumnGroup columns = reportInfo.getColumnGroup();
		short columnIndex = (short) (1 + getRowHeaderMaxDepth() + 1);

		int numColumns = sheet.getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			InstanceSheetValue value = sheet.getValue(rowIndex, i);

			int numElements = columns.size();
			for (int j = 0; j < numElements; j++) {
				InstanceElementColumn column = columns.get(j);
				writeValueCell(row, columnIndex, value, column);
				columnIndex += 2;
			}
		}
	}

	/**
	 * Both cells are always created and given borders, so the grid stays complete when the value
	 * is empty or belongs to a tuple declaration. The returned cell is the value cell, not the
	 * footnote cell.
	 */
	private HSSFCell writeValueCell(HSSFRow row, short columnIndex,
			InstanceSheetValue value, InstanceElementColumn column) {
		HSSFCell cell = row.createCell(columnIndex);
		cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		cell.setCellStyle(exceptRightBorderStyle);

		HSSFCell cell2 = row.createCell((short) (columnIndex + 1));
		cell2.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		cell2.setCellStyle(footnoteStyle);
		if (value.isEmpty() || value.getElementDecl().isTupleDecl()) {
			// empty value or tuple decl
			return cell;
		}

		boolean isNumericValue = false;
		if (value.getElementDecl().isNumericItemDecl())
			isNumericValue = true;

		// value
		writeValue(cell, column, value, isNumericValue);

		// footnote
		if (value.getUserElement() != null) {
			outputFootnoteElement(cell2, value.getUserElement());
		}

		return cell;
	}

	private void writeValue(HSSFCell cell, InstanceElementColumn column,
			InstanceSheetValue value, boolean isNumericValue) {
		// A null string leaves the cell empty, with only its border style.
		String valueString = column.getStringValue(this.reportInfo
				.getValueHandlerManager(), value);

		// values are cut to 8000 chars
		if (valueString != null) {
			if (valueString.length() > 8000)
				valueString = valueString.substring(0, 8000);

			if (!isNumericValue) {
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				cell.setCellValue(valueString);
			} else {
				// numeric
				try {
					// rempve ,
					double d = Double.parseDouble(valueString.replaceAll(",", ""));
					cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					cell.setCellValue(d);
				} catch (NumberFormatException e) {
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					cell.setCellValue(valueString);
				}
			}
		}
	}

	/**
	 * The blank row is always added, even when there are no footnotes. getFootnotes is called a
	 * second time below so the loop gets a fresh iterator after the emptiness check.
	 */
	protected void outputFootnoteList() {
		nextRow++; // blank line

		if (!getFootnotes().hasNext())
			return;

		reportInfo.getEditorView();

		HSSFRow row = hssfSheet.createRow(nextRow++);
		HSSFCell cell = row.createCell((short) 1);
		cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		cell.setCellValue(MessageCreator.createMessage("inscrt.labelFootnotes")
				+ ":");

		Iterator footnotes = getFootnotes();
		while (footnotes.hasNext()) {
			Footnote footnote = (Footnote) footnotes.next();
			int index = getFootnoteIndex(footnote);

			row = hssfSheet.createRow(nextRow++);
			cell = row.createCell((short) 1);
			cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);

			// The marker is the 0-based footnote index plus one, matching the markers written by
			// outputFootnoteElement.
			String footnoteString = "*" + (index + 1);

			// add footnote
			String footnoteValue = footnote.getFootnoteElementsAsString();
			cell.setCellValue(footnoteString + "  " + footnoteValue);
		}
	}

	/**
	 * Joins the markers of all footnotes linked to the element with line breaks; indices 0 and 2
	 * give "*1" and "*3" on separate lines. An element with no footnotes gets an empty string.
	 */
	protected void outputFootnoteElement(HSSFCell cell, UserElement elem) {

		StringBuffer buffer = new StringBuffer();
		Iterator footnotes = getFootnotesByUserElement(elem);
		while (footnotes.hasNext()) {
			Footnote f = (Footnote) footnotes.next();

			int index = getFootnoteIndex(f);
			if (buffer.length() > 0)
				buffer.append("\n");
			buffer.append("*" + (index + 1));
		}

		cell.setCellValue(buffer.toString());
	}

	/**
	 * Delegates to the superclass, which stores the report info and drives the output.
	 */
	public void outputReport(InstanceReportInfo reportInfo) {
		super.outputReport(reportInfo);
	}

	// private write methods

	private void writeHeaderCell(HSSFRow row, int column, int length,
			String value) {
		HSSFCell cell = row.createCell((short) column);
		cell.setEncoding(HSSFWorkbook.ENCODING_UTF_16);
		cell.setCellValue(value);
		if (length == 1)
			cell.setCellStyle(headerAllBorderStyle);
		else
			cell.setCellStyle(headerExceptRightBorderStyle);

		if (length == 1)
			return;

		Region region = new Region(row.getRowNum(), (short) column, row
				.getRowNum(), (short) (column + length - 1));
		hssfSheet.addMergedRegion(region);
		for (int i = region.getColumnFrom() + 1; i <= region.getColumnTo(); i++) {
			cell = row.createCell((short) i);
			if (i < region.getColumnTo())
				cell.setCellStyle(horizontalBorderStyle);
			else
				cell.setCellStyle(exceptLeftBorderStyle);
		}
	}

	/**
	 * Like writeHeaderCell but with no text, and the span is left open on its right side; a length
	 * of 1 gives a single cell with no merge.
	 */
	private void writeBlankCells(HSSFRow row, int column, int length) {
		HSSFCell cell = row.createCell((short) column);
		cell.setCellStyle(exceptRightBorderStyle);
		if (length == 1)
			return;

		Region region = new Region(row.getRowNum(), (short) column, row
				.getRowNum(), (short) (column + length - 1));
		hssfSheet.addMergedRegion(region);
		for (int i = region.getColumnFrom() + 1; i <= region.getColumnTo(); i++) {
			cell = row.createCell((short) i);
			cell.setCellStyle(horizontalBorderStyle);
		}
	}

	protected HSSFWorkbook workbook;
	protected HSSFSheet hssfSheet;
	/**
	 * Comes from the report info in init; a sheet that is not a HeaderInstanceSheet produces no
	 * column headers or rows.
	 */
	protected InstanceSheet sheet;

	protected HSSFCellStyle allBorderStyle;
	protected HSSFCellStyle exceptRightBorderStyle;
	protected HSSFCellStyle exceptLeftBorderStyle;
	protected HSSFCellStyle horizontalBorderStyle;
	protected HSSFCellStyle footnoteStyle;
	protected HSSFCellStyle headerExceptRightBorderStyle;
	protected HSSFCellStyle headerAllBorderStyle;

	protected HSSFFont headerFont;
	protected HSSFFont footnoteFont;
	/**
	 * Width given to every value column, set in init from the valueWidth property.
	 */
	protected int valueWidth;

	/**
	 * Index of the next sheet row to create; every writer reads it and then advances it.
	 */
	private int nextRow;
}
