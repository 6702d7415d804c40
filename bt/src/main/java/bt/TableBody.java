package bt;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;

/**
 * テーブル本体 (ヘッダ以外のデータ部)
 */
public class TableBody
{
	/** 本体の列数 */
	public int tableBodySize_X = 0;
	/** 本体の行数 */
	public int tableBodySize_Y = 0;
	/** 行(TableRow)のリスト */
	public List tableRows = new ArrayList();
	/** 「-」セル(TableCell)のリスト */
	public List notAllTableCells = new ArrayList();
	/** 本体の左上セル (シートにない場合 null) */
	public Cell cellLeftTop = null;

	/**
	 * コンストラクタ
	 * @param sizeX 列数
	 * @param sizeY 行数
	 */
	public TableBody(int sizeX, int sizeY)
	{
		this.tableBodySize_X = sizeX;
		this.tableBodySize_Y = sizeY;
	}

	/**
	 * セルを返す
	 * @param y 本体内の行
	 * @param x 本体内の列
	 * @return セル
	 */
	public TableCell getTableCell(int y, int x)
	{
		return (TableCell)((TableRow)tableRows.get(y)).tableCells.get(x);
	}
}
