/* Stand-in for the XBRL SDK's QNameValue (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model.util;

/** A QName value (namespace URI and local name); the prefix is chosen when it is written. */
public class QNameValue {
	private final String namespaceURI;
	private final String localName;

	public QNameValue(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
		this.localName = localName;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getLocalName() {
		return localName;
	}

	public boolean equals(Object o) {
		if (!(o instanceof QNameValue))
			return false;
		QNameValue q = (QNameValue)o;
		return namespaceURI.equals(q.namespaceURI) && (localName == null ? q.localName == null : localName.equals(q.localName));
	}

	public int hashCode() {
		return namespaceURI.hashCode() * 31 + (localName == null ? 0 : localName.hashCode());
	}

	/** Clark notation "{ns}local". */
	public String toString() {
		return "{" + namespaceURI + "}" + localName;
	}
}
