package bt;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of the X axis of one table: the header columns, left to right.
 */
public class BTTableX
{
	/** the columns (BTCol), left to right */
	public List btCols = new ArrayList();
	/** number of header rows */
	public int max_row_num = 0;
	/** number of columns */
	public int total_col_num = 0;
	/** true once some header node has a value, which adds a "cell value" row */
	public boolean isCellValueSpecified = false;
}
