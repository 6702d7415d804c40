package bt;

import java.util.ArrayList;
import java.util.List;

/**
 * テーブル本体の一行
 */
public class TableRow
{
	/** この行を持つ本体 */
	public TableBody tableBody = null;
	/** セル(TableCell)のリスト */
	public List tableCells = new ArrayList();

	/**
	 * コンストラクタ
	 * @param tableBody この行を持つ本体
	 */
	public TableRow(TableBody tableBody)
	{
		this.tableBody = tableBody;
	}
}
