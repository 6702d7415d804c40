/* Stand-in for the XBRL SDK's TLBreakdown (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/**
 * A breakdown (table:breakdown). It is read like a rule node whose children are its root nodes
 * (breakdown-tree arcs); it has no rules of its own.
 */
public class TLBreakdown extends TLRuleNode {
	public static final String TREE_ARCROLE = ARCROLE_BASE + "breakdown-tree";

	public TLBreakdown() {
		super("breakdown");
	}

	/** Adds a root node (table:breakdownTreeArc with the next order). */
	public void addRootNode(TLLinkbase linkbase, TLLinkDecl linkDecl, TLDefinitionNode node) throws GNLDataModelException {
		if (node == null)
			throw new GNLDataModelException("no node to add");
		addArc(linkDecl, TABLE_NS, "breakdownTreeArc", TREE_ARCROLE, node);
		node.setParent(this);
	}

	/** The root nodes of the breakdown, in order. */
	public GNLLinkObjectList getChildAxes() {
		return getTargets(TREE_ARCROLE);
	}
}
