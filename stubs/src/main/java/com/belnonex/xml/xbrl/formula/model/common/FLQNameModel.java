/* Stand-in for the XBRL SDK's FLQNameModel (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.common;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** A QName-giving child of a filter (e.g. df:dimension, cf:concept) holding its QName info. */
public class FLQNameModel {
	private FLQNameInfo qnameInfo;

	public void setQNameInfo(FLQNameInfo qnameInfo) {
		this.qnameInfo = qnameInfo;
	}

	public FLQNameInfo getQNameInfo() {
		return qnameInfo;
	}

	/** Writes ns:local (e.g. df:dimension) with the QName info inside, into the parent. */
	public Element writeTo(Element parent, GNLWriter writer, String ns, String local) {
		Element e = writer.element(parent, ns, local);
		if (qnameInfo != null)
			qnameInfo.writeTo(e, writer, ns);
		return e;
	}
}
