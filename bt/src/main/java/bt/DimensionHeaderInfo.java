package bt;

/**
 * 軸ブロックの見出しセル ("x-axis", "y-axis", "z-axis")
 */
public class DimensionHeaderInfo
{
	/** "x-axis"セル */
	public CellWrapper dimensionHeaderName_x = null;
	/** "y-axis"セル */
	public CellWrapper dimensionHeaderName_y = null;
	/** "z-axis"セル */
	public CellWrapper dimensionHeaderName_z = null;
}
