/*
 * Prints the substrings that each of two cell-reference patterns finds in a fixed formula text,
 * with each pattern printed first and its matches below it.
 */
package bt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * テスト用
 */
public class ExtractTest
{
	/** 抽出対象パターン1 (※Excelのセルを表す文字列) */
	private static final String FUNCTION_INPUT_PATTERN = "[A-Z]+(\\d)+";
	/** 抽出対象パターン2 (※[開始セル]:[終端セル]) */
	private static final String FUNCTION_INPUT_PATTERN2 = "[A-Z]+(\\d)+[:][A-Z]+(\\d)+";

	/** 抽出処理用のパターン */
	private static final Pattern PATTERN = Pattern.compile(FUNCTION_INPUT_PATTERN);
	/** 抽出処理用のパターン2 */
	private static final Pattern PATTERN2 = Pattern.compile(FUNCTION_INPUT_PATTERN2);


	/**
	 * メイン
	 * @param args
	 */
	public static void main(String[] args)
	{
		try
		{
			// For this sample, PATTERN finds BCE11, VVM11, O11 and P11, while PATTERN2 finds only
			// BCE11:VVM11.
			String function_str = "=(BCE11:VVM11,O11,P11)";

			System.out.println(FUNCTION_INPUT_PATTERN);
			Matcher match = PATTERN.matcher(function_str);
			while(match.find())
			{
				System.out.println("  " + match.group());
			}

			System.out.println("");

			System.out.println(FUNCTION_INPUT_PATTERN2);
			Matcher match2 = PATTERN2.matcher(function_str);
			while(match2.find())
			{
				System.out.println("  " + match2.group());
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
