/* Stand-in for the XBRL SDK's FLSchema (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model;

import java.util.LinkedHashMap;
import java.util.Map;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * A schema seen from the formula model: a view over one xwand XMLSchema of the taxonomy set, so
 * what is added here (role types, linkbase references) joins what other builders put there. A
 * created schema gets its xwand object once its target namespace is set.
 */
public class FLSchema {
	private final TaxonomySet taxonomySet;
	private XMLSchema schema;
	private String systemId;
	private final Map<String, String> pendingPrefixes = new LinkedHashMap<String, String>();

	public FLSchema(TaxonomySet taxonomySet, XMLSchema schema) {
		this.taxonomySet = taxonomySet;
		this.schema = schema;
	}

	/** The xwand schema, or null while a created schema has no target namespace. */
	public XMLSchema getXWandXMLSchema() {
		return schema;
	}

	public String getSystemId() {
		return schema != null ? schema.getSystemId() : systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
		if (schema != null)
			schema.setSystemId(systemId);
	}

	public String getTargetNamespace() {
		return schema != null ? schema.getTargetNamespace() : null;
	}

	/**
	 * Binds the schema to the xwand schema of the set with this system id (the one other builders
	 * made for the same file), else to a new one with the namespace.
	 */
	public void setTargetNamespace(String namespace) {
		if (schema != null && (namespace == null ? schema.getTargetNamespace() == null : namespace.equals(schema.getTargetNamespace())))
			return;
		schema = taxonomySet != null ? taxonomySet.createXMLSchema(systemId, namespace) : new XMLSchema(null, systemId, namespace);
		for (Map.Entry<String, String> e : pendingPrefixes.entrySet())
			schema.putNamespacePrefix(e.getKey(), e.getValue());
		pendingPrefixes.clear();
	}

	public void putNamespacePrefix(String namespace, String prefix) {
		if (schema != null)
			schema.putNamespacePrefix(namespace, prefix);
		else
			pendingPrefixes.put(namespace, prefix);
	}

	/** Declares link:roleType (definition, usedOn ns:local) unless the schema declares the role. */
	public void setRoleType(String roleURI, String id, String usedOnNamespace, String usedOnLocalName, String definition) {
		XMLSchema s = requireSchema();
		for (RoleType r : s.getRoleTypes()) {
			if (r.getRoleURI().equals(roleURI))
				return;
		}
		RoleType roleType = s.createRoleType(roleURI);
		roleType.setId(id);
		if (definition != null) {
			Definition d = s.createDefinition();
			d.setValue(definition);
			roleType.setDefinition(d);
		}
		roleType.addUsedOn(s.createUsedOn("{" + usedOnNamespace + "}" + usedOnLocalName));
		s.addRoleType(roleType);
	}

	/** Adds a link:linkbaseRef (generic, no role) to the linkbase. */
	public void addLinkbase(FLLinkbase linkbase) {
		requireSchema().addLinkbase((short)0, linkbase.getXWandLinkbase());
	}

	private XMLSchema requireSchema() {
		if (schema == null)
			throw new IllegalStateException("The schema has no target namespace yet: " + systemId);
		return schema;
	}
}
