/* Stand-in for the XBRL SDK's FLAspectPeriod (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** The period rule (formula:period), rule type 2. */
public class FLAspectPeriod extends FLAspect {
	private FLPeriodRule periodRule;

	public short getAspectRuleType() {
		return 2;
	}

	public void setPeriodRule(FLPeriodRule periodRule) {
		this.periodRule = periodRule;
	}

	/** The instant/duration rule, or null. */
	public FLPeriodRule getPeriodRule() {
		return periodRule;
	}

	public void writeTo(Element parent, GNLWriter writer) {
		Element e = writer.element(parent, FORMULA_NS, "period");
		if (periodRule != null)
			periodRule.writeTo(e, writer);
	}
}
