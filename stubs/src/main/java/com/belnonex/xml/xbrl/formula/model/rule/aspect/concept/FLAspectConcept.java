/* Stand-in for the XBRL SDK's FLAspectConcept (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.concept;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** The concept rule (formula:concept), rule type 0. */
public class FLAspectConcept extends FLAspect {
	private FLQNameInfo qnameInfo;

	public short getAspectRuleType() {
		return 0;
	}

	public void setQNameInfo(FLQNameInfo qnameInfo) {
		this.qnameInfo = qnameInfo;
	}

	public FLQNameInfo getQNameInfo() {
		return qnameInfo;
	}

	public void writeTo(Element parent, GNLWriter writer) {
		Element e = writer.element(parent, FORMULA_NS, "concept");
		if (qnameInfo != null)
			qnameInfo.writeTo(e, writer, FORMULA_NS);
	}
}
