package bt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Test helper: builds a small business template with POI, against the test taxonomy in
 * src/test/resources/taxonomy (primary items "Primary A"/"Primary B", dimensions DimY and DimZ
 * with members "Member Y1/Y2" and "Member Z1/Z2").
 * <pre>
 * TABLES: Prefix t1, Namespace http://example.com/t1, File name t1.xsd, role http://example.com/role/t1
 * sheet t1 (0-based row,col):
 *   (0,2) z-axis   (1,2) Explicit-DimZ  (1,3) Member Z1  (1,4) Member Z2
 *   (3,0) Table Title  (3,1) Example table
 *   (5,0) Table   (5,1) header label          (Y header name)
 *   (6,0) header label  (6,2) Col1  (6,3) Col2  (6,5) y-axis  (6,6) Explicit-DimY
 *   (7,1) Row1  body (7,2) (7,3)  (7,6) Member Y1
 *   (8,1) Row2  body (8,2) (8,3)  (8,6) Member Y2
 *   (10,1) x-axis  (11,1) Primary-Base  (11,2) Primary A  (11,3) Primary B
 * </pre>
 * The body's top-left cell is C8 (row 7, col 2). Change any cell with {@link #set}, add value
 * assertion lists with {@link #addAssertionList}, then {@link #save}.
 */
public class TemplateFixture
{
	public static final String PREFIX = "t1";
	public static final String NAMESPACE = "http://example.com/t1";
	/** First free row below the template (assertion lists go here). */
	public static final int FREE_ROW = 13;

	public final XSSFWorkbook book = new XSSFWorkbook();
	public final XSSFSheet tables = book.createSheet("TABLES");
	public final XSSFSheet sheet = book.createSheet(PREFIX);

	public TemplateFixture()
	{
		String[] names = {"Prefix", "Namespace", "File name", "RoleURI beginning", "Role ID beginning", "Role definition beginning"};
		String[] values = {PREFIX, NAMESPACE, "t1.xsd", "http://example.com/role/t1", "t1", "Table 1"};
		for (int i = 0; i < names.length; i++) {
			set(tables, 0, i, names[i]);
			set(tables, 1, i, values[i]);
		}
		set(0, 2, "z-axis");
		set(1, 2, "Explicit-DimZ"); set(1, 3, "Member Z1"); set(1, 4, "Member Z2");
		set(3, 0, "Table Title"); set(3, 1, "Example table");
		set(5, 0, "Table"); set(5, 1, "header label");
		set(6, 0, "header label"); set(6, 2, "Col1"); set(6, 3, "Col2");
		set(6, 5, "y-axis"); set(6, 6, "Explicit-DimY");
		CellStyle rowLabel = book.createCellStyle();
		rowLabel.setBorderRight(CellStyle.BORDER_THIN);	// a Y label without a right border is abstract
		String[] rows = {"Row1", "Row2"};
		for (int r = 0; r < 2; r++) {
			set(7 + r, 1, rows[r]).setCellStyle(rowLabel);
			set(7 + r, 2, ""); set(7 + r, 3, "");
			set(7 + r, 6, "Member Y" + (r + 1));
		}
		set(10, 1, "x-axis");
		set(11, 1, "Primary-Base"); set(11, 2, "Primary A"); set(11, 3, "Primary B");
	}

	/** Sets a cell of the table sheet (creating row and cell). */
	public Cell set(int row, int col, String value)
	{
		return set(sheet, row, col, value);
	}

	/** Sets a cell (creating row and cell); a value starting with "=" becomes a formula. */
	public static Cell set(XSSFSheet s, int row, int col, String value)
	{
		Row r = s.getRow(row) == null ? s.createRow(row) : s.getRow(row);
		Cell c = r.getCell(col) == null ? r.createCell(col) : r.getCell(col);
		if (value.startsWith("=")) {
			c.setCellFormula(value.substring(1));
		} else {
			c.setCellValue(value);
		}
		return c;
	}

	/**
	 * Adds a value assertion list in column A from the given row: the title
	 * (ValueAssertionInfo.TITLES[type]), then the header, then one row per rule.
	 * @param header one String[] per column, top to bottom (e.g. {"messages","en","standard","unsatisfied"});
	 *               all columns have the same depth; a column given only its top cell is merged
	 *               down over the header depth (so is "rule-id", which must be first)
	 * @param rules  one String[] per rule, one value per column
	 * @return the first row below the list
	 */
	public int addAssertionList(int type, int row, String[][] header, String[][] rules)
	{
		set(row, 0, ValueAssertionInfo.TITLES[type]);
		int depth = header[0].length;
		for (String[] col : header) depth = Math.max(depth, col.length);
		for (int c = 0; c < header.length; c++) {
			for (int d = 0; d < header[c].length; d++) {
				set(row + 1 + d, c, header[c][d]);
			}
			if (header[c].length == 1 && depth > 1) {
				for (int d = 1; d < depth; d++) set(row + 1 + d, c, "");
				sheet.addMergedRegion(new CellRangeAddress(row + 1, row + depth, c, c));
			}
		}
		int r = row + 1 + depth;
		for (String[] rule : rules) {
			for (int c = 0; c < rule.length; c++) set(r, c, rule[c]);
			r++;
		}
		return r;
	}

	/** Writes the workbook as template.xlsx into dir. */
	public File save(File dir) throws Exception
	{
		File f = new File(dir, "template.xlsx");
		FileOutputStream out = new FileOutputStream(f);
		book.write(out);
		out.close();
		return f;
	}

	/** The test taxonomy's entry schema (a file path). */
	public static String taxonomyPath() throws Exception
	{
		return new File(TemplateFixture.class.getResource("/taxonomy/test.xsd").toURI()).getPath();
	}

	/** The resolver over the shipped URI map (data/urimap.txt; tests run in the module folder). */
	public static XBRLEntityResolverImplUseURIMap resolver() throws Exception
	{
		return new XBRLEntityResolverImplUseURIMap("data/urimap.txt");
	}

	/** Parses the saved template against the test taxonomy, collecting warnings and fatal errors. */
	public BusinessTemplateInfo parse(File dir, final List<String> warnings) throws Exception
	{
		BusinessTemplateReader reader = new BusinessTemplateReader();
		reader.setErrorHandler(new BusinessTemplateErrorHandler() {
			public void error(BusinessTemplateException e) { warnings.add(e.getMessage()); }
			public void fatalError(BusinessTemplateException e) { warnings.add(e.getMessage()); }
			public void warning(BusinessTemplateException e) { warnings.add(e.getMessage()); }
			public void message(String message) { }
		});
		return reader.parse(save(dir).getPath(), taxonomyPath(), resolver(), dir.getPath(), "entry.xsd");
	}

	/** Same, ignoring warnings. */
	public BusinessTemplateInfo parse(File dir) throws Exception
	{
		return parse(dir, new ArrayList<String>());
	}

	/** Parses an XML file, namespace aware. */
	public static org.w3c.dom.Document readXml(File f) throws Exception
	{
		javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(f);
	}
}
