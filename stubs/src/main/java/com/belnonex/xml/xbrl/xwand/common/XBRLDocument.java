/* Stand-in for the XBRL SDK's XBRLDocument (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.LinkedHashMap;
import java.util.Map;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * A schema or linkbase document of a taxonomy set: its system id, the set owning it and its
 * namespace-to-prefix map.
 */
public abstract class XBRLDocument {
	private String systemId;
	private TaxonomySet ownerTaxonomySet;
	private final Map<String, String> prefixes = new LinkedHashMap<String, String>();

	protected XBRLDocument(TaxonomySet owner, String systemId) {
		this.ownerTaxonomySet = owner;
		this.systemId = systemId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public TaxonomySet getOwnerTaxonomySet() {
		return ownerTaxonomySet;
	}

	/**
	 * Binds a prefix to a namespace; a later binding of the same namespace replaces the earlier
	 * one, except that a null prefix does not replace a bound one.
	 */
	public void putNamespacePrefix(String namespace, String prefix) {
		if (namespace == null || (prefix == null && prefixes.get(namespace) != null))
			return;
		prefixes.put(namespace, prefix);
	}

	/** The prefix bound to the namespace, or null. */
	public String getNamespacePrefix(String namespace) {
		return prefixes.get(namespace);
	}

	/** The namespace-to-prefix map in binding order (shared, not a copy). */
	public Map<String, String> getNamespacePrefixMap() {
		return prefixes;
	}
}
