/* Stand-in for the XBRL SDK's FLMemberModel (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.dimension;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** One df:member of an explicit dimension filter, holding the member's QName. */
public class FLMemberModel {
	private FLQNameInfo memberInfo;

	public void setMemberInfo(FLQNameInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	public FLQNameInfo getMemberInfo() {
		return memberInfo;
	}

	/** Writes df:member with the QName inside into the filter element. */
	public Element writeTo(Element filter, GNLWriter writer) {
		Element e = writer.element(filter, FLExplicitDimensionFilter.DIMENSION_FILTER_NS, "member");
		if (memberInfo != null)
			memberInfo.writeTo(e, writer, FLExplicitDimensionFilter.DIMENSION_FILTER_NS);
		return e;
	}
}
