package bt;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One header column of label cells (X axis), top to bottom.
 */
public class BTCol
{
	/** the cells (BTCell), top to bottom */
	public List btCells = new ArrayList();

	/**
	 * A column that starts with one cell per ancestor in ruleNodePath (outermost first), so the
	 * node added next lands in the row of its depth. The list is not kept.
	 */
	public BTCol(List ruleNodePath)
	{
		TLRuleNode parent = null;
		for (int i = 0; i < ruleNodePath.size(); i++) {
			TLRuleNode node = (TLRuleNode)ruleNodePath.get(i);
			btCells.add(new BTCell(node, parent, TLAxisType.X));
			parent = node;
		}
	}
}
