/* Stand-in for the XBRL SDK's taxonomy.RootDomainMemberSet (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import java.util.ArrayList;
import java.util.List;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * The tops of all domain-member trees: the domains of dimension-domain relationships and the
 * sources of domain-member relationships that have no parent in their extended-link role.
 */
public class RootDomainMemberSet {
	private final List<DomainMember> roots = new ArrayList<DomainMember>();

	public void add(DomainMember root) {
		roots.add(root);
	}

	/** The tree tops whose element is decl (never null, possibly empty). */
	public DomainMemberList getDomainMembers(ElementDecl decl) {
		DomainMemberList list = new DomainMemberList();
		for (DomainMember m : roots) {
			if (m.getElementDecl() == decl)
				list.add(m);
		}
		return list;
	}
}
