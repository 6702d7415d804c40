/* Stand-in for the XBRL SDK's GNLLinkbaseImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model.impl;

import java.util.Map;
import java.util.WeakHashMap;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * A generic-link linkbase as a view over one xwand Linkbase: system id, schemaLocation and the
 * prefix map are the xwand object's own; generic links are added to it as content written at save
 * time.
 */
public class GNLLinkbaseImpl implements GNLLinkbase {
	// label counters per xwand linkbase, so that several views of one file share them
	private static final Map<Linkbase, int[]> LABEL_COUNTS = new WeakHashMap<Linkbase, int[]>();

	private final Linkbase linkbase;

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
		synchronized (LABEL_COUNTS) {
			int[] count = LABEL_COUNTS.get(linkbase);
			if (count == null) {
				count = new int[1];
				LABEL_COUNTS.put(linkbase, count);
			}
			return base + "_" + (++count[0]);
		}
	}
}
