/* Stand-in for the XBRL SDK's GNLLinkObject (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * A resource of a generic link (table, breakdown, rule node, label, formula, filter, variable,
 * message, ...).
 *
 * <p>GNL base mini-model, shared by the table and formula stand-ins:
 * <ul>
 * <li>{@code GNLLinkObject} (this class): a resource. Subclasses pass the element QName to
 * {@link #GNLLinkObject(String, String)}. Plain attributes: {@link #setAttribute(String, String, String)}
 * (ns null or "" = unqualified; value null removes), {@link #getAttribute(String, String)}.
 * {@link #setRole(String)} gives {@code xlink:role}. Child elements / text: override
 * {@link #writeContent(Element, GNLWriter)} and build them with the {@link GNLWriter} helpers
 * ({@code element(parent, ns, local)}, {@code attribute(e, ns, local, value)},
 * {@code qname(ns, local)} for QName text / QName-valued attributes, which declares the prefix);
 * call {@code super.writeContent(e, w)} first, it writes the plain attributes.
 * Outgoing arcs: {@link #addArc(GNLLinkDecl, String, String, String, GNLLinkObject)} creates a
 * {@link GNLArc} from this resource to another, with {@code order} 1, 2, ... per arcrole, adds it
 * to the link and returns it (set extra attributes on it: complement, cover, name, axis, ...).
 * {@link #getTargets(String)} lists the targets of the outgoing arcs with an arcrole, by order.
 * Generic labels: {@link #addGenericLabel(GNLLinkDecl, String, GNLLinkObject)} and
 * {@link #getGenericLabel(String, String)}.</li>
 * <li>{@link GNLLinkDecl}: a generic link (default element {@code gen:link}, {@code xlink:role}
 * from setRole). {@code finalize(resource)} gives the resource its unique {@code xlink:label}
 * (and {@code id} if it has none) and puts it into the link. It implements xwand
 * {@code DOMContent}: at save time it writes itself (resources, then arcs) into the linkbase
 * root, adding the roleRef/arcroleRef elements and the prefixes it uses. Register well-known
 * role/arcrole hrefs with {@link GNLWriter#registerHref(String, String)}.</li>
 * <li>{@link com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl}: a view over one xwand
 * {@code Linkbase} ({@code getXWandLinkbase()}), sharing its prefix map, system id and
 * schemaLocation; {@code addGNLLinkDecl(ld)} puts a link into the linkbase;
 * {@code nextLabel(base)} makes the unique labels.</li>
 * </ul>
 */
public abstract class GNLLinkObject {
	public static final String XLINK_NS = "http://www.w3.org/1999/xlink";
	public static final String GENERIC_NS = "http://xbrl.org/2008/generic";
	public static final String ELEMENT_LABEL_ARCROLE = "http://xbrl.org/arcrole/2008/element-label";
	public static final String STANDARD_LABEL_ROLE = "http://www.xbrl.org/2008/role/label";

	private final String namespaceURI;
	private final String localName;
	private String xlinkLabel;
	private String id;
	private String role;
	private GNLLinkDecl ownerLinkDecl;
	private final UserAttrList attributes = new UserAttrList();
	private final List<GNLArc> arcs = new ArrayList<GNLArc>();

	protected GNLLinkObject(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI;
		this.localName = localName;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getLocalName() {
		return localName;
	}

	/** The xlink:label, null until the resource is finalized. */
	public String getXLinkLabel() {
		return xlinkLabel;
	}

	public void setXLinkLabel(String xlinkLabel) {
		this.xlinkLabel = xlinkLabel;
	}

	public boolean isFinalized() {
		return xlinkLabel != null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The xlink:role of the resource, or null. */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/** The link the resource was finalized in (or read from), or null. */
	public GNLLinkDecl getOwnerLinkDecl() {
		return ownerLinkDecl;
	}

	public void setOwnerLinkDecl(GNLLinkDecl ownerLinkDecl) {
		this.ownerLinkDecl = ownerLinkDecl;
	}

	/** Sets an attribute (namespace null or "" = unqualified); a null value removes it. */
	public void setAttribute(String ns, String local, String value) {
		attributes.setAttribute(ns, local, value);
	}

	/** The attribute value, or null. */
	public String getAttribute(String ns, String local) {
		return attributes.getAttribute(ns, local);
	}

	/**
	 * Creates an arc (element arcNs:arcLocal) from this resource to the target with the next
	 * order (1, 2, ... per arcrole), records it here and in the link, and returns it.
	 */
	public GNLArc addArc(GNLLinkDecl linkDecl, String arcNs, String arcLocal, String arcrole, GNLLinkObject target) {
		int order = 1;
		for (GNLArc a : arcs) {
			if (arcrole.equals(a.getArcrole()))
				order++;
		}
		GNLArc arc = new GNLArc(arcNs, arcLocal, arcrole, this, target);
		arc.setOrder(Double.valueOf(order));
		addOutgoingArc(arc);
		if (linkDecl != null)
			linkDecl.addArc(arc);
		return arc;
	}

	/** Records an arc that starts here (used when links are read back). */
	public void addOutgoingArc(GNLArc arc) {
		arcs.add(arc);
	}

	/** The arcs starting here, in the order added. */
	public List<GNLArc> getArcs() {
		return arcs;
	}

	/** The arcs starting here with the arcrole, sorted by order (stable). */
	public List<GNLArc> getArcs(String arcrole) {
		List<GNLArc> list = new ArrayList<GNLArc>();
		for (GNLArc a : arcs) {
			if (arcrole.equals(a.getArcrole()))
				list.add(a);
		}
		Collections.sort(list, new Comparator<GNLArc>() {
			public int compare(GNLArc a, GNLArc b) {
				return Double.compare(a.getOrderValue(), b.getOrderValue());
			}
		});
		return list;
	}

	/** The targets of the arcs starting here with the arcrole, sorted by order. */
	public GNLLinkObjectList getTargets(String arcrole) {
		GNLLinkObjectList list = new GNLLinkObjectList();
		for (GNLArc a : getArcs(arcrole))
			list.add(a.getTo());
		return list;
	}

	/** Attaches a generic label (element-label gen:arc); the role goes on the label resource. */
	public GNLArc addGenericLabel(GNLLinkDecl linkDecl, String labelRole, GNLLinkObject label) {
		label.setRole(labelRole);
		return addArc(linkDecl, GENERIC_NS, "arc", ELEMENT_LABEL_ARCROLE, label);
	}

	/**
	 * The generic label for the role (null = the standard label role, else the first label) and
	 * language (null = any), first in arc order; null if there is none.
	 */
	public GNLLabel getGenericLabel(String role, String language) {
		GNLLabel first = null;
		for (GNLArc a : getArcs(ELEMENT_LABEL_ARCROLE)) {
			if (!(a.getTo() instanceof GNLLabel))
				continue;
			GNLLabel l = (GNLLabel)a.getTo();
			if (language != null && !language.equals(l.getLanguage()))
				continue;
			String r = l.getRole() == null ? STANDARD_LABEL_ROLE : l.getRole();
			if (role != null) {
				if (role.equals(r))
					return l;
				continue;
			}
			if (STANDARD_LABEL_ROLE.equals(r))
				return l;
			if (first == null)
				first = l;
		}
		return first;
	}

	/** Hook for subclasses: writes the child elements / text and extra attributes of the resource. */
	protected void writeContent(Element element, GNLWriter writer) {
		for (int i = 0; i < attributes.size(); i++)
			writer.attribute(element, attributes.getNamespace(i), attributes.getLocalName(i), attributes.getValue(i));
	}

	/** Writes the resource element into the link element. */
	public Element writeTo(Element link, GNLWriter writer) {
		Element e = writer.element(link, namespaceURI, localName);
		writer.attribute(e, XLINK_NS, "type", "resource");
		writer.attribute(e, XLINK_NS, "label", xlinkLabel);
		if (role != null)
			writer.attribute(e, XLINK_NS, "role", role);
		if (id != null)
			e.setAttributeNS(null, "id", id);
		writeContent(e, writer);
		return e;
	}
}
