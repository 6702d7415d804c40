/*
 * Holds one message resource of a linkbase: its role, language and text, a form of the text that
 * includes XPath 2 variables, and whether the current base cell meets the condition.
 * setResourceRole accepts either a short role code or a full role URI and always stores the URI
 * form.
 */
package bt;

/**
 * リンクベースで定義される文言情報格納クラス
 */
public class MessageInfo
{
	/** 現在の基準セルが条件を満たすか否か (true : 条件を満たす, false : 条件を満たさない) */
	public boolean isSatisfied = true;
	/** Resourceに付与されたroleURI（標準/標準以外(冗長(verbose), 短縮(terse)) */
	public String resRole = "";
	/** Resourceに付与された言語コード */
	public String lang = "";
	/** 対応するメッセージ */
	public String message = "";

	/** xpath2の変数を加味したメッセージ */
	public String message_xpath2 = "";

	/** Resourceに付与されたroleCode(標準) */
	private static final String MESSAGE_ROLE_CODE_STANDARD = "standard";
	/** Resourceに付与されたroleCode(冗長) */
	private static final String MESSAGE_ROLE_CODE_VERBOSE = "verbose";
	/** Resourceに付与されたroleCode(短縮) */
	private static final String MESSAGE_ROLE_CODE_TERSE = "terse";

	/** Resourceに付与されたroleURI(標準) */
	private static final String MESSAGE_ROLE_URI_STANDARD = "http://www.xbrl.org/2010/role/message";
	/** Resourceに付与されたroleURI(冗長) */
	private static final String MESSAGE_ROLE_URI_VERBOSE = "http://www.xbrl.org/2010/role/verboseMessage";
	/** Resourceに付与されたroleURI(短縮) */
	private static final String MESSAGE_ROLE_URI_TERSE = "http://www.xbrl.org/2010/role/terseMessage";


	/**
	 * 格納するResourceに付与されたroleを指定する(roleCodeの場合は対応するroleURIに変換する)
	 * @param msg_role	格納するResourceに付与されたroleを指定する
	 */
	public void setResourceRole(String msg_role)
	{
		// Matching is exact and case-sensitive. "verbose" becomes the verbose message URI, while
		// "Verbose" or an already full URI is stored unchanged. null is also stored as is, because
		// equals on the constant returns false.
		if(MESSAGE_ROLE_CODE_STANDARD.equals(msg_role) == true)
		{
			resRole = MESSAGE_ROLE_URI_STANDARD;
		}
		else if(MESSAGE_ROLE_CODE_VERBOSE.equals(msg_role) == true)
		{
			resRole = MESSAGE_ROLE_URI_VERBOSE;
		}
		else if(MESSAGE_ROLE_CODE_TERSE.equals(msg_role) == true)
		{
			resRole = MESSAGE_ROLE_URI_TERSE;
		}
		else
		{
			resRole = msg_role;
		}
	}
}
