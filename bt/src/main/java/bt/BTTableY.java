package bt;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of the Y axis of one table: the label rows, in sheet order.
 */
public class BTTableY
{
	/** the rows (BTRow), top to bottom */
	public List btRows = new ArrayList();
	/** number of label columns */
	public int max_col_num = 0;
	/** number of rows */
	public int total_row_num = 0;
}
