/*
 * Round-trips tables through the generators and back. write builds the table linkbase and the
 * hypercube from a parsed template, BusinessTemplateWriter turns the resulting entry schema into a
 * new workbook, and readBack parses that workbook again. The headers and tables helpers flatten
 * parsed tables into one string, so the same text can be compared before and after the round trip.
 * The other cases cover a taxonomy without a table linkbase, two tables sharing a prefix, and a
 * grid with a nested X axis, cell values and abstract Y leaves.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class BusinessTemplateWriterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// builds the taxonomy from the fixture's template, then writes it back as a business template
	private File write(BusinessTemplateInfo btInfo, boolean indentingY) throws Exception
	{
		File dir = tmp.getRoot();
		// The taxonomy set returned here is passed to HypercubeBuilder, so the table step must run
		// first.
		TaxonomySet taxonomySet = new TableLinkbaseBuilder().createTableLink(btInfo, true, dir.getPath());
		new HypercubeBuilder().createHypercube(btInfo, taxonomySet, true, dir.getPath(), dir.getPath());
		File out = new File(dir, "out.xlsx");
		// The writer starts from the entry.xsd the builders just wrote into the same folder;
		// indentingY is passed straight through.
		new BusinessTemplateWriter().process(new File(dir, "entry.xsd").getPath(), "data/urimap.txt", out.getPath(), indentingY, true);
		return out;
	}

	private BusinessTemplateInfo readBack(File out) throws Exception
	{
		// A fresh temporary folder for each read keeps the reader's output apart from the files
		// write produced.
		return new BusinessTemplateReader().parse(out.getPath(), TemplateFixture.taxonomyPath(), TemplateFixture.resolver(), tmp.newFolder().getPath(), "entry.xsd");
	}

	// "label=member" of each header, with the path of labels above it
	private static String headers(List headers)
	{
		String s = "";
		for (Object o : headers) {
			TableHeader h = (TableHeader)o;
			// A header without a label contributes an empty path, which is why Z headers print as
			// " =MemberZ1".
			String path = h.label == null ? "" : h.label.getValue();
			// The walk up stops at the first ancestor without a label, so an unlabeled root adds
			// no leading slash; Col1 under P prints as P/Col1.
			for (TableHeader p = h.parent; p != null && p.label != null; p = p.parent) path = p.label.getValue() + "/" + path;
			s += " " + path;
			// Each member is appended after "=", so a header with no members prints only its path,
			// as H does below.
			for (Object dm : h.dimMemInfos) s += "=" + ((DimensionMemberInfo)dm).getMember().getName();
		}
		return s;
	}

	// one line per table: prefix, title, X, Y and Z headers
	private static String tables(BusinessTemplateInfo btInfo)
	{
		String s = "";
		for (Object group : btInfo.tblInfos) {
			for (Object o : (List)group) {
				TableInfo t = (TableInfo)o;
				s += t.tableProperty.prefix + " " + t.tableProperty.namespace + " " + t.tableTitle + " X" + headers(t.tableHeaders_X)
						+ " Y" + headers(t.tableHeaders_Y) + " Z" + headers(t.tableHeaders_Z) + "\n";
			}
		}
		return s;
	}

	@Test
	public void roundTripGivesSameTables() throws Exception
	{
		BusinessTemplateInfo btInfo = new TemplateFixture().parse(tmp.getRoot());
		String expected = "t1 http://example.com/t1 Example table X Col1=PrimaryA Col2=PrimaryB Y Row1=MemberY1 Row2=MemberY2"
				+ " Z =MemberZ1 =MemberZ2\n";
		assertEquals(expected, tables(btInfo));

		// Written with indented Y headers and read back, the tables must print exactly as the
		// parsed template did.
		assertEquals(expected, tables(readBack(write(btInfo, true))));
	}

	@Test
	public void taxonomyWithoutTableLinkbaseIsRefused() throws Exception
	{
		File out = new File(tmp.getRoot(), "out.xlsx");
		try {
			new BusinessTemplateWriter().process(TemplateFixture.taxonomyPath(), "data/urimap.txt", out.getPath(), true, true);
			fail();
		} catch (BusinessTemplateException e) {
			assertEquals("Business Template Report is unavailable because Table Linkbase is not defined.", e.getMessage());
		}
		// The refusal comes before any workbook is written.
		assertFalse(out.exists());
	}

	@Test
	public void tablesSharingAPrefixGetOwnSheetsAndRows() throws Exception
	{
		// a second table below the first on the same sheet: both go to t1.xsd, so both get prefix t1
		TemplateFixture fixture = new TemplateFixture();
		// Each existing cell of rows 0 to 11 is copied 13 rows down with its style, placing a
		// second table at rows 13 to 24 of the same sheet.
		for (int r = 0; r <= 11; r++) {
			Row row = fixture.sheet.getRow(r);
			if (row == null) continue;
			for (org.apache.poi.ss.usermodel.Cell c : row) fixture.set(r + 13, c.getColumnIndex(), c.getStringCellValue()).setCellStyle(c.getCellStyle());
		}
		// Row 16, column 1 is the copy of row 3, column 1, so the second table gets a title of its
		// own.
		fixture.set(16, 1, "Second table");

		File out = write(fixture.parse(tmp.getRoot()), true);

		XSSFSheet tablesSheet = new XSSFWorkbook(new FileInputStream(out)).getSheet("TABLES");
		// The second table appears in TABLES row 2 with the prefix t1_2 in both columns 1 and 5.
		assertEquals("t1_2", tablesSheet.getRow(2).getCell(1).getStringCellValue());
		assertEquals("t1_2", tablesSheet.getRow(2).getCell(5).getStringCellValue());
		String back = tables(readBack(out));
		// Since . does not match a line break, the replacement cuts each line at " X", leaving
		// prefix, namespace and title.
		assertEquals("t1 http://example.com/t1 Example table\nt1_2 http://example.com/t1 Second table\n", back.replaceAll(" X.*", ""));
	}

	@Test
	public void gridLayoutKeepsLeafValuesAndAbstractLeaves() throws Exception
	{
		// X: abstract P over Col1, Col2 with cell values v1, v2; Y indented: abstract G over Row1,
		// then the abstract leaf H
		TemplateFixture f = new TemplateFixture();
		// Rows 5 to 11 are cleared and rebuilt by hand: rows 5 and 6 hold the table caption and
		// the cell-value row, and rows 7 and 8 form a two-level X header.
		for (int r = 5; r <= 11; r++) if (f.sheet.getRow(r) != null) f.sheet.removeRow(f.sheet.getRow(r));
		f.set(5, 0, "Table"); f.set(5, 1, "header label");
		f.set(6, 0, "cell value"); f.set(6, 2, "v1"); f.set(6, 3, "v2");
		f.set(7, 0, "header label"); f.set(8, 0, "");
		// The header-label caption spans rows 7 and 8 of column 0, matching the two X header
		// levels.
		f.sheet.addMergedRegion(new CellRangeAddress(7, 8, 0, 0));
		f.set(7, 2, "P"); f.set(7, 3, "");
		// P is merged across columns 2 and 3 of row 7, so it sits above both Col1 and Col2.
		f.sheet.addMergedRegion(new CellRangeAddress(7, 7, 2, 3));
		f.set(8, 2, "Col1"); f.set(8, 3, "Col2"); f.set(8, 5, "y-axis"); f.set(8, 6, "Explicit-DimY");
		// G and H get left alignment and no right border; Row1 gets an indent of 1 and a right
		// border, and reads back as a child of G.
		CellStyle abs = f.book.createCellStyle();
		abs.setAlignment(CellStyle.ALIGN_LEFT);
		CellStyle indented = f.book.createCellStyle();
		indented.setAlignment(CellStyle.ALIGN_LEFT);
		indented.setIndention((short)1);
		indented.setBorderRight(CellStyle.BORDER_THIN);
		f.set(9, 1, "G").setCellStyle(abs);
		f.set(10, 1, "Row1").setCellStyle(indented); f.set(10, 6, "Member Y1");
		f.set(11, 1, "H").setCellStyle(abs);
		// Empty value cells on rows 9 to 11 complete the grid under Col1 and Col2.
		for (int r = 9; r <= 11; r++) { f.set(r, 2, ""); f.set(r, 3, ""); }
		f.set(13, 1, "x-axis"); f.set(14, 1, "Primary-Base"); f.set(14, 2, "Primary A"); f.set(14, 3, "Primary B");

		// This time the writer gets false for indentingY.
		BusinessTemplateInfo back = readBack(write(f.parse(tmp.getRoot()), false));

		TableInfo t = (TableInfo)((List)back.tblInfos.get(0)).get(0);
		// The abstract leaf H survives the round trip with no member, and both X leaves keep P as
		// their parent.
		assertEquals(" P/Col1=PrimaryA P/Col2=PrimaryB Y G/Row1=MemberY1 H", headers(t.tableHeaders_X) + " Y" + headers(t.tableHeaders_Y));
		// cell_format carries the text from the cell-value row above each leaf column.
		assertEquals("v1", ((TableHeader)t.tableHeaders_X.get(0)).cell_format.getValue());
		assertEquals("v2", ((TableHeader)t.tableHeaders_X.get(1)).cell_format.getValue());
	}
}
