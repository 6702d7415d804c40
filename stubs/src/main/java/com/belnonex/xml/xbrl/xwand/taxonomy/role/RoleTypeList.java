/* Stand-in for the XBRL SDK's role.RoleTypeList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of role types. */
public class RoleTypeList {
	private final List<RoleType> list;

	public RoleTypeList(List<RoleType> list) {
		this.list = new ArrayList<RoleType>(list);
	}

	public int size() {
		return list.size();
	}

	public RoleType get(int index) {
		return list.get(index);
	}
}
