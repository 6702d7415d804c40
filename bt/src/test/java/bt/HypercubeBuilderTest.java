/*
 * Checks that the hypercube step, run after the table linkbase step, writes a definition linkbase,
 * a label linkbase and schema entries for the fixture template. Each test builds into a fresh
 * temporary folder with build, then reads the files back with a namespace-aware DOM. It compares
 * flattened string lists made by values and arcs. The second test marks one body cell "-" and
 * checks that cell's extra notAll hypercube role and element.
 */
package bt;

import static org.junit.Assert.assertEquals;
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

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class HypercubeBuilderTest
{
	private static final String LINK = "http://www.xbrl.org/2003/linkbase";
	private static final String XLINK = "http://www.w3.org/1999/xlink";
	/**
	 * Arcrole prefix that arcs strips, so ".../arcrole/all" prints as "all".
	 */
	private static final String DIM = "http://xbrl.org/int/dim/arcrole/";

	/**
	 * Every file is written to this folder's root, and JUnit gives each test its own folder, so
	 * one test never reads another's output.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns one string per matching element, in document order: its text when attr is null,
	 * otherwise that attribute. A null attrNs reads an attribute with no namespace, and a missing
	 * attribute yields an empty string.
	 */
	private static List<String> values(Document doc, String ns, String local, String attrNs, String attr)
	{
		List<String> list = new ArrayList<String>();
		NodeList l = doc.getElementsByTagNameNS(ns, local);
		for (int i = 0; i < l.getLength(); i++) {
			Element e = (Element)l.item(i);
			list.add(attr == null ? e.getTextContent() : e.getAttributeNS(attrNs, attr));
		}
		return list;
	}

	/** The arcs of one definition link as "arcrole-tail:from->to element id", locators resolved to their href ids. */
	private static List<String> arcs(Element link)
	{
		List<String> list = new ArrayList<String>();
		// Searching from the link element, not the document, keeps arcs and locators of other
		// links out.
		NodeList arcs = link.getElementsByTagNameNS(LINK, "definitionArc");
		NodeList locs = link.getElementsByTagNameNS(LINK, "loc");
		for (int i = 0; i < arcs.getLength(); i++) {
			Element arc = (Element)arcs.item(i);
			String from = null, to = null;
			for (int j = 0; j < locs.getLength(); j++) {
				Element loc = (Element)locs.item(j);
				// The greedy pattern drops everything up to the last '#', so "test.xsd#t_DimY"
				// becomes "t_DimY".
				String id = loc.getAttributeNS(XLINK, "href").replaceAll(".*#", "");
				// When no locator carries the arc's label, from or to stays null and prints as
				// "null". When several do, the last one wins.
				if (loc.getAttributeNS(XLINK, "label").equals(arc.getAttributeNS(XLINK, "from"))) from = id;
				if (loc.getAttributeNS(XLINK, "label").equals(arc.getAttributeNS(XLINK, "to"))) to = id;
			}
			list.add(arc.getAttributeNS(XLINK, "arcrole").replace(DIM, "") + ":" + from + "->" + to);
		}
		return list;
	}

	/**
	 * Order matters: createHypercube works on the TaxonomySet that createTableLink returns, and
	 * both write into the same folder.
	 */
	private File build(TemplateFixture fixture) throws Exception
	{
		File dir = tmp.getRoot();
		BusinessTemplateInfo bti = fixture.parse(dir);
		TaxonomySet ts = new TableLinkbaseBuilder().createTableLink(bti, true, dir.getPath());
		new HypercubeBuilder().createHypercube(bti, ts, true, dir.getPath(), "x");
		return dir;
	}

	@Test
	public void writesOneDefinitionLinkPerBodyCellAndLabelsTheNewElements() throws Exception
	{
		File dir = build(new TemplateFixture());

		Document def = TemplateFixture.readXml(new File(dir, "t1-def.xml"));
		NodeList links = def.getElementsByTagNameNS(LINK, "definitionLink");
		// One link per body cell: 2 rows × 2 columns gives 4, with roles suffixed hc_r{row}c{col},
		// counted from 0.
		assertEquals(4, links.getLength());
		assertEquals("[http://example.com/role/t1/hc_r0c0, http://example.com/role/t1/hc_r0c1, http://example.com/role/t1/hc_r1c0, http://example.com/role/t1/hc_r1c1]",
				values(def, LINK, "definitionLink", XLINK, "role").toString());
		// Row 2, column 1: the Y member of row 2, the base item of column 1 and both Z members.
		assertEquals("[all:t1_AbstractItem->t1_Hypercube, domain-member:t1_AbstractItem->t_PrimaryA, "
				+ "hypercube-dimension:t1_Hypercube->t_DimY, dimension-domain:t_DimY->t_MemberY2, "
				+ "hypercube-dimension:t1_Hypercube->t_DimZ, dimension-domain:t_DimZ->t_MemberZ1, dimension-domain:t_DimZ->t_MemberZ2]",
				arcs((Element)links.item(2)).toString());
		// The first arc in the file is the "all" arc of the first link, which must be marked
		// closed.
		Element all = (Element)def.getElementsByTagNameNS(LINK, "definitionArc").item(0);
		assertEquals("true", all.getAttributeNS("http://xbrl.org/2005/xbrldt", "closed"));

		Document lab = TemplateFixture.readXml(new File(dir, "t1-label.xml"));
		assertEquals("[Hypercube, AbstractItem]", values(lab, LINK, "label", null, null).toString());

		Document xsd = TemplateFixture.readXml(new File(dir, "t1.xsd"));
		assertEquals("[Hypercube, AbstractItem]", values(xsd, "http://www.w3.org/2001/XMLSchema", "element", null, "name").toString());
		assertEquals("[t1-table.xml, t1-label.xml, t1-def.xml]", values(xsd, LINK, "linkbaseRef", XLINK, "href").toString());
		assertTrue(values(xsd, LINK, "roleType", null, "id").contains("hc_r1c0"));
	}

	@Test
	public void notAllCellExcludesItsMembersThroughTheNotAllHypercube() throws Exception
	{
		TemplateFixture fixture = new TemplateFixture();
		// Sheet row 7, column 3 is the first body row under Col2, i.e. the cell of role hc_r0c1.
		fixture.set(7, 3, "-");
		File dir = build(fixture);

		Document def = TemplateFixture.readXml(new File(dir, "t1-def.xml"));
		// The notAll role follows its cell's role directly, so five links now.
		assertEquals("[http://example.com/role/t1/hc_r0c0, http://example.com/role/t1/hc_r0c1, http://example.com/role/t1/hc_r0c1_notAll, http://example.com/role/t1/hc_r1c0, http://example.com/role/t1/hc_r1c1]",
				values(def, LINK, "definitionLink", XLINK, "role").toString());
		NodeList links = def.getElementsByTagNameNS(LINK, "definitionLink");
		// Item 1 is hc_r0c1, and its final arc points its abstract item at the notAll hypercube.
		List<String> cell = arcs((Element)links.item(1));
		assertEquals("notAll:t1_AbstractItem->t1_Hypercube_notAll", cell.get(cell.size() - 1));
		// The notAll role holds the cell's members again, without its primary item.
		assertEquals("[hypercube-dimension:t1_Hypercube_notAll->t_DimY, dimension-domain:t_DimY->t_MemberY1, "
				+ "hypercube-dimension:t1_Hypercube_notAll->t_DimZ, dimension-domain:t_DimZ->t_MemberZ1, dimension-domain:t_DimZ->t_MemberZ2]",
				arcs((Element)links.item(2)).toString());
		// The notAll hypercube gets its own schema element, declared between the two existing
		// ones.
		assertEquals("[Hypercube, Hypercube_notAll, AbstractItem]",
				values(TemplateFixture.readXml(new File(dir, "t1.xsd")), "http://www.w3.org/2001/XMLSchema", "element", null, "name").toString());
	}
}
