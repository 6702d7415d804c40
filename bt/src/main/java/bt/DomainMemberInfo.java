package bt;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ドメインメンバー情報が格納されたクラス
 */
public class DomainMemberInfo
{
	/** ドメインメンバーがデフォルトか否か */
	private boolean isDefaultDomainMember = false;

	/** ドメインメンバーオブジェクト */
	private DomainMember domMember = null;

	/** ドメインメンバーがデフォルトの場合の設定値 */
	private ElementDecl elemDecl_def = null;

	/**
	 * コンストラクタ
	 * @param new_domMember 	ドメインメンバーオブジェクト
	 */
	public DomainMemberInfo(DomainMember new_domMember)
	{
		this.domMember = new_domMember;
	}

	/**
	 * コンストラクタ(デフォルトのドメインメンバーとして設定する)
	 * @param elemDecl_def 		デフォルトのドメインメンバーの要素宣言
	 */
	public DomainMemberInfo(ElementDecl elemDecl_def)
	{
		// A default member has no DomainMember, so getDomainMember returns null for it.
		isDefaultDomainMember = true;
		this.elemDecl_def = elemDecl_def;
	}

	/**
	 * ドメインメンバーがデフォルトか否か
	 * @return デフォルトの場合、 true を、デフォルトでない場合 false を返す。
	 */
	public boolean isDefaultDomainMember()
	{
		return isDefaultDomainMember;
	}

	/**
	 * ドメインメンバーを返す
	 * @return ドメインメンバーがデフォルトの場合、 nullを返す
	 */
	public DomainMember getDomainMember()
	{
		return domMember;
	}

	/**
	 * デフォルトのドメインメンバーの要素宣言を返す
	 * @return デフォルトのelementDeclを返す。 nullを返すこともある。
	 */
	public ElementDecl getDefaultDomainMemberDecl() {
		return elemDecl_def;
	}

	/**
	 * ドメインメンバーの要素宣言を返す
	 * @return デフォルトの場合、 elemDecl_defを返す。それ以外の場合、 domMember.getElementDecl()を返す。 nullを返すこともある。
	 */
	public ElementDecl getElementDecl() {
		if(isDefaultDomainMember)
		{
			return elemDecl_def;
		}
		else
		{
			// A non-default instance built with a null DomainMember throws NullPointerException
			// here.
			return domMember.getElementDecl();
		}
	}
}
