/*
 * Checks the formula linkbase written by FormulaLinkbaseBuilder and the expression analysis in
 * ValueAssertionInfo. The first case runs the table, hypercube and formula builders in that order
 * on a fixture with an assertion list and reads t1-formula.xml. It indexes every XLink resource by
 * label in byLabel, then follows arcs from each value assertion to its fact variables, their
 * filters and its message. The second case calls the analyze methods directly, sharing
 * fact-variable and filter maps between two assertions, to show that a cell reference named twice
 * yields the same objects.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;


import org.apache.poi.ss.usermodel.Cell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class FormulaLinkbaseBuilderTest
{
	private static final String XLINK = "http://www.w3.org/1999/xlink";
	private static final String TEST_NS = "http://example.com/test";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * doc and byLabel are filled by the first test before the helpers run; the helpers read
	 * whichever document was loaded last.
	 */
	private Document doc;
	private final Map<String, Element> byLabel = new HashMap<String, Element>();

	/**
	 * Matches the local name in any namespace, so prefixes in the written file do not matter.
	 */
	private List<Element> all(String localName)
	{
		List<Element> list = new ArrayList<Element>();
		NodeList nl = doc.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nl.getLength(); i++) list.add((Element)nl.item(i));
		return list;
	}

	private List<Element> arcsFrom(String label, String localName)
	{
		List<Element> list = new ArrayList<Element>();
		for (Element arc : all(localName)) {
			if (label.equals(arc.getAttributeNS(XLINK, "from"))) list.add(arc);
		}
		return list;
	}

	private Element assertion(String id)
	{
		for (Element va : all("valueAssertion")) {
			if (id.equals(va.getAttribute("id"))) return va;
		}
		return null;
	}

	// the concepts and members ({ns}local) of the filters below a resource, through filter arcs
	private void leafQNames(String label, Set<String> out)
	{
		// Recurses along variableFilterArc from the resource to each filter, collecting every
		// qname except those under a dimension element, so only concepts and members remain, not
		// dimension names.
		Element r = byLabel.get(label);
		NodeList qn = r.getElementsByTagNameNS("*", "qname");
		for (int i = 0; i < qn.getLength(); i++) {
			Element q = (Element)qn.item(i);
			if ("dimension".equals(q.getParentNode().getLocalName())) continue;
			// The prefix is resolved against the element's in-scope namespaces, so p:PrimaryB
			// becomes {namespace}PrimaryB.
			String[] pl = q.getTextContent().trim().split(":");
			out.add("{" + q.lookupNamespaceURI(pl[0]) + "}" + pl[1]);
		}
		for (Element arc : arcsFrom(label, "variableFilterArc")) leafQNames(arc.getAttributeNS(XLINK, "to"), out);
	}

	private static Set<String> qnames(String... locals)
	{
		Set<String> s = new TreeSet<String>();
		for (String l : locals) s.add("{" + TEST_NS + "}" + l);
		return s;
	}

	@Test
	public void cellAssertionListBecomesFormulaLinkbase() throws Exception
	{
		File dir = tmp.getRoot();
		TemplateFixture fixture = new TemplateFixture();
		fixture.set(0, 2, "");	// no z-axis: one assertion per rule
		fixture.addAssertionList(2, TemplateFixture.FREE_ROW,
			new String[][] {{"rule-id"}, {"expression"}, {"messages", "en", "standard", "unsatisfied"}},
			new String[][] {
				{"VR1", "=D9=C8+D8", "{D9} is not Primary B of Member Y1 ({C8} + {D8})"},
				{"VR2", "=TRUE()", ""}});
		BusinessTemplateInfo bti = fixture.parse(dir);

		TaxonomySet tax = new TableLinkbaseBuilder().createTableLink(bti, true, dir.getPath());
		// Each builder takes the taxonomy set returned by the step before it, so the order cannot
		// change.
		tax = new HypercubeBuilder().createHypercube(bti, tax, true, dir.getPath(), "true");
		new FormulaLinkbaseBuilder().createFormulaLink(bti, tax, true, dir.getPath());

		doc = TemplateFixture.readXml(new File(dir, "t1-formula.xml"));
		NodeList nl = doc.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element)nl.item(i);
			if ("resource".equals(e.getAttributeNS(XLINK, "type"))) byLabel.put(e.getAttributeNS(XLINK, "label"), e);
		}
		assertEquals(2, all("valueAssertion").size());
		Element vr1 = assertion("VR1");
		assertNotNull(vr1);
		// The leading = is dropped and each cell reference becomes a variable: =D9=C8+D8 gives
		// $D9=$C8+$D8.
		assertEquals("$D9=$C8+$D8", vr1.getAttribute("test"));
		String vr1Label = vr1.getAttributeNS(XLINK, "label");

		// three fact variables, each filtered by its cell's concept (column) and member (row)
		Map<String, Set<String>> vars = new HashMap<String, Set<String>>();
		for (Element arc : arcsFrom(vr1Label, "variableArc")) {
			Element fv = byLabel.get(arc.getAttributeNS(XLINK, "to"));
			assertEquals("factVariable", fv.getLocalName());
			assertEquals("false", fv.getAttribute("bindAsSequence"));
			Set<String> q = new TreeSet<String>();
			leafQNames(fv.getAttributeNS(XLINK, "label"), q);
			// Variables are keyed by the arc's name, which is the cell reference without the $.
			vars.put(arc.getAttribute("name"), q);
		}
		assertEquals(3, vars.size());
		// D9 is column D (PrimaryB) on row 9 (MemberY2); C8 and D8 lie on row 8 (MemberY1).
		assertEquals(qnames("PrimaryB", "MemberY2"), vars.get("D9"));
		assertEquals(qnames("PrimaryA", "MemberY1"), vars.get("C8"));
		assertEquals(qnames("PrimaryB", "MemberY1"), vars.get("D8"));

		List<Element> msgArcs = arcsFrom(vr1Label, "arc");
		assertEquals(1, msgArcs.size());
		assertEquals("http://xbrl.org/arcrole/2010/assertion-unsatisfied-message", msgArcs.get(0).getAttributeNS(XLINK, "arcrole"));
		Element msg = byLabel.get(msgArcs.get(0).getAttributeNS(XLINK, "to"));
		assertEquals("message", msg.getLocalName());
		assertEquals("en", msg.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang"));
		// Braces around a cell reference in the message get the same $ prefix as the test
		// expression.
		assertEquals("{$D9} is not Primary B of Member Y1 ({$C8} + {$D8})", msg.getTextContent());

		// a rule that names no cell: an assertion without variables
		Element vr2 = assertion("VR2");
		// =TRUE() loses its leading = and becomes the XPath function true().
		assertEquals("true()", vr2.getAttribute("test"));
		assertEquals(0, arcsFrom(vr2.getAttributeNS(XLINK, "label"), "variableArc").size());

		// the table schema gains the reference and keeps the rest
		doc = TemplateFixture.readXml(new File(dir, "t1.xsd"));
		Set<String> refs = new TreeSet<String>();
		for (Element ref : all("linkbaseRef")) refs.add(ref.getAttributeNS(XLINK, "href"));
		// After the formula step, t1.xsd references all four linkbases.
		assertEquals(new TreeSet<String>(Arrays.asList("t1-def.xml", "t1-formula.xml", "t1-label.xml", "t1-table.xml")), refs);
		assertTrue(all("roleType").size() > 1);
		assertTrue(all("element").size() > 0);
	}

	@Test
	public void cellsAndRangesBecomeSharedVariables() throws Exception
	{
		// Row index 7, column index 2 is C8, the body's left-top cell, from which filter positions
		// are measured.
		Cell leftTop = new TemplateFixture().sheet.getRow(7).getCell(2);	// C8
		Map fvMap = new LinkedHashMap();
		Map bfMap = new LinkedHashMap();
		ValueAssertionInfo va = new ValueAssertionInfo();
		va.expression = "SUM(C8:D8)=B9";
		va.analyzeExressionString(leftTop, fvMap, bfMap);
		va.preconditions = "C7 <> 0";
		va.analyzePreconditionsString(leftTop, fvMap, bfMap);

		// The range C8:D8 becomes a single variable $C8_D8 inside an extra pair of parentheses,
		// and SUM becomes sum.
		assertEquals("sum(($C8_D8))=$B9", va.expression_xpath2);
		assertEquals("$C7 != 0", va.preconditions_xpath2);
		// C8:D8, B9 and C7 give three distinct variables.
		assertEquals(3, va.fvInfos.size());
		FactVariableInfo range = (FactVariableInfo)fvMap.get("C8:D8");
		assertTrue(range.bindAsSequence);
		// Positions are row,column offsets from C8: the range covers 0,0 and 0,1; B9 is 1,-1 with
		// -1 marking a whole row; C7 is -1,0 with -1 marking a whole column.
		assertEquals("[0,0, 0,1]", positions(range.bfInfo));
		assertEquals("[1,-1]", positions(((FactVariableInfo)fvMap.get("B9")).bfInfo));	// Y header: the whole row
		assertEquals("[-1,0]", positions(((FactVariableInfo)fvMap.get("C7")).bfInfo));	// X header: the whole column

		// a second rule naming the same cells reuses the table's variables and filters
		ValueAssertionInfo va2 = new ValueAssertionInfo();
		va2.range = "$B$9";
		// The absolute reference $B$9 resolves to the same B9 filter already held in bfMap.
		va2.analyzeRangeString(leftTop, bfMap);
		va2.expression = "=B9>0";
		va2.analyzeExressionString(leftTop, fvMap, bfMap);
		assertSame(fvMap.get("B9"), va2.fvInfos.get(0));
		assertSame(bfMap.get("B9"), va2.bfInfos.get(0));
		// No filter is added: bfMap still holds just C8:D8, B9 and C7.
		assertEquals(3, bfMap.size());
	}

	private static String positions(BooleanFilterInfo bf)
	{
		List<String> l = new ArrayList<String>();
		for (Object o : bf.listCellPos) l.add(((CellPos)o).row + "," + ((CellPos)o).col);
		return l.toString();
	}
}
