/* Stand-in for the XBRL SDK's FLQNameType (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.common;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/** A literal QName (info type 0), written as a qname element holding prefix:local. */
public class FLQNameType extends FLQNameInfo {
	private final QNameValue qname;

	public FLQNameType(String namespaceURI, String localName) {
		this.qname = new QNameValue(namespaceURI, localName);
	}

	public int getInfoType() {
		return 0;
	}

	public QNameValue getQNameValue() {
		return qname;
	}

	public void writeTo(Element parent, GNLWriter writer, String ns) {
		writer.textElement(parent, ns, "qname", writer.qname(qname.getNamespaceURI(), qname.getLocalName()));
	}
}
