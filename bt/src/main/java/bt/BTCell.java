package bt;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;

/**
 * One label cell of a row or column: the rule node shown there.
 */
public class BTCell
{
	/** the node shown in the cell; runs of the same node are compared by identity */
	public TLRuleNode ruleNode;
	/** the node's parent, null for a breakdown root */
	public TLRuleNode parentRuleNode;
	/** the axis the cell belongs to */
	public TLAxisType axisType;

	public BTCell(TLRuleNode ruleNode, TLRuleNode parentRuleNode, TLAxisType axisType)
	{
		this.ruleNode = ruleNode;
		this.parentRuleNode = parentRuleNode;
		this.axisType = axisType;
	}

	/**
	 * Copy used for padding: it refers to the same node.
	 */
	public BTCell(BTCell btCell)
	{
		this(btCell.ruleNode, btCell.parentRuleNode, btCell.axisType);
	}
}
