/* Stand-in for the XBRL SDK's FLOrFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.bool;

/** bf:orFilter: a fact passes when it passes any sub-filter. */
public class FLOrFilter extends FLBooleanFilter {
	public FLOrFilter() {
		super("orFilter");
	}
}
