/* Stand-in for the XBRL SDK's GNLLinkbase (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

/** A linkbase document holding generic links (table, formula, ...). */
public interface GNLLinkbase {
	String getSystemId();

	void setSystemId(String systemId);

	/** The extra xsi:schemaLocation pairs ("ns location ..."). */
	void setSchemaLocation(String schemaLocation);

	String getSchemaLocation();

	void putNamespacePrefix(String namespaceURI, String prefix);

	/** The prefix bound to the namespace, or null. */
	String getNamespacePrefix(String namespaceURI);
}
