/*
 * Holds one value assertion rule read from a sheet and turns its spreadsheet formulas into XPath 2
 * text. The analyze methods rewrite the expression, preconditions and each message, replacing
 * every cell reference A1 or range A1:B2 with a variable, and the range text becomes cell
 * selections. Variables and selections are shared per table through fvMap and bfMap, keyed by the
 * reference without '$', so the same reference in several rules gives the same object, while
 * fvInfos and bfInfos list only what this rule uses. Positions are stored relative to the body's
 * top-left cell.
 */
package bt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;

/**
 * 値のチェック(ValueAssertion)のルール1行分の情報を格納するクラス
 */
public class ValueAssertionInfo
{
	/** Value Assertionリストのタイトル (0 : 列, 1 : 行, 2 : セル) */
	public static final String[] TITLES = {"column value assertions", "row value assertions", "cell value assertions"};

	/** リストの種類 (0 : 列, 1 : 行, 2 : セル) */
	public short type = 0;
	/** ルールID */
	public String rule_id = "";
	/** アスペクトモデル (dimensional / non-dimensional) */
	public String aspectModel = "dimensional";
	/** 暗黙のフィルタリング */
	public boolean implicitFiltering = true;
	/** 式 (Excelの数式) */
	public String expression = "";
	/** 適用範囲 (rows / columns / range) */
	public String range = "";
	/** z軸 */
	public String z_axis = "";
	/** 複数インスタンス */
	public boolean multiInstance = false;
	/** 前提条件 (Excelの数式) */
	public String preconditions = "";
	/** メッセージ情報(MessageInfo)のリスト */
	public List msgInfos = new ArrayList();

	/** xpath2の変数を加味した式 */
	public String expression_xpath2 = "";
	/** xpath2の変数を加味した前提条件 */
	public String preconditions_xpath2 = "";
	/** 式、前提条件、メッセージで参照する変数(FactVariableInfo)のリスト */
	public List fvInfos = new ArrayList();
	/** 適用範囲の選択条件(BooleanFilterInfo)のリスト */
	public List bfInfos = new ArrayList();

	/** 抽出対象パターン (セル A1 またはセル範囲 A1:B2。絶対参照の$も可) */
	private static final String CELL_REF_PATTERN = "(?<![A-Za-z0-9_.$])\\$?([A-Z]+)\\$?(\\d+)(?:[:]\\$?([A-Z]+)\\$?(\\d+))?(?![A-Za-z0-9_(])";
	/** セル参照の抽出処理用のパターン */
	private static final Pattern CELL_REF = Pattern.compile(CELL_REF_PATTERN);
	/** 式の字句 (1:文字列, 2-5:セル参照, 6:関数名, 7:TRUE/FALSE, 8:記号) */
	private static final Pattern TOKEN = Pattern.compile(
		"(\"(?:[^\"]|\"\")*\")"
		+ "|" + CELL_REF_PATTERN
		+ "|(?<![A-Za-z0-9_.$:])([A-Za-z_][A-Za-z0-9_.]*(?::[A-Za-z_][A-Za-z0-9_.\\-]*)?)\\s*\\("
		+ "|(?<![A-Za-z0-9_.$:])(TRUE|FALSE)(?![A-Za-z0-9_.(])"
		+ "|(<>|[(),/])");

	/**
	 * 式を解析し、参照するセルを変数に置き換えたxpath2の式をセットする
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param fvMap			テーブルで共有する変数(FactVariableInfo)のマップ (キー : セル参照)
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ (キー : セル参照)
	 */
	public void analyzeExressionString(Cell cellLeftTop, Map fvMap, Map bfMap)
	{
		// Besides setting the text, this adds every referenced cell's variable to fvInfos.
		expression_xpath2 = toXPath2(expression, cellLeftTop, fvMap, bfMap);
	}

	/**
	 * 適用範囲を解析し、選択条件(BooleanFilterInfo)のリストをセットする
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ (キー : セル参照)
	 */
	public void analyzeRangeString(Cell cellLeftTop, Map bfMap)
	{
		if(range == null)
		{
			return;
		}
		// CELL_REF is matched alone here, so its groups start at 1, while inside TOKEN the same
		// groups start at 2.
		Matcher m = CELL_REF.matcher(range);
		while(m.find())
		{
			BooleanFilterInfo bfInfo = getBooleanFilterInfo(m, 1, cellLeftTop, bfMap);
			// BooleanFilterInfo has no equals of its own, so this is an identity check; because
			// bfMap hands back the same object per key, "A1,$A$1" adds one entry.
			if(bfInfos.contains(bfInfo) == false)
			{
				bfInfos.add(bfInfo);
			}
		}
	}

	/**
	 * 前提条件を解析し、参照するセルを変数に置き換えたxpath2の前提条件をセットする
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param fvMap			テーブルで共有する変数(FactVariableInfo)のマップ
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ
	 */
	public void analyzePreconditionsString(Cell cellLeftTop, Map fvMap, Map bfMap)
	{
		preconditions_xpath2 = toXPath2(preconditions, cellLeftTop, fvMap, bfMap);
	}

	/**
	 * 各メッセージを解析し、{ }内の式のセルを変数に置き換えたメッセージをセットする ({ }の外は文言のまま)
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param fvMap			テーブルで共有する変数(FactVariableInfo)のマップ
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ
	 */
	public void analyzeMessageString(Cell cellLeftTop, Map fvMap, Map bfMap)
	{
		for(int i = 0; i < msgInfos.size(); i++)
		{
			MessageInfo mi = (MessageInfo)msgInfos.get(i);
			// A null message is treated as empty, giving an empty message_xpath2.
			String msg = (mi.message == null) ? "" : mi.message;
			StringBuilder sb = new StringBuilder();
			int p = 0;
			while(p < msg.length())
			{
				char ch = msg.charAt(p);
				int close = msg.indexOf('}', p);
				// A doubled brace is copied through unchanged and is never translated.
				if(ch == '{' && p + 1 < msg.length() && msg.charAt(p + 1) == '{')
				{
					// {{ は文字の { を表す。
					sb.append("{{");
					p += 2;
				}
				else if(ch == '{' && close > p)
				{
					sb.append('{').append(toXPath2(msg.substring(p + 1, close), cellLeftTop, fvMap, bfMap)).append('}');
					p = close + 1;
				}
				else
				{
					sb.append(ch);
					p++;
				}
			}
			mi.message_xpath2 = sb.toString();
		}
	}

	/**
	 * Excelの数式をxpath2の式にする。セル A1 は変数 $A1、セル範囲 A1:B2 はシーケンスの変数 $A1_B2 になる
	 * @param formula		Excelの数式 (先頭の = はあってもなくてもよい)
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param fvMap			テーブルで共有する変数(FactVariableInfo)のマップ
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ
	 * @return				xpath2の式
	 */
	private String toXPath2(String formula, Cell cellLeftTop, Map fvMap, Map bfMap)
	{
		if(formula == null)
		{
			return "";
		}
		String f = formula.trim();
		if(f.startsWith("="))
		{
			f = f.substring(1);
		}

		// 括弧ごとの関数名と、その中のカンマの数
		List funcs = new ArrayList();
		List commas = new ArrayList();
		StringBuilder sb = new StringBuilder();
		Matcher m = TOKEN.matcher(f);
		int last = 0;
		while(m.find())
		{
			// Text between tokens, such as numbers, +, *, = and < or >, is copied unchanged.
			sb.append(f, last, m.start());
			last = m.end();
			if(m.group(1) != null)
			{
				// String literals, with "" as an escaped quote, are matched first and copied as
				// is, so cell-like text inside them is never replaced.
				sb.append(m.group(1));
			}
			else if(m.group(2) != null)
			{
				// A single cell gives $A1; a range gives the sequence variable named with '_', so
				// B2:C3 becomes $B2_C3.
				sb.append('$').append(getFactVariableInfo(m, cellLeftTop, fvMap, bfMap).name);
			}
			else if(m.group(6) != null)
			{
				// Excelの関数名(大文字)だけをxpath2の関数にする。それ以外(fn:sum など)はそのまま。
				String name = m.group(6);
				// Only all-uppercase names count as Excel functions; a name such as fn:sum is kept
				// verbatim and pushed as "", so its commas and closing parenthesis stay plain.
				boolean excel = name.equals(name.toUpperCase());
				name = excel ? name.toLowerCase() : "";
				funcs.add(name);
				commas.add(Integer.valueOf(0));
				if(excel == false)
				{
					sb.append(m.group());
				}
				else if("sum".equals(name) || "min".equals(name) || "max".equals(name) || "count".equals(name) || "average".equals(name))
				{
					// Aggregates receive one sequence argument: SUM(A1,B1) becomes sum(($A1,$B1)),
					// the extra parenthesis being closed at ")"; AVERAGE maps to avg.
					sb.append("average".equals(name) ? "avg" : name).append("((");
				}
				else if("and".equals(name) || "or".equals(name))
				{
					// AND and OR become infix: AND(A1>0,B1>0) turns into ($A1>0 and $B1>0), each
					// comma becoming the operator.
					sb.append("(");
				}
				else if("if".equals(name))
				{
					// IF(c,a,b) becomes (if (c) then (a) else (b)); the comma and ")" branches
					// below supply the rest.
					sb.append("(if (");
				}
				else
				{
					// Other Excel functions are only lowercased, so ABS( becomes abs(.
					sb.append(name).append("(");
				}
			}
			else if(m.group(7) != null)
			{
				// TRUE and FALSE outside a call become the XPath functions true() and false().
				sb.append(m.group(7).toLowerCase()).append("()");
			}
			else
			{
				String op = m.group(8);
				// func is the innermost open function, read before a ")" pops it so the closing
				// text matches the opener.
				String func = funcs.isEmpty() ? "" : (String)funcs.get(funcs.size() - 1);
				if("<>".equals(op))
				{
					sb.append("!=");
				}
				else if("/".equals(op))
				{
					sb.append(" div ");
				}
				else if("(".equals(op))
				{
					// A bare parenthesis pushes "" so commas inside it do not act on an enclosing
					// AND or IF.
					funcs.add("");
					commas.add(Integer.valueOf(0));
					sb.append("(");
				}
				else if(",".equals(op))
				{
					// n is this comma's 1-based position in the current parenthesis; for IF the
					// first gives then and any later one gives else.
					int n = funcs.isEmpty() ? 0 : ((Integer)commas.get(commas.size() - 1)).intValue() + 1;
					if(funcs.isEmpty() == false)
					{
						commas.set(commas.size() - 1, Integer.valueOf(n));
					}
					if("and".equals(func) || "or".equals(func))
					{
						sb.append(" ").append(func).append(" ");
					}
					else if("if".equals(func))
					{
						sb.append(n == 1 ? ") then (" : ") else (");
					}
					else
					{
						sb.append(",");
					}
				}
				else
				{
					// ")" : 対応する括弧を閉じる。
					int n = funcs.isEmpty() ? 0 : ((Integer)commas.remove(commas.size() - 1)).intValue();
					if(funcs.isEmpty() == false)
					{
						funcs.remove(funcs.size() - 1);
					}
					if("sum".equals(func) || "min".equals(func) || "max".equals(func) || "count".equals(func) || "average".equals(func))
					{
						sb.append("))");
					}
					else if("if".equals(func))
					{
						// A two-argument IF(c,a) has one comma and ends as (if (c) then (a) else
						// false()).
						sb.append(n >= 2 ? "))" : ") else false())");
					}
					else
					{
						sb.append(")");
					}
				}
			}
		}
		// The tail after the last token is appended and the whole result trimmed.
		sb.append(f.substring(last));
		return sb.toString().trim();
	}

	/**
	 * セル参照に対応する変数を、テーブルで共有するマップから取得する(なければ作成して登録する)。この式の変数リストにも加える
	 * @param m				セル参照に一致したMatcher (グループ2-5)
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param fvMap			テーブルで共有する変数(FactVariableInfo)のマップ
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ
	 * @return				変数
	 */
	private FactVariableInfo getFactVariableInfo(Matcher m, Cell cellLeftTop, Map fvMap, Map bfMap)
	{
		// The key drops '$', so $A$1 and A1 share one variable and one selection.
		String key = getKey(m, 2);
		FactVariableInfo fvInfo = (FactVariableInfo)fvMap.get(key);
		if(fvInfo == null)
		{
			BooleanFilterInfo bfInfo = getBooleanFilterInfo(m, 2, cellLeftTop, bfMap);
			// Only a range (group 4 present) binds as a sequence; the variable name swaps ':' for
			// '_' to be a valid name.
			fvInfo = new FactVariableInfo(key.replace(':', '_'), bfInfo, m.group(4) != null);
			fvMap.put(key, fvInfo);
		}
		if(fvInfos.contains(fvInfo) == false)
		{
			fvInfos.add(fvInfo);
		}
		return fvInfo;
	}

	/**
	 * セル参照の選択条件を、テーブルで共有するマップから取得する(なければ作成して登録する)
	 * @param m				セル参照に一致したMatcher
	 * @param g				セル参照の最初のグループ番号
	 * @param cellLeftTop	テーブル本体の左上のセル
	 * @param bfMap			テーブルで共有する選択条件(BooleanFilterInfo)のマップ
	 * @return				選択条件
	 */
	private static BooleanFilterInfo getBooleanFilterInfo(Matcher m, int g, Cell cellLeftTop, Map bfMap)
	{
		String key = getKey(m, g);
		BooleanFilterInfo bfInfo = (BooleanFilterInfo)bfMap.get(key);
		if(bfInfo != null)
		{
			return bfInfo;
		}
		bfInfo = new BooleanFilterInfo();
		// Without a top-left cell, positions stay relative to the sheet's origin.
		int topRow = (cellLeftTop == null) ? 0 : cellLeftTop.getRowIndex();
		int leftCol = (cellLeftTop == null) ? 0 : cellLeftTop.getColumnIndex();
		// Sheet row numbers are 1-based and POI indexes 0-based, hence the -1.
		int r1 = Integer.parseInt(m.group(g + 1)) - 1;
		int c1 = columnIndex(m.group(g));
		int r2 = (m.group(g + 2) == null) ? r1 : Integer.parseInt(m.group(g + 3)) - 1;
		int c2 = (m.group(g + 2) == null) ? c1 : columnIndex(m.group(g + 2));
		// Bounds are ordered with min and max, so a reversed range B2:A1 selects the same cells as
		// A1:B2.
		for(int r = Math.min(r1, r2); r <= Math.max(r1, r2); r++)
		{
			for(int c = Math.min(c1, c2); c <= Math.max(c1, c2); c++)
			{
				// 左上の角(xヘッダでもyヘッダでもない)のセルは何も選択しない。
				if(r < topRow && c < leftCol)
				{
					continue;
				}
				bfInfo.listCellPos.add(new CellPos(r - topRow, c - leftCol));
			}
		}
		bfMap.put(key, bfInfo);
		return bfInfo;
	}

	/**
	 * セル参照のキー ($を除いた A1 または A1:B2)
	 */
	private static String getKey(Matcher m, int g)
	{
		String key = m.group(g) + m.group(g + 1);
		if(m.group(g + 2) != null)
		{
			key += ":" + m.group(g + 2) + m.group(g + 3);
		}
		return key;
	}

	/**
	 * 列名(A, B, ..., Z, AA, ...)を0からの列番号にする
	 */
	private static int columnIndex(String letters)
	{
		int n = 0;
		for(int i = 0; i < letters.length(); i++)
		{
			// Letters are read as base 26 with digits 1 to 26, so "C" gives 3 - 1 = 2 and "AA"
			// gives 1*26 + 1 - 1 = 26.
			n = n * 26 + (letters.charAt(i) - 'A' + 1);
		}
		return n - 1;
	}
}
