package bt;

import org.apache.poi.ss.usermodel.Cell;

/**
 * 一つの軸のヘッダ名セル ("cell value", "header label", "reference", "...documentation")
 */
public class TableHeaderName
{
	/** "cell value"セル */
	public CellWrapper cell_format = null;
	/** "header label"セル */
	public CellWrapper label = null;
	/** "reference"セル */
	public CellWrapper ref = null;
	/** "...documentation"セル */
	public CellWrapper no = null;
	/** 軸方向で最後のヘッダ名セル */
	public Cell lastCell = null;
}
