package bt;

/**
 * テーブル名セルとヘッダ名セルの情報
 */
public class TableHeaderInfo
{
	/** テーブル名("Table...")のセル */
	public CellWrapper tableName = null;
	/** xヘッダ名(テーブル名セルの下方向) */
	public TableHeaderName tableHeaderName_X = null;
	/** yヘッダ名(テーブル名セルの右方向) */
	public TableHeaderName tableHeaderName_Y = null;
	/** xヘッダ数 (本体の列数) */
	public int tableHeaderSize_X = 0;
	/** yヘッダ数 (本体の行数) */
	public int tableHeaderSize_Y = 0;
}
