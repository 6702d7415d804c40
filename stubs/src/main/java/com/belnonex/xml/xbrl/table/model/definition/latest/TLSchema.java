/* Stand-in for the XBRL SDK's TLSchema (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

/** The schema of a table group: a view over the one xwand XMLSchema of its namespace. */
public interface TLSchema {
	void setSystemId(String systemId);

	String getSystemId();

	void setTargetNamespace(String namespaceURI);

	void putNamespacePrefix(String namespaceURI, String prefix);

	/** Declares a link:roleType (id, definition, usedOn {usedOnNs}usedOnLocalName). */
	void setRoleType(String roleURI, String id, String usedOnNamespace, String usedOnLocalName, String definition);

	/** Adds a link:linkbaseRef to the linkbase. */
	void addLinkbase(TLLinkbase linkbase);
}
