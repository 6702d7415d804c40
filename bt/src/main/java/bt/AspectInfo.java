package bt;

import java.util.ArrayList;
import java.util.List;

/**
 * 軸ブロックのアスペクトの行の情報。<br>
 * 行の名前は "Aspect-&lt;種類&gt;-&lt;値&gt;":
 * "Aspect-concept-&lt;名前空間URI&gt;" (セルの値はコンセプトのローカル名)、
 * "Aspect-period-instant" (セルの値は日付)、"Aspect-period-duration" (セルの値は "開始日,終了日")。
 */
public class AspectInfo
{
	/** アスペクトの行の名前の接頭辞 */
	public static final String ASPECT_NAME_PREFIX = "Aspect-";
	/** 種類名 (添字が種類コード: 0 コンセプト, 2 期間) */
	private static final String[] ASPECT_TYPES = {"concept", null, "period"};

	/** 行の名前 */
	public String name = null;
	/** ヘッダごとのサブアスペクト情報(SubAspectInfo)のリスト */
	public List members = new ArrayList();

	/**
	 * コンストラクタ
	 * @param name		行の名前
	 * @param members	サブアスペクト情報のリスト
	 */
	public AspectInfo(String name, List members)
	{
		this.name = name;
		this.members = members;
	}

	/**
	 * アスペクトの行の名前か否か
	 * @param name 行の名前
	 * @return "Aspect-&lt;種類&gt;-" で始まる場合 true
	 */
	public static boolean isAspectName(String name)
	{
		return name != null && name.startsWith(ASPECT_NAME_PREFIX)
				&& name.indexOf('-', ASPECT_NAME_PREFIX.length()) > ASPECT_NAME_PREFIX.length();
	}

	/**
	 * 行の名前から種類コードを取得する
	 * @param name 行の名前
	 * @return 0:コンセプト, 2:期間, 知らない種類の場合 -1
	 */
	public static int extractAspectType(String name)
	{
		if (!isAspectName(name)) {
			return -1;
		}
		String type = name.substring(ASPECT_NAME_PREFIX.length(), name.indexOf('-', ASPECT_NAME_PREFIX.length()));
		for (int i = 0; i < ASPECT_TYPES.length; i++) {
			if (type.equals(ASPECT_TYPES[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 行の名前から値 (種類の後ろの部分) を取得する
	 * @param name 行の名前
	 * @return 値 (コンセプトの場合は名前空間URI、期間の場合は "instant" / "duration")
	 */
	public static String extractAspectValue(String name)
	{
		if (!isAspectName(name)) {
			return null;
		}
		return name.substring(name.indexOf('-', ASPECT_NAME_PREFIX.length()) + 1);
	}
}
