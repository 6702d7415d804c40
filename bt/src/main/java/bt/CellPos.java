package bt;

import org.apache.poi.ss.usermodel.Cell;

/**
 * セルの位置 (行, 列)
 */
public class CellPos
{
	/** 行 */
	public int row = -1;
	/** 列 */
	public int col = -1;

	/**
	 * コンストラクタ
	 * @param cell セル (nullの場合、位置は -1, -1)
	 */
	public CellPos(Cell cell)
	{
		if (cell != null) {
			this.row = cell.getRowIndex();
			this.col = cell.getColumnIndex();
		}
	}

	/**
	 * コンストラクタ
	 * @param row 行
	 * @param col 列
	 */
	public CellPos(int row, int col)
	{
		this.row = row;
		this.col = col;
	}
}
