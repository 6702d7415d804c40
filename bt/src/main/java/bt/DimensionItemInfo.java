package bt;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 軸ブロックの一行のディメンション情報 (dimMemInfoMap_*のキー。同一性で比較する)
 */
public class DimensionItemInfo
{
	/** ベース項目の行の名前 ("Primary-Base" から接頭辞を除いたもの) */
	public static final String BASE_NAME = "Base";

	/** ディメンションID (接頭辞 "Explicit-" / "Primary-" を除いた名前) */
	public String dimId = null;
	/** ディメンションの要素宣言 */
	public ElementDecl dimElemDecl = null;
	/** デフォルトメンバの要素宣言 */
	public ElementDecl defElemDecl = null;

	/**
	 * コンストラクタ
	 * @param dimId ディメンションID
	 */
	public DimensionItemInfo(String dimId)
	{
		this.dimId = dimId;
	}

	/**
	 * ベース項目の行か否か
	 * @return "Primary-Base" の行の場合 true
	 */
	public boolean isBaseItem()
	{
		return BASE_NAME.equals(dimId);
	}
}
