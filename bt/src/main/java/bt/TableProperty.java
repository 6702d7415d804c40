package bt;

/**
 * テーブルに関するプロパティを保持するクラス
 */
public class TableProperty
{
	/** 拡張要素名のPrefixに使用する文字列 */
	public String prefix = "";
	/** 拡張要素名のNamespaceに使用する文字列 */
	public String namespace = "";
	/** このテーブル処理で使用するschemaファイル名 */
	public String filename = "";
	/** テーブルを表すLinkのroleURI */
	public String begRoleUri = "";
	/** テーブルを表すLinkのroleId */
	public String begRoleId = "";
	/** テーブルを表すLinkのroleDefinition */
	public String begRoleDef = "";

	/**
	 * テーブルに対するSchemaファイル名を取得する
	 * @return			テーブルのSchemaファイル名を返す
	 */
	public String getSchemaSystemId()
	{
		return filename;
	}

	/**
	 * テーブルに対するTableリンクベースファイル名を取得する
	 * @return			テーブルのTableリンクベースファイル名を返す
	 */
	public String getTableLinkbaseSystemId()
	{
		// All linkbase names derive from filename, for example "a/b.xsd" gives "a/b-table.xml".
		return getBaseSystemId() + "-table.xml";
	}

	/**
	 * テーブルに対するFormulaLinkリンクベースファイル名を取得する
	 * @return			テーブルのFormulaLinkリンクベースファイル名を返す
	 */
	public String getFormulaLinkbaseSystemId()
	{
		return getBaseSystemId() + "-formula.xml";
	}

	/**
	 * テーブルに対するLabelリンクベースファイル名を取得する
	 * @return			テーブルのLabelリンクベースファイル名を返す
	 */
	public String getLabelLinkbaseSystemId()
	{
		return getBaseSystemId() + "-label.xml";
	}

	/**
	 * テーブルに対するDefinitionLinkリンクベースファイル名を取得する
	 * @return			テーブルのDefinitionLinkリンクベースファイル名を返す
	 */
	public String getDefinitionLinkbaseSystemId()
	{
		return getBaseSystemId() + "-def.xml";
	}

	/**
	 * テーブルに対するベースファイル名(".xsd"より前の部分に対応)を取得する。
	 * <p>
	 * <br>例：<br>
	 * public String filename = "data/taxonomy/eu/main/dsi/d/dBA/co_eu_2014-03-05.xsd";
	 * →　data/taxonomy/eu/main/dsi/d/dBA/co_eu_2014-03-05
	 * </p>
	 * @return			テーブルのベースファイル名を返す
	 */
	private String getBaseSystemId()
	{
		// The cut is at the last ".xsd", so "a.xsd/x.xsd" gives "a.xsd/x". A filename without ".xsd",
		// including the empty default, makes substring throw StringIndexOutOfBoundsException.
		int begin = filename.lastIndexOf(".xsd");
		return filename.substring(0, begin);
	}
}
