/* Stand-in for the XBRL SDK's FLFactVariable (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/** variable:factVariable (bindAsSequence) with its filters on variable-filter arcs. */
public class FLFactVariable extends GNLLinkObject {
	public static final String VARIABLE_NS = "http://xbrl.org/2008/variable";
	public static final String VARIABLE_FILTER_ARCROLE = "http://xbrl.org/arcrole/2008/variable-filter";

	public FLFactVariable() {
		super(VARIABLE_NS, "factVariable");
		setAttribute(null, "bindAsSequence", "false");
	}

	public void setBindAsSequence(BooleanValue bindAsSequence) {
		setAttribute(null, "bindAsSequence", bindAsSequence == null ? "false" : bindAsSequence.toString());
	}

	public BooleanValue getBindAsSequence() {
		return BooleanValue.parse(getAttribute(null, "bindAsSequence"));
	}

	/**
	 * Adds the filter with a variable:variableFilterArc (complement, cover). A null filter adds
	 * nothing: the variable is then not constrained by it.
	 */
	public void addFilter(FLLinkbase linkbase, FLLinkDecl linkDecl, FLFilter filter, boolean complement, boolean cover) {
		if (filter == null)
			return;
		GNLArc arc = addArc(linkDecl, VARIABLE_NS, "variableFilterArc", VARIABLE_FILTER_ARCROLE, filter);
		arc.setAttribute(null, "complement", String.valueOf(complement));
		arc.setAttribute(null, "cover", String.valueOf(cover));
	}

	public GNLLinkObjectList getFilters() {
		return getTargets(VARIABLE_FILTER_ARCROLE);
	}
}
