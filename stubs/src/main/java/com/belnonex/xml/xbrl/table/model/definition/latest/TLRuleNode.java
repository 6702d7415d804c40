/* Stand-in for the XBRL SDK's TLRuleNode (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** A rule node (table:ruleNode): formula aspect rules, cell value, labels and child nodes. */
public class TLRuleNode extends TLClosedDefinitionNode {
	/** Namespace of the value attribute that keeps a node's "cell value" text (no standard attribute has it). */
	public static final String VALUE_NS = "http://www.vendor.example/2013/table-value";

	private final List<FLAspect> aspects = new ArrayList<FLAspect>();

	public TLRuleNode() {
		this("ruleNode");
	}

	protected TLRuleNode(String localName) {
		super(localName);
	}

	/** The cell value text of the node; null removes it. */
	public void setValue(String value) {
		setAttribute(VALUE_NS, "value", value);
	}

	/** The cell value text, or null. */
	public String getValue() {
		return getAttribute(VALUE_NS, "value");
	}

	public void addAspect(FLAspect aspect) {
		if (aspect != null)
			aspects.add(aspect);
	}

	/** The node's own aspect rules, in order. */
	public FLAspectList getAspects() {
		return new FLAspectList(aspects);
	}

	/** The rules of the ancestor rule nodes (outermost first), then the node's own, last. */
	public FLAspectList getAspectsWithAncestors() {
		List<FLAspect> list = new ArrayList<FLAspect>();
		List<TLRuleNode> path = new ArrayList<TLRuleNode>();
		List<GNLLinkObject> seen = new ArrayList<GNLLinkObject>();
		for (GNLLinkObject n = this; n instanceof TLRuleNode && !seen.contains(n); n = ((TLRuleNode)n).getParent()) {
			seen.add(n);
			path.add(0, (TLRuleNode)n);
		}
		for (TLRuleNode n : path)
			list.addAll(n.aspects);
		return new FLAspectList(list);
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		for (FLAspect a : aspects)
			a.writeTo(element, writer);
	}
}
