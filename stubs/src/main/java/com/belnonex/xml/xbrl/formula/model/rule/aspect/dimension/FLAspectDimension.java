/* Stand-in for the XBRL SDK's FLAspectDimension (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/** A dimension rule (rule type 5); dimension type 0 = explicit, 1 = typed. */
public abstract class FLAspectDimension extends FLAspect {
	private QNameValue dimension;

	public short getAspectRuleType() {
		return 5;
	}

	public abstract int getDimensionType();

	/** The QName of the dimension (the dimension attribute). */
	public void setDimension(QNameValue dimension) {
		this.dimension = dimension;
	}

	public QNameValue getDimensionQNameValue() {
		return dimension;
	}
}
