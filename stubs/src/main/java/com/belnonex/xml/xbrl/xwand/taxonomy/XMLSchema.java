/* Stand-in for the XBRL SDK's XMLSchema (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;

/**
 * A schema document: target namespace, imported (base) schemas, element declarations, role types
 * and the linkbases it refers to.
 */
public class XMLSchema extends XBRLDocument {
	private final String targetNamespace;
	private String documentURI;
	private Document document;
	private final UserAttrList userAttrs = new UserAttrList();
	private final List<XMLSchema> baseSchemas = new ArrayList<XMLSchema>();
	private final List<ElementDecl> elementDecls = new ArrayList<ElementDecl>();
	private final List<RoleType> roleTypes = new ArrayList<RoleType>();
	private final List<Linkbase> linkbases = new ArrayList<Linkbase>();
	private final Map<String, String> typeBases = new HashMap<String, String>();

	public XMLSchema(TaxonomySet owner, String systemId, String targetNamespace) {
		super(owner, systemId);
		this.targetNamespace = targetNamespace;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	/** The absolute URI the document was referenced by (null for created schemas). */
	public String getDocumentURI() {
		return documentURI;
	}

	public void setDocumentURI(String documentURI) {
		this.documentURI = documentURI;
	}

	/** The parsed document of a loaded schema; null for a created one. */
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	/** Attributes written on the xs:schema element (e.g. elementFormDefault). */
	public UserAttrList getUserAttrs() {
		return userAttrs;
	}

	/** Adds an imported schema once (by identity); null and the schema itself are ignored. */
	public void addBaseSchema(XMLSchema schema) {
		if (schema == null || schema == this)
			return;
		for (XMLSchema s : baseSchemas) {
			if (s == schema)
				return;
		}
		baseSchemas.add(schema);
	}

	public XBRLDocumentList getBaseSchemas() {
		return new XBRLDocumentList(baseSchemas);
	}

	public ElementDecl createElementDeclOfStringItem(String name, String id, String periodType) {
		ElementDecl decl = new ElementDecl(this, name, id);
		decl.setType(ElementDecl.XBRLI_NS, "stringItemType");
		decl.setSubstitutionGroup(ElementDecl.XBRLI_NS, "item");
		decl.setPeriodType(periodType);
		return decl;
	}

	/** Adds the declaration to this schema and to the taxonomy set's index. */
	public void addElementDecl(ElementDecl decl) {
		if (elementDecls.contains(decl))
			return;
		elementDecls.add(decl);
		if (getOwnerTaxonomySet() != null)
			getOwnerTaxonomySet().registerElementDecl(decl);
	}

	public List<ElementDecl> getElementDecls() {
		return elementDecls;
	}

	/** Records the base type ("{ns}local") of a type declared in this schema. */
	public void putTypeBase(String typeName, String baseClarkName) {
		typeBases.put(typeName, baseClarkName);
	}

	/** The base type ("{ns}local") of a type declared in this schema, or null. */
	public String getTypeBase(String typeName) {
		return typeBases.get(typeName);
	}

	/**
	 * Adds a linkbase reference. Type 3 (definition) and 4 (label) give a linkbaseRef with that
	 * role; 0 a generic one without role. The linkbase takes the type unless it has one.
	 */
	public void addLinkbase(short type, Linkbase linkbase) {
		if (linkbase.getLinkbaseType() == 0)
			linkbase.setLinkbaseType(type);
		if (!linkbases.contains(linkbase))
			linkbases.add(linkbase);
		if (getOwnerTaxonomySet() != null)
			getOwnerTaxonomySet().registerLinkbase(linkbase);
	}

	/** The linkbases of the given type this schema refers to. */
	public XBRLDocumentList getLinkbases(short type) {
		List<Linkbase> list = new ArrayList<Linkbase>();
		for (Linkbase lb : linkbases) {
			if (lb.getLinkbaseType() == type)
				list.add(lb);
		}
		return new XBRLDocumentList(list);
	}

	/** All linkbases this schema refers to, in the order added. */
	public List<Linkbase> getAllLinkbases() {
		return linkbases;
	}

	public RoleType createRoleType(String roleURI) {
		return new RoleType(this, roleURI);
	}

	public Definition createDefinition() {
		return new Definition();
	}

	/** @param clarkName "{namespace}localName" of the element the role may be used on */
	public UsedOn createUsedOn(String clarkName) {
		return new UsedOn(clarkName);
	}

	/** Adds the role type to this schema and to the taxonomy set's index. */
	public void addRoleType(RoleType roleType) {
		if (roleTypes.contains(roleType))
			return;
		roleTypes.add(roleType);
		if (getOwnerTaxonomySet() != null)
			getOwnerTaxonomySet().registerRoleType(roleType);
	}

	public List<RoleType> getRoleTypes() {
		return roleTypes;
	}
}
