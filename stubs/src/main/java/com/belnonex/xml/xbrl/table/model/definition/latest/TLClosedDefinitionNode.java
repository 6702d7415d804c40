/* Stand-in for the XBRL SDK's TLClosedDefinitionNode (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/** A closed definition node: abstract flag, parent-child order and child nodes (subtree arcs). */
public abstract class TLClosedDefinitionNode extends TLDefinitionNode {
	public static final String SUBTREE_ARCROLE = ARCROLE_BASE + "definition-node-subtree";

	protected TLClosedDefinitionNode(String localName) {
		super(localName);
	}

	/** The abstract attribute; null removes it. */
	public void setAbstract(BooleanValue value) {
		setAttribute(null, "abstract", value == null ? null : value.toString());
	}

	/** The abstract attribute, or null when it is absent. */
	public BooleanValue isAbstract() {
		return BooleanValue.parse(getAttribute(null, "abstract"));
	}

	/** The parentChildOrder attribute; null removes it. */
	public void setParentChildOrder(TLParentChildOrder order) {
		setAttribute(null, "parentChildOrder", order == null ? null : order.getValue());
	}

	/**
	 * The parent-child order: the node's own, else inherited from its ancestors, its breakdown
	 * and its table; parent-first when none gives one.
	 */
	public TLParentChildOrder getParentChildOrder() {
		TLParentChildOrder o = TLParentChildOrder.fromValue(getAttribute(null, "parentChildOrder"));
		if (o != null)
			return o;
		GNLLinkObject p = getParent();
		if (p instanceof TLClosedDefinitionNode)
			return ((TLClosedDefinitionNode)p).getParentChildOrder();
		if (p instanceof TLTable) {
			o = TLParentChildOrder.fromValue(p.getAttribute(null, "parentChildOrder"));
			if (o != null)
				return o;
		}
		return TLParentChildOrder.PARENT_FIRST;
	}

	/** Adds a child node (table:definitionNodeSubtreeArc with the next order). */
	public void addChildAxis(TLLinkbase linkbase, TLLinkDecl linkDecl, TLDefinitionNode child) throws GNLDataModelException {
		if (child == null)
			throw new GNLDataModelException("no child node to add");
		addArc(linkDecl, TABLE_NS, "definitionNodeSubtreeArc", SUBTREE_ARCROLE, child);
		child.setParent(this);
	}

	/** The child nodes in order (rule nodes and other nodes). */
	public GNLLinkObjectList getChildAxes() {
		return getTargets(SUBTREE_ARCROLE);
	}
}
