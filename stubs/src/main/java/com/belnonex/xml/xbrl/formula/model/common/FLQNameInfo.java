/* Stand-in for the XBRL SDK's FLQNameInfo (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.common;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** How a formula/filter model gives a QName: info type 0 = a literal QName (FLQNameType). */
public abstract class FLQNameInfo {
	public abstract int getInfoType();

	/** Writes the QName child (e.g. ns:qname) into the parent element, in namespace ns. */
	public abstract void writeTo(Element parent, GNLWriter writer, String ns);
}
