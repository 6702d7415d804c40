/* Stand-in for the XBRL SDK's FLAndFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.bool;

/** bf:andFilter: a fact passes when it passes every sub-filter. */
public class FLAndFilter extends FLBooleanFilter {
	public FLAndFilter() {
		super("andFilter");
	}
}
