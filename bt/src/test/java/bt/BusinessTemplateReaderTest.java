/*
 * Checks BusinessTemplateReader through TemplateFixture.parse. The untouched sample sheet must
 * yield one table: X headers carrying base items, Y and Z headers carrying dimension members, and
 * a body of two rows. The other cases edit single cells before parsing to show which faults drop a
 * table with a warning, which abort the whole parse with BusinessTemplateException, and which only
 * leave a header without its member. Warning texts are collected in the list passed to parse.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BusinessTemplateReaderTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// the member (or base item) element of a header's only entry
	private static String member(Object header)
	{
		// Fails unless the header has exactly one dimension-member entry, then returns the element
		// name of that entry's member.
		List dmInfos = ((TableHeader)header).dimMemInfos;
		assertEquals(1, dmInfos.size());
		return ((DimensionMemberInfo)dmInfos.get(0)).getMember().getName();
	}

	@Test
	public void parsesTableWithHeadersMembersAndBaseItems() throws Exception
	{
		BusinessTemplateInfo btInfo = new TemplateFixture().parse(tmp.getRoot());

		assertEquals(1, btInfo.tblInfos.size());
		// tblInfos is a list of lists; here the single inner list holds the single table.
		List sheetTables = (List)btInfo.tblInfos.get(0);
		assertEquals(1, sheetTables.size());
		TableInfo info = (TableInfo)sheetTables.get(0);
		assertEquals("t1", info.tableProperty.prefix);
		assertEquals(TemplateFixture.NAMESPACE, info.tableProperty.namespace);
		assertEquals("Example table", info.tableTitle);

		assertEquals(2, info.tableHeaders_X.size());
		TableHeader col1 = (TableHeader)info.tableHeaders_X.get(0);
		assertEquals("Col1", col1.label.getValue());
		assertTrue(((DimensionMemberInfo)col1.dimMemInfos.get(0)).isBaseItem());
		assertEquals("PrimaryA", member(col1));
		assertEquals("PrimaryB", member(info.tableHeaders_X.get(1)));

		assertEquals(2, info.tableHeaders_Y.size());
		TableHeader row2 = (TableHeader)info.tableHeaders_Y.get(1);
		assertEquals("Row2", row2.label.getValue());
		assertEquals(false, row2.isAbstract);
		assertEquals("MemberY1", member(info.tableHeaders_Y.get(0)));
		assertEquals("MemberY2", member(row2));
		assertEquals("DimY", ((DimensionMemberInfo)row2.dimMemInfos.get(0)).getDimension().getName());

		assertEquals(2, info.tableHeaders_Z.size());
		assertEquals("MemberZ1", member(info.tableHeaders_Z.get(0)));
		assertEquals("MemberZ2", member(info.tableHeaders_Z.get(1)));

		assertEquals(2, info.tableBody.tableRows.size());
		// an abstract row: no right border and no cell to the right of its label
		TemplateFixture fixture = new TemplateFixture();
		// Row index 8 is Row2; its value cells at column indexes 2 and 3 are removed, and its
		// label gets a fresh style.
		fixture.sheet.getRow(8).removeCell(fixture.sheet.getRow(8).getCell(2));
		fixture.sheet.getRow(8).removeCell(fixture.sheet.getRow(8).getCell(3));
		fixture.sheet.getRow(8).getCell(1).setCellStyle(fixture.book.createCellStyle());
		info = (TableInfo)((List)fixture.parse(tmp.newFolder()).tblInfos.get(0)).get(0);
		assertEquals(true, ((TableHeader)info.tableHeaders_Y.get(1)).isAbstract);
		// The body's left-top cell stays at row 7, column 2 (C8), the first value cell of Row1.
		assertEquals(7, info.tableBody.cellLeftTop.getRowIndex());
		assertEquals(2, info.tableBody.cellLeftTop.getColumnIndex());
	}

	@Test
	public void unknownMemberDropsTableWithWarning() throws Exception
	{
		TemplateFixture fixture = new TemplateFixture();
		// Row index 8, column 6 holds Row2's member label; a label with no domain member drops the
		// whole table, not just that header.
		fixture.set(8, 6, "Member Y9");
		List<String> warnings = new ArrayList<String>();

		BusinessTemplateInfo btInfo = fixture.parse(tmp.getRoot(), warnings);

		assertEquals(0, btInfo.tblInfos.size());
		assertTrue(warnings.toString(), warnings.toString().contains("member=Member Y9 -> domain member isn't found."));
	}

	@Test
	public void tablesSheetWithoutNamespaceColumnIsFatal() throws Exception
	{
		TemplateFixture fixture = new TemplateFixture();
		// Replacing the heading at row 0, column 1 of TABLES leaves the reader without its
		// namespace column; the message appears both in the exception and once in the warning
		// list.
		TemplateFixture.set(fixture.tables, 0, 1, "Name space");
		List<String> warnings = new ArrayList<String>();
		try {
			fixture.parse(tmp.getRoot(), warnings);
			fail();
		} catch (BusinessTemplateException e) {
			assertEquals("Table property sheet (TABLES) isn't correct.", e.getMessage());
		}
		assertEquals("[Table property sheet (TABLES) isn't correct.]", warnings.toString());
	}

	@Test
	public void missingBaseItemCellAndUnknownTypedDimensionOnlyWarn() throws Exception
	{
		TemplateFixture fixture = new TemplateFixture();
		// Removing row 11, column 2 deletes Col1's base-item cell, so that header keeps its label
		// but gets no dimension-member entry.
		fixture.sheet.getRow(11).removeCell(fixture.sheet.getRow(11).getCell(2));
		// Columns 2 to 4 of row 1 become a typed-dimension filter on DimT with an XPath condition;
		// DimT has no element declaration, so the reader warns, and as asserted the Z axis has no
		// headers.
		fixture.set(1, 2, "Filter-typedDimension-DimT");
		fixture.set(1, 3, "xs:integer(.) > 0");
		fixture.set(1, 4, "");
		List<String> warnings = new ArrayList<String>();

		BusinessTemplateInfo btInfo = fixture.parse(tmp.getRoot(), warnings);
		TableInfo info = (TableInfo)((List)btInfo.tblInfos.get(0)).get(0);

		assertEquals(0, ((TableHeader)info.tableHeaders_X.get(0)).dimMemInfos.size());
		assertEquals("PrimaryB", member(info.tableHeaders_X.get(1)));
		assertEquals(0, info.tableHeaders_Z.size());
		// The two faults together give exactly one warning: the missing base-item cell produces
		// none.
		assertEquals("[[FilterAxis/Typed Dimension Filter] dimension=DimT -> element declaration isn't found.]", warnings.toString());
		// the table linkbase is still built: the unknown dimension's filter node gets no filter
		new TableLinkbaseBuilder().createTableLink(btInfo, true, tmp.getRoot().getPath());
		org.w3c.dom.Document lb = TemplateFixture.readXml(new File(tmp.getRoot(), "t1-table.xml"));
		// One aspect node is written, but no filter arc joins it to a filter.
		assertEquals(1, lb.getElementsByTagNameNS("*", "aspectNode").getLength());
		assertEquals(0, lb.getElementsByTagNameNS("*", "aspectNodeFilterArc").getLength());
	}
}
