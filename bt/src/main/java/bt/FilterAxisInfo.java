package bt;

import java.util.ArrayList;
import java.util.List;

/**
 * 軸ブロックのフィルタの行の情報。<br>
 * 行の名前は "Filter-&lt;種類&gt;-&lt;値&gt;" (例 "Filter-typedDimension-DimT")。
 * パラメータは行の名前に続くセル(空のセルまで)。
 */
public class FilterAxisInfo
{
	/** フィルタの行の名前の接頭辞 */
	public static final String FILTER_NAME_PREFIX = "Filter-";
	/** 型付きディメンションフィルタの種類名 (値はディメンションのローカル名、最初のパラメータはtest式) */
	public static final String TYPED_DIMENSION = "typedDimension";
	/** 型付きディメンションフィルタの種類コード */
	public static final int TYPED_DIMENSION_FILTER = 41;

	/** 行の名前 */
	public String name = null;
	/** パラメータ(String)のリスト */
	public List members = new ArrayList();
	/** 種類ごとの解析結果 (型付きディメンションフィルタの場合 TypedDimensionFilterInfo) */
	public Object filterInfo = null;

	/**
	 * コンストラクタ
	 * @param name		行の名前
	 * @param params	パラメータのリスト
	 */
	public FilterAxisInfo(String name, List params)
	{
		this.name = name;
		this.members = params;
	}

	/**
	 * フィルタの種類コードを返す
	 * @return 種類コード
	 */
	public int getFilterType()
	{
		return extractFilterType(name);
	}

	/**
	 * フィルタの行の名前か否か
	 * @param name 行の名前
	 * @return "Filter-&lt;種類&gt;-" で始まる場合 true
	 */
	public static boolean isFilterAxisName(String name)
	{
		return name != null && name.startsWith(FILTER_NAME_PREFIX)
				&& name.indexOf('-', FILTER_NAME_PREFIX.length()) > FILTER_NAME_PREFIX.length();
	}

	/**
	 * 行の名前から種類コードを取得する
	 * @param name 行の名前
	 * @return 種類コード (知らない種類の場合 -1)
	 */
	public static int extractFilterType(String name)
	{
		if (!isFilterAxisName(name)) {
			return -1;
		}
		String type = name.substring(FILTER_NAME_PREFIX.length(), name.indexOf('-', FILTER_NAME_PREFIX.length()));
		if (TYPED_DIMENSION.equals(type)) {
			return TYPED_DIMENSION_FILTER;
		}
		return -1;
	}

	/**
	 * 行の名前から値 (種類の後ろの部分) を取得する
	 * @param name 行の名前
	 * @return 値 (フィルタの行の名前でない場合 null)
	 */
	public static String extractFilterValue(String name)
	{
		if (!isFilterAxisName(name)) {
			return null;
		}
		return name.substring(name.indexOf('-', FILTER_NAME_PREFIX.length()) + 1);
	}
}
