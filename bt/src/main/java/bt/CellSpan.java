package bt;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * セルの結合数 (結合していない場合は 1, 1)
 */
public class CellSpan
{
	/** 行方向の結合数 */
	public int row = 1;
	/** 列方向の結合数 */
	public int col = 1;

	/**
	 * コンストラクタ
	 * @param cell	セル
	 * @param map	結合の先頭セル → CellRangeAddress のマップ (nullも可)
	 */
	public CellSpan(Cell cell, Map map)
	{
		if (cell == null || map == null) {
			return;
		}
		CellRangeAddress ca = (CellRangeAddress)map.get(cell);
		if (ca != null) {
			this.row = ca.getLastRow() - ca.getFirstRow() + 1;
			this.col = ca.getLastColumn() - ca.getFirstColumn() + 1;
		}
	}
}
