/* Stand-in for the XBRL SDK's taxonomy loading (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.processor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

/**
 * Reads schemas and linkbases into a taxonomy set (DTS discovery): xs:import / xs:include,
 * link:linkbaseRef, and the documents that locators, roleRefs and arcroleRefs point at. Every
 * URI is offered to the entity resolver first; documents that can't be read are reported to
 * the error handler and skipped. Documents outside the file system are read only through the
 * resolver.
 */
class TaxonomyLoader {
	static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	static final String LINK_NS = "http://www.xbrl.org/2003/linkbase";
	static final String XLINK_NS = "http://www.w3.org/1999/xlink";
	static final String XBRLI_NS = "http://www.xbrl.org/2003/instance";
	static final String XBRLDT_NS = "http://xbrl.org/2005/xbrldt";
	static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
	static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
	static final String CONCEPT_LABEL = "http://www.xbrl.org/2003/arcrole/concept-label";

	private final TaxonomySet ts;
	private final XBRLEntityResolver resolver;
	private final XBRLErrorHandler errorHandler;
	private final Map<String, Object> loaded = new HashMap<String, Object>();
	// documents by the location actually read, so that two URIs mapped to one file give one object
	private final Map<String, Object> byLocation = new HashMap<String, Object>();
	private final Deque<Object[]> pendingLinkbases = new ArrayDeque<Object[]>();
	private DocumentBuilder builder;

	TaxonomyLoader(TaxonomySet ts, XBRLEntityResolver resolver, XBRLErrorHandler errorHandler) {
		this.ts = ts;
		this.resolver = resolver;
		this.errorHandler = errorHandler;
	}

	void load(Source[] sources) throws XBRLProcessorException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder = f.newDocumentBuilder();
		} catch (Exception e) {
			throw new XBRLProcessorException("XML parser can't be created: " + e.getMessage(), e);
		}
		for (Source src : sources) {
			if (src == null)
				continue;
			String given = src.getSystemId();
			String uri = given == null ? null : TaxonomySet.toURIString(given);
			XMLSchema s = uri == null ? null : existingSchema(uri);
			if (s == null && given != null && byLocation.get(uri) instanceof XMLSchema)
				s = (XMLSchema)byLocation.get(uri);
			if (s == null) {
				Document doc = parse(src, given);
				if (doc == null)
					continue;
				s = readSchema(doc, uri, given);
			}
			ts.addPrimarySchema(s);
		}
		while (!pendingLinkbases.isEmpty()) {
			Object[] p = pendingLinkbases.poll();
			readLinkbaseRef((XMLSchema)p[0], (String)p[1], (String)p[2]);
		}
		ts.updateRootDefinitionLinks();
	}

	// ---- documents ----

	private XMLSchema existingSchema(String uri) {
		Object o = loaded.get(uri);
		if (o instanceof XMLSchema)
			return (XMLSchema)o;
		XMLSchema s = ts.findSchemaBySystemId(uri);
		return s != null && s.getDocument() != null ? s : null;
	}

	/**
	 * Loads the document at uri (resolver first): a Document, the schema or linkbase already read
	 * from the same location, or null when it can't be read.
	 */
	private Object fetch(String namespace, String uri) {
		Source src = null;
		try {
			if (resolver != null)
				src = resolver.resolveInputEntity(namespace, uri);
		} catch (Exception e) {
			report(uri, e);
			return null;
		}
		if (src == null)
			src = new StreamSource(uri);
		Object known = src.getSystemId() == null ? null : byLocation.get(TaxonomySet.toURIString(src.getSystemId()));
		return known != null ? known : parse(src, uri);
	}

	private void putLocation(Document doc, Object read) {
		if (doc.getDocumentURI() != null)
			byLocation.put(TaxonomySet.toURIString(doc.getDocumentURI()), read);
	}

	private Document parse(Source src, String uri) {
		try {
			if (src instanceof DOMSource) {
				Node n = ((DOMSource)src).getNode();
				return n instanceof Document ? (Document)n : n.getOwnerDocument();
			}
			InputSource in;
			if (src instanceof SAXSource) {
				in = ((SAXSource)src).getInputSource();
			} else {
				StreamSource ss = (StreamSource)src;
				if (ss.getInputStream() != null)
					in = new InputSource(ss.getInputStream());
				else if (ss.getReader() != null)
					in = new InputSource(ss.getReader());
				else
					in = new InputSource(open(ss.getSystemId()));
				in.setSystemId(ss.getSystemId());
			}
			Document doc = builder.parse(in);
			if (in.getByteStream() != null)
				in.getByteStream().close();
			return doc;
		} catch (Exception e) {
			report(uri != null ? uri : src.getSystemId(), e);
			return null;
		}
	}

	private static InputStream open(String systemId) throws Exception {
		if (systemId == null)
			throw new FileNotFoundException("no system id");
		String uri = TaxonomySet.toURIString(systemId);
		URI u = new URI(uri);
		if (!"file".equals(u.getScheme()))
			throw new FileNotFoundException(systemId + " (no local copy)");
		return new FileInputStream(new File(u));
	}

	private void report(String uri, Exception e) {
		if (errorHandler != null)
			errorHandler.error(new XBRLProcessorException("Document " + uri + " can't be read (" + e.getMessage() + "); it is skipped.", e));
	}

	private static String resolve(String base, String href) {
		try {
			if (base == null)
				return TaxonomySet.toURIString(href);
			URI h;
			try {
				h = new URI(href);
			} catch (Exception e) {
				h = new URI(null, null, href, null);
			}
			URI r = new URI(base).resolve(h);
			return TaxonomySet.toURIString(r.toString());
		} catch (Exception e) {
			return href;
		}
	}

	/** The schema at uri, loaded if needed (null when it can't be read). */
	private XMLSchema loadSchema(String namespace, String uri) {
		XMLSchema s = existingSchema(uri);
		if (s != null || loaded.containsKey(uri))
			return s;
		Object doc = fetch(namespace, uri);
		loaded.put(uri, doc instanceof Document ? null : doc);
		if (!(doc instanceof Document))
			return doc instanceof XMLSchema ? (XMLSchema)doc : null;
		return readSchema((Document)doc, uri, uri);
	}

	/** Loads whatever document uri names (schema or linkbase) if not loaded yet. */
	private void loadAny(String uri) {
		if (loaded.containsKey(uri) || existingSchema(uri) != null || ts.findLinkbaseBySystemId(uri) != null)
			return;
		Object doc = fetch(null, uri);
		loaded.put(uri, doc instanceof Document ? null : doc);
		if (!(doc instanceof Document))
			return;
		Element root = ((Document)doc).getDocumentElement();
		if (XSD_NS.equals(root.getNamespaceURI()))
			readSchema((Document)doc, uri, uri);
		else
			readLinkbase((Document)doc, uri, null, null);
	}

	// ---- schemas ----

	private XMLSchema readSchema(Document doc, String uri, String systemId) {
		Element root = doc.getDocumentElement();
		String tns = attr(root, "targetNamespace");
		// a schema created empty under this system id (e.g. before it was loaded) is filled in
		XMLSchema schema = uri == null ? null : ts.findSchemaBySystemId(uri);
		if (schema == null || schema.getDocument() != null || (tns == null ? schema.getTargetNamespace() != null : !tns.equals(schema.getTargetNamespace())))
			schema = new XMLSchema(ts, systemId, tns);
		schema.setDocumentURI(uri);
		schema.setDocument(doc);
		readPrefixes(root, schema.getNamespacePrefixMap());
		if (uri != null)
			loaded.put(uri, schema);
		putLocation(doc, schema);
		ts.registerSchema(schema);
		List<Element> children = children(root);
		for (Element e : children) {
			if (!XSD_NS.equals(e.getNamespaceURI()))
				continue;
			String ln = e.getLocalName();
			if (ln.equals("element"))
				readElement(schema, e);
			else if ((ln.equals("complexType") || ln.equals("simpleType")) && attr(e, "name") != null)
				readTypeBase(schema, e);
		}
		for (Element e : children) {
			if (!XSD_NS.equals(e.getNamespaceURI()))
				continue;
			String ln = e.getLocalName();
			if (ln.equals("annotation")) {
				for (Element appinfo : children(e)) {
					for (Element a : children(appinfo))
						readAppinfo(schema, a, uri);
				}
			}
		}
		for (Element e : children) {
			if (!XSD_NS.equals(e.getNamespaceURI()))
				continue;
			String ln = e.getLocalName();
			if ((ln.equals("import") || ln.equals("include")) && attr(e, "schemaLocation") != null) {
				String ns = ln.equals("import") ? attr(e, "namespace") : null;
				XMLSchema base = loadSchema(ns, resolve(uri, attr(e, "schemaLocation")));
				schema.addBaseSchema(base);
			}
		}
		return schema;
	}

	private void readElement(XMLSchema schema, Element e) {
		String name = attr(e, "name");
		if (name == null)
			return;
		ElementDecl d = new ElementDecl(schema, name, attr(e, "id"));
		String[] type = qname(e, attr(e, "type"));
		if (type != null)
			d.setType(type[0], type[1]);
		String[] sg = qname(e, attr(e, "substitutionGroup"));
		if (sg != null)
			d.setSubstitutionGroup(sg[0], sg[1]);
		d.setAbstract("true".equals(attr(e, "abstract")) || "1".equals(attr(e, "abstract")));
		d.setNillable("true".equals(attr(e, "nillable")) || "1".equals(attr(e, "nillable")));
		d.setPeriodType(attrNS(e, XBRLI_NS, "periodType"));
		d.setBalance(attrNS(e, XBRLI_NS, "balance"));
		d.setTypedDomainRef(attrNS(e, XBRLDT_NS, "typedDomainRef"));
		schema.addElementDecl(d);
	}

	private void readTypeBase(XMLSchema schema, Element type) {
		NodeList l = type.getElementsByTagNameNS(XSD_NS, "*");
		for (int i = 0; i < l.getLength(); i++) {
			Element x = (Element)l.item(i);
			if ((x.getLocalName().equals("restriction") || x.getLocalName().equals("extension")) && attr(x, "base") != null) {
				String[] q = qname(x, attr(x, "base"));
				if (q != null)
					schema.putTypeBase(attr(type, "name"), "{" + q[0] + "}" + q[1]);
				return;
			}
		}
	}

	private void readAppinfo(XMLSchema schema, Element a, String uri) {
		if (!LINK_NS.equals(a.getNamespaceURI()))
			return;
		String ln = a.getLocalName();
		if (ln.equals("linkbaseRef")) {
			String href = attrNS(a, XLINK_NS, "href");
			if (href != null)
				pendingLinkbases.add(new Object[] { schema, resolve(uri, href), attrNS(a, XLINK_NS, "role") });
		} else if (ln.equals("roleType")) {
			RoleType rt = schema.createRoleType(attr(a, "roleURI"));
			rt.setId(attr(a, "id"));
			for (Element c : children(a)) {
				if ("definition".equals(c.getLocalName())) {
					Definition def = schema.createDefinition();
					def.setValue(c.getTextContent().trim());
					rt.setDefinition(def);
				} else if ("usedOn".equals(c.getLocalName())) {
					String[] q = qname(c, c.getTextContent().trim());
					if (q != null)
						rt.addUsedOn(new UsedOn("{" + q[0] + "}" + q[1]));
				}
			}
			schema.addRoleType(rt);
		} else if (ln.equals("arcroleType")) {
			ts.registerArcroleType(attr(a, "arcroleURI"), schema, attr(a, "id"));
		}
	}

	// ---- linkbases ----

	private void readLinkbaseRef(XMLSchema schema, String uri, String role) {
		Linkbase lb = ts.findLinkbaseBySystemId(uri);
		if (lb != null) {
			schema.addLinkbase(typeOfRole(role), lb);
			return;
		}
		if (loaded.get(uri) instanceof Linkbase)
			schema.addLinkbase(((Linkbase)loaded.get(uri)).getLinkbaseType(), (Linkbase)loaded.get(uri));
		if (loaded.containsKey(uri))
			return;
		Object doc = fetch(null, uri);
		loaded.put(uri, doc instanceof Document ? null : doc);
		if (doc instanceof Linkbase)
			schema.addLinkbase(((Linkbase)doc).getLinkbaseType(), (Linkbase)doc);
		if (doc instanceof Document)
			readLinkbase((Document)doc, uri, schema, role);
	}

	private static short typeOfRole(String role) {
		if (role == null)
			return 0;
		if (role.endsWith("/definitionLinkbaseRef"))
			return 3;
		if (role.endsWith("/labelLinkbaseRef"))
			return 4;
		return 0;
	}

	private void readLinkbase(Document doc, String uri, XMLSchema schema, String role) {
		Element root = doc.getDocumentElement();
		Linkbase lb = new Linkbase(ts, uri);
		lb.setDocument(doc);
		readPrefixes(root, lb.getNamespacePrefixMap());
		lb.setSchemaLocation(attrNS(root, "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation"));
		loaded.put(uri, lb);
		putLocation(doc, lb);
		short type = typeOfRole(role);
		if (type == 0) {
			if (root.getElementsByTagNameNS(LINK_NS, "definitionLink").getLength() > 0)
				type = 3;
			else if (root.getElementsByTagNameNS(LINK_NS, "labelLink").getLength() > 0)
				type = 4;
		}
		lb.setLinkbaseType(type);
		if (schema != null)
			schema.addLinkbase(type, lb);
		else
			ts.registerLinkbase(lb);

		// documents pointed at by locators, roleRefs and arcroleRefs belong to the set
		NodeList all = root.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element)all.item(i);
			String t = attrNS(e, XLINK_NS, "type");
			String href = attrNS(e, XLINK_NS, "href");
			if (href != null && ("locator".equals(t) || "simple".equals(t))) {
				int hash = href.indexOf('#');
				String docPart = hash < 0 ? href : href.substring(0, hash);
				if (docPart.length() > 0)
					loadAny(resolve(uri, docPart));
			}
		}
		for (Element link : children(root)) {
			if (!"extended".equals(attrNS(link, XLINK_NS, "type")) || !LINK_NS.equals(link.getNamespaceURI()))
				continue;
			if (link.getLocalName().equals("labelLink"))
				readLabelLink(link, uri);
			else if (link.getLocalName().equals("definitionLink"))
				readDefinitionLink(link, uri);
		}
	}

	// label -> element declarations of the link's locators
	private Map<String, List<ElementDecl>> locators(Element link, String uri) {
		Map<String, List<ElementDecl>> map = new HashMap<String, List<ElementDecl>>();
		for (Element e : children(link)) {
			if (!"locator".equals(attrNS(e, XLINK_NS, "type")))
				continue;
			String href = attrNS(e, XLINK_NS, "href");
			ElementDecl d = href == null ? null : elementByHref(uri, href);
			if (d == null)
				continue;
			String label = attrNS(e, XLINK_NS, "label");
			List<ElementDecl> l = map.get(label);
			if (l == null)
				map.put(label, l = new ArrayList<ElementDecl>());
			l.add(d);
		}
		return map;
	}

	private ElementDecl elementByHref(String uri, String href) {
		int hash = href.indexOf('#');
		if (hash < 0)
			return null;
		String docUri = hash == 0 ? uri : resolve(uri, href.substring(0, hash));
		XMLSchema s = existingSchema(docUri);
		if (s == null)
			s = ts.findSchemaBySystemId(docUri);
		if (s == null)
			return null;
		String id = href.substring(hash + 1);
		for (ElementDecl d : s.getElementDecls()) {
			if (id.equals(d.getId()))
				return d;
		}
		return null;
	}

	private void readLabelLink(Element link, String uri) {
		Map<String, List<ElementDecl>> locs = locators(link, uri);
		Map<String, List<Label>> resources = new HashMap<String, List<Label>>();
		for (Element e : children(link)) {
			if (!"resource".equals(attrNS(e, XLINK_NS, "type")) || !"label".equals(e.getLocalName()))
				continue;
			Label l = new Label();
			String role = attrNS(e, XLINK_NS, "role");
			l.setRole(role == null ? Label.STANDARD_LABEL_ROLE : role);
			l.setLanguage(attrNS(e, XML_NS, "lang"));
			l.setLabelElementsAsString(e.getTextContent());
			String label = attrNS(e, XLINK_NS, "label");
			List<Label> list = resources.get(label);
			if (list == null)
				resources.put(label, list = new ArrayList<Label>());
			list.add(l);
		}
		for (Element arc : children(link)) {
			if (!"arc".equals(attrNS(arc, XLINK_NS, "type")) || !CONCEPT_LABEL.equals(attrNS(arc, XLINK_NS, "arcrole")))
				continue;
			if ("prohibited".equals(attr(arc, "use")))
				continue;
			List<ElementDecl> from = locs.get(attrNS(arc, XLINK_NS, "from"));
			List<Label> to = resources.get(attrNS(arc, XLINK_NS, "to"));
			if (from == null || to == null)
				continue;
			for (ElementDecl d : from) {
				for (Label l : to)
					d.addLabel(l);
			}
		}
	}

	private void readDefinitionLink(Element link, String uri) {
		String elr = attrNS(link, XLINK_NS, "role");
		Map<String, List<ElementDecl>> locs = locators(link, uri);
		for (Element arc : children(link)) {
			if (!"arc".equals(attrNS(arc, XLINK_NS, "type")))
				continue;
			String arcrole = attrNS(arc, XLINK_NS, "arcrole");
			List<ElementDecl> from = locs.get(attrNS(arc, XLINK_NS, "from"));
			List<ElementDecl> to = locs.get(attrNS(arc, XLINK_NS, "to"));
			if (arcrole == null || from == null || to == null)
				continue;
			double order = 1.0;
			int priority = 0;
			try {
				if (attr(arc, "order") != null)
					order = Double.parseDouble(attr(arc, "order"));
				if (attr(arc, "priority") != null)
					priority = Integer.parseInt(attr(arc, "priority"));
			} catch (NumberFormatException e) {
				report(uri, e);
			}
			boolean prohibited = "prohibited".equals(attr(arc, "use"));
			UserAttrList attrs = new UserAttrList();
			NamedNodeMap nm = arc.getAttributes();
			for (int i = 0; i < nm.getLength(); i++) {
				Attr a = (Attr)nm.item(i);
				String ns = a.getNamespaceURI();
				if (XLINK_NS.equals(ns) || XMLNS_NS.equals(ns))
					continue;
				String ln = a.getLocalName();
				if (ns == null && (ln.equals("order") || ln.equals("use") || ln.equals("priority")))
					continue;
				attrs.setAttribute(ns, ln, a.getValue());
			}
			for (ElementDecl f : from) {
				for (ElementDecl t : to) {
					DefinitionLink parent = ts.createDefinitionLink(f);
					DefinitionLink child = ts.createDefinitionLink(t);
					if (!prohibited && child.reaches(parent)) {
						if (errorHandler != null)
							errorHandler.warning(new XBRLProcessorException("Definition relationship " + f + " -> " + t + " (" + arcrole + ") closes a cycle; it is skipped."));
						continue;
					}
					parent.addChildModel(new RelationLinkModel(parent, child, arcrole, elr, order, priority, prohibited, attrs));
				}
			}
		}
	}

	// ---- DOM helpers ----

	private static void readPrefixes(Element root, Map<String, String> map) {
		NamedNodeMap nm = root.getAttributes();
		for (int i = 0; i < nm.getLength(); i++) {
			Attr a = (Attr)nm.item(i);
			if (XMLNS_NS.equals(a.getNamespaceURI()) && "xmlns".equals(a.getPrefix()) && !map.containsKey(a.getValue()))
				map.put(a.getValue(), a.getLocalName());
		}
	}

	static List<Element> children(Element e) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				l.add((Element)n);
		}
		return l;
	}

	static String attr(Element e, String name) {
		return e.hasAttributeNS(null, name) ? e.getAttributeNS(null, name) : null;
	}

	static String attrNS(Element e, String ns, String name) {
		return e.hasAttributeNS(ns, name) ? e.getAttributeNS(ns, name) : null;
	}

	/** A prefixed name resolved in the element's scope: {namespace, local}, or null. */
	static String[] qname(Element e, String value) {
		if (value == null || value.length() == 0)
			return null;
		int c = value.indexOf(':');
		String prefix = c < 0 ? null : value.substring(0, c);
		String ns = e.lookupNamespaceURI(prefix);
		return new String[] { ns, value.substring(c + 1) };
	}
}
