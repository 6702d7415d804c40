/* Stand-in for the XBRL SDK's generic-link serializer (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model.impl;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import com.belnonex.xml.xbrl.xwand.processor.DocumentWriter;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

/**
 * Writes generic-link content into a link:linkbase root element: elements and attributes with
 * prefixes declared on the root (the linkbase's own prefix first, then a usual one, then ns1, ns2
 * ...), QName text, and link:roleRef / link:arcroleRef elements.
 */
public class GNLWriter {
	public static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
	public static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
	public static final String LINK_NS = "http://www.xbrl.org/2003/linkbase";
	public static final String XLINK_NS = "http://www.w3.org/1999/xlink";

	private static final Map<String, String> HREFS = new HashMap<String, String>();
	static {
		String gl = "http://www.xbrl.org/2008/generic-label.xsd#";
		HREFS.put("http://www.xbrl.org/2008/role/label", gl + "standard-label");
		HREFS.put("http://www.xbrl.org/2008/role/documentation", gl + "documentation");
		HREFS.put("http://xbrl.org/arcrole/2008/element-label", gl + "element-label");
		String t = "http://xbrl.org/PWD/2013-05-17/table.xsd#";
		String a = "http://xbrl.org/arcrole/PWD/2013-05-17/";
		for (String s : new String[] { "table-breakdown", "breakdown-tree", "definition-node-subtree", "table-filter", "aspect-node-filter", "table-parameter" })
			HREFS.put(a + s, t + s);
	}

	/** Makes roleRefs/arcroleRefs to the role or arcrole point at the href ("schema#id"). */
	public static void registerHref(String uri, String href) {
		HREFS.put(uri, href);
	}

	private final Element root;
	private final Linkbase linkbase;
	private final Map<String, String> nsToPrefix = new HashMap<String, String>();
	private final Set<String> usedPrefixes = new HashSet<String>();

	/** @param linkbase the linkbase being written (its prefix map is preferred), or null */
	public GNLWriter(Element root, Linkbase linkbase) {
		this.root = root;
		this.linkbase = linkbase;
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr)attrs.item(i);
			if (XMLNS_NS.equals(a.getNamespaceURI()) && "xmlns".equals(a.getPrefix())) {
				usedPrefixes.add(a.getLocalName());
				if (!nsToPrefix.containsKey(a.getValue()))
					nsToPrefix.put(a.getValue(), a.getLocalName());
			}
		}
		if (root.getPrefix() != null) {
			usedPrefixes.add(root.getPrefix());
			if (!nsToPrefix.containsKey(root.getNamespaceURI()))
				nsToPrefix.put(root.getNamespaceURI(), root.getPrefix());
		}
	}

	public Document getDocument() {
		return root.getOwnerDocument();
	}

	public Element getRoot() {
		return root;
	}

	/** The prefix for the namespace, declared on the root when it is new. */
	public String prefix(String ns) {
		if (XML_NS.equals(ns))
			return "xml";
		String p = nsToPrefix.get(ns);
		if (p != null)
			return p;
		p = linkbase != null ? linkbase.getNamespacePrefix(ns) : null;
		if (p == null || p.length() == 0)
			p = DocumentWriter.XSD_NS.equals(ns) ? "xsd" : DocumentWriter.fallbackPrefix(ns);
		boolean numbered = p == null;
		if (numbered)
			p = "ns";
		String c = numbered ? p + "1" : p;
		for (int i = numbered ? 2 : 1; usedPrefixes.contains(c); i++)
			c = p + i;
		usedPrefixes.add(c);
		nsToPrefix.put(ns, c);
		root.setAttributeNS(XMLNS_NS, "xmlns:" + c, ns);
		return c;
	}

	/** "prefix:local" (just local for no namespace). */
	public String qname(String ns, String local) {
		if (ns == null || ns.length() == 0)
			return local;
		return prefix(ns) + ":" + local;
	}

	/** Appends a new element to the parent. */
	public Element element(Element parent, String ns, String local) {
		Element e = getDocument().createElementNS(ns == null || ns.length() == 0 ? null : ns, qname(ns, local));
		parent.appendChild(e);
		return e;
	}

	/** Appends a new element holding the text. */
	public Element textElement(Element parent, String ns, String local, String text) {
		Element e = element(parent, ns, local);
		e.setTextContent(text);
		return e;
	}

	/** Sets an attribute (namespace null or "" = unqualified); a null value sets nothing. */
	public void attribute(Element e, String ns, String local, String value) {
		if (value == null)
			return;
		if (ns == null || ns.length() == 0)
			e.setAttributeNS(null, local, value);
		else
			e.setAttributeNS(ns, qname(ns, local), value);
	}

	/** Adds a link:roleRef for the role (none for the 2003 standard roles or unknown roles). */
	public void roleRef(String roleURI) {
		if (roleURI == null || roleURI.startsWith("http://www.xbrl.org/2003/role/"))
			return;
		String href = HREFS.get(roleURI);
		TaxonomySet ts = linkbase != null ? linkbase.getOwnerTaxonomySet() : null;
		if (href == null && ts != null) {
			RoleTypeList l = ts.getRoleTypesByRoleURI(roleURI);
			if (l.size() > 0 && l.get(0).getId() != null)
				href = relativeHref(l.get(0).getOwnerXMLSchema().getSystemId()) + "#" + l.get(0).getId();
		}
		if (href != null)
			ref("roleRef", "roleURI", roleURI, href);
	}

	/** Adds a link:arcroleRef for the arcrole (none for the 2003 standard arcroles or unknown ones). */
	public void arcroleRef(String arcroleURI) {
		if (arcroleURI == null || arcroleURI.startsWith("http://www.xbrl.org/2003/arcrole/"))
			return;
		String href = HREFS.get(arcroleURI);
		TaxonomySet ts = linkbase != null ? linkbase.getOwnerTaxonomySet() : null;
		if (href == null && ts != null) {
			XMLSchema owner = ts.getArcroleTypeOwner(arcroleURI);
			if (owner != null)
				href = relativeHref(owner.getSystemId()) + "#" + ts.getArcroleTypeId(arcroleURI);
		}
		if (href != null)
			ref("arcroleRef", "arcroleURI", arcroleURI, href);
	}

	private void ref(String local, String uriAttr, String uri, String href) {
		for (Element c = firstElement(); c != null; c = nextElement(c)) {
			if (LINK_NS.equals(c.getNamespaceURI()) && local.equals(c.getLocalName()) && uri.equals(c.getAttribute(uriAttr)))
				return;
		}
		Element r = getDocument().createElementNS(LINK_NS, qname(LINK_NS, local));
		r.setAttributeNS(null, uriAttr, uri);
		attribute(r, XLINK_NS, "type", "simple");
		attribute(r, XLINK_NS, "href", href);
		root.insertBefore(r, root.getFirstChild());
	}

	private Element firstElement() {
		org.w3c.dom.Node n = root.getFirstChild();
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element)n;
	}

	private static Element nextElement(Element e) {
		org.w3c.dom.Node n = e.getNextSibling();
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element)n;
	}

	/** The href from the linkbase being written to the document: relative when both are files. */
	public String relativeHref(String to) {
		String from = linkbase != null ? linkbase.getSystemId() : null;
		String toUri = TaxonomySet.toURIString(to);
		if (toUri == null)
			return "";
		try {
			URI t = new URI(toUri);
			if (from != null) {
				URI f = new URI(TaxonomySet.toURIString(from));
				if ("file".equals(t.getScheme()) && "file".equals(f.getScheme())) {
					Path fp = Paths.get(f).getParent();
					String rel = fp.relativize(Paths.get(t)).toString().replace(File.separatorChar, '/');
					return new URI(null, null, rel, null).toASCIIString();
				}
			}
			return t.toASCIIString();
		} catch (Exception e) {
			return toUri;
		}
	}
}
