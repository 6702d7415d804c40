package bt;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of the Z axis of one table: one single-cell row (BTRow) per node, in pre-order.
 */
public class BTTableZ
{
	/** the rows (BTRow) */
	public List btRows = new ArrayList();
	/** number of label columns */
	public int max_col_num = 0;
	/** number of rows */
	public int total_row_num = 0;
}
