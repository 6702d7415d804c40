/* Stand-in for the XBRL SDK's ElementDecl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A global element declaration of a schema. One object per declaration: the taxonomy set, the
 * dimensional taxonomy and the links all hand out the same object.
 */
public class ElementDecl {
	public static final String XBRLI_NS = "http://www.xbrl.org/2003/instance";
	public static final String XBRLDT_NS = "http://xbrl.org/2005/xbrldt";
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	// numeric XBRL item types and the XML Schema types they are built on
	private static final Set<String> NUMERIC_TYPES = new HashSet<String>(Arrays.asList(
			"decimal", "float", "double", "integer", "nonPositiveInteger", "negativeInteger", "long", "int", "short", "byte",
			"nonNegativeInteger", "unsignedLong", "unsignedInt", "unsignedShort", "unsignedByte", "positiveInteger",
			"monetary", "shares", "pure", "fraction"));

	private final XMLSchema ownerSchema;
	private final String name;
	private String id;
	private String typeNamespace;
	private String typeName;
	private String substitutionGroupNamespace;
	private String substitutionGroupName;
	private boolean isAbstract;
	private boolean nillable;
	private String periodType;
	private String balance;
	private String typedDomainRef;
	private final List<Label> labels = new ArrayList<Label>();

	public ElementDecl(XMLSchema ownerSchema, String name, String id) {
		this.ownerSchema = ownerSchema;
		this.name = name;
		this.id = id;
	}

	public XMLSchema getOwnerXMLSchema() {
		return ownerSchema;
	}

	/** The local name. */
	public String getName() {
		return name;
	}

	public String getNamespace() {
		return ownerSchema.getTargetNamespace();
	}

	/** The prefix the declaring schema binds to the element's namespace, or null. */
	public String getPrefix() {
		return ownerSchema.getNamespacePrefix(getNamespace());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeNamespace() {
		return typeNamespace;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setType(String namespace, String localName) {
		this.typeNamespace = namespace;
		this.typeName = localName;
	}

	public String getSubstitutionGroupNamespace() {
		return substitutionGroupNamespace;
	}

	public String getSubstitutionGroupName() {
		return substitutionGroupName;
	}

	public void setSubstitutionGroup(String namespace, String localName) {
		this.substitutionGroupNamespace = namespace;
		this.substitutionGroupName = localName;
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
	}

	/** xbrli:periodType ("instant"/"duration"), or null. */
	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/** xbrldt:typedDomainRef as written, or null (explicit dimensions and non-dimensions). */
	public String getTypedDomainRef() {
		return typedDomainRef;
	}

	public void setTypedDomainRef(String typedDomainRef) {
		this.typedDomainRef = typedDomainRef;
	}

	public void addLabel(Label label) {
		if (!labels.contains(label))
			labels.add(label);
	}

	public List<Label> getLabels() {
		return labels;
	}

	/**
	 * The label with the given role (null: the standard label role) and language (null: any, the
	 * first found), or null when there is none.
	 */
	public Label getLabel(String role, String lang) {
		String r = role == null ? Label.STANDARD_LABEL_ROLE : role;
		for (Label l : labels) {
			if (!r.equals(l.getRole()))
				continue;
			if (lang == null || lang.equalsIgnoreCase(l.getLanguage()))
				return l;
		}
		return null;
	}

	/**
	 * Whether the element's substitution group is (through the head elements of the set) the
	 * given element.
	 */
	public boolean isInSubstitutionGroup(String namespace, String localName) {
		ElementDecl e = this;
		Set<ElementDecl> seen = new HashSet<ElementDecl>();
		while (e != null && seen.add(e)) {
			if (e.substitutionGroupName == null)
				return false;
			if (e.substitutionGroupName.equals(localName) && namespace.equals(e.substitutionGroupNamespace))
				return true;
			TaxonomySet ts = e.ownerSchema.getOwnerTaxonomySet();
			e = ts == null ? null : ts.getElementDecl(e.substitutionGroupNamespace, e.substitutionGroupName);
		}
		return false;
	}

	public boolean isItemDecl() {
		return isInSubstitutionGroup(XBRLI_NS, "item");
	}

	public boolean isTupleDecl() {
		return isInSubstitutionGroup(XBRLI_NS, "tuple");
	}

	/** An item whose type is (derived from) a numeric XBRL item type or XML Schema numeric type. */
	public boolean isNumericItemDecl() {
		if (!isItemDecl())
			return false;
		String ns = typeNamespace;
		String local = typeName;
		TaxonomySet ts = ownerSchema.getOwnerTaxonomySet();
		for (int depth = 0; local != null && depth < 32; depth++) {
			if (XBRLI_NS.equals(ns) && local.endsWith("ItemType"))
				return NUMERIC_TYPES.contains(local.substring(0, local.length() - "ItemType".length()));
			if (XSD_NS.equals(ns))
				return NUMERIC_TYPES.contains(local);
			XMLSchema s = ts == null ? null : ts.getXMLSchema(ns);
			String base = s == null ? null : s.getTypeBase(local);
			if (base == null)
				return false;
			ns = base.substring(1, base.indexOf('}'));
			local = base.substring(base.indexOf('}') + 1);
		}
		return false;
	}

	/** Stable over runs (namespace and name); equality stays identity, one object per declaration. */
	public int hashCode() {
		return (getNamespace() + "}" + name).hashCode();
	}

	public String toString() {
		return "{" + getNamespace() + "}" + name;
	}
}
