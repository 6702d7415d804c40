/* Stand-in for the XBRL SDK's TaxonomySet (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

/**
 * A set of schemas and linkbases (a DTS): one XMLSchema object per schema file and one Linkbase
 * object per linkbase file, the element and role indexes, the labels and the definition network.
 */
public class TaxonomySet {
	private final List<XMLSchema> schemas = new ArrayList<XMLSchema>();
	private final List<XMLSchema> primarySchemas = new ArrayList<XMLSchema>();
	private final List<Linkbase> linkbases = new ArrayList<Linkbase>();
	private final Map<String, ElementDecl> elementDecls = new HashMap<String, ElementDecl>();
	private final Map<String, List<RoleType>> roleTypes = new LinkedHashMap<String, List<RoleType>>();
	private final Map<String, Object[]> arcroleTypes = new HashMap<String, Object[]>();
	private final Map<ElementDecl, DefinitionLink> definitionLinks = new IdentityHashMap<ElementDecl, DefinitionLink>();
	private final List<DefinitionLink> definitionLinkOrder = new ArrayList<DefinitionLink>();
	private final LinkList rootDefinitionLinks = new LinkList();
	private LabelLink labelLink;

	// ---- schemas ----

	public XBRLDocumentList getPrimarySchemas() {
		return new XBRLDocumentList(primarySchemas);
	}

	/** Makes the schema primary (once); null is ignored. */
	public void addPrimarySchema(XMLSchema schema) {
		if (schema == null || primarySchemas.contains(schema))
			return;
		registerSchema(schema);
		primarySchemas.add(schema);
	}

	/** Removes the schema from the primary list (it stays in the set); null is ignored. */
	public void removePrimarySchema(XMLSchema schema) {
		primarySchemas.remove(schema);
	}

	/** All schemas of the set, in load/creation order. */
	public XBRLDocumentList getAllSchemas() {
		return new XBRLDocumentList(schemas);
	}

	/**
	 * The schema with this system id (as given or as the URI it was read from), else a new empty
	 * schema registered in the set (not primary).
	 */
	public XMLSchema createXMLSchema(String systemId, String targetNamespace) {
		XMLSchema s = findSchemaBySystemId(systemId);
		if (s != null)
			return s;
		s = new XMLSchema(this, systemId, targetNamespace);
		s.setDocumentURI(toURIString(systemId));
		registerSchema(s);
		return s;
	}

	/** The first schema of the set with this target namespace, or null. */
	public XMLSchema getXMLSchema(String namespace) {
		for (XMLSchema s : schemas) {
			if (namespace == null ? s.getTargetNamespace() == null : namespace.equals(s.getTargetNamespace()))
				return s;
		}
		return null;
	}

	/** The schema whose system id or document URI matches, or null. */
	public XMLSchema findSchemaBySystemId(String systemId) {
		if (systemId == null)
			return null;
		String uri = toURIString(systemId);
		for (XMLSchema s : schemas) {
			if (systemId.equals(s.getSystemId()) || (uri != null && uri.equals(s.getDocumentURI())))
				return s;
		}
		return null;
	}

	public void registerSchema(XMLSchema schema) {
		if (!schemas.contains(schema))
			schemas.add(schema);
		for (ElementDecl d : schema.getElementDecls())
			registerElementDecl(d);
		for (RoleType r : schema.getRoleTypes())
			registerRoleType(r);
	}

	// ---- elements ----

	/** The element declaration with this namespace and local name, or null. */
	public ElementDecl getElementDecl(String namespace, String localName) {
		return elementDecls.get("{" + namespace + "}" + localName);
	}

	public void registerElementDecl(ElementDecl decl) {
		String key = "{" + decl.getNamespace() + "}" + decl.getName();
		if (!elementDecls.containsKey(key))
			elementDecls.put(key, decl);
	}

	/**
	 * The element an href ("file.xsd#id", relative to the schema's document) points at, or null.
	 */
	public ElementDecl getElementDeclByHref(XMLSchema base, String href) {
		int hash = href.indexOf('#');
		if (hash < 0)
			return null;
		String doc = href.substring(0, hash);
		String id = href.substring(hash + 1);
		XMLSchema s = base;
		if (doc.length() > 0) {
			try {
				String baseURI = base.getDocumentURI();
				String uri = baseURI == null ? toURIString(doc) : URI.create(baseURI).resolve(new URI(null, null, doc, null).getRawPath()).toString();
				s = findSchemaBySystemId(uri);
			} catch (Exception e) {
				s = findSchemaBySystemId(doc);
			}
		}
		if (s == null)
			return null;
		for (ElementDecl d : s.getElementDecls()) {
			if (id.equals(d.getId()))
				return d;
		}
		return null;
	}

	// ---- role types ----

	/** The role types declared for the role URI (empty when none). */
	public RoleTypeList getRoleTypesByRoleURI(String roleURI) {
		List<RoleType> list = roleTypes.get(roleURI);
		return new RoleTypeList(list == null ? new ArrayList<RoleType>() : list);
	}

	public void registerRoleType(RoleType roleType) {
		List<RoleType> list = roleTypes.get(roleType.getRoleURI());
		if (list == null) {
			list = new ArrayList<RoleType>();
			roleTypes.put(roleType.getRoleURI(), list);
		}
		if (!list.contains(roleType))
			list.add(roleType);
	}

	/** Records a link:arcroleType (arcrole URI, declaring schema, id). */
	public void registerArcroleType(String arcroleURI, XMLSchema owner, String id) {
		if (!arcroleTypes.containsKey(arcroleURI))
			arcroleTypes.put(arcroleURI, new Object[] { owner, id });
	}

	/** The schema declaring the arcrole type, or null. */
	public XMLSchema getArcroleTypeOwner(String arcroleURI) {
		Object[] a = arcroleTypes.get(arcroleURI);
		return a == null ? null : (XMLSchema)a[0];
	}

	/** The id of the arcrole type declaration, or null. */
	public String getArcroleTypeId(String arcroleURI) {
		Object[] a = arcroleTypes.get(arcroleURI);
		return a == null ? null : (String)a[1];
	}

	// ---- linkbases ----

	/** The linkbase with this system id, else a new one registered in the set. */
	public Linkbase createLinkbase(String systemId) {
		Linkbase lb = findLinkbaseBySystemId(systemId);
		if (lb != null)
			return lb;
		lb = new Linkbase(this, systemId);
		registerLinkbase(lb);
		return lb;
	}

	public Linkbase findLinkbaseBySystemId(String systemId) {
		if (systemId == null)
			return null;
		for (Linkbase lb : linkbases) {
			if (systemId.equals(lb.getSystemId()))
				return lb;
		}
		return null;
	}

	public void registerLinkbase(Linkbase linkbase) {
		if (!linkbases.contains(linkbase))
			linkbases.add(linkbase);
	}

	/** All loaded and created linkbases, in load/creation order. */
	public XBRLDocumentList getLinkbases() {
		return new XBRLDocumentList(linkbases);
	}

	// ---- labels ----

	/** The label link (type 4) of the set; null for other types. */
	public Link getResourceLink(short type) {
		if (type != 4)
			return null;
		if (labelLink == null)
			labelLink = new LabelLink();
		return labelLink;
	}

	public Label createLabel() {
		return new Label();
	}

	// ---- definition network ----

	/**
	 * The definition node (type 3) anchored on the element; one is created and registered when
	 * the element has none yet. Null for other types.
	 */
	public Link getRelationLinkByAnchor(short type, ElementDecl anchor) {
		if (type != 3 || anchor == null)
			return null;
		DefinitionLink link = definitionLinks.get(anchor);
		if (link == null)
			link = createDefinitionLink(anchor);
		return link;
	}

	/** The definition node anchored on the element (created and registered if there is none). */
	public DefinitionLink createDefinitionLink(ElementDecl anchor) {
		DefinitionLink link = definitionLinks.get(anchor);
		if (link == null) {
			link = new DefinitionLink(anchor);
			definitionLinks.put(anchor, link);
			definitionLinkOrder.add(link);
		}
		return link;
	}

	/** The definition node anchored on the element, or null (nothing is created). */
	public DefinitionLink getDefinitionLink(ElementDecl anchor) {
		return definitionLinks.get(anchor);
	}

	/** Every definition node of the set, in creation order. */
	public List<DefinitionLink> getDefinitionLinks() {
		return definitionLinkOrder;
	}

	/** The roots of the definition network (nodes with children and no parent, plus added ones). */
	public LinkList getRootDefinitionLinks() {
		return rootDefinitionLinks;
	}

	public void addRootDefinitionLink(DefinitionLink link) {
		if (link != null && !rootDefinitionLinks.containsSame(link))
			rootDefinitionLinks.add(link);
	}

	/** Adds every node that has relationships and is nobody's child to the roots. */
	public void updateRootDefinitionLinks() {
		Map<Link, Boolean> hasParent = new IdentityHashMap<Link, Boolean>();
		for (DefinitionLink l : definitionLinkOrder) {
			LinkList c = l.getChildren();
			for (int i = 0; i < c.size(); i++)
				hasParent.put(c.get(i), Boolean.TRUE);
		}
		for (DefinitionLink l : definitionLinkOrder) {
			if (l.getChildren().size() > 0 && !hasParent.containsKey(l))
				addRootDefinitionLink(l);
		}
	}

	// ---- helpers ----

	/** A system id (file path or URI) as an absolute URI string; null when it can't be read as either. */
	public static String toURIString(String systemId) {
		if (systemId == null)
			return null;
		try {
			URI u = new URI(systemId);
			if (u.isAbsolute() && u.getScheme().length() > 1) {
				if ("file".equals(u.getScheme()))
					return new File(u.normalize()).toURI().toString();
				return u.normalize().toString();
			}
		} catch (Exception e) {
			// not a URI: a file path
		}
		return new File(systemId).getAbsoluteFile().toURI().normalize().toString();
	}
}
