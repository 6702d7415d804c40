package bt;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * ビジネステンプレート情報 (BusinessTemplateReaderが作成する)
 */
public class BusinessTemplateInfo
{
	/** ディメンションインスタンス */
	public DimensionalInstance dimIns = null;
	/** テーブル情報のリスト (シートごとのTableInfoのリストのリスト) */
	public List tblInfos = new ArrayList();

	/** コンストラクタ */
	public BusinessTemplateInfo()
	{
	}
}
