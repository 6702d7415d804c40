/* Stand-in for the XBRL SDK's FLAspect (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/**
 * A formula aspect rule (content of a rule node or formula). Rule types: 0 concept, 1 entity
 * identifier, 2 period, 3 unit, 4 OCC, 5 dimension.
 */
public abstract class FLAspect {
	public static final String FORMULA_NS = "http://xbrl.org/2008/formula";

	public abstract short getAspectRuleType();

	/** Writes the rule element into the parent element. */
	public abstract void writeTo(Element parent, GNLWriter writer);
}
