package bt;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 軸ブロックの一セルのメンバ(またはベース項目)情報
 */
public class DimensionMemberInfo
{
	/** ディメンションID (接頭辞を除いた名前) */
	public String dimId = null;
	/** メンバID (セルの値。空文字は指定なし) */
	public String memId = null;
	/** ディメンション情報 (ディメンションの場合のみ) */
	public DimensionItemInfo dimItemInfo = null;
	/** ドメインメンバ情報 (ディメンションの場合) */
	public DomainMemberInfo domMemInfo = null;
	/** ベース項目情報 (ベース項目の場合) */
	public BaseItemInfo baseItemInfo = null;

	/**
	 * コンストラクタ
	 * @param dimId ディメンションID
	 * @param memId メンバID
	 */
	public DimensionMemberInfo(String dimId, String memId)
	{
		this.dimId = dimId;
		this.memId = memId;
	}

	/**
	 * メンバが指定されているか否か
	 * @return メンバIDが空でない場合 true
	 */
	public boolean isAvailable()
	{
		return memId != null && !memId.equals("");
	}

	/**
	 * ベース項目か否か (dimItemInfoはベース項目には設定されないため、自身のディメンションIDで判定する)
	 * @return ベース項目の場合 true
	 */
	public boolean isBaseItem()
	{
		return DimensionItemInfo.BASE_NAME.equals(dimId);
	}

	/**
	 * ディメンションの要素宣言を返す
	 * @return ディメンションの要素宣言 (未設定の場合 null)
	 */
	public ElementDecl getDimension()
	{
		return (dimItemInfo == null) ? null : dimItemInfo.dimElemDecl;
	}

	/**
	 * メンバ(またはベース項目)の要素宣言を返す
	 * @return 要素宣言 (見つかっていない場合 null)
	 */
	public ElementDecl getMember()
	{
		if (isBaseItem()) {
			return (baseItemInfo == null) ? null : baseItemInfo.elemDecl;
		}
		return (domMemInfo == null) ? null : domMemInfo.getElementDecl();
	}
}
