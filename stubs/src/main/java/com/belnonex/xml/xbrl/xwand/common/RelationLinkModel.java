/* Stand-in for the XBRL SDK's RelationLinkModel (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

/** One relationship (arc) from a parent node to a child node of a relationship network. */
public class RelationLinkModel {
	private final RelationLink child;
	private final String arcrole;
	private final String linkRole;
	private final double order;
	private final int priority;
	private final boolean prohibited;
	private final UserAttrList attrs;

	public RelationLinkModel(RelationLink parent, RelationLink child, String arcrole, String linkRole, double order, int priority, boolean prohibited, UserAttrList attrs) {
		this.child = child;
		this.arcrole = arcrole;
		this.linkRole = linkRole;
		this.order = order;
		this.priority = priority;
		this.prohibited = prohibited;
		this.attrs = attrs == null ? new UserAttrList() : attrs;
	}

	public RelationLink getChildRelationLink() {
		return child;
	}

	public String getArcrole() {
		return arcrole;
	}

	/** The extended-link role (ELR) the arc sits in. */
	public String getLinkRole() {
		return linkRole;
	}

	public double getOrder() {
		return order;
	}

	public int getPriority() {
		return priority;
	}

	public boolean isProhibited() {
		return prohibited;
	}

	/** Attributes of the arc beyond xlink and order (e.g. xbrldt:targetRole). */
	public UserAttrList getUserAttrs() {
		return attrs;
	}
}
