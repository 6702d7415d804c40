package bt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * シート内の一つのテーブルの情報
 */
public class TableInfo
{
	/** テーブルタイトル */
	public String tableTitle = null;
	/** テーブルプロパティ (TABLESシートの行) */
	public TableProperty tableProperty = null;

	/** xヘッダのルート (ラベルなし) */
	public TableHeader rootTableHeader_X = null;
	/** yヘッダのルート (ラベルなし) */
	public TableHeader rootTableHeader_Y = null;
	/** 本体の列ごとのxヘッダ(TableHeader)のリスト */
	public List tableHeaders_X = new ArrayList();
	/** 本体の行ごとのyヘッダ(TableHeader)のリスト */
	public List tableHeaders_Y = new ArrayList();
	/** z軸のメンバの組み合わせごとのヘッダ(TableHeader)のリスト */
	public List tableHeaders_Z = null;

	/** x軸のディメンション(DimensionItemInfo) → メンバ(DimensionMemberInfo)のリスト */
	public Map dimMemInfoMap_X = null;
	/** y軸のディメンション → メンバのリスト */
	public Map dimMemInfoMap_Y = null;
	/** z軸のディメンション → メンバのリスト */
	public Map dimMemInfoMap_Z = null;

	/** x軸のフィルタ軸情報(FilterAxisInfo)のリスト */
	public List filterNodeInfos_X = null;
	/** y軸のフィルタ軸情報のリスト */
	public List filterNodeInfos_Y = null;
	/** z軸のフィルタ軸情報のリスト */
	public List filterNodeInfos_Z = null;

	/** x軸のアスペクト情報(AspectInfo)のリスト */
	public List aspectInfos_X = null;
	/** y軸のアスペクト情報のリスト */
	public List aspectInfos_Y = null;

	/** テーブル本体 */
	public TableBody tableBody = null;

	/** 列の値のチェック(ValueAssertionInfo)のリスト */
	public List valueAssertions_col = new ArrayList();
	/** 行の値のチェックのリスト */
	public List valueAssertions_row = new ArrayList();
	/** セルの値のチェックのリスト */
	public List valueAssertions_cell = new ArrayList();

	/** テーブル内で共有する変数情報(FactVariableInfo)のマップ */
	public Map factVariableInfoMap = new LinkedHashMap();
	/** テーブル内で共有する選択条件(BooleanFilterInfo)のマップ */
	public Map booleanFilterInfoMap = new LinkedHashMap();
	/** コンセプト(ElementDecl) → コンセプト名フィルタ(FLConceptNameFilter) のキャッシュ */
	public Map mapConcept2ConceptFilter = new HashMap();
	/** ディメンション(ElementDecl) → (メンバ(ElementDecl) → 明示ディメンションフィルタ(FLExplicitDimensionFilter)) のキャッシュ */
	public Map mapDimension2DimensionFilters = new HashMap();

	/** コンストラクタ */
	public TableInfo()
	{
	}
}
