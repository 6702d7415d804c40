package bt;

/**
 * 型付きディメンションフィルタ(filter type 41)の情報
 */
public class TypedDimensionFilterInfo
{
	/** ディメンションの名前空間 */
	public String dimension_ns = null;
	/** ディメンションのローカル名 */
	public String dimension_ln = null;
	/** test式 (パラメータがない場合 null) */
	public String test = null;

	/**
	 * コンストラクタ
	 * @param dimension_ns	ディメンションの名前空間
	 * @param dimension_ln	ディメンションのローカル名
	 * @param test			test式
	 */
	public TypedDimensionFilterInfo(String dimension_ns, String dimension_ln, String test)
	{
		this.dimension_ns = dimension_ns;
		this.dimension_ln = dimension_ln;
		this.test = test;
	}
}
