/*
 * Holds one node of a header tree: the label and attribute cells, the dimension-member and aspect
 * pairs, and a filter attached later. Children live in a private list reached only through
 * appendChild, iteratorChild and hasChildren, so iteration follows insertion order. appendChild
 * does not set the child's parent link; the caller must set it to keep the tree consistent both
 * ways.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * テーブルヘッダ (x/y軸の見出し一つ、またはz軸のメンバの組み合わせ一つ)
 */
public class TableHeader
{
	/** 親ヘッダ */
	public TableHeader parent = null;
	/** ラベルセル */
	public CellWrapper label = null;
	/** referenceセル */
	public CellWrapper ref = null;
	/** documentationセル */
	public CellWrapper no = null;
	/** cell valueセル */
	public CellWrapper cell_format = null;
	/** 抽象ヘッダか否か */
	public boolean isAbstract = false;
	/** 親が子より先に並ぶか否か */
	public boolean isParentFirst = true;
	/** ディメンション−メンバ情報(DimensionMemberInfo)のリスト */
	public List dimMemInfos = new ArrayList();
	/** サブアスペクト情報(SubAspectInfo)のリスト */
	public List subAspectInfos = new ArrayList();
	/** FormulaLinkbaseBuilderが作成するこのヘッダの選択条件 */
	public FLAndFilter andFilter = null;

	/** 子ヘッダのリスト */
	private List children = new ArrayList();

	/**
	 * 子ヘッダを追加する (親の設定は呼び出し側が行う)
	 * @param child 子ヘッダ
	 */
	public void appendChild(TableHeader child)
	{
		children.add(child);
	}

	/**
	 * 子ヘッダを追加順に返す
	 * @return 子ヘッダのイテレータ
	 */
	public Iterator iteratorChild()
	{
		return children.iterator();
	}

	/**
	 * 子ヘッダがあるか否か
	 * @return 子ヘッダがある場合 true
	 */
	public boolean hasChildren()
	{
		return !children.isEmpty();
	}

	/**
	 * デバッグ用の文字列を返す
	 * @return ラベル、属性、ディメンション−メンバを並べた文字列
	 */
	public String dumpValue()
	{
		StringBuffer sb = new StringBuffer();
		// A header without a label cell, such as a tree root, starts with an empty string.
		sb.append(label == null ? "" : label.getValue());
		if (isAbstract) sb.append(" (abstract)");
		if (!isParentFirst) sb.append(" (parent last)");
		for (int i = 0; i < dimMemInfos.size(); i++) {
			DimensionMemberInfo dmInfo = (DimensionMemberInfo)dimMemInfos.get(i);
			// Each pair prints as " [dimId=memId]", so a header with one pair DimA/Mem1 ends in "
			// [DimA=Mem1]"; an unset member prints as null and an empty one as nothing after "=".
			sb.append(" [").append(dmInfo.dimId).append("=").append(dmInfo.memId).append("]");
		}
		return sb.toString();
	}
}
