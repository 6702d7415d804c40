/* Stand-in for the XBRL SDK's GNLLinkObjectList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of generic-link objects. */
public class GNLLinkObjectList {
	private final List<GNLLinkObject> list;

	public GNLLinkObjectList() {
		this(new ArrayList<GNLLinkObject>());
	}

	public GNLLinkObjectList(List<? extends GNLLinkObject> list) {
		this.list = new ArrayList<GNLLinkObject>(list);
	}

	public int size() {
		return list.size();
	}

	public GNLLinkObject get(int index) {
		return list.get(index);
	}

	public void add(GNLLinkObject o) {
		list.add(o);
	}
}
