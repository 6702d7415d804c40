/* Stand-in for the XBRL SDK's table linkbase reading (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Builds table model objects from the parsed documents of loaded linkbases: every generic link
 * becomes a TLLinkDecl with its resources (tables, breakdowns, nodes, labels, filters) and arcs.
 * Arcs may reach resources of other linkbases through locators (href "file#id").
 */
class TLLinkbaseReader {
	private static final String XLINK_NS = GNLLinkObject.XLINK_NS;
	private static final String TABLE_NS = TLDefinitionNode.TABLE_NS;
	private static final String FORMULA_NS = FLAspect.FORMULA_NS;

	/** A resource of a generic link that the table model does not use itself. */
	private static class OtherResource extends GNLLinkObject {
		OtherResource(String ns, String local) {
			super(ns, local);
		}
	}

	private final TLTableLinkImpl tableLink;
	/** "document URI#id" -> resource, over every linkbase read so far */
	private final Map<String, GNLLinkObject> byHref = new HashMap<String, GNLLinkObject>();

	TLLinkbaseReader(TLTableLinkImpl tableLink) {
		this.tableLink = tableLink;
	}

	/** Reads the linkbases; returns their tables in document order. */
	Map<Linkbase, List<TLTable>> read(List<Linkbase> linkbases) {
		Map<Linkbase, List<TLTable>> result = new IdentityHashMap<Linkbase, List<TLTable>>();
		List<Object[]> links = new ArrayList<Object[]>();
		for (Linkbase lb : linkbases) {
			List<TLTable> tables = new ArrayList<TLTable>();
			result.put(lb, tables);
			Document doc = lb.getDocument();
			TLLinkbaseImpl view = new TLLinkbaseImpl(lb);
			String base = TaxonomySet.toURIString(lb.getSystemId());
			for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !"extended".equals(((Element)n).getAttributeNS(XLINK_NS, "type")))
					continue;
				Element link = (Element)n;
				if (!GNLLinkObject.GENERIC_NS.equals(link.getNamespaceURI()))
					continue;
				TLLinkDecl ld = new TLLinkDecl(view);
				ld.setElementName(link.getNamespaceURI(), link.getLocalName());
				if (link.hasAttributeNS(XLINK_NS, "role"))
					ld.setRole(link.getAttributeNS(XLINK_NS, "role"));
				Map<String, List<GNLLinkObject>> byLabel = new HashMap<String, List<GNLLinkObject>>();
				Map<String, List<String>> locators = new HashMap<String, List<String>>();
				for (Node c = link.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (!(c instanceof Element))
						continue;
					Element e = (Element)c;
					String type = e.getAttributeNS(XLINK_NS, "type");
					String label = e.getAttributeNS(XLINK_NS, "label");
					if ("resource".equals(type)) {
						GNLLinkObject r = resource(e, ld, tables);
						r.setXLinkLabel(label);
						ld.addResource(r);
						list(byLabel, label).add(r);
						if (r.getId() != null && base != null)
							byHref.put(base + "#" + r.getId(), r);
					} else if ("locator".equals(type)) {
						list(locators, label).add(resolve(base, e.getAttributeNS(XLINK_NS, "href")));
					}
				}
				links.add(new Object[] { link, ld, byLabel, locators });
			}
		}
		for (Object[] l : links)
			readArcs((Element)l[0], (TLLinkDecl)l[1], cast(l[2]), castStrings(l[3]));
		return result;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<GNLLinkObject>> cast(Object o) {
		return (Map<String, List<GNLLinkObject>>)o;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<String>> castStrings(Object o) {
		return (Map<String, List<String>>)o;
	}

	private static <T> List<T> list(Map<String, List<T>> map, String key) {
		List<T> l = map.get(key);
		if (l == null) {
			l = new ArrayList<T>();
			map.put(key, l);
		}
		return l;
	}

	private static String resolve(String base, String href) {
		try {
			return base == null ? href : URI.create(base).resolve(href).toString();
		} catch (Exception e) {
			return href;
		}
	}

	private List<GNLLinkObject> ends(String label, Map<String, List<GNLLinkObject>> byLabel, Map<String, List<String>> locators) {
		List<GNLLinkObject> ends = new ArrayList<GNLLinkObject>();
		if (byLabel.containsKey(label))
			ends.addAll(byLabel.get(label));
		if (locators.containsKey(label)) {
			for (String href : locators.get(label)) {
				GNLLinkObject r = byHref.get(href);
				if (r != null)
					ends.add(r);
			}
		}
		return ends;
	}

	private void readArcs(Element link, TLLinkDecl ld, Map<String, List<GNLLinkObject>> byLabel, Map<String, List<String>> locators) {
		for (Node c = link.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (!(c instanceof Element) || !"arc".equals(((Element)c).getAttributeNS(XLINK_NS, "type")))
				continue;
			Element e = (Element)c;
			String arcrole = e.getAttributeNS(XLINK_NS, "arcrole");
			for (GNLLinkObject from : ends(e.getAttributeNS(XLINK_NS, "from"), byLabel, locators)) {
				for (GNLLinkObject to : ends(e.getAttributeNS(XLINK_NS, "to"), byLabel, locators)) {
					GNLArc arc = new GNLArc(e.getNamespaceURI(), e.getLocalName(), arcrole, from, to);
					if (e.hasAttribute("order")) {
						try {
							arc.setOrder(Double.valueOf(e.getAttribute("order").trim()));
						} catch (NumberFormatException ex) {
							// keeps the default order
						}
					}
					NamedNodeMap attrs = e.getAttributes();
					for (int i = 0; i < attrs.getLength(); i++) {
						Attr a = (Attr)attrs.item(i);
						String ns = a.getNamespaceURI();
						if (XLINK_NS.equals(ns) || GNLWriter.XMLNS_NS.equals(ns) || (ns == null && "order".equals(a.getLocalName())))
							continue;
						arc.setAttribute(ns, a.getLocalName(), a.getValue());
					}
					from.addOutgoingArc(arc);
					ld.addArc(arc);
					if (to instanceof TLDefinitionNode && (to instanceof TLBreakdown ? from instanceof TLTable : from instanceof TLDefinitionNode))
						((TLDefinitionNode)to).setParent(from);
				}
			}
		}
	}

	private GNLLinkObject resource(Element e, TLLinkDecl ld, List<TLTable> tables) {
		String ns = e.getNamespaceURI();
		String ln = e.getLocalName();
		GNLLinkObject r;
		if (TABLE_NS.equals(ns) && "table".equals(ln)) {
			TLTableImpl t = new TLTableImpl(tableLink, ld);
			ld.addTable(t);
			tables.add(t);
			r = t;
		} else if (TABLE_NS.equals(ns) && "breakdown".equals(ln)) {
			r = new TLBreakdown();
		} else if (TABLE_NS.equals(ns) && "ruleNode".equals(ln)) {
			TLRuleNode rn = new TLRuleNode();
			readAspects(e, rn);
			r = rn;
		} else if (TABLE_NS.equals(ns) && ("aspectNode".equals(ln) || "filterNode".equals(ln))) {
			r = new TLFilterNode();
		} else if (GNLLabel.LABEL_NS.equals(ns) && "label".equals(ln)) {
			GNLLabel l = new GNLLabel();
			DocumentFragment f = e.getOwnerDocument().createDocumentFragment();
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				f.appendChild(n.cloneNode(true));
			l.setLabelElements(f);
			if (e.hasAttributeNS(GNLWriter.XML_NS, "lang"))
				l.setLanguage(e.getAttributeNS(GNLWriter.XML_NS, "lang"));
			r = l;
		} else if (FLTypedDimensionFilter.DIMENSION_FILTER_NS.equals(ns) && "typedDimension".equals(ln)) {
			FLTypedDimensionFilter f = new FLTypedDimensionFilter();
			Element d = child(e, ns, "dimension");
			Element q = d == null ? null : child(d, ns, "qname");
			if (q != null) {
				FLQNameModel m = new FLQNameModel();
				m.setQNameInfo(qnameType(q, q.getTextContent()));
				f.setDimension(m);
			}
			r = f;
		} else {
			r = new OtherResource(ns, ln);
		}
		if (e.hasAttributeNS(XLINK_NS, "role"))
			r.setRole(e.getAttributeNS(XLINK_NS, "role"));
		if (e.hasAttribute("id"))
			r.setId(e.getAttribute("id"));
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr)attrs.item(i);
			String ans = a.getNamespaceURI();
			if (XLINK_NS.equals(ans) || GNLWriter.XMLNS_NS.equals(ans) || GNLWriter.XML_NS.equals(ans) || (ans == null && "id".equals(a.getLocalName())))
				continue;
			r.setAttribute(ans, a.getLocalName(), a.getValue());
		}
		return r;
	}

	/** The formula rules of a rule node: concept, explicit dimension (member) and period. */
	private static void readAspects(Element node, TLRuleNode rn) {
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element) || !FORMULA_NS.equals(n.getNamespaceURI()))
				continue;
			Element e = (Element)n;
			String ln = e.getLocalName();
			if ("concept".equals(ln)) {
				Element q = child(e, FORMULA_NS, "qname");
				if (q != null) {
					FLAspectConcept a = new FLAspectConcept();
					a.setQNameInfo(qnameType(q, q.getTextContent()));
					rn.addAspect(a);
				}
			} else if ("explicitDimension".equals(ln)) {
				Element m = child(e, FORMULA_NS, "member");
				Element q = m == null ? null : child(m, FORMULA_NS, "qname");
				if (q != null) {
					FLAspectExplicitDimension a = new FLAspectExplicitDimension();
					FLQNameType d = qnameType(e, e.getAttribute("dimension"));
					a.setDimension(d.getQNameValue());
					FLExplicitDimensionRuleMember rule = new FLExplicitDimensionRuleMember();
					rule.setQNameInfo(qnameType(q, q.getTextContent()));
					a.setDimensionRule(rule);
					rn.addAspect(a);
				}
			} else if ("period".equals(ln)) {
				FLAspectPeriod a = new FLAspectPeriod();
				Element i = child(e, FORMULA_NS, "instant");
				Element d = child(e, FORMULA_NS, "duration");
				if (i != null)
					a.setPeriodRule(FLPeriodRule.createInstant(i.getAttribute("value")));
				else if (d != null)
					a.setPeriodRule(FLPeriodRule.createDuration(d.getAttribute("start"), d.getAttribute("end")));
				rn.addAspect(a);
			}
		}
	}

	private static Element child(Element parent, String ns, String local) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ns.equals(n.getNamespaceURI()) && local.equals(n.getLocalName()))
				return (Element)n;
		}
		return null;
	}

	/** A "prefix:local" QName resolved with the in-scope namespaces of the element. */
	private static FLQNameType qnameType(Element context, String text) {
		String s = text == null ? "" : text.trim();
		int colon = s.indexOf(':');
		String prefix = colon < 0 ? null : s.substring(0, colon);
		String ns = context.lookupNamespaceURI(prefix);
		QNameValue q = new QNameValue(ns, colon < 0 ? s : s.substring(colon + 1));
		return new FLQNameType(q.getNamespaceURI(), q.getLocalName());
	}
}
