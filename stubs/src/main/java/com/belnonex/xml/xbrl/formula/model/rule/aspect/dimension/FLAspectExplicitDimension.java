/* Stand-in for the XBRL SDK's FLAspectExplicitDimension (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/** The explicit dimension rule (formula:explicitDimension @dimension), dimension type 0. */
public class FLAspectExplicitDimension extends FLAspectDimension {
	private FLExplicitDimensionRule dimensionRule;

	public int getDimensionType() {
		return 0;
	}

	public void setDimensionRule(FLExplicitDimensionRule dimensionRule) {
		this.dimensionRule = dimensionRule;
	}

	/** The member (or other) rule, or null when the rule has none. */
	public FLExplicitDimensionRule getDimensionRule() {
		return dimensionRule;
	}

	public void writeTo(Element parent, GNLWriter writer) {
		Element e = writer.element(parent, FORMULA_NS, "explicitDimension");
		QNameValue d = getDimensionQNameValue();
		if (d != null)
			e.setAttributeNS(null, "dimension", writer.qname(d.getNamespaceURI(), d.getLocalName()));
		if (dimensionRule != null)
			dimensionRule.writeTo(e, writer);
	}
}
