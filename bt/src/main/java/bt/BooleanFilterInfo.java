package bt;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 値のチェック(ValueAssertion)で参照するセル(またはセル範囲)の選択条件を格納するクラス
 */
public class BooleanFilterInfo
{
	/** 選択するセルの位置(CellPos)のリスト (テーブル本体の左上セルからの相対位置。行が負ならxヘッダ(列全体)、列が負ならyヘッダ(行全体)) */
	public List listCellPos = new ArrayList();
	/** FormulaLinkbaseBuilderが作成するBooleanフィルタ */
	public FLBooleanFilter booleanFilter = null;
}
