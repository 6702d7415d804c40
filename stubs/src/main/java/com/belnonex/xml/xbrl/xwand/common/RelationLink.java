/* Stand-in for the XBRL SDK's RelationLink (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A node of a relationship network: the element it is anchored on, its child links and the
 * relationships (arcs) leading to them.
 */
public abstract class RelationLink extends Link {
	/** Resolve prohibited/overridden relationships and sort by order. */
	public static final int FILTER_RESOLVING_AND_ORDERING = 3;

	private final Object anchor;
	private final LinkList children = new LinkList();
	private final List<RelationLinkModel> childModels = new ArrayList<RelationLinkModel>();

	protected RelationLink(Object anchor) {
		this.anchor = anchor;
	}

	public Object getAnchor() {
		return anchor;
	}

	public LinkList getChildren() {
		return children;
	}

	/** Adds a child link once (by identity); null is ignored. */
	public void addChild(RelationLink child) {
		if (child != null && !children.containsSame(child))
			children.add(child);
	}

	/** Adds a relationship from this node and registers its child (unless it is a prohibition). */
	public void addChildModel(RelationLinkModel model) {
		childModels.add(model);
		if (!model.isProhibited())
			addChild(model.getChildRelationLink());
	}

	/** Whether target can be reached from this node through non-prohibited relationships. */
	public boolean reaches(RelationLink target) {
		java.util.Set<RelationLink> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<RelationLink, Boolean>());
		java.util.Deque<RelationLink> todo = new java.util.ArrayDeque<RelationLink>();
		todo.push(this);
		while (!todo.isEmpty()) {
			RelationLink l = todo.pop();
			if (l == target)
				return true;
			if (!seen.add(l))
				continue;
			for (RelationLinkModel m : l.childModels) {
				if (!m.isProhibited())
					todo.push(m.getChildRelationLink());
			}
		}
		return false;
	}

	/**
	 * The relationships leading from this node. With FILTER_RESOLVING_AND_ORDERING, prohibited
	 * relationships and the ones they or a higher priority override are dropped, and the rest is
	 * sorted by order (stable). The arcrole and link role filters are ignored when null.
	 */
	public LinkModelList getChildModels(int filterFlags, String arcrole, String linkRole) {
		List<RelationLinkModel> list = new ArrayList<RelationLinkModel>();
		for (RelationLinkModel m : childModels) {
			if (arcrole != null && !arcrole.equals(m.getArcrole()))
				continue;
			if (linkRole != null && !linkRole.equals(m.getLinkRole()))
				continue;
			if ((filterFlags & FILTER_RESOLVING_AND_ORDERING) != 0 && isOverridden(m))
				continue;
			list.add(m);
		}
		if ((filterFlags & FILTER_RESOLVING_AND_ORDERING) != 0) {
			Collections.sort(list, new Comparator<RelationLinkModel>() {
				public int compare(RelationLinkModel a, RelationLinkModel b) {
					return Double.compare(a.getOrder(), b.getOrder());
				}
			});
		}
		return new LinkModelList(list);
	}

	// A relationship is dropped when it is prohibited itself, or when an equivalent one (same
	// child, arcrole and link role) has a higher priority, or the same priority and prohibits it.
	private boolean isOverridden(RelationLinkModel m) {
		if (m.isProhibited())
			return true;
		for (RelationLinkModel o : childModels) {
			if (o == m || o.getChildRelationLink() != m.getChildRelationLink())
				continue;
			if (!eq(o.getArcrole(), m.getArcrole()) || !eq(o.getLinkRole(), m.getLinkRole()))
				continue;
			if (o.getPriority() > m.getPriority() || (o.getPriority() == m.getPriority() && o.isProhibited()))
				return true;
		}
		return false;
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
