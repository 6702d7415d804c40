/* Stand-in for the XBRL SDK's generic arc model (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** An arc of a generic link: element QName, arcrole, from/to resources, order and extra attributes. */
public class GNLArc {
	private final String namespaceURI;
	private final String localName;
	private final String arcrole;
	private final GNLLinkObject from;
	private final GNLLinkObject to;
	private Double order;
	private final List<String[]> attributes = new ArrayList<String[]>();

	public GNLArc(String namespaceURI, String localName, String arcrole, GNLLinkObject from, GNLLinkObject to) {
		this.namespaceURI = namespaceURI;
		this.localName = localName;
		this.arcrole = arcrole;
		this.from = from;
		this.to = to;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getLocalName() {
		return localName;
	}

	public String getArcrole() {
		return arcrole;
	}

	public GNLLinkObject getFrom() {
		return from;
	}

	public GNLLinkObject getTo() {
		return to;
	}

	/** The order attribute, or null when it is not written. */
	public Double getOrder() {
		return order;
	}

	/** The order, 1 when it is absent. */
	public double getOrderValue() {
		return order == null ? 1.0 : order.doubleValue();
	}

	public void setOrder(Double order) {
		this.order = order;
	}

	/** Sets an attribute (namespace null or "" = unqualified); a null value removes it. */
	public void setAttribute(String ns, String local, String value) {
		ns = ns == null ? "" : ns;
		for (int i = 0; i < attributes.size(); i++) {
			String[] a = attributes.get(i);
			if (a[0].equals(ns) && a[1].equals(local)) {
				if (value == null)
					attributes.remove(i);
				else
					a[2] = value;
				return;
			}
		}
		if (value != null)
			attributes.add(new String[] { ns, local, value });
	}

	/** The attribute value, or null. */
	public String getAttribute(String ns, String local) {
		ns = ns == null ? "" : ns;
		for (String[] a : attributes) {
			if (a[0].equals(ns) && a[1].equals(local))
				return a[2];
		}
		return null;
	}

	/** Writes the arc element into the link element (both ends must be finalized). */
	public Element writeTo(Element link, GNLWriter writer) {
		Element e = writer.element(link, namespaceURI, localName);
		writer.attribute(e, GNLLinkObject.XLINK_NS, "type", "arc");
		writer.attribute(e, GNLLinkObject.XLINK_NS, "arcrole", arcrole);
		writer.attribute(e, GNLLinkObject.XLINK_NS, "from", from.getXLinkLabel());
		writer.attribute(e, GNLLinkObject.XLINK_NS, "to", to.getXLinkLabel());
		if (order != null) {
			double d = order.doubleValue();
			e.setAttributeNS(null, "order", d == Math.rint(d) ? Long.toString((long)d) : Double.toString(d));
		}
		for (String[] a : attributes)
			writer.attribute(e, a[0], a[1], a[2]);
		return e;
	}
}
