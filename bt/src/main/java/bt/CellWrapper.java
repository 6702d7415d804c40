package bt;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

/**
 * セル情報を格納するクラス(valueにはセルの表示値を格納する)
 */
public class CellWrapper
{
	/** セル */
	Cell cell = null;
	/** セルの表示値 */
	String value = null;
	/** セルの位置 */
	CellPos pos = null;
	/** セルがSpanしている場合の情報 */
	CellSpan span = null;

	/**
	 * コンストラクタ
	 * @param cell		CellWrapperに格納するセルオブジェクト
	 */
	public CellWrapper(Cell cell)
	{
		this(cell, null);
	}

	/**
	 * コンストラクタ
	 * @param cell		CellWrapperに格納するセルオブジェクト
	 * @param ext_span 	セルの結合関係を判定するためにオプションで渡されるセル結合情報格納マップ
	 */
	public CellWrapper(Cell cell, Map ext_span)
	{
		this.cell = cell;

		// The display value is read once here; later changes to the cell do not show in value.
		this.value = Utility.getCellValueAsString(cell);

		this.pos = new CellPos(cell);
		this.span = new CellSpan(cell, ext_span);
	}

	/**
	 * CellWrapperにセルが設定されているかを判定する
	 *
	 * @return セルが設定されている場合 true を返す
	 */
	public boolean isAvailable()
	{
		if(cell != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * セルの位置情報を返す
	 * @return セル位置情報
	 */
	public CellPos getPos()
	{
		return pos;
	}

	/**
	 * セルの表示値を返す
	 * @return セル表示値
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Spanしているセルの場合の、Span情報を返す
	 * @return Span情報
	 */
	public CellSpan getSpan()
	{
		return span;
	}

	/**
	 * セルオブジェクトを返す
	 * @return セルオブジェクト
	 */
	public Cell getCell()
	{
		return cell;
	}

	/**
	 * そのセルが行Spanしているか否かを判定する
	 * @return 行Spanしている場合、 true を返す
	 */
	public boolean isRowSpan()
	{
		if(span == null)
		{
			return false;
		}
		// span.row counts the cell's own row, so 1 means no span.
		return (span.row > 1);
	}

	/**
	 * そのセルが列Spanしているか否かを判定する
	 * @return 列Spanしている場合、 true を返す
	 */
	public boolean isColSpan()
	{
		if(span == null)
		{
			return false;
		}
		return (span.col > 1);
	}

	/**
	 * そのセルのSpan終端のセルを取得する
	 * @param is_vertical 	true: 行Spanの終端セルを取得, false: 列Spanの終端セルを取得
	 * @return 終端セルオブジェクト
	 */
	public Cell getLastCell(boolean is_vertical)
	{
		// With no span in the requested direction, the cell itself is returned.
		Cell last_cell = cell;
		if(is_vertical == false)
		{
			if(isColSpan())
			{
				// 列方向Span
				last_cell = Utility.getCell(cell.getSheet(), pos.row, pos.col + span.col - 1);
			}
		}
		else
		{
			if(isRowSpan())
			{
				// 行方向Span
				last_cell = Utility.getCell(cell.getSheet(), pos.row + span.row - 1, pos.col);
			}
		}
		return last_cell;
	}
}
