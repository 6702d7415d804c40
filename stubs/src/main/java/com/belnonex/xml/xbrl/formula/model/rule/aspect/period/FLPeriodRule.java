/* Stand-in for the XBRL SDK's period rule model (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.period;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/**
 * The content of a period rule: an instant (formula:instant @value) or a duration
 * (formula:duration @start @end); the values are XPath expressions.
 */
public class FLPeriodRule {
	private final String value;
	private final String start;
	private final String end;

	private FLPeriodRule(String value, String start, String end) {
		this.value = value;
		this.start = start;
		this.end = end;
	}

	public static FLPeriodRule createInstant(String valueExpression) {
		return new FLPeriodRule(valueExpression, null, null);
	}

	public static FLPeriodRule createDuration(String startExpression, String endExpression) {
		return new FLPeriodRule(null, startExpression, endExpression);
	}

	public boolean isInstant() {
		return start == null && end == null;
	}

	public void writeTo(Element period, GNLWriter writer) {
		if (isInstant()) {
			Element e = writer.element(period, FLAspect.FORMULA_NS, "instant");
			writer.attribute(e, null, "value", value);
		} else {
			Element e = writer.element(period, FLAspect.FORMULA_NS, "duration");
			writer.attribute(e, null, "start", start);
			writer.attribute(e, null, "end", end);
		}
	}
}
