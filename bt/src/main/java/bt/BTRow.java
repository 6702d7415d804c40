package bt;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of label cells (Y or Z axis).
 */
public class BTRow
{
	/** the cells (BTCell), left to right */
	public List btCells = new ArrayList();
	/** indentation of the row's label */
	public int indent = 0;

	/**
	 * An empty row whose label is indented by the given depth.
	 */
	public BTRow(int indent)
	{
		this.indent = indent;
	}

	/**
	 * A row that starts with one cell per ancestor in ruleNodePath (outermost first), so the node
	 * added next lands in the column of its depth. The list is not kept.
	 */
	public BTRow(List ruleNodePath)
	{
		TLRuleNode parent = null;
		for (int i = 0; i < ruleNodePath.size(); i++) {
			TLRuleNode node = (TLRuleNode)ruleNodePath.get(i);
			btCells.add(new BTCell(node, parent, TLAxisType.Y));
			parent = node;
		}
	}
}
