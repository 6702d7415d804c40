/* Stand-in for the XBRL SDK's FLAspectList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.rule.aspect;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of aspect rules. */
public class FLAspectList {
	private final List<FLAspect> list;

	public FLAspectList(List<FLAspect> list) {
		this.list = new ArrayList<FLAspect>(list);
	}

	public int size() {
		return list.size();
	}

	public FLAspect get(int index) {
		return list.get(index);
	}
}
