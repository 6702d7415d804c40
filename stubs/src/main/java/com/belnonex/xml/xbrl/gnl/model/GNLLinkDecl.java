/* Stand-in for the XBRL SDK's generic link model (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.xwand.common.DOMContent;

/**
 * A generic extended link (gen:link by default) of a linkbase: its role, its resources (in
 * finalize order) and its arcs. Writes itself into the linkbase root at save time.
 */
public class GNLLinkDecl implements DOMContent {
	public static final String DEFAULT_LINK_ROLE = "http://www.xbrl.org/2003/role/link";

	private final GNLLinkbaseImpl linkbase;
	private String namespaceURI = GNLLinkObject.GENERIC_NS;
	private String localName = "link";
	private String role;
	private final Set<GNLLinkObject> resources = new LinkedHashSet<GNLLinkObject>();
	private final List<GNLArc> arcs = new ArrayList<GNLArc>();

	public GNLLinkDecl(GNLLinkbaseImpl linkbase) {
		this.linkbase = linkbase;
	}

	public GNLLinkbaseImpl getLinkbase() {
		return linkbase;
	}

	/** The xlink:role of the link, or null (written as the standard link role). */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/** Changes the link element (default gen:link). */
	public void setElementName(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI;
		this.localName = localName;
	}

	/**
	 * Gives the resource a unique xlink:label (and id, if it has none) unless it has one, and puts
	 * it into this link.
	 */
	public void finalize(GNLLinkObject resource) {
		if (resource.getXLinkLabel() == null) {
			String label = linkbase != null ? linkbase.nextLabel(resource.getLocalName()) : resource.getLocalName() + "_" + (resources.size() + 1);
			resource.setXLinkLabel(label);
			if (resource.getId() == null)
				resource.setId(label);
		}
		addResource(resource);
	}

	/** Puts the resource into this link as it is (labels kept). */
	public void addResource(GNLLinkObject resource) {
		resources.add(resource);
		if (resource.getOwnerLinkDecl() == null)
			resource.setOwnerLinkDecl(this);
	}

	public List<GNLLinkObject> getResources() {
		return new ArrayList<GNLLinkObject>(resources);
	}

	public void addArc(GNLArc arc) {
		arcs.add(arc);
	}

	public List<GNLArc> getArcs() {
		return arcs;
	}

	/** Writes the link (resources, then arcs) and the roleRefs/arcroleRefs it needs. */
	public void appendTo(Element linkbaseRoot) {
		GNLWriter w = new GNLWriter(linkbaseRoot, linkbase != null ? linkbase.getXWandLinkbase() : null);
		for (GNLArc a : arcs) {
			if (!a.getFrom().isFinalized() || !resources.contains(a.getFrom()))
				finalize(a.getFrom());
			if (!a.getTo().isFinalized() || !resources.contains(a.getTo()))
				finalize(a.getTo());
		}
		String r = role != null ? role : DEFAULT_LINK_ROLE;
		w.roleRef(r);
		Element link = w.element(linkbaseRoot, namespaceURI, localName);
		w.attribute(link, GNLLinkObject.XLINK_NS, "type", "extended");
		w.attribute(link, GNLLinkObject.XLINK_NS, "role", r);
		for (GNLLinkObject res : resources) {
			if (res.getRole() != null)
				w.roleRef(res.getRole());
			res.writeTo(link, w);
		}
		for (GNLArc a : arcs) {
			w.arcroleRef(a.getArcrole());
			a.writeTo(link, w);
		}
	}
}
