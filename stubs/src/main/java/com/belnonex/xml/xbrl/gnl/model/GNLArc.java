/* Stand-in for the XBRL SDK's generic arc model (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/** An arc of a generic link: element QName, arcrole, from/to resources, order and extra attributes. */
public class GNLArc {
	private final String namespaceURI;
	private final String localName;
	private final String arcrole;
	private final GNLLinkObject from;
	private final GNLLinkObject to;
	private Double order;
	private final UserAttrList attributes = new UserAttrList();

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
		attributes.setAttribute(ns, local, value);
	}

	/** The attribute value, or null. */
	public String getAttribute(String ns, String local) {
		return attributes.getAttribute(ns, local);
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
		for (int i = 0; i < attributes.size(); i++)
			writer.attribute(e, attributes.getNamespace(i), attributes.getLocalName(i), attributes.getValue(i));
		return e;
	}
}
