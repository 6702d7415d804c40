package bt;

/**
 * アスペクトの行の一セル (ヘッダ一つ分のアスペクト値)
 */
public class SubAspectInfo
{
	/** アスペクトの行の名前 (例 "Aspect-period-instant") */
	public String name = null;
	/** セルの値 */
	public String value = null;

	/**
	 * コンストラクタ
	 * @param name	アスペクトの行の名前
	 * @param value	セルの値
	 */
	public SubAspectInfo(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	/**
	 * 値が指定されているか否か
	 * @return 値が空でない場合 true
	 */
	public boolean isAvailable()
	{
		return value != null && !value.equals("");
	}
}
