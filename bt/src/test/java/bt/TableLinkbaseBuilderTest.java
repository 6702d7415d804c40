/*
 * Checks TableLinkbaseBuilder on its own. With the save flag set it writes the table linkbase, the
 * table schema and the entry schema; without it, none of them. A row naming an aspect the builder
 * does not know must not end the reading of the aspect rows after it. Each test parses the fixture
 * template into a temporary folder and reads the written XML back with a namespace-aware DOM.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TableLinkbaseBuilderTest
{
	private static final String TABLE = "http://xbrl.org/PWD/2013-05-17/table";
	private static final String FORMULA = "http://xbrl.org/2008/formula";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// "{ns}local" of each formula:qname under the element (prefix resolved in the document)
	private static List<String> qnames(Element e)
	{
		List<String> list = new ArrayList<String>();
		NodeList l = e.getElementsByTagNameNS(FORMULA, "qname");
		for (int i = 0; i < l.getLength(); i++) {
			String[] q = l.item(i).getTextContent().trim().split(":");
			list.add("{" + l.item(i).lookupNamespaceURI(q[0]) + "}" + q[1]);
		}
		return list;
	}

	@Test
	public void writesTableSchemaLinkbaseAndEntrySchema() throws Exception
	{
		File dir = tmp.getRoot();
		new TableLinkbaseBuilder().createTableLink(new TemplateFixture().parse(dir), true, dir.getPath());

		Document lb = TemplateFixture.readXml(new File(dir, "t1-table.xml"));
		assertEquals(1, lb.getElementsByTagNameNS(TABLE, "table").getLength());
		// One breakdown each for the X, Y and Z axes.
		assertEquals(3, lb.getElementsByTagNameNS(TABLE, "breakdown").getLength());
		String labels = "";
		NodeList l = lb.getElementsByTagNameNS("http://xbrl.org/2008/label", "label");
		for (int i = 0; i < l.getLength(); i++) labels += l.item(i).getTextContent() + "|";
		// Document order: the table title, then the column labels, then the row labels.
		assertEquals("Example table|Col1|Col2|Row1|Row2|", labels);

		// 2 X and 2 Y nodes with one rule each, and one Z node per member of DimZ
		NodeList nodes = lb.getElementsByTagNameNS(TABLE, "ruleNode");
		List<String> rules = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			List<String> q = qnames((Element)nodes.item(i));
			// Each rule node must select exactly one concept or member.
			assertEquals(1, q.size());
			rules.add(q.get(0).replace("{http://example.com/test}", ""));
		}
		// The X nodes come first, then Y, then one Z node per DimZ member.
		assertEquals("[PrimaryA, PrimaryB, MemberY1, MemberY2, MemberZ1, MemberZ2]", rules.toString());
		Element dim = (Element)lb.getElementsByTagNameNS(FORMULA, "explicitDimension").item(0);
		// The dimension attribute's prefix must resolve to the test taxonomy's namespace.
		assertEquals("http://example.com/test", dim.lookupNamespaceURI(dim.getAttribute("dimension").split(":")[0]));

		Document xsd = TemplateFixture.readXml(new File(dir, "t1.xsd"));
		assertEquals("t1-table.xml", ((Element)xsd.getElementsByTagNameNS("*", "linkbaseRef").item(0)).getAttributeNS("http://www.w3.org/1999/xlink", "href"));
		// The role id is built from the TABLES sheet's "Role ID beginning" value t1.
		assertEquals("t1_role", ((Element)xsd.getElementsByTagNameNS("*", "roleType").item(0)).getAttribute("id"));
		Document entry = TemplateFixture.readXml(new File(dir, "entry.xsd"));
		boolean imported = false;
		NodeList imports = entry.getElementsByTagNameNS("*", "import");
		// ORs over every import, so the t1.xsd import may sit anywhere among them.
		for (int i = 0; i < imports.getLength(); i++) imported |= "t1.xsd".equals(((Element)imports.item(i)).getAttribute("schemaLocation"));
		assertTrue(imported);
	}

	@Test
	public void writesNothingWithoutSaveFlag() throws Exception
	{
		File dir = tmp.getRoot();
		// The same parse, but with saving off, so the three files checked below must not appear.
		new TableLinkbaseBuilder().createTableLink(new TemplateFixture().parse(dir), false, dir.getPath());
		assertFalse(new File(dir, "t1.xsd").exists());
		assertFalse(new File(dir, "t1-table.xml").exists());
		assertFalse(new File(dir, "entry.xsd").exists());
	}

	@Test
	public void unknownAspectRowDoesNotDropTheAspectRowsAfterIt() throws Exception
	{
		File dir = tmp.getRoot();
		TemplateFixture fixture = new TemplateFixture();
		// Two aspect rows are added below the x-axis base row, each with one value per column. The
		// period row at 13 comes after the row at 12.
		fixture.set(12, 1, "Aspect-unit-pure"); fixture.set(12, 2, "pure"); fixture.set(12, 3, "pure");
		fixture.set(13, 1, "Aspect-period-instant"); fixture.set(13, 2, "2020-12-31"); fixture.set(13, 3, "2021-12-31");
		new TableLinkbaseBuilder().createTableLink(fixture.parse(dir), true, dir.getPath());

		// One formula period per column (2) proves the period row at 13 was still read.
		assertEquals(2, TemplateFixture.readXml(new File(dir, "t1-table.xml")).getElementsByTagNameNS(FORMULA, "period").getLength());
	}
}
