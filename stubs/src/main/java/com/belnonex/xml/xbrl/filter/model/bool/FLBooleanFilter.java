/* Stand-in for the XBRL SDK's FLBooleanFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.bool;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/** A boolean filter (bf:andFilter / bf:orFilter): its sub-filters hang on boolean-filter arcs. */
public abstract class FLBooleanFilter extends FLFilter {
	public static final String BOOLEAN_FILTER_NS = "http://xbrl.org/2008/filter/boolean";
	public static final String VARIABLE_NS = "http://xbrl.org/2008/variable";
	public static final String BOOLEAN_FILTER_ARCROLE = "http://xbrl.org/arcrole/2008/boolean-filter";

	protected FLBooleanFilter(String localName) {
		super(BOOLEAN_FILTER_NS, localName);
	}

	/**
	 * Adds the sub-filter with a variable:variableFilterArc (boolean-filter arcrole, complement,
	 * cover). A null sub-filter adds nothing: it would be a filter without constraint.
	 */
	public void addSubFilter(FLLinkbase linkbase, FLLinkDecl linkDecl, FLFilter subFilter, boolean complement, boolean cover) {
		if (subFilter == null)
			return;
		GNLArc arc = addArc(linkDecl, VARIABLE_NS, "variableFilterArc", BOOLEAN_FILTER_ARCROLE, subFilter);
		arc.setAttribute(null, "complement", String.valueOf(complement));
		arc.setAttribute(null, "cover", String.valueOf(cover));
	}

	/** The sub-filters in arc order. */
	public GNLLinkObjectList getSubFilters() {
		return getTargets(BOOLEAN_FILTER_ARCROLE);
	}
}
