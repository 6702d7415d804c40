/* Stand-in for the XBRL SDK's LinkList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of links; membership is by identity. */
public class LinkList {
	private final List<Link> links = new ArrayList<Link>();

	public int size() {
		return links.size();
	}

	public Link get(int index) {
		return links.get(index);
	}

	public void add(Link link) {
		links.add(link);
	}

	public boolean containsSame(Link link) {
		for (Link l : links) {
			if (l == link)
				return true;
		}
		return false;
	}
}
