package bt;

/**
 * 値のチェック(ValueAssertion)の式で参照するセル(またはセル範囲)のFactVariable情報を格納するクラス
 */
public class FactVariableInfo
{
	/** 変数名 (式の中では$名前で参照する) */
	public String name = "";
	/** 変数が参照するセルの選択条件 */
	public BooleanFilterInfo bfInfo = null;
	/** シーケンスとしてバインドするか否か (セル範囲ならtrue) */
	public boolean bindAsSequence = false;

	/**
	 * コンストラクタ
	 * @param name				変数名
	 * @param bfInfo			変数が参照するセルの選択条件
	 * @param bindAsSequence	シーケンスとしてバインドするか否か
	 */
	public FactVariableInfo(String name, BooleanFilterInfo bfInfo, boolean bindAsSequence)
	{
		this.name = name;
		this.bfInfo = bfInfo;
		this.bindAsSequence = bindAsSequence;
	}
}
