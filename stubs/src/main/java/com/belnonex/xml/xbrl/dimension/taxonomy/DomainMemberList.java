/* Stand-in for the XBRL SDK's taxonomy.DomainMemberList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of domain members. */
public class DomainMemberList {
	private final List<DomainMember> members = new ArrayList<DomainMember>();

	public int size() {
		return members.size();
	}

	public DomainMember get(int index) {
		return members.get(index);
	}

	public void add(DomainMember member) {
		members.add(member);
	}
}
