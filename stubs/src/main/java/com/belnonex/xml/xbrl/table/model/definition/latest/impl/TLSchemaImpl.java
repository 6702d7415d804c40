/* Stand-in for the XBRL SDK's TLSchemaImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * A view over the one xwand XMLSchema of a namespace in the taxonomy set: once the target
 * namespace is set, the set's schema of that namespace is used (or created), so every builder
 * adds to the same schema.
 */
public class TLSchemaImpl implements TLSchema {
	private final TaxonomySet taxonomySet;
	private String systemId;
	private String targetNamespace;
	private XMLSchema schema;
	private final Map<String, String> prefixes = new LinkedHashMap<String, String>();

	public TLSchemaImpl(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}

	/** The backing xwand schema (looked up or created in the set on first use). */
	public XMLSchema getXWandXMLSchema() {
		if (schema == null) {
			schema = targetNamespace != null ? taxonomySet.getXMLSchema(targetNamespace) : null;
			if (schema == null)
				schema = taxonomySet.createXMLSchema(systemId, targetNamespace);
			else if (systemId != null)
				schema.setSystemId(systemId);
			for (Map.Entry<String, String> e : prefixes.entrySet())
				schema.putNamespacePrefix(e.getKey(), e.getValue());
		}
		return schema;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
		if (schema != null)
			schema.setSystemId(systemId);
	}

	public String getSystemId() {
		return schema != null ? schema.getSystemId() : systemId;
	}

	public void setTargetNamespace(String namespaceURI) {
		this.targetNamespace = namespaceURI;
		getXWandXMLSchema();
	}

	public void putNamespacePrefix(String namespaceURI, String prefix) {
		if (schema != null)
			schema.putNamespacePrefix(namespaceURI, prefix);
		else
			prefixes.put(namespaceURI, prefix);
	}

	public void setRoleType(String roleURI, String id, String usedOnNamespace, String usedOnLocalName, String definition) {
		XMLSchema s = getXWandXMLSchema();
		RoleType rt = s.createRoleType(roleURI);
		rt.setId(id);
		if (definition != null) {
			Definition d = s.createDefinition();
			d.setValue(definition);
			rt.setDefinition(d);
		}
		rt.addUsedOn(s.createUsedOn("{" + (usedOnNamespace == null ? "" : usedOnNamespace) + "}" + usedOnLocalName));
		s.addRoleType(rt);
	}

	public void addLinkbase(TLLinkbase linkbase) {
		getXWandXMLSchema().addLinkbase((short)0, ((GNLLinkbaseImpl)linkbase).getXWandLinkbase());
	}
}
