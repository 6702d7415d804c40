package bt;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * ビジネステンプレート処理クラス
 */
public class BusinessTemplateProcessor
{
	/** エラーハンドラ */
	private BusinessTemplateErrorHandler errorHandler;
	/** 進捗状況通知ハンドラ */
	private BusinessTemplateProgressEventHandler eventHandler;
	/** 進捗状況通知ハンドラのデフォルト値 */
	private BusinessTemplateProgressEventHandler eventHandler_default = new DefaultBusinessTemplateProgressEventHandler();

	/** エラーハンドラのデフォルト実装（<code>errorHandler</code>に何も設定していない場合に使用する） */
	private BusinessTemplateErrorHandler errorHandler_default = new DefaultBusinessTemplateErrorHandler();

	/** DPMスキーマのSourceオブジェクト */
	private final static Source [] BASE_SCHEMAS = {
		new StreamSource("./data/taxonomy/eu/main/dsi/base/dsibase.xsd"),

		new StreamSource("./data/taxonomy/eu/main/dsi/d/dCT/dsidCT.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dCI/dsidCI.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dAT/dsidAT.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dPL/dsidPL.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dSE/dsidSE.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dGA/dsidGA.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dCU/dsidCU.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dTI/dsidTI.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dCD/dsidCD.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dBA/dsidBA.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dCL/dsidCL.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dRP/dsidRP.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dRT/dsidRT.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dMA/dsidMA.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dRS/dsidRS.xsd"),
		new StreamSource("./data/taxonomy/eu/main/dsi/d/dEC/dsidEC.xsd")
	};

	/**
	 * メイン
	 * @param args	0:Excelテンプレートファイル名(必須)、1:ベースタクソノミ(必須)、2:URIMAPファイル名(必須)、3: ログ出力設定、4: 出力文字コード+言語コード(必須)、5:コメント出力フラグ(必須)、6:ラベル生成フラグ
	 */
	public static void main(String[] args)
	{
		try
		{
			// The argument count picks the mode: 7 reads the base taxonomy by file name, 6 loads
			// BASE_SCHEMAS through the URI map, and more than 7 takes schema paths from index 6
			// on. Any other count does nothing and prints nothing.
			BusinessTemplateProcessor btp = new BusinessTemplateProcessor();
			// パラメータ .... {(必須)Excelテンプレートファイル, (必須)ベースタクソノミ, (必須)URIMAPファイル, ログ出力設定, (必須)出力文字コード+言語コード, (必須)コメント出力設定, (必須)ラベル生成フラグ}
			if(args.length == 7)
			{
				// baseTax をファイルで指定するバージョン
				btp.process(args[0], args[1], args[2], new Boolean(args[3]).booleanValue(), args[4], args[5], args[6]);
			}
			// パラメータ .... {(必須)Excelテンプレートファイル, (必須)URIMAPファイル, ログ出力設定, (必須)出力文字コード+言語コード, (必須)コメント出力設定, (必須)ラベル生成フラグ}
			else if(args.length == 6)
			{
				// baseTax をXBRLEntityResolverImplUseURIMapから読み込むバージョン
				XBRLEntityResolverImplUseURIMap res = new XBRLEntityResolverImplUseURIMap(args[1]);
				// The resolver built from args[1] both loads the base schemas and parses the
				// template, so both see the same URI mapping.
				TaxonomySet baseTax = getDataPointModelTaxonomySet(res);
				// new Boolean gives true only for "true" in any letter case; any other text,
				// including "1" or "yes", means false.
				btp.process(args[0], baseTax, res, new Boolean(args[2]).booleanValue(), args[3], args[4], args[5]);
			}
			// パラメータ .... {(必須)Excelテンプレートファイル, (必須)URIMAPファイル, ログ出力設定, (必須)出力文字コード+言語コード, (必須)コメント出力設定, (必須)ラベル生成フラグ, スキーマ1, スキーマ2, ......}
			else if(args.length > 7)
			{
				// BASE_SCHEMAS と同じ構造を args から組み立てるバージョン
				// 0:Excelテンプレートファイル名, 1:URIMAPファイル名, 2:ログ出力フラグ, 3:出力文字コード, 4:コメント出力フラグ, 5:ラベル生成フラグ, 6～args.length-1:BASE_SCHEMAS
				XBRLEntityResolverImplUseURIMap res = new XBRLEntityResolverImplUseURIMap(args[1]);
				// Everything from index 6 is a schema path; for example, 9 arguments give the
				// three schemas args[6], args[7] and args[8].
				List<Source> schemaList = new ArrayList<Source>();
				for(int i = 6, n = args.length; i < n; i++)
				{
					System.out.println(args[i]);
					schemaList.add(new StreamSource(args[i]));
				}
				Source [] schemas = new StreamSource[schemaList.size()];
				for(int i = 0, n = schemas.length; i < n; i++)
				{
					schemas[i] = schemaList.get(i);
				}
				schemaList.toArray();

				TaxonomySet baseTax = getDataPointModelTaxonomySet(res, schemas);
				// This overload takes the URI map file name again, so the map file is read a
				// second time to build the resolver used for parsing.
				btp.process(args[0], baseTax, args[1], new Boolean(args[2]).booleanValue(), args[3], args[4], args[5]);
			}
		}
		catch(Throwable e)
		{
			// Every failure, including Errors, ends here and main returns normally, so the exit
			// status does not show that processing failed.
			e.printStackTrace();
			if(e.getCause() != null)
			{
				e.getCause().printStackTrace();
			}
		}
	}

	/**
	 * コンストラクタ
	 */
	public BusinessTemplateProcessor()
	{
		// setErrorHandler(null) restores this same default, so errorHandler is never null.
		this.errorHandler = errorHandler_default;
		this.eventHandler = eventHandler_default;
	}

	/**
	 * ビジネステンプレートを処理する<br>
	 * @param templateFilename 		処理対象のビジネステンプレートのファイル名.フルパスにする必要あり
	 * @param baseTaxonomies		ベースタクソノミ
	 * @param localSystemIdMapFilename		URI置換に使用するファイル名
	 * @param saveLinkbase	true: write the created files, false: write nothing
	 * @param outputDirectory	the folder that the files are written to
	 * @param entrySchemaFileName	the entry schema's file name, in the output folder
	 * @return 処理済みテーブルリンクベースを含むTaxonomySetオブジェクトを返す
	 */
	public TaxonomySet process(String templateFilename, String baseTaxonomies, String localSystemIdMapFilename, boolean saveLinkbase, String outputDirectory, String entrySchemaFileName, String applyGenLabLinkbase) throws Exception
	{
		// XBRLのLocalSystemIdマップファイルから、XML変換ハンドラを生成する
		XBRLEntityResolverImplUseURIMap res = new XBRLEntityResolverImplUseURIMap(localSystemIdMapFilename);
		// Overloads that take a map file name build a new resolver on every call.
		return process(templateFilename, baseTaxonomies, res, saveLinkbase, outputDirectory, entrySchemaFileName, applyGenLabLinkbase);
	}

	/**
	 * ビジネステンプレートを処理する<br>
	 * @param templateFilename 		処理対象のビジネステンプレートのファイル名.フルパスにする必要あり
	 * @param baseTaxonomies		ベースモデルを含むTaxonomySetオブジェクト
	 * @param localSystemIdMapFilename		URI置換に使用するファイル名
	 * @param saveLinkbase		true: write the created files, false: write nothing
	 * @param outputDirectory		the folder that the files are written to
	 * @param entrySchemaFileName 	the entry schema's file name, in the output folder
	 * @return 処理済みテーブルリンクベースを含むTaxonomySetオブジェクトを返す
	 */
	public TaxonomySet process(String templateFilename, TaxonomySet baseTaxonomies, String localSystemIdMapFilename, boolean saveLinkbase, String outputDirectory, String entrySchemaFileName, String applyGenLabLinkbase) throws Exception
	{
		// XBRLのLocalSystemIdマップファイルから、XML変換ハンドラを生成する
		XBRLEntityResolverImplUseURIMap res = new XBRLEntityResolverImplUseURIMap(localSystemIdMapFilename);
		return process(templateFilename, baseTaxonomies, res, saveLinkbase, outputDirectory, entrySchemaFileName, applyGenLabLinkbase);
	}

	/**
	 * ビジネステンプレートを処理する<br>
	 * @param templateFilename 処理対象のビジネステンプレートのファイル名.フルパスにする必要あり
	 * @param baseTaxonomies	ベースタクソノミ
	 * @param res			XML変換ハンドラ
	 * @param saveLinkbase		true: write the created files, false: write nothing
	 * @param outputDirectory			the folder that the files are written to
	 * @param entrySchemaFileName 	the entry schema's file name, in the output folder
	 * @return 処理済みテーブルリンクベースを含むTaxonomySetオブジェクトを返す
	 */
	public TaxonomySet process(String templateFilename, String baseTaxonomies, XBRLEntityResolver res, boolean saveLinkbase, String outputDirectory, String entrySchemaFileName, String applyGenLabLinkbase) throws Exception
	{
		// The reader and each later builder get the same error and progress handlers, so all
		// stages report to one place.
		BusinessTemplateReader btr = new BusinessTemplateReader();
		btr.setErrorHandler(this.errorHandler);
		btr.setProgressEventHandler(eventHandler);
		BusinessTemplateInfo bti = btr.parse(templateFilename, baseTaxonomies, res, outputDirectory, entrySchemaFileName);
		return process_sub(bti, saveLinkbase, outputDirectory, entrySchemaFileName, applyGenLabLinkbase);
	}

	/**
	 * ビジネステンプレートを処理する<br>
	 * @param templateFilename 処理対象のビジネステンプレートのファイル名.フルパスにする必要あり
	 * @param baseTaxonomies	ベースモデルを含むTaxonomySetオブジェクト
	 * @param res			XML変換ハンドラ
	 * @param saveLinkbase		true: write the created files, false: write nothing
	 * @param outputDirectory			the folder that the files are written to
	 * @param entrySchemaFileName 	the entry schema's file name, in the output folder
	 * @return 処理済みテーブルリンクベースを含むTaxonomySetオブジェクトを返す
	 */
	public TaxonomySet process(String templateFilename, TaxonomySet baseTaxonomies, XBRLEntityResolver res, boolean saveLinkbase, String outputDirectory, String entrySchemaFileName, String applyGenLabLinkbase) throws Exception
	{
		BusinessTemplateReader btr = new BusinessTemplateReader();
		btr.setErrorHandler(this.errorHandler);
		btr.setProgressEventHandler(eventHandler);
		BusinessTemplateInfo bti = btr.parse(templateFilename, baseTaxonomies, res, outputDirectory, entrySchemaFileName);
		return process_sub(bti, saveLinkbase, outputDirectory, entrySchemaFileName, applyGenLabLinkbase);
	}

	/**
	 * ビジネステンプレートを処理する<br>
	 * @param bti		ビジネステンプレート情報
	 * @param saveLinkbase	true: write the created files, false: write nothing
	 * @param outputDirectory		the folder that the files are written to
	 * @param entrySchemaFileName 	the entry schema's file name, in the output folder
	 * @return 処理済みテーブルリンクベースを含むTaxonomySetオブジェクトを返す
	 */
	public TaxonomySet process_sub(BusinessTemplateInfo bti, boolean saveLinkbase, String outputDirectory, String entrySchemaFileName, String applyGenLabLinkbase) throws Exception
	{
		// テーブルリンク生成処理
		TableLinkbaseBuilder tlb = new TableLinkbaseBuilder();
		tlb.setErrorHandler(this.errorHandler);
		tlb.setProgressEventHandler(eventHandler);
		// The stages must run in this order because each builder takes the TaxonomySet made by the
		// one before it; only the last set is returned.
		TaxonomySet tltax = tlb.createTableLink(bti, saveLinkbase, outputDirectory);

		// Hypercube生成処理
		HypercubeBuilder hb = new HypercubeBuilder();
		hb.setErrorHandler(this.errorHandler);
		hb.setProgressEventHandler(eventHandler);
		// Only this stage receives the label generation flag.
		TaxonomySet hbtax = hb.createHypercube(bti, tltax, saveLinkbase, outputDirectory, applyGenLabLinkbase);

		// Formula生成処理
		FormulaLinkbaseBuilder fb = new FormulaLinkbaseBuilder();
		fb.setErrorHandler(this.errorHandler);
		fb.setProgressEventHandler(eventHandler);
		TaxonomySet fbtax = fb.createFormulaLink(bti, hbtax, saveLinkbase, outputDirectory);

		return fbtax;
	}

	/**
	 * エラーハンドラを設定する。
	 */
	public void setErrorHandler(BusinessTemplateErrorHandler newErrorHandler)
	{
		if(newErrorHandler == null)
		{
			this.errorHandler = this.errorHandler_default;
		}
		else
		{
			this.errorHandler = newErrorHandler;
		}
	}

	/**
	 * 進捗状況通知ハンドラを設定する。
	 */
	public void setEventHandler(BusinessTemplateProgressEventHandler newEventHandler)
	{
		// null falls back to eventHandler_default, not to the handler set before.
		if(newEventHandler == null)
		{
			eventHandler = eventHandler_default;
		}
		else
		{
			eventHandler = newEventHandler;
		}
	}

	/**
	 * 進捗状況通知ハンドラを取得する。
	 */
	public BusinessTemplateProgressEventHandler getErrorHandler()
	{
		// Returns the progress handler, not the error handler; eventHandler_default is returned
		// when none was set.
		if(eventHandler == null)
		{
			return eventHandler_default;
		}
		return eventHandler;
	}

	/**
	 *	Dataponit Modelのベース・タクソノミをロードする(ロード済みの複合タクソノミを取得する)。
	 * @param res	XML変換ハンドラ
	 * @return ロード済みのベース・タクソノミのTaxonomySetオブジェクトを返す
	 */
	private static TaxonomySet getDataPointModelTaxonomySet(XBRLEntityResolver res) throws Exception
	{
		return getDataPointModelTaxonomySet(res, BASE_SCHEMAS);
	}

	/**
	 *	Dataponit Modelのベース・タクソノミをロードする(ロード済みの複合タクソノミを取得する)。
	 * @param res	XML変換ハンドラ
	 * @param schemas 独自DPM Schema集合
	 * @return ロード済みのベース・タクソノミのTaxonomySetオブジェクトを返す
	 */
	private static TaxonomySet getDataPointModelTaxonomySet(XBRLEntityResolver res, Source [] schemas) throws Exception
	{
		XBRLProcessor proc = new XBRLProcessor();
		try
		{
			// If the processor rejects one property, the exception is ignored and the properties
			// after it are not set, but loading still goes ahead.
			proc.setProperty("http://www.belnonex.com/xml/xwand/append-user-link",   "yes");
			proc.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
			// The value is a namespace URI and a schema location separated by a space, in the same
			// form as xsi:schemaLocation.
			proc.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
			proc.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
		}
		catch(XBRLProcessorException noexception)
		{
		}

		// Load errors go to MyXBRLErrorHandlerImpl, not to an instance's error handler; references
		// inside the schemas are resolved through res.
		proc.setErrorHandler(new MyXBRLErrorHandlerImpl());
		proc.setEntityResolver(res);
		// All schemas are loaded together into one TaxonomySet.
		return proc.loadTaxonomySet(schemas);
	}

	/*
	 * インスタンスを指定したパスに書き出す。
	 */
	public void write(Instance il, String instanceFilePath) throws Exception
	{
		BusinessTemplateWriter btw = new BusinessTemplateWriter();
		btw.setErrorHandler(this.errorHandler);
		btw.setProgressEventHandler(eventHandler);
		btw.process(il, instanceFilePath);
	}

	/**
	 * デフォルトのイベント・ハンドラ。
	 */
	private class DefaultBusinessTemplateProgressEventHandler
	implements BusinessTemplateProgressEventHandler {

		/** process */
		public void process(int percentComplete, String message) {
			// For 40 and "loading" this prints "[Message] loading,  [Progress] 40%", with two
			// spaces after the comma.
			System.out.println("[Message] " + message + ", " + " [Progress] " + percentComplete + "%");
		}
	}

	/**
	 * Default implementation of BusinessTemplateErrorHandler.
	 */
	private class DefaultBusinessTemplateErrorHandler
	implements BusinessTemplateErrorHandler
	{
		/** error 時の処理 */
		public void error(BusinessTemplateException e)
		{
			// These methods only print to standard error and throw nothing, even for fatal errors,
			// so whether processing stops is left to the caller.
			System.err.println("[ERROR] " + e.getMessage());
		}

		/** fatal error 時の処理 */
		public void fatalError(BusinessTemplateException e)
		{
			System.err.println("[FATAL ERROR] " + e.getMessage());
		}

		/** warning 時の処理 */
		public void warning(BusinessTemplateException e)
		{
			System.err.println("[WARNING] " + e.getMessage());
		}

		/** message */
		public void message(String message)
		{
			System.err.println("[MESSAGE] " + message);
		}
	}
}
