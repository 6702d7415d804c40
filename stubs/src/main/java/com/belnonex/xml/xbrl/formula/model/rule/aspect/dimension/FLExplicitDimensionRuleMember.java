/* Stand-in for the XBRL SDK's FLExplicitDimensionRuleMember (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** The member rule (formula:member) of an explicit dimension rule, rule type 0. */
public class FLExplicitDimensionRuleMember extends FLExplicitDimensionRule {
	private FLQNameInfo qnameInfo;

	public int getDimensionRuleType() {
		return 0;
	}

	public void setQNameInfo(FLQNameInfo qnameInfo) {
		this.qnameInfo = qnameInfo;
	}

	public FLQNameInfo getQNameInfo() {
		return qnameInfo;
	}

	public void writeTo(Element explicitDimension, GNLWriter writer) {
		Element m = writer.element(explicitDimension, FLAspect.FORMULA_NS, "member");
		if (qnameInfo != null)
			qnameInfo.writeTo(m, writer, FLAspect.FORMULA_NS);
	}
}
