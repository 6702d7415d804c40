/* Stand-in for the XBRL SDK's GNLLinkbaseImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * A generic-link linkbase as a view over one xwand Linkbase: system id, schemaLocation and the
 * prefix map are the xwand object's own; generic links are added to it as content written at save
 * time.
 */
public class GNLLinkbaseImpl implements GNLLinkbase {
	private final Linkbase linkbase;
	private int labelCount;

	public GNLLinkbaseImpl(Linkbase linkbase) {
		this.linkbase = linkbase;
	}

	public Linkbase getXWandLinkbase() {
		return linkbase;
	}

	public String getSystemId() {
		return linkbase.getSystemId();
	}

	public void setSystemId(String systemId) {
		linkbase.setSystemId(systemId);
	}

	public void setSchemaLocation(String schemaLocation) {
		linkbase.setSchemaLocation(schemaLocation);
	}

	public String getSchemaLocation() {
		return linkbase.getSchemaLocation();
	}

	public void putNamespacePrefix(String namespaceURI, String prefix) {
		linkbase.putNamespacePrefix(namespaceURI, prefix);
	}

	public String getNamespacePrefix(String namespaceURI) {
		return linkbase.getNamespacePrefix(namespaceURI);
	}

	/** Adds the generic link to the linkbase (once). */
	public void addGNLLinkDecl(GNLLinkDecl linkDecl) {
		if (!linkbase.getContents().contains(linkDecl))
			linkbase.addContent(linkDecl);
	}

	/** A new xlink:label / id, unique in this linkbase: base_1, base_2, ... */
	public String nextLabel(String base) {
		return base + "_" + (++labelCount);
	}
}
