package bt;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ベース項目(Primary Item)の情報
 */
public class BaseItemInfo
{
	/** ベース項目の要素宣言 */
	public ElementDecl elemDecl = null;

	/**
	 * コンストラクタ
	 * @param elemDecl ベース項目の要素宣言
	 */
	public BaseItemInfo(ElementDecl elemDecl)
	{
		this.elemDecl = elemDecl;
	}
}
