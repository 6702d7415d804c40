package bt;

/**
 * テーブル本体の一セル
 */
public class TableCell
{
	/** セルの表示値 */
	public String value = "";
	/** 「-」(ハイパーキューブの対象外)か否か */
	public boolean isNotAllSpecified = false;
	/** このセルを持つ行 */
	public TableRow tableRow = null;

	/**
	 * コンストラクタ
	 * @param value		セルの表示値
	 * @param tableRow	このセルを持つ行
	 */
	public TableCell(String value, TableRow tableRow)
	{
		this.value = value;
		this.tableRow = tableRow;
	}

	/**
	 * 本体内の位置を返す (行は本体内の行番号、列は行内の列番号)
	 * @return 位置
	 */
	public CellPos getPos()
	{
		int row = tableRow.tableBody.tableRows.indexOf(tableRow);
		int col = tableRow.tableCells.indexOf(this);
		return new CellPos(row, col);
	}
}
