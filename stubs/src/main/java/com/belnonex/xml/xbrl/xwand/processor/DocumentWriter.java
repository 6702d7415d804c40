/* Stand-in for the XBRL SDK's document writing (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.processor;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.belnonex.xml.xbrl.xwand.common.DOMContent;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

/** Builds the XML of schemas and linkbases of the taxonomy model and writes it. */
public class DocumentWriter {
	public static final String XSD_NS = TaxonomyLoader.XSD_NS;
	static final String LINK_NS = TaxonomyLoader.LINK_NS;
	static final String XLINK_NS = TaxonomyLoader.XLINK_NS;
	static final String XMLNS_NS = TaxonomyLoader.XMLNS_NS;
	static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
	static final String XBRLDT_NS = TaxonomyLoader.XBRLDT_NS;
	static final String LINKBASE_ARCROLE = "http://www.w3.org/1999/xlink/properties/linkbase";
	static final String LINKBASE_SCHEMA = "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd";

	// prefixes used when a document binds none
	private static final Map<String, String> FALLBACK = new HashMap<String, String>();
	static {
		FALLBACK.put(XSD_NS, "xs");
		FALLBACK.put(LINK_NS, "link");
		FALLBACK.put(XLINK_NS, "xlink");
		FALLBACK.put(XSI_NS, "xsi");
		FALLBACK.put(TaxonomyLoader.XBRLI_NS, "xbrli");
		FALLBACK.put(XBRLDT_NS, "xbrldt");
		FALLBACK.put("http://xbrl.org/2008/generic", "gen");
		FALLBACK.put("http://xbrl.org/PWD/2013-05-17/table", "table");
		FALLBACK.put("http://xbrl.org/2008/formula", "formula");
		FALLBACK.put("http://xbrl.org/2008/filter/dimension", "df");
		FALLBACK.put("http://xbrl.org/2008/filter/concept", "cf");
		FALLBACK.put("http://xbrl.org/2008/filter/boolean", "bf");
		FALLBACK.put("http://xbrl.org/2008/assertion/value", "va");
		FALLBACK.put("http://xbrl.org/2008/variable", "variable");
		FALLBACK.put("http://xbrl.org/2010/message", "msg");
		FALLBACK.put("http://xbrl.org/2008/label", "label");
	}

	/** The usual prefix for the namespace ("xs" for XML Schema), or null. */
	public static String fallbackPrefix(String ns) {
		return FALLBACK.get(ns);
	}

	/** Binds prefixes on the root: the document's own map first, the fallbacks, then ns1, ns2... */
	static class Prefixes {
		private final Element root;
		private final Map<String, String> preferred;
		private final Map<String, String> nsToPrefix = new LinkedHashMap<String, String>();
		private final Set<String> used = new HashSet<String>();

		Prefixes(Element root, Map<String, String> preferred) {
			this.root = root;
			this.preferred = preferred;
			for (Map.Entry<String, String> e : preferred.entrySet()) {
				if (e.getValue() != null && e.getValue().length() > 0)
					prefix(e.getKey());
			}
		}

		String prefix(String ns) {
			String p = nsToPrefix.get(ns);
			if (p != null)
				return p;
			p = preferred.get(ns);
			if (p == null || p.length() == 0)
				p = FALLBACK.get(ns);
			boolean numbered = p == null;
			if (numbered)
				p = "ns";
			String c = numbered ? p + "1" : p;
			for (int i = numbered ? 2 : 1; used.contains(c); i++)
				c = p + i;
			used.add(c);
			nsToPrefix.put(ns, c);
			// a prefix the document binds to two namespaces is renamed in its map too, so that
			// generic content written afterwards uses the same binding
			if (!c.equals(preferred.get(ns)) && preferred.get(ns) != null && preferred.get(ns).length() > 0)
				preferred.put(ns, c);
			root.setAttributeNS(XMLNS_NS, "xmlns:" + c, ns);
			return c;
		}

		String qname(String ns, String local) {
			if (ns == null || ns.length() == 0)
				return local;
			return prefix(ns) + ":" + local;
		}
	}

	static Document newDocument() throws XBRLProcessorException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new XBRLProcessorException("XML document can't be created: " + e.getMessage(), e);
		}
	}

	// ---- schema ----

	static Document toDocument(XMLSchema schema) throws XBRLProcessorException {
		Document doc = newDocument();
		Element root = doc.createElementNS(XSD_NS, "schema");
		doc.appendChild(root);
		Prefixes px = new Prefixes(root, schema.getNamespacePrefixMap());
		root.setPrefix(px.prefix(XSD_NS));
		String xs = root.getPrefix() + ":";
		if (schema.getTargetNamespace() != null)
			root.setAttributeNS(null, "targetNamespace", schema.getTargetNamespace());
		UserAttrList ua = schema.getUserAttrs();
		for (int i = 0; i < ua.size(); i++)
			setAttr(root, px, ua.getNamespace(i), ua.getLocalName(i), ua.getValue(i));

		List<RoleType> roleTypes = schema.getRoleTypes();
		List<Linkbase> linkbases = schema.getAllLinkbases();
		if (roleTypes.size() > 0 || linkbases.size() > 0) {
			Element ann = child(root, XSD_NS, xs + "annotation");
			Element appinfo = child(ann, XSD_NS, xs + "appinfo");
			for (Linkbase lb : linkbases) {
				Element ref = child(appinfo, LINK_NS, px.qname(LINK_NS, "linkbaseRef"));
				ref.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "simple");
				ref.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "href"), relativeHref(schema.getSystemId(), lb.getSystemId()));
				if (lb.getLinkbaseType() == 3)
					ref.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "role"), "http://www.xbrl.org/2003/role/definitionLinkbaseRef");
				else if (lb.getLinkbaseType() == 4)
					ref.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "role"), "http://www.xbrl.org/2003/role/labelLinkbaseRef");
				ref.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "arcrole"), LINKBASE_ARCROLE);
			}
			for (RoleType rt : roleTypes) {
				Element r = child(appinfo, LINK_NS, px.qname(LINK_NS, "roleType"));
				r.setAttributeNS(null, "roleURI", rt.getRoleURI());
				if (rt.getId() != null)
					r.setAttributeNS(null, "id", rt.getId());
				if (rt.getDefinition() != null && rt.getDefinition().getValue() != null)
					child(r, LINK_NS, px.qname(LINK_NS, "definition")).setTextContent(rt.getDefinition().getValue());
				for (UsedOn u : rt.getUsedOns())
					child(r, LINK_NS, px.qname(LINK_NS, "usedOn")).setTextContent(px.qname(u.getNamespace(), u.getLocalName()));
			}
		}

		XBRLDocumentList bases = schema.getBaseSchemas();
		for (int i = 0; i < bases.size(); i++) {
			XMLSchema b = (XMLSchema)bases.get(i);
			boolean include = b.getTargetNamespace() != null && b.getTargetNamespace().equals(schema.getTargetNamespace());
			Element imp = child(root, XSD_NS, xs + (include ? "include" : "import"));
			if (!include && b.getTargetNamespace() != null)
				imp.setAttributeNS(null, "namespace", b.getTargetNamespace());
			imp.setAttributeNS(null, "schemaLocation", relativeHref(schema.getSystemId(), b.getSystemId()));
		}

		for (ElementDecl d : schema.getElementDecls()) {
			Element e = child(root, XSD_NS, xs + "element");
			e.setAttributeNS(null, "name", d.getName());
			if (d.getId() != null)
				e.setAttributeNS(null, "id", d.getId());
			if (d.getTypeName() != null)
				e.setAttributeNS(null, "type", px.qname(d.getTypeNamespace(), d.getTypeName()));
			if (d.getSubstitutionGroupName() != null)
				e.setAttributeNS(null, "substitutionGroup", px.qname(d.getSubstitutionGroupNamespace(), d.getSubstitutionGroupName()));
			if (d.isAbstract())
				e.setAttributeNS(null, "abstract", "true");
			if (d.isNillable())
				e.setAttributeNS(null, "nillable", "true");
			if (d.getPeriodType() != null)
				setAttr(e, px, TaxonomyLoader.XBRLI_NS, "periodType", d.getPeriodType());
			if (d.getBalance() != null)
				setAttr(e, px, TaxonomyLoader.XBRLI_NS, "balance", d.getBalance());
			if (d.getTypedDomainRef() != null)
				setAttr(e, px, XBRLDT_NS, "typedDomainRef", d.getTypedDomainRef());
		}
		return doc;
	}

	// ---- linkbase ----

	static Document toDocument(Linkbase lb) throws XBRLProcessorException {
		Document doc = newDocument();
		Element root = doc.createElementNS(LINK_NS, "linkbase");
		doc.appendChild(root);
		Prefixes px = new Prefixes(root, lb.getNamespacePrefixMap());
		root.setPrefix(px.prefix(LINK_NS));
		String loc = LINK_NS + " " + LINKBASE_SCHEMA;
		if (lb.getSchemaLocation() != null && lb.getSchemaLocation().trim().length() > 0 && !lb.getSchemaLocation().contains(LINK_NS + " "))
			loc = loc + " " + lb.getSchemaLocation().trim();
		else if (lb.getSchemaLocation() != null && lb.getSchemaLocation().trim().length() > 0)
			loc = lb.getSchemaLocation().trim();
		root.setAttributeNS(XSI_NS, px.qname(XSI_NS, "schemaLocation"), loc);

		TaxonomySet ts = lb.getOwnerTaxonomySet();
		XLinkDeclList decls = lb.getXLinkDecls();
		Map<String, String> roleRefs = new LinkedHashMap<String, String>();
		Map<String, String> arcroleRefs = new LinkedHashMap<String, String>();
		for (int i = 0; i < decls.size(); i++) {
			XLinkDecl x = decls.get(i);
			addRoleRef(ts, lb, x.getRole(), roleRefs);
			for (LinkInformation li : x.getLinkInformations()) {
				addArcroleRef(ts, lb, li.getArc().getArcrole(), arcroleRefs);
				addRoleRef(ts, lb, li.getTo().getRole(), roleRefs);
			}
		}
		for (Map.Entry<String, String> e : roleRefs.entrySet()) {
			Element r = child(root, LINK_NS, px.qname(LINK_NS, "roleRef"));
			r.setAttributeNS(null, "roleURI", e.getKey());
			r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "simple");
			r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "href"), e.getValue());
		}
		for (Map.Entry<String, String> e : arcroleRefs.entrySet()) {
			Element r = child(root, LINK_NS, px.qname(LINK_NS, "arcroleRef"));
			r.setAttributeNS(null, "arcroleURI", e.getKey());
			r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "simple");
			r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "href"), e.getValue());
		}

		for (int i = 0; i < decls.size(); i++)
			writeExtendedLink(root, px, lb, decls.get(i));

		for (DOMContent c : lb.getContents())
			c.appendTo(root);
		moveRefsFirst(root);
		return doc;
	}

	private static void writeExtendedLink(Element root, Prefixes px, Linkbase lb, XLinkDecl x) {
		boolean label = lb.getLinkbaseType() == 4;
		if (lb.getLinkbaseType() != 3 && lb.getLinkbaseType() != 4) {
			for (LinkInformation li : x.getLinkInformations())
				label |= li.getArc() instanceof LabelArc;
		}
		Element link = child(root, LINK_NS, px.qname(LINK_NS, label ? "labelLink" : "definitionLink"));
		link.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "extended");
		link.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "role"), x.getRole() != null ? x.getRole() : "http://www.xbrl.org/2003/role/link");

		// each end point object is written once, however many arcs share it
		Map<Locator, Boolean> written = new IdentityHashMap<Locator, Boolean>();
		for (LinkInformation li : x.getLinkInformations()) {
			for (Locator l : new Locator[] { li.getFrom(), li.getTo() }) {
				if (written.put(l, Boolean.TRUE) != null)
					continue;
				if (l.getTarget() instanceof Label) {
					Label lab = (Label)l.getTarget();
					Element r = child(link, LINK_NS, px.qname(LINK_NS, "label"));
					r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "resource");
					r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "label"), l.getLabel());
					String role = l.getRole() != null ? l.getRole() : lab.getRole();
					r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "role"), role != null ? role : Label.STANDARD_LABEL_ROLE);
					if (lab.getLanguage() != null)
						r.setAttributeNS(TaxonomyLoader.XML_NS, "xml:lang", lab.getLanguage());
					r.setTextContent(lab.getLabelElementsAsString());
				} else {
					Element r = child(link, LINK_NS, px.qname(LINK_NS, "loc"));
					r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "locator");
					if (l.getTarget() instanceof ElementDecl) {
						ElementDecl d = (ElementDecl)l.getTarget();
						r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "href"), relativeHref(lb.getSystemId(), d.getOwnerXMLSchema().getSystemId()) + "#" + d.getId());
					}
					r.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "label"), l.getLabel());
				}
			}
		}
		for (LinkInformation li : x.getLinkInformations()) {
			Element a = child(link, LINK_NS, px.qname(LINK_NS, li.getArc() instanceof LabelArc ? "labelArc" : "definitionArc"));
			a.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "type"), "arc");
			a.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "arcrole"), li.getArc().getArcrole());
			a.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "from"), li.getFrom().getLabel());
			a.setAttributeNS(XLINK_NS, px.qname(XLINK_NS, "to"), li.getTo().getLabel());
			if (li.getArc().getOrder() != null)
				a.setAttributeNS(null, "order", formatOrder(li.getArc().getOrder().doubleValue()));
			UserAttrList ua = li.getArc().getUserAttrs();
			for (int i = 0; i < ua.size(); i++)
				setAttr(a, px, ua.getNamespace(i), ua.getLocalName(i), ua.getValue(i));
		}
	}

	private static String formatOrder(double d) {
		return d == Math.rint(d) ? Long.toString((long)d) + ".0" : Double.toString(d);
	}

	private static void addRoleRef(TaxonomySet ts, Linkbase lb, String role, Map<String, String> refs) {
		if (role == null || role.startsWith("http://www.xbrl.org/2003/role/") || refs.containsKey(role) || ts == null)
			return;
		RoleTypeList l = ts.getRoleTypesByRoleURI(role);
		if (l.size() == 0 || l.get(0).getId() == null)
			return;
		refs.put(role, relativeHref(lb.getSystemId(), l.get(0).getOwnerXMLSchema().getSystemId()) + "#" + l.get(0).getId());
	}

	private static void addArcroleRef(TaxonomySet ts, Linkbase lb, String arcrole, Map<String, String> refs) {
		if (arcrole == null || arcrole.startsWith("http://www.xbrl.org/2003/arcrole/") || refs.containsKey(arcrole))
			return;
		XMLSchema owner = ts == null ? null : ts.getArcroleTypeOwner(arcrole);
		if (owner != null) {
			refs.put(arcrole, relativeHref(lb.getSystemId(), owner.getSystemId()) + "#" + ts.getArcroleTypeId(arcrole));
		} else if (arcrole.startsWith("http://xbrl.org/int/dim/arcrole/")) {
			// the XBRL Dimensions arcroles are declared in the published xbrldt schema
			refs.put(arcrole, "http://www.xbrl.org/2005/xbrldt-2005.xsd#" + arcrole.substring(arcrole.lastIndexOf('/') + 1));
		}
	}

	// roleRef and arcroleRef must precede the links; generic content may have appended its own
	private static void moveRefsFirst(Element root) {
		List<Element> roleRefs = new ArrayList<Element>();
		List<Element> arcroleRefs = new ArrayList<Element>();
		Set<String> seen = new HashSet<String>();
		for (Element e : TaxonomyLoader.children(root)) {
			if (!LINK_NS.equals(e.getNamespaceURI()))
				continue;
			if (e.getLocalName().equals("roleRef") || e.getLocalName().equals("arcroleRef")) {
				root.removeChild(e);
				String key = e.getLocalName() + " " + e.getAttribute("roleURI") + e.getAttribute("arcroleURI");
				if (seen.add(key))
					(e.getLocalName().equals("roleRef") ? roleRefs : arcroleRefs).add(e);
			}
		}
		Node first = root.getFirstChild();
		for (Element e : roleRefs)
			root.insertBefore(e, first);
		for (Element e : arcroleRefs)
			root.insertBefore(e, first);
	}

	private static void setAttr(Element e, Prefixes px, String ns, String local, String value) {
		if (ns == null || ns.length() == 0)
			e.setAttributeNS(null, local, value);
		else
			e.setAttributeNS(ns, px.qname(ns, local), value);
	}

	private static Element child(Element parent, String ns, String qname) {
		Element e = parent.getOwnerDocument().createElementNS(ns, qname);
		parent.appendChild(e);
		return e;
	}

	// ---- paths ----

	/** The href from document "from" to document "to": relative when both are files, else absolute. */
	static String relativeHref(String from, String to) {
		if (to == null)
			return "";
		String toUri = TaxonomySet.toURIString(to);
		String fromUri = from == null ? null : TaxonomySet.toURIString(from);
		try {
			URI t = new URI(toUri);
			if (fromUri != null) {
				URI f = new URI(fromUri);
				if ("file".equals(t.getScheme()) && "file".equals(f.getScheme())) {
					Path fp = Paths.get(f).getParent();
					Path tp = Paths.get(t);
					String rel = fp.relativize(tp).toString().replace(File.separatorChar, '/');
					return new URI(null, null, rel, null).toASCIIString();
				}
			}
			return t.toASCIIString();
		} catch (Exception e) {
			return toUri;
		}
	}

	// ---- output ----

	static void write(Document doc, Result result, String systemId) throws XBRLProcessorException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			if (result == null) {
				File f = new File(new URI(TaxonomySet.toURIString(systemId)));
				if (f.getParentFile() != null)
					f.getParentFile().mkdirs();
				t.transform(new DOMSource(doc), new StreamResult(f));
			} else {
				t.transform(new DOMSource(doc), result);
			}
		} catch (Exception e) {
			throw new XBRLProcessorException("Document " + systemId + " can't be written: " + e.getMessage(), e);
		}
	}
}
