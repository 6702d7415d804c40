/* Stand-in for the XBRL SDK's FLExplicitDimensionRule (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** The content of an explicit dimension rule; rule type 0 = member. */
public abstract class FLExplicitDimensionRule {
	public abstract int getDimensionRuleType();

	/** Writes the rule content into the formula:explicitDimension element. */
	public abstract void writeTo(Element explicitDimension, GNLWriter writer);
}
