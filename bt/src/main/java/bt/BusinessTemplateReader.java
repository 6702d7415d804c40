/*
 * Reads an Excel business template with Apache POI together with an XBRL taxonomy, and builds a
 * BusinessTemplateInfo that holds, for each table sheet, a list of parsed TableInfo objects. parse
 * first reads the TABLES sheet into TableProperty records, then builds a taxonomy set in which a
 * new entry schema takes the loaded schemas, the table-link schema and the dimension schema as
 * bases, and creates a dimensional instance from it. For every sheet named in TABLES it finds each
 * "Table Title" cell in column A and analyses that table. The analysis locates the header naming
 * cells, builds the x and y header trees from merges, indentation and borders, and reads the
 * dimension, filter and aspect rows sized to those headers. It then reads the body grid and the
 * value-assertion lists, and resolves dimension members against the dimensional taxonomy. Problems
 * go to the optional error handler, and a table whose members cannot be resolved is dropped.
 */
package bt;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * ビジネステンプレートを読み込みビジネステンプレート情報を作成するクラス。
 */
public class BusinessTemplateReader 
{
    /** テーブルリンクのスキーマURI。 */
    private static final String TABLE_LINK_SCHEMA_URI = "http://xbrl.org/PWD/2013-05-17/table.xsd";
    /** テーブルリンクのスキーマ名前空間。 */
    private static final String TABLE_LINK_SCHEMA_NAMESPACE = "http://xbrl.org/PWD/2013-05-17/table";
    /** ディメンションのスキーマURI */
    private static final String DIMENSION_TAXONOMY_SCHEMA_URI = "http://www.xbrl.org/2005/xbrldt-2005.xsd";
    /** ディメンションのスキーマ名前空間。 */
    private static final String DIMENSION_TAXONOMY_SCHEMA_NAMESPACE = "http://xbrl.org/2005/xbrldt";
    
    /** (インポート先の)入口スキーマ名前空間。*/
    public static final String ENTRY_POINT_SCHEMA_NAMESPACE = "http://www.vendor.example/entry";
    /** (インポート先の)入口スキーマ名前空間の接頭辞。*/
    private static final String ENTRY_POINT_SCHEMA_PREFIX = "fj";

    /** エラーハンドラ。*/
    private BusinessTemplateErrorHandler errorHandler = null;
    /** 進捗イベントハンドラ。*/
    private BusinessTemplateProgressEventHandler eventHandler = null;
    
    /** ディメンションアイテムを示す接頭辞。 */
    private String DIMENSION_NAME_PREFIX = "Explicit-";
    /** ベースアイテムを示す接頭辞。 */
    private String PRIMARY_BASE_NAME_PEFIX = "Primary-";

    /**
     * エラーハンドラをセットする。
     * @param errorHandler エラーハンドラ。
     */
    public void setErrorHandler(BusinessTemplateErrorHandler errorHandler) {
        // Null is allowed and silences every message, warning and fatal report, because each use
        // of this field in the class is guarded by a null check.
        this.errorHandler = errorHandler;
    }
    /**
     * エラーハンドラを取得する。
     * @return エラーハンドラ。
     */
    public BusinessTemplateErrorHandler getErrorHandler() {
        return this.errorHandler;
    }
    /**
     * 進捗イベントハンドラをセットする。
     * @param eventHandler 進捗イベントハンドラ。
     */
    public void setProgressEventHandler(BusinessTemplateProgressEventHandler eventHandler) {
        // May be null, in which case no progress is reported; each parse overload reports 5, 10
        // and 15 as it loads the workbook, the TABLES sheet and the taxonomy.
        this.eventHandler = eventHandler;
    }
    /**
     * 進捗イベントハンドラを取得する。
     * @return 進捗イベントハンドラ。
     */
    public BusinessTemplateProgressEventHandler getProgressEventHandler() {
        return this.eventHandler;
    }
    
    /**
     * ビジネステンプレートを読み込みビジネステンプレート情報を作成する。
     * @param excelFilePath ビジネステンプレート(Excelファイル)のファイルパス。
     * @param taxonomyUri タクソノミのURIもしくはファイルのフルパス。
     * @param entityResolver XBRLエンティティリゾルバ。
     * @param taxonomySetOutDirectory 作成するタクソノミ集合出力のディレクトリ。
     * @param convertedTxonomyFileName 作成するコンバータ処理にて追加されるテーブルリンク、ディメンションアイテム、ベース項目、および属性を含むタクソノミファイル名。
     * @return ビジネステンプレート情報。
     * @exception Exception 例外が発生した。
     */
    public BusinessTemplateInfo parse(String excelFilePath, String taxonomyUri, XBRLEntityResolver entityResolver,
            String taxonomySetOutDirectory, String convertedTxonomyFileName)
            throws Exception {
        
        //ビジネステンプレートの読み込み。
        if (errorHandler != null) errorHandler.message("Load business template excel.");
        if (eventHandler != null) eventHandler.process(5, "Load business template excel.");
        // If the path cannot be opened, FileInputStream throws here and the exception leaves parse
        // before any handler hears of it.
        FileInputStream excelStream = new FileInputStream(excelFilePath);
        // The workbook holds the whole file in memory, so the stream is closed once it is read,
        // whether reading succeeds or not.
        XSSFWorkbook excelBook;
        try {
            excelBook = new XSSFWorkbook(excelStream);
        } finally {
            //ビジネステンプレート(Excelファイル)を閉じる。
            excelStream.close();
        }

        //テーブルプロパティシートの解析。
        if (errorHandler != null) errorHandler.message("Analyze table property sheet (TABLES).");
        if (eventHandler != null) eventHandler.process(10, "Analyze table property sheet (TABLES).");
        // The sheet name must be exactly TABLES; getSheet gives null for any other name, and that
        // case is reported as fatal and then thrown so the caller cannot continue without table
        // properties.
        XSSFSheet tableSheet = excelBook.getSheet("TABLES");
        if (tableSheet == null) {
            BusinessTemplateException ex = new BusinessTemplateException("Table property sheet (TABLES) isn't found.");
            if (errorHandler != null) errorHandler.fatalError(ex);
            throw ex;
        }
        // A null result means row 0 is missing or lacks one of the six required headings; an empty
        // map is still accepted, and then no table sheet is analysed at all.
        Map tablePropertyMap = analyzeTablePropertySheet(tableSheet);
        if (tablePropertyMap == null) {
            BusinessTemplateException ex = new BusinessTemplateException("Table property sheet (TABLES) isn't correct.");
            if (errorHandler != null) errorHandler.fatalError(ex);
            throw ex;
        }
        
        //タクソノミセットの取得。
        if (errorHandler != null) errorHandler.message("Load taxonomy.");
        if (eventHandler != null) eventHandler.process(15, "Load taxonomy.");
        
        // XBRLプロセッサの生成(タクソノミセット、およびインスタンスの生成)。
        XBRLProcessor xbrlProcessor = new XBRLProcessor();
        // Any rejected property throws XBRLProcessorException, which is swallowed here; properties
        // after the rejected one in this block are then not set, while loading still goes on.
        try {
            // 作成したテーブルリンク、ベース項目、ディメンションアイテムを含むタクソノミをロードする。
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
        } catch(XBRLProcessorException ex) {
        }
        xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());
        xbrlProcessor.setEntityResolver(entityResolver);
        // The instance and dimensional instance are created from the merged set, so later member
        // lookups see the loaded taxonomy together with the table-link and dimension schemas.
        TaxonomySet taxonomySet = getTaxonomySet(xbrlProcessor, taxonomyUri, taxonomySetOutDirectory, convertedTxonomyFileName);
        Instance instance = xbrlProcessor.newInstance(taxonomySet);
        
        // ディメンションインスタンスの生成。
        XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
        dimensionProcessor.setErrorHandler(new MyXBRLDimensionErrorHandlerImpl());
        DimensionalInstance dimInstance = dimensionProcessor.createDimensionalInstance(instance);
        
        // ビジネステンプレートの情報を新規作成。
        BusinessTemplateInfo btInfo = new BusinessTemplateInfo();
        // The same dimensional instance used to resolve members below is kept on the result for
        // later stages.
        btInfo.dimIns = dimInstance;
        
        /////////////////////////////
        // テーブルシートの解析。
        /////////////////////////////
        
        // テーブルプロパティシートに書かれているテーブルシート名群に対する繰り返し処理。
        // ただし、用意されていないテーブルシートもある。
        Iterator tableSheetNameIter = tablePropertyMap.entrySet().iterator();
        // Keys are prefixes read from TABLES, and each prefix doubles as the table sheet name; the
        // LinkedHashMap gives TABLES row order, so sheets are processed in that order.
        while (tableSheetNameIter.hasNext())
        {
            Map.Entry entry = (Map.Entry)tableSheetNameIter.next();
            String tableSheetName = (String)entry.getKey();
            if (errorHandler != null) errorHandler.message("Analyze Table Sheet (" + tableSheetName + ").");
           
            XSSFSheet sheet = excelBook.getSheet(tableSheetName);
            // A sheet listed in TABLES but absent from the workbook only produces a warning when a
            // handler is set, and the loop moves on to the next name.
            if (sheet == null) {
                if (errorHandler != null) {
                    BusinessTemplateException ex = new BusinessTemplateException("Table sheet (" + tableSheetName + ") isn't found.");
                    errorHandler.warning(ex);
                }
                continue;
            }

            //ワークシートからテーブル定義(テーブルタイトルセルリスト)を取得する。テーブルタイトルセルリストの要素数が1なら１テーブルのみを含む。2以上ならば複数テーブルを含む。
            List tableTitleNameCells = getTableTitleNameCells(sheet);
            
            //テーブル情報格納用のリスト配列を取得する。
            List sheetTableInfos = new ArrayList();

            //複数テーブルが書かれている可能性があるのでループさせる。
            for (int t = 0, tNum = tableTitleNameCells.size(); t < tNum; t++)
            {
                // テーブル(ワークシート)内のテーブルの解析処理。
                TableInfo tableInfo = analyzeTableSheet_sub(sheet, dimInstance, (Cell)tableTitleNameCells.get(t));
                
                // A null TableInfo means analysis of that one table stopped with a warning; the
                // other tables on the same sheet are still analysed, and all of them share the
                // sheet's single TableProperty.
                if (tableInfo != null) {
                    //tableProperty情報をtableInfo内へ格納する。
                    tableInfo.tableProperty = (TableProperty)entry.getValue();
                    //テーブル情報をシート内テーブル情報格納用へ格納する。
                    sheetTableInfos.add(tableInfo);
                }
            }
            
            //シート内にテーブル情報がなければ次のシートを解析する。
            if(sheetTableInfos.size() == 0){
                // Sheets that yield no table are skipped, so tblInfos only holds non-empty lists
                // and its positions need not line up with the TABLES rows.
                continue;
            }
            
            //テーブル情報をビジネステンプレート情報に追加する。
            btInfo.tblInfos.add(sheetTableInfos);
        }
        
        return btInfo;
    }

    /*
     * タクソノミセットを取得する。<br>
     * タクソノミは複数ある可能性があるので、それをマージしたタクソノミセットを返す。<br>
     * 入口スキーマ、テーブルリンクスキーマスキーマ、ディメンションスキーマを作成する。<br>
     * @param xbrlProcessor XBRLプロセッサ。
     * @param taxonomyUri タクソノミのURIもしくはファイルのフルパス。
     * @param taxonomySetOutDirectory 作成するタクソノミ集合出力のディレクトリ。
     * @param convertedTxonomyFileName 作成するコンバータ処理にて追加されるテーブルリンク、ディメンションアイテム、ベース項目、および属性を含むタクソノミファイル名。
     * @return タクソノミセット。
     * @throws Exception 例外を処理した。
     */
    private TaxonomySet getTaxonomySet(XBRLProcessor xbrlProcessor, String taxonomyUri, String taxonomySetOutDirectory, String convertedTxonomyFileName) throws Exception {
        // parse installs the resolver before calling here, and the resolver is used
        // unconditionally for both schema lookups.
        XBRLEntityResolver entityResolver = xbrlProcessor.getEntityResolver();
        
        // XBRLプロセッサにテーブルリンクスキーマとタクソノミをロードする。
        Source[] taxonomySchemaSources = new Source[2];
        // テーブルリンクスキーマのロード。
        String tableLinkSchemaUri = TABLE_LINK_SCHEMA_URI;
        // The resolver gets the first chance to supply the table-link schema; when it returns
        // null, a StreamSource on the plain URI is used instead.
        taxonomySchemaSources[0] = entityResolver.resolveInputEntity(null, tableLinkSchemaUri);
        if (taxonomySchemaSources[0] == null) {
            taxonomySchemaSources[0] = new StreamSource(tableLinkSchemaUri);
        }
        // タクソノミのロード。
        String taxonomySchemaUri = taxonomyUri;
        // The same resolver-then-URI fallback applies to the caller's taxonomy, which may be given
        // as a URI or as a full file path.
        taxonomySchemaSources[1] = entityResolver.resolveInputEntity(null, taxonomySchemaUri);
        if (taxonomySchemaSources[1] == null) {
            taxonomySchemaSources[1] = new StreamSource(taxonomySchemaUri);
        }
        xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());
        // Both schemas are loaded in one call as primary schemas; slot 0 holds the table-link
        // schema and slot 1 the caller's taxonomy.
        TaxonomySet taxSet = xbrlProcessor.loadTaxonomySet(taxonomySchemaSources);
        
        // 読み込んだタクソノミを含む入口スキーマを作成し、その入口スキーマとテーブルリンクスキーマをセットする。
        String entrySchemaName = taxonomySetOutDirectory + File.separator + convertedTxonomyFileName;
        // The entry schema location is directory plus File.separator plus file name; for example
        // "out" and "conv.xsd" give "out/conv.xsd" on a slash-separated file system.
        XMLSchema entrySchema = taxSet.createXMLSchema(entrySchemaName, ENTRY_POINT_SCHEMA_NAMESPACE);
        // The entry schema becomes primary right away, so the two schemas found below are moved
        // beneath it and removed from the primary list, leaving the entry schema as the root of
        // the set.
        taxSet.addPrimarySchema(entrySchema);
        entrySchema.putNamespacePrefix(ENTRY_POINT_SCHEMA_NAMESPACE, ENTRY_POINT_SCHEMA_PREFIX);
        entrySchema.getUserAttrs().setAttribute("", "elementFormDefault", "qualified");
        // The table-link schema is matched by target namespace, while the taxonomy is matched by
        // system ID equal to taxonomyUri, so taxonomyUri must equal the system ID exactly as
        // loaded.
        XMLSchema schema = getPrimarySchemaByNamespace(taxSet, TABLE_LINK_SCHEMA_NAMESPACE);
        entrySchema.addBaseSchema(schema);
        taxSet.removePrimarySchema(schema);
        XMLSchema targetSchema = getPrimarySchemaBySystemId(taxSet, taxonomyUri);
        entrySchema.addBaseSchema(targetSchema);
        taxSet.removePrimarySchema(targetSchema);
        // The dimension schema is created inside the set rather than loaded, and it is only
        // attached as a base of the entry schema, never as a primary schema.
        XMLSchema dimensionSchema = taxSet.createXMLSchema(DIMENSION_TAXONOMY_SCHEMA_URI, DIMENSION_TAXONOMY_SCHEMA_NAMESPACE);
        entrySchema.addBaseSchema(dimensionSchema);

        return taxSet;
    }
    
    // 指定の名前空間のインポートスキーマを取得する。
    private XMLSchema getPrimarySchemaByNamespace(TaxonomySet taxSet, String namespace) {
        // Linear scan of the primary schemas in list order; the first one whose target namespace
        // equals the argument wins, and null is returned when none does.
        XBRLDocumentList doclist = taxSet.getPrimarySchemas();
        int size = doclist.size();
        for (int i = 0; i < size; i++) {
            XMLSchema pschema = (XMLSchema)doclist.get(i);
            if (namespace.equals(pschema.getTargetNamespace())) {
                return pschema;
            }
        }
        return null;
    }
    
    // 指定のシステムIDの入口インポートスキーマを取得する。
    private XMLSchema getPrimarySchemaBySystemId(TaxonomySet taxSet, String fileName) {
        // Matching is plain String.equals on the system ID, so two spellings of the same file,
        // such as a path and a file URI, do not match each other.
        XBRLDocumentList doclist = taxSet.getPrimarySchemas();
        int size = doclist.size();
        for (int i = 0; i < size; i++) {
            XMLSchema pschema = (XMLSchema)doclist.get(i);
            String systemId = pschema.getSystemId();
            if (fileName.equals(systemId)) {
                return pschema;
            }
        }
        return null;
    }

    /**
     * ビジネステンプレートを読み込みビジネステンプレート情報を作成する。
     * @param excelFilePath ビジネステンプレート(Excelファイル)のファイルパス。
     * @param taxonomySet タクソノミセット。
     * @param xbrlEntityResolver XBRLエンティティリゾルバ。
     * @param taxonomySetOutDirectory 作成するタクソノミ集合出力のディレクトリ。
     * @param convertedTxonomyFileName 作成するコンバータ処理にて追加されるテーブルリンク、ディメンションアイテム、ベース項目、および属性を含むタクソノミファイル名。
     * @return ビジネステンプレート情報。
     * @exception Exception 例外が発生した。
     */
    public BusinessTemplateInfo parse(String excelFilePath, TaxonomySet taxonomySet, XBRLEntityResolver xbrlEntityResolver, String taxonomySetOutDirectory,
            String convertedTxonomyFileName) throws Exception {
        //ビジネステンプレートの読み込み。
        if (errorHandler != null) errorHandler.message("Load business template excel.");
        if (eventHandler != null) eventHandler.process(5, "Load business template excel.");
        // Workbook loading and TABLES handling repeat the URI overload step for step; only the
        // taxonomy step differs, because here the caller's already loaded set is extended rather
        // than loaded from a URI.
        FileInputStream excelStream = new FileInputStream(excelFilePath);
        // The workbook holds the whole file in memory, so the stream is closed once it is read,
        // whether reading succeeds or not.
        XSSFWorkbook excelBook;
        try {
            excelBook = new XSSFWorkbook(excelStream);
        } finally {
            //ビジネステンプレート(Excelファイル)を閉じる。
            excelStream.close();
        }
        
        //テーブルプロパティシートの解析。
        if (errorHandler != null) errorHandler.message("Analyze table property sheet (TABLES).");
        if (eventHandler != null) eventHandler.process(10, "Analyze table property sheet (TABLES).");
        XSSFSheet tableSheet = excelBook.getSheet("TABLES");
        if (tableSheet == null) {
            BusinessTemplateException ex = new BusinessTemplateException("Table property sheet (TABLES) isn't found.");
            if (errorHandler != null) errorHandler.fatalError(ex);
            throw ex;
        }
        Map tablePropertyMap = analyzeTablePropertySheet(tableSheet);
        if (tablePropertyMap == null) {
            BusinessTemplateException ex = new BusinessTemplateException("Table property sheet (TABLES) isn't correct.");
            if (errorHandler != null) errorHandler.fatalError(ex);
            throw ex;
        }
        //タクソノミセットの取得。
        if (errorHandler != null) errorHandler.message("Load taxonomy.");
        if (eventHandler != null) eventHandler.process(15, "Load eurofiling taxonomy.");
        // タクソノミとインスタンスの生成。
        XBRLProcessor xbrlProcessor = new XBRLProcessor();
        try {
            // 作成したテーブルリンク、ベース項目、ディメンションアイテムを含むタクソノミをロードする。
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
            xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
        } catch(XBRLProcessorException ex) {
        }
        xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());
        xbrlProcessor.setEntityResolver(xbrlEntityResolver);
        // The overload taking a TaxonomySet appends only the table-link schema to the caller's set
        // and moves all primary schemas under a new entry schema.
        TaxonomySet taxonomySet2 = getTaxonomySet(xbrlProcessor, taxonomySet, taxonomySetOutDirectory, convertedTxonomyFileName);
        Instance instance = xbrlProcessor.newInstance(taxonomySet2);
        XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
        dimensionProcessor.setErrorHandler(new MyXBRLDimensionErrorHandlerImpl());
        DimensionalInstance dimInstance = dimensionProcessor.createDimensionalInstance(instance);
        // ビジネステンプレートの情報を新規作成。
        BusinessTemplateInfo btInfo = new BusinessTemplateInfo();
        btInfo.dimIns = dimInstance;
        //テーブルシートの解析。
        Iterator tableSheetNameIter = tablePropertyMap.entrySet().iterator();
        while (tableSheetNameIter.hasNext()) {
            Map.Entry entry = (Map.Entry) tableSheetNameIter.next();
            String tableSheetName = (String) entry.getKey();
            if (errorHandler != null) errorHandler.message("Analyze Table Sheet (" + tableSheetName + ").");
            XSSFSheet sheet = excelBook.getSheet(tableSheetName);
            if (sheet == null) {
                if (errorHandler != null) {
                    BusinessTemplateException ex = new BusinessTemplateException("Table sheet (" + tableSheetName + ") isn't found.");
                    errorHandler.warning(ex);
                }
                continue;
            }
            //ワークシートからテーブル定義(テーブルタイトルセルリスト)を取得する。テーブルタイトルセルリストの要素数が1なら１テーブルのみを含む。2以上ならば複数テーブルを含む。
            List tableTitleNameCells = getTableTitleNameCells(sheet);
            //テーブル情報格納用のリスト配列を取得する。
            List sheetTableInfos = new ArrayList();
            //複数テーブルが書かれている可能性があるのでループさせる。
            for (int t = 0, tNum = tableTitleNameCells.size(); t < tNum; t++) {
                // テーブル(ワークシート)内のテーブルの解析処理。
                TableInfo tableInfo = analyzeTableSheet_sub(sheet, dimInstance, (Cell) tableTitleNameCells.get(t));
                if (tableInfo != null) {
                    //tableProperty情報をtableInfo内へ格納する。
                    tableInfo.tableProperty = (TableProperty) entry.getValue();
                    //テーブル情報をシート内テーブル情報格納用へ格納する。
                    sheetTableInfos.add(tableInfo);
                }
            }
            //シート内にテーブル情報がなければ次のシートを解析する。
            if (sheetTableInfos.size() == 0) {
                continue;
            }
            //テーブル情報をビジネステンプレート情報に追加する。
            btInfo.tblInfos.add(sheetTableInfos);
        }
        return btInfo;
    }
    /**
     * タクソノミセットを取得する。
     * @param xbrlProcessor XBRLプロセッサ。
     */
    private TaxonomySet getTaxonomySet(XBRLProcessor xbrlProcessor, TaxonomySet taxonomySet, String taxonomySetOutDirectory, String convertedTxonomyFileName) throws Exception {
        XBRLEntityResolver entityResolver = xbrlProcessor.getEntityResolver();
        // Only the table-link schema has to be loaded here, because the caller's taxonomy is
        // already present in the set passed in.
        Source[] taxonomySchemaSources = new Source[1];
        // テーブルリンクスキーマのロード。
        String tableLinkSchemaUri = TABLE_LINK_SCHEMA_URI;
        taxonomySchemaSources[0] = entityResolver.resolveInputEntity(null, tableLinkSchemaUri);
        if (taxonomySchemaSources[0] == null) {
            taxonomySchemaSources[0] = new StreamSource(tableLinkSchemaUri);
        }
        // appendTaxonomySet returns the set that the rest of the method works on; all later
        // changes go to this result.
        TaxonomySet result = xbrlProcessor.appendTaxonomySet(taxonomySet, taxonomySchemaSources);
        // 読み込んだタクソノミを含む入口スキーマを作成し、その入口スキーマとテーブルリンクスキーマをセットする。
        String entrySchemaName = taxonomySetOutDirectory + File.separator + convertedTxonomyFileName;
        XMLSchema entrySchema = result.createXMLSchema(entrySchemaName, ENTRY_POINT_SCHEMA_NAMESPACE);
        entrySchema.putNamespacePrefix(ENTRY_POINT_SCHEMA_NAMESPACE, ENTRY_POINT_SCHEMA_PREFIX);
        entrySchema.getUserAttrs().setAttribute("", "elementFormDefault", "qualified");
        // The entry schema is not yet primary at this point, so this moves every current primary
        // schema, the caller's plus the table-link one, under it without moving the entry schema
        // into itself.
        movePrimarySchemasToEntrySchema(result, entrySchema);
        XMLSchema dimensionSchema = result.createXMLSchema(DIMENSION_TAXONOMY_SCHEMA_URI, DIMENSION_TAXONOMY_SCHEMA_NAMESPACE);
        entrySchema.addBaseSchema(dimensionSchema);
        // The entry schema is made primary only after the move, which is the reverse of the URI
        // overload where it is added first and just two named schemas are moved.
        result.addPrimarySchema(entrySchema);
        return result;
    }
    // プライマリスキーマを、入り口スキーマに移す。
    private void movePrimarySchemasToEntrySchema(TaxonomySet taxonomySet, XMLSchema entrySchema)
    {
        // Every primary schema becomes a base of the entry schema, in list order.
        XBRLDocumentList psList = taxonomySet.getPrimarySchemas();
        int pslistSize = psList.size();
        // Schemas are collected in the first loop and removed only in the second, so the index
        // walk over psList runs without any removal in between.
        List pslist = new ArrayList();
        for (int i = 0; i < pslistSize; i++) {
            XMLSchema pschema = (XMLSchema)psList.get(i);
            entrySchema.addBaseSchema(pschema);
            pslist.add(pschema);
        }
        for (int i = 0; i < pslistSize; i++) {
            taxonomySet.removePrimarySchema((XMLSchema)pslist.get(i));
        }
    }

    /**
     * テーブルプロパティシートの解析。
     * @param tableSheet ワークシート。
     * @return テーブルプロパティマップ。
     */
    private Map analyzeTablePropertySheet(Sheet tableSheet)
    {
        // A LinkedHashMap keeps the order of the TABLES rows, which later decides the order in
        // which sheets are analysed.
        Map tablePropertyMap = new LinkedHashMap();
        
        //1段目をタイトル行として、タイトル行の各セルを走査する。
        Row titleRow = tableSheet.getRow(0);
        if (titleRow == null) {
            return null;
        }
        // Headings are located by exact text anywhere in row 0, so the six columns may appear in
        // any order; any heading not found yields -1, and the whole sheet is then treated as
        // incorrect.
        int colPrefix = getTablePropertyColumnNumber(titleRow, "Prefix");
        int colNameSpace = getTablePropertyColumnNumber(titleRow, "Namespace");
        int colFilename = getTablePropertyColumnNumber(titleRow, "File name");
        int colTableLinkRole = getTablePropertyColumnNumber(titleRow, "RoleURI beginning");
        int colTableIdBeg = getTablePropertyColumnNumber(titleRow, "Role ID beginning");
        int colTableDefBeg = getTablePropertyColumnNumber(titleRow, "Role definition beginning");
        if (colPrefix == -1 || colNameSpace == -1 || colFilename == -1 || colTableLinkRole == -1 || colTableIdBeg == -1 || colTableDefBeg == -1) {
            return null;
        }
        
        //2段目から最終段目までの各行について走査する。
        int firstRowNum = 1; //タイトル行次からの行番号
        int lastRowNum = tableSheet.getLastRowNum();
        // Data rows run from row 1 to getLastRowNum inclusive, and rows that were never created
        // are skipped.
        for (int n = firstRowNum; n <= lastRowNum; n++) {
            Row tablePropertyRow = tableSheet.getRow(n);
            if (tablePropertyRow == null) {
                continue;         //飛ばして次の行へ。
            }
            TableProperty tablePropertyInfo = new TableProperty();
            tablePropertyInfo.prefix= getTablePropertyValue(tablePropertyRow, colPrefix);
            tablePropertyInfo.namespace = getTablePropertyValue(tablePropertyRow, colNameSpace);
            tablePropertyInfo.filename = getTablePropertyValue(tablePropertyRow, colFilename);
            tablePropertyInfo.begRoleUri = getTablePropertyValue(tablePropertyRow, colTableLinkRole);
            tablePropertyInfo.begRoleId = getTablePropertyValue(tablePropertyRow, colTableIdBeg);
            tablePropertyInfo.begRoleDef = getTablePropertyValue(tablePropertyRow, colTableDefBeg);
            // A row missing any of the six values is dropped silently. Rows are keyed by prefix,
            // so a repeated prefix replaces the earlier TableProperty while keeping the earlier
            // entry's position in the map.
            if (tablePropertyInfo.prefix != null && tablePropertyInfo.namespace != null
                    && tablePropertyInfo.filename != null && tablePropertyInfo.begRoleUri != null
                    && tablePropertyInfo.begRoleId != null  && tablePropertyInfo.begRoleDef != null) {
                tablePropertyMap.put(tablePropertyInfo.prefix, tablePropertyInfo);
            }
        }
        
        return tablePropertyMap;
    }
    
    //
    // 指定の行から、指定の文字列値をもつセルの列番号を取得する。
    //
    private int getTablePropertyColumnNumber(Row row, String cellValue)
    {
        // In Apache POI getLastCellNum is one past the last cell index, so the exclusive bound
        // covers the final cell; a row with no cells gives -1 for both bounds and the loop does
        // not run.
        short begin = row.getFirstCellNum();
        short end = row.getLastCellNum();
        for (short i = begin; i < end; i++) {
            Cell cell = row.getCell(i);
            if (cell == null) {
                continue;
            }
            String value = Utility.getCellValueAsString(cell);
            if (cellValue.equals(value)) {
                return i;
            }
        }
        return -1;
    }
    //
    // 指定の行から、特定の列位置から、表定義値を取得する。
    //
    private String getTablePropertyValue(Row row, int cellNumber) {
        // Both a missing cell and an empty string come back as null, so callers need only one null
        // check to tell that a required value is absent.
        String value = null;
        Cell cell = row.getCell(cellNumber);
        if (cell != null) {
            value = Utility.getCellValueAsString(cell);
            if ("".equals(value)) {
                value = null;
            }
        }
        return value;
    }
    
    //
    // 表定義マップ値をダンプする。
    //
    private void dumpTablePropertyMap(Map tablePropertyMap)
    {
        // Debug output to standard out; each entry prints as "[key]
        // prefix,namespace,prefix,filename,roleUri,roleId,roleDef", with the prefix appearing
        // twice in the value part.
        Iterator iter = tablePropertyMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String key = (String)entry.getKey();
            System.out.print("[" + key + "] ");
            TableProperty value = (TableProperty)entry.getValue();
            StringBuffer buf = new StringBuffer();
            buf.append(value.prefix).append(",").append(value.namespace);
            buf.append(",").append(value.prefix).append(",").append(value.filename);
            buf.append(",").append(value.begRoleUri);
            buf.append(",").append(value.begRoleId);
            buf.append(",").append(value.begRoleDef);
            System.out.println(buf.toString());
        }
    }

    /**
     * テーブル(ワークシート）内の一つのテーブルの解析処理。
     * @param sheet ワークシート。
     * @param dimensionalInstance ディメンションインスタンス。
     * @param cellOfTableTitle ワークシート内のテーブルタイトルセル。
     * @return テーブル情報。
     * @throws Exception 例外を処理した。
     */
    private TableInfo analyzeTableSheet_sub(Sheet sheet, DimensionalInstance dimensionalInstance, Cell cellOfTableTitle) throws Exception
    {
        // Steps run in a fixed order: title, table name, header naming cells, axis marker cells,
        // header trees, the axis rows sized by those trees, the body, the member checks, the
        // aspects and the assertions. Any null return discards this table only.
        TableInfo info = new TableInfo();
        
        //結合セルのマップを取得する。(結合されたセルの復元で使用する。)
        Map spannedFirstCell2CellRangeAddressMap = getSpannedFirstCell2CellRangeAddressMap(sheet);
        
        //引数に指定されたテーブルタイトルセルの右隣のセルからテーブルタイトルを取得する。
        info.tableTitle = Utility.getCellValueAsString(getNextCell(cellOfTableTitle, false));
        // The title is taken from the cell to the right of the "Table Title" cell; a null title
        // stops this table with a warning.
        if (info.tableTitle == null) {
            if (errorHandler != null) {
                BusinessTemplateException ex = new BusinessTemplateException("Table Title: Not found.");
                errorHandler.warning(ex);
            }
            return null;
        }

        //テーブル名(Table1,Table2...)のセルを取得する。
        TableHeaderInfo tableHeaderInfo = new TableHeaderInfo();
        // The name cell is the first column-A cell below the title whose value starts with
        // "Table", such as "Table1"; without one, this table is skipped.
        tableHeaderInfo.tableName = getTableName(sheet, cellOfTableTitle);
        if (tableHeaderInfo.tableName == null) {
            if (errorHandler != null) {
                BusinessTemplateException ex = new BusinessTemplateException("Table Name: Not found.");
                errorHandler.warning(ex);
            }
            return null;
        }
        
        //x-axis(x方向のヘッダ行)に関する情報を保持するオブジェクトを取得する。
        tableHeaderInfo.tableHeaderName_X = getTableHeaderName(tableHeaderInfo.tableName, true, spannedFirstCell2CellRangeAddressMap);
        //y-axis(y方向のヘッダ行)に関する情報を保持するオブジェクトを取得する。
        tableHeaderInfo.tableHeaderName_Y = getTableHeaderName(tableHeaderInfo.tableName, false, spannedFirstCell2CellRangeAddressMap);
        if (tableHeaderInfo.tableHeaderName_X != null && tableHeaderInfo.tableHeaderName_Y == null) {
            //yヘッダが解析できない場合は何もしない。
        }

        //テンプレートに記述されたxヘッダ・y ヘッダを保持するDimensionHeaderNameを取得する。
        DimensionHeaderInfo dimensionHeaderInfo = new DimensionHeaderInfo();
        // The x-axis marker is searched in the column of the y header's last naming cell, the
        // z-axis marker one column further right, and the y-axis marker in the row of the x
        // header's last naming cell. Each falls back to the table name cell when that header is
        // absent.
        dimensionHeaderInfo.dimensionHeaderName_x = getDimensionHeaderNameX(tableHeaderInfo);
        dimensionHeaderInfo.dimensionHeaderName_y = getDimensionHeaderNameY(tableHeaderInfo);
        dimensionHeaderInfo.dimensionHeaderName_z = getDimensionHeaderNameZ(tableHeaderInfo);
        // With neither an x-axis nor a y-axis marker there are no dimension rows to relate to the
        // headers, so the table is dropped.
        if (dimensionHeaderInfo.dimensionHeaderName_x == null && dimensionHeaderInfo.dimensionHeaderName_y == null) {
            return null;
        }
        
        // テーブルヘッダ(丸四角のセルを含む領域)のY抽象性の解析。
        if(tableHeaderInfo.tableHeaderName_Y != null) {
            // A y "header label" naming cell that is not merged across columns means a single
            // label column nested by indentation; a label merged across N columns means N columns
            // of header generations.
            if (tableHeaderInfo.tableHeaderName_Y.label.isColSpan() == false) {
                // 単独のヘッダの場合。
                info.rootTableHeader_Y = getRootTableHeaderY_single(tableHeaderInfo, info.tableHeaders_Y);
            } else {
                // 複数のヘッダの場合。
                info.rootTableHeader_Y = getRootTableHeaderY_multi(tableHeaderInfo, spannedFirstCell2CellRangeAddressMap, info.tableHeaders_Y);
            }
            // The header count is the length of the flat header list filled by the builder; it
            // fixes how many member cells each y dimension column holds and how many body rows are
            // read.
            tableHeaderInfo.tableHeaderSize_Y = info.tableHeaders_Y.size();
        }
        
        // テーブルヘッダ(丸四角のセルを含む領域)のX抽象性の解析。
        if(tableHeaderInfo.tableHeaderName_X != null) {
            // For x the test is on row merging: a "header label" naming cell merged down N rows
            // gives N rows of header generations, and an unmerged one gives a single flat row of
            // labels.
            if (tableHeaderInfo.tableHeaderName_X.label.isRowSpan() == false) {
                // 単独のヘッダの場合。
                info.rootTableHeader_X = getRootTableHeaderX_single(tableHeaderInfo, info.tableHeaders_X);
            } else {
                // 複数のヘッダの場合。
                info.rootTableHeader_X = getRootTableHeaderX_multi(tableHeaderInfo, spannedFirstCell2CellRangeAddressMap, info.tableHeaders_X);
            }
            tableHeaderInfo.tableHeaderSize_X = info.tableHeaders_X.size();
        }
        
        // X抽象性の無い、ヘッダごとのディメンション、フィルタ軸・サブアスペクト情報単体を保持。
        if (dimensionHeaderInfo.dimensionHeaderName_x != null) {
            // Dimension and aspect rows below the x-axis marker read exactly one value per x
            // header, so the header trees must be built before this call.
            setDimensionMemberInfoX(info, dimensionHeaderInfo.dimensionHeaderName_x.getCell(), tableHeaderInfo.tableHeaderSize_X);
            // フィルタ軸に適合する引数を、解析しセットする。
            int num = info.filterNodeInfos_X.size();
            for (int i = 0; i < num; i++) {
                // setFilterInfo acts only on typed-dimension filters; other kinds of filter are
                // kept with just their name and parameters.
                setFilterInfo(dimensionalInstance, info, (FilterAxisInfo)info.filterNodeInfos_X.get(i));
            }
        }

        // Y抽象性の無い、ディメンション、フィルタ軸・サブアスペクト情報を保持。
        if (dimensionHeaderInfo.dimensionHeaderName_y != null) {
            setDimensionMemberInfoY(info, dimensionHeaderInfo.dimensionHeaderName_y.getCell(), tableHeaderInfo.tableHeaderSize_Y);
            // フィルタ軸に適合する引数を、解析しセットする。
            int num = info.filterNodeInfos_Y.size();
            for (int i = 0; i < num; i++) {
                setFilterInfo(dimensionalInstance, info, (FilterAxisInfo)info.filterNodeInfos_Y.get(i));
            }
        }

        if (dimensionHeaderInfo.dimensionHeaderName_z != null) {
            // The z-axis has no header cells, so its dimension rows are variable length rather
            // than sized to a header count.
            setDimensionMemberInfoZ(info, dimensionHeaderInfo.dimensionHeaderName_z.getCell());
            // フィルタ軸に適合する引数を、解析しセットする。
            int num = info.filterNodeInfos_Z.size();
            for (int i = 0; i < num; i++) {
                setFilterInfo(dimensionalInstance, info, (FilterAxisInfo)info.filterNodeInfos_Z.get(i));
            }
        }

        //ヘッダ部でない、データ部を走査する。
        info.tableBody = getTableBody(tableHeaderInfo);
        
        // xヘッダに対して、ディメンション−メンバ情報、(x軸の)ディメンション−メンバごとの解析。
        boolean isValidX = true;
        if (info.dimMemInfoMap_X != null) {
            if (errorHandler != null) errorHandler.message("Check Dimension-Member List [x-axis].");
            // Members are resolved before setDimensionMember links them to headers, so each
            // DimensionMemberInfo already carries its dimension item, domain member or base item.
            // A failure on one axis does not stop the checks on the other axes.
            isValidX = checkDimensionMemberList(dimensionalInstance, info.dimMemInfoMap_X);
            setDimensionMember(info.tableHeaders_X, info.dimMemInfoMap_X);
        }
        // yヘッダに対して、ディメンション−メンバ情報、(y軸の)ディメンション−メンバごとの解析。
        boolean isValidY = true;
        if (info.dimMemInfoMap_Y != null) {
            if (errorHandler != null) errorHandler.message("Check Dimension-Member List [y-axis].");
            isValidY = checkDimensionMemberList(dimensionalInstance, info.dimMemInfoMap_Y);
            setDimensionMember(info.tableHeaders_Y, info.dimMemInfoMap_Y);
        }
        // zヘッダに対して、ディメンション−メンバ情報、(z軸の)ディメンション−メンバごとの解析。
        boolean isValidZ = true;
        if (info.dimMemInfoMap_Z != null) {
            if (errorHandler != null) errorHandler.message("Check Dimension-Member List [z-axis].");
            // The z members are expanded into every combination across z dimensions, with one
            // dummy TableHeader per combination.
            isValidZ = checkDimensionMemberList(dimensionalInstance, info.dimMemInfoMap_Z);
            // zヘッダは、テーブルヘッダ(丸四角のセルを含む領域)の抽象性はないので、ダミーの(テーブルヘッダ)オブジェクトに展開する。
            info.tableHeaders_Z = expandDimMemInfoMap_Z(info.dimMemInfoMap_Z);
        }
        // The non-short-circuit & combines flags from checks that all ran already, so every member
        // warning has been issued before the table is dropped.
        if ((isValidX & isValidY & isValidZ) == false) {
            // ディメンション−メンバ情報が正しくないため、処理を終了する。
            BusinessTemplateException ex = new BusinessTemplateException("Stop processing the current sheet ("
                    + sheet.getSheetName() + "), because dimension-member information written around the table isn't correct.");
            if (errorHandler != null) {
                errorHandler.warning(ex);
            }
            return null;
        }
        
        // アスペクト情報(サブアスペクト情報)の設定。
        // xヘッダに対して。
        if (info.aspectInfos_X != null) {
            // Aspect values are matched to headers by position; both lists were sized to the same
            // header count when the aspect rows were read.
            setSubAspectInfo(info.tableHeaders_X, info.aspectInfos_X);
        }
        // yヘッダに対して。
        if (info.aspectInfos_Y != null) {
            setSubAspectInfo(info.tableHeaders_Y, info.aspectInfos_Y);
        }

        // 値のチェック情報(ValueAssertion)を設定する。
        info.valueAssertions_col = getValueAssertionList(sheet, spannedFirstCell2CellRangeAddressMap, info.tableBody.cellLeftTop, info.factVariableInfoMap, info.booleanFilterInfoMap, (short) 0);
        info.valueAssertions_row = getValueAssertionList(sheet, spannedFirstCell2CellRangeAddressMap, info.tableBody.cellLeftTop, info.factVariableInfoMap, info.booleanFilterInfoMap, (short) 1);
        info.valueAssertions_cell = getValueAssertionList(sheet, spannedFirstCell2CellRangeAddressMap, info.tableBody.cellLeftTop, info.factVariableInfoMap, info.booleanFilterInfoMap, (short) 2);

        return info;       //テーブル(ワークシート内のテーブル)の情報を渡す。
    }

    //
    // Value Assertionリストを取得する。
    //
    private List getValueAssertionList(Sheet sheet, Map spannedFirstCell2CellRangeAddressMap, Cell cellLeftTopOfTable, Map factVariableInfoMap, Map booleanFilterInfoMap, short valueAssertionType) {

        // Expected layout: the list title cell, a "rule-id" cell just below it that may be merged
        // down over several header rows, header columns to its right, then one data row per rule
        // until the rule-id cell is empty.
        List aList = new ArrayList();
        
        // Value Assertionリストのタイトルセルを取得する。
        Cell titleOfValueAssertionList = getTitleOfValueAssertionList(sheet, valueAssertionType);
        // A missing title, a header that does not start with "rule-id", or a header with no
        // columns each yields an empty list rather than null.
        if (titleOfValueAssertionList == null) return aList;
        
        // Value Assertionリストのヘッダ行の領域の行数を取得する。
        int rowNum = getHeaderYSizeOfValueAssertionList(titleOfValueAssertionList, spannedFirstCell2CellRangeAddressMap);
        if (rowNum <= 0) {
            return aList;
        }

        // Value Assertionリストのヘッダ行の領域を、２次元配列作成する。
        List headerOfValueAssertionList = getHeadersOfValueAssertionList(titleOfValueAssertionList, spannedFirstCell2CellRangeAddressMap, rowNum);
        int colNum = headerOfValueAssertionList.size();
        if (colNum <= 0) {
            return aList;
        }

        // テンプレートに書かれたValueAssertion情報を取得する。
        for (Cell valueOfValueAssertionList = getFirstRuleIdOfValueAssertionList(titleOfValueAssertionList, rowNum); valueOfValueAssertionList != null; valueOfValueAssertionList = getNextCell(valueOfValueAssertionList, true))
        {
            // An empty rule-id ends the list; the loop also ends when no cell exists below the
            // current one.
            String rule_id = Utility.getCellValueAsString(valueOfValueAssertionList);
            if ("".equals(rule_id)) { //ルールIDがセットされていないなら終了。
                break;
            }
            aList.add(getValueAssertionInfo(valueOfValueAssertionList, colNum, headerOfValueAssertionList, cellLeftTopOfTable, factVariableInfoMap, booleanFilterInfoMap, valueAssertionType));
        }
        
        return aList;
    }
    
    //
    // 指定のセルの横の結合数を取得する。
    //
    private int getColSpan(Cell cell, Map spannedFirstCell2CellRangeAddressMap) {
        // Only the exact top-left cell object of a merged region is a key, so any other cell,
        // including one inside a merge, gets 1. For example, a region B2:D3 gives a column span of
        // 3 and a row span of 2.
        CellRangeAddress ca = (CellRangeAddress)spannedFirstCell2CellRangeAddressMap.get(cell);
        int colSpan = 1;
        if (ca != null) {
            colSpan = ca.getLastColumn() - ca.getFirstColumn() + 1;
        }
        return colSpan;
    }

    //
    // 指定のセルの縦の結合数を取得する。
    //
    private int getRowSpan(Cell cell, Map spannedFirstCell2CellRangeAddressMap) {
        CellRangeAddress ca = (CellRangeAddress)spannedFirstCell2CellRangeAddressMap.get(cell);
        int rowSpan = 1;
        if (ca != null) {
            rowSpan = ca.getLastRow() - ca.getFirstRow() + 1;
        }
        return rowSpan;
    }
    
    //
    // Value Assertionリストのタイトルセルを取得する。
    //
    private Cell getTitleOfValueAssertionList(Sheet sheet, short valueAssertionType) {

        int firstRowNum = sheet.getFirstRowNum(); //座標0(一行目)からの行数。
        int lastRowNum = sheet.getLastRowNum(); //座標0(一行目)からの行数。
        // Rows are scanned from the first row up to, but not including, getLastRowNum, and cells
        // across each row; the first cell whose text equals the selected title wins, in row-major
        // order.
        for (int r = firstRowNum; r < lastRowNum; r++) {
            Row row = sheet.getRow(r);
            if (row == null) { //行のオブジェクトがnullの可能性があるのでnullチェックを行う。
                continue;
            }
            int firstColNum = row.getFirstCellNum(); //座標0からの列数。
            int lastColNum = row.getLastCellNum(); //座標0からの列数。
            for (int c = firstColNum; c < lastColNum; c++) {
                Cell cell = row.getCell(c);
                if (cell == null) { //セルのオブジェクトがnullの可能性があるのでnullチェックを行う。
                    continue;
                }
                String cellValue = Utility.getCellValueAsString(cell); //セルの値。
                // valueAssertionType is used directly as the index into ValueAssertionInfo.TITLES.
                if (ValueAssertionInfo.TITLES[valueAssertionType].equals(cellValue)) return cell;
            }
        }
        
        return null;
    }

    //
    // Value Assertionリストのヘッダ行の領域の行数を取得する。
    //
    private int getHeaderYSizeOfValueAssertionList(Cell titleOfValueAssertionList, Map spannedFirstCell2CellRangeAddressMap) {

        // The header height equals the row span of the "rule-id" cell right below the title; a
        // "rule-id" cell merged over 4 rows gives 4 header rows, and anything other than "rule-id"
        // gives 0.
        Cell firstCellOfHeader = getNextCell(titleOfValueAssertionList, true);
        if (firstCellOfHeader == null) {
            return 0;
        }
        String cellValue = Utility.getCellValueAsString(firstCellOfHeader);
        if ("rule-id".equals(cellValue) == false) { //"rule-id"でないのならＮＧ。
            return 0;
        }
        
        return getRowSpan(firstCellOfHeader, spannedFirstCell2CellRangeAddressMap);
    }
    
    //
    // Value Assertionリストのヘッダ行から、ヘッダ列リストを取得する。
    // 各要素は、値の出現順の値が入ったString []配列である。
    //
    private List getHeadersOfValueAssertionList(Cell titleOfValueAssertionList, Map spannedFirstCell2CellRangeAddressMap, int rowNum) {
        List aList = new ArrayList();
        Cell firstCell = getNextCell(titleOfValueAssertionList, true);
        if (firstCell == null) {
            return aList;
        }
        String cellValue = Utility.getCellValueAsString(firstCell);
        if ("rule-id".equals(cellValue) == false) { //"rule-id"でないのならＮＧ。
            return aList;
        }
        
        // The previous column's values start as all empty strings; each new column inherits them
        // where its own cells are empty, so a heading merged across several columns carries into
        // each of them.
        String [] lastHeaderArray = new String[rowNum];
        for (int i = 0; i < rowNum; i++) lastHeaderArray[i] = "";
        
        int colSpanCount = 0;
        Cell cell = firstCell;
        // The walk continues while inside the span of a merged top cell even when the text is
        // empty, and otherwise only while the top cell has text. For "messages" merged over 4
        // columns the count goes 4, 3, 2, 1, 0, so all four columns are taken.
        while (cell != null && (colSpanCount != 0 || "".equals(Utility.getCellValueAsString(cell)) == false))
        {
            lastHeaderArray = getHeaderArray(cell, spannedFirstCell2CellRangeAddressMap, rowNum, lastHeaderArray);
            aList.add(lastHeaderArray);
            
            if (colSpanCount == 0) {
                colSpanCount = getColSpan(cell, spannedFirstCell2CellRangeAddressMap);
            }
            colSpanCount--;
            cell = getNextCell(cell, false); //次の列のヘッダセルを取得する。
        }
        
        return aList;
    }
    
    //
    // 横軸の指定のセルを頭にして、縦の一列の文字列(セルの値)配列を取得する。結合されたセルの名前は複写して取得する。
    //
    private String [] getHeaderArray(Cell cell, Map spannedFirstCell2CellRangeAddressMap, int rowNum, String [] lastHeaderArray) {
        // The span is that of the column's top cell. If the top cell is merged downward, empty
        // cells below it store "", as with "rule-id" over 4 rows giving ["rule-id","","",""].
        // Otherwise empty cells inherit the previous column, as with "messages" repeated under a
        // merge.
        int rowSpan = getRowSpan(cell, spannedFirstCell2CellRangeAddressMap);
        String ss [] = new String[rowNum];
        Cell c = cell;
        for (int i = 0; i < rowNum; i++) {
            ss[i] = lastHeaderArray[i]; //この列のヘッダ値が空のときのために、前列の値をセットしておく。
            // Once the walk runs past the last existing cell, every remaining slot keeps the
            // inherited value.
            if (c == null) {
                continue;
            }
            String sv = Utility.getCellValueAsString(c);
            if ("".equals(sv) == false) {
                ss[i] = sv;
            } else {
                //値が空でかつ、結合されたセルならそのまま値をセットする。
                if (rowSpan > 1) {
                    ss[i] = sv;
                }
            }
            c = getNextCell(c, true); //次の行のセルへ行く。
        }
        return ss;
    }
    
    //
    // Value Assertionリストの最初の行(Rule-IDセル)の最初のセルを取得する。
    //
    private Cell getFirstRuleIdOfValueAssertionList(Cell titleOfValueAssertionList, int rowNum) {
        // The first rule row lies rowNum cells below the "rule-id" header cell; a header at row 10
        // spanning 4 rows puts the first rule at row 14.
        Cell firstCellOfHeader = getNextCell(titleOfValueAssertionList, true);
        if (firstCellOfHeader == null) {
            return null;
        }
        String cellValue = Utility.getCellValueAsString(firstCellOfHeader);
        if ("rule-id".equals(cellValue) == false) { //"rule-id"でないのならＮＧ。
            return null;
        }
        Cell cell = firstCellOfHeader;
        for (int i = 0; i < rowNum; i++) {
            cell = getNextCell(cell, true);
        }
        return cell;
    }

    //
    // Value Assertionヘッダリストの内容をダンプする。
    //
    private void dumpHeaderOfValueAssertionList(List headerOfValueAssertionList) {
        // Debug output: one line per header column, listing its header values top to bottom
        // separated by commas.
        int vnum1 = headerOfValueAssertionList.size();
        for (int n = 0; n < vnum1; n++) {
            String [] ss = (String [])headerOfValueAssertionList.get(n);
            int snum = ss.length;
            System.out.print("  ");
            for (int i = 0; i < snum; i++) {
                System.out.print(ss[i]);
                if (i < snum-1) {
                    System.out.print(",");
                }
            }
            System.out.println("");
        }
    }
    
    //
    // ValueAssertionInfoを取得する。
    //
    private ValueAssertionInfo getValueAssertionInfo(Cell valueOfValueAssertionList, int colNum, List headerOfValueAssertionList, Cell cellLeftTopOfTable, Map factVariableInfoMap, Map booleanFilterInfoMap, short valueAssertionType) {
        // Reads up to colNum cells across the rule row, pairing cell n with header column n, and
        // stops early at a missing cell.
        ValueAssertionInfo vAssertion = new ValueAssertionInfo();
        vAssertion.type = valueAssertionType;
        
        Cell c = valueOfValueAssertionList;
        for (int n = 0; n < colNum; n++){
            if (c == null) {
                break;
            }
            setValueAssertionInfo((String [])headerOfValueAssertionList.get(n), c, vAssertion, cellLeftTopOfTable, factVariableInfoMap, booleanFilterInfoMap);
            c = getNextCell(c, false);
        }
        
        //メッセージ文字列を解析してフィールドをセットする。
        vAssertion.analyzeMessageString(cellLeftTopOfTable, factVariableInfoMap, booleanFilterInfoMap);
        
        return vAssertion;
    }
    
    //
    // ValueAssertionInfoのフィールドに値をセットする。
    //
    private void setValueAssertionInfo(String [] ss, Cell cell, ValueAssertionInfo vAssertion, Cell cellLeftTopOfTable, Map factVariableInfoMap, Map booleanFilterInfoMap) {
        // Dispatch uses only the top header value of the column; columns with any other name are
        // ignored.
        String column_name = ss[0];
        
        if ("rule-id".equals(column_name)) {
            vAssertion.rule_id = Utility.getCellValueAsString(cell);
        }
        else if ("aspectModel".equals(column_name)) {
            String v = Utility.getCellValueAsString(cell);
            // Only the two listed aspect models are accepted; any other text leaves the field as
            // it was.
            if ("dimensional".equals(v) || "non-dimensional".equals(v)) {
                vAssertion.aspectModel = v;
            }
        }
        else if ("implicitFiltering".equals(column_name)) {
            // Comparison is case-insensitive, so "TRUE" and "True" both count; any other text
            // leaves the default in place.
            String v = Utility.getCellValueAsString(cell).toLowerCase();
            if ("true".equals(v) || "false".equals(v)) {
                vAssertion.implicitFiltering = Boolean.parseBoolean(v);
            }
        }
        else if ("expression".equals(column_name)) {
            // The expression is analysed as soon as its column is read, against the body's
            // top-left cell and the two shared maps.
            vAssertion.expression = Utility.getCellValueAsString(cell, false);
            
            // 解析しＢｏｏｌｅａｎ式をセットする。
            vAssertion.analyzeExressionString(cellLeftTopOfTable, factVariableInfoMap, booleanFilterInfoMap);
        }
        else if ("rows".equals(column_name)
        		|| "columns".equals(column_name)
        		|| "range".equals(column_name)) {
        	// Rows, columns and range all write the same field, so when a row holds more than one
        	// of these columns the rightmost one wins.
        	vAssertion.range = Utility.getCellValueAsString(cell, false);
        	
        	// 解析しＢｏｏｌｅａｎ範囲式をセットする。
        	vAssertion.analyzeRangeString(cellLeftTopOfTable, booleanFilterInfoMap);
        }
        else if ("z-axis".equals(column_name)) {
        	vAssertion.z_axis = Utility.getCellValueAsString(cell, false);
        }
        else if ("multiInstance".equals(column_name)) {
            String v = Utility.getCellValueAsString(cell).toLowerCase();
            if ("true".equals(v) || "false".equals(v)) {
                vAssertion.multiInstance = Boolean.parseBoolean(v);
            }
        }
        else if ("preconditions".equals(column_name)) {
            vAssertion.preconditions = Utility.getCellValueAsString(cell, false);
            
            // 解析しＢｏｏｌｅａｎ式をセットする。
            vAssertion.analyzePreconditionsString(cellLeftTopOfTable, factVariableInfoMap, booleanFilterInfoMap);
        }
        else if ("messages".equals(column_name)) {
            // A messages column needs a header at least four rows tall, since slots 1 to 3 supply
            // the language, the resource role and the satisfied flag. Any flag text other than
            // "satisfied" counts as unsatisfied.
            MessageInfo mi = new MessageInfo();
            mi.lang = ss[1];
            mi.setResourceRole(ss[2]);
            if ("satisfied".equals(ss[3])) {
                mi.isSatisfied = true;
            } else {
                mi.isSatisfied = false; //"unsatisfied"
            }
            mi.message = Utility.getCellValueAsString(cell, false);
            vAssertion.msgInfos.add(mi);
        }
    }
    
    //
    // セル範囲（セル結合）の最初の（最も左上の）セルと、そのセル範囲アドレスとのマップ(HashMap)を取得する。
    // Key-value: 結合された最初のセル, セル範囲アドレス
    //
    private Map getSpannedFirstCell2CellRangeAddressMap(Sheet sheet) {
        // Each merged region is stored under its top-left cell as returned by the row, so later
        // lookups must pass that same cell object to find the region.
        Map cMap = new HashMap();
        int num1 = sheet.getNumMergedRegions(); //セル範囲数(セル結合の数)。
        for (int i = 0; i < num1; i++) {
            CellRangeAddress ca = sheet.getMergedRegion(i); //セル範囲アドレス(セル範囲)を取得する。
            Row row = sheet.getRow(ca.getFirstRow()); 
            cMap.put(row.getCell(ca.getFirstColumn()), ca);
        }
        return cMap;
    }
    
    //
    // テーブルタイトル名が一致しているか否かを判定し結果を返す。
    //
    private boolean isTableTitleNameCellMatched(String cellValue) {
        // Only the exact text "Table Title" qualifies; surrounding spaces or other casing do not
        // match.
        if (cellValue == null) {
            return false;
        }
        //「Table Title」ならテーブルタイトルセルとみなす。
        return cellValue.equals("Table Title");
    }
    
    //
    // テーブルタイトル複数個のセルのListを取得する。
    //
    private List getTableTitleNameCells(Sheet sheet) {
        // Only column A is checked, from the first row up to but not including getLastRowNum, so
        // the list and the order of analysis follow the title cells from top to bottom.
        List cList = new ArrayList();

        int firstRowNum = sheet.getFirstRowNum(); //座標0（一行目）からの行数。
        int lastRowNum = sheet.getLastRowNum(); //座標0（一行目）からの行数。
        //最初の行から最終行のセルの探索。
        for (int r = firstRowNum; r < lastRowNum; r++) {
            Row row = sheet.getRow(r);
            if (row == null) { //行のオブジェクトがnullの可能性があるのでnullチェックを行う。
                continue;
            }
            Cell cell = row.getCell(0); //一列目のみが対象。
            if (cell == null) { //セルのオブジェクトがnullの可能性があるのでnullチェックを行う。
                continue;
            }
            String cellValue = Utility.getCellValueAsString(cell); //セルの値。
            if (this.isTableTitleNameCellMatched(cellValue)) { //「Table Title」ならテーブルタイトルセルとみなす。
                cList.add(cell);
            }
        }
        
        return cList;
    }
    
    //
    // テーブル名セルが一致しているか否かを判定し結果を返す。
    //
    private boolean isTableNameMatched(String cellValue) {
        // Only a prefix test, so "Table1", "Table2" and similar names all qualify.
        if (cellValue == null) {
            return false;
        }
        //「Table」ならテーブル名セルとみなす。
        return cellValue.startsWith("Table");
    }
    
    //
    // テーブル名(「Table1」「Table2」…)のCellWrapperを取得する。
    //
    private CellWrapper getTableName(Sheet sheet, Cell cellOfTableTitle) {

        //テーブルタイトルセルを起点にして、その次の行から最終行にかけてテーブル名を探す。
        int firstRowNum = sheet.getFirstRowNum(); //座標0（一行目）からの行数。
        // The search starts one row below the given title cell, so each table picks the first name
        // cell after its own title.
        if (cellOfTableTitle != null) {
            firstRowNum = cellOfTableTitle.getRowIndex() + 1;
        }
        int lastRowNum = sheet.getLastRowNum(); //座標0（一行目）からの行数。
        //最初の行から最終行のセルの探索。
        for (int r = firstRowNum; r < lastRowNum; r++) {
            Row row = sheet.getRow(r);
            if (row == null) { //行のオブジェクトがnullの可能性があるのでnullチェックを行う。
                continue;
            }
            Cell cell = row.getCell(0); //一列目のみが対象。
            if (cell == null) { //セルのオブジェクトがnullの可能性があるのでnullチェックを行う。
                continue;
            }
            String cellValue = Utility.getCellValueAsString(cell); //セルの値。
            if (this.isTableNameMatched(cellValue)) { //「Table」ならテーブル名セルとみなす。
                return new CellWrapper(cell);
            }
        }
        
        return null;
    }
    
    //
    // cell_formatヘッダ名の記述が一致しているか否かを判定し結果を返す。
    //
    private boolean isCellFormatHeaderNameMatched(String cellValue) {
        // The naming cells are matched by leading text "cell value", "header label" or
        // "reference", while the documentation cell is matched by trailing text instead.
        if (cellValue == null) {
            return false;
        }
        //「cell value」ならセルのフォーマットの記述セルとみなす。
        return cellValue.startsWith("cell value");
    }
    
    //
    // labelヘッダ名の記述が一致しているか否かを判定し結果を返す。
    //
    private boolean isLabelHeaderNameMatched(String cellValue) {
        if (cellValue == null) {
            return false;
        }
        //「header label」ならラベルの記述セルとみなす。
        return cellValue.startsWith("header label");
    }
    
    //
    // refヘッダ名の記述が一致しているか否かを判定し結果を返す。
    //
    private boolean isReferenceHeaderNameMatched(String cellValue) {
        if (cellValue == null) {
            return false;
        }
        //「reference」ならreferenceの記述セルとみなす。
        return cellValue.startsWith("reference");
    }
    
    //
    // noヘッダ名の記述が一致しているか否かを判定し結果を返す。
    //
    private boolean isNoHeaderNameMatched(String cellValue) {
        if (cellValue == null) {
            return false;
        }
        //「documentation」で終わるなら注記・metaタグの記述セルとみなす。
        return cellValue.endsWith("documentation");
    }

    //
    // 現在のセルwrapper（wr）に対して通常の隣のセルを取得する。
    //
    private Cell getNextCell(CellWrapper wr, boolean isYAxis) {
        // The normal step uses the wrapper's span to jump past its merged area; a label at row 5
        // merged over 3 rows leads to row 8. The other mode steps a single cell.
        return this.getNextCell(wr, isYAxis, true);
    }
    //
    // 現在のセルwrapper（wr）に対して隣のセルを取得する。
    //
    private Cell getNextCell(CellWrapper wr, boolean isYAxis, boolean isNormalWay) {
        CellPos currPos = wr.getPos();
        int rowOffset = 0;
        int colOffset = 0;
        if (isYAxis) {
            rowOffset = (isNormalWay) ? wr.getSpan().row : 1;
        } else {
            colOffset = (isNormalWay) ? wr.getSpan().col : 1;
        }
        // A row that does not exist yields null; otherwise the row's cell at the offset position
        // is returned, which may itself be null.
        Row row = wr.getCell().getSheet().getRow(currPos.row+rowOffset);
        if (row == null) {
            return null;
        }
        return row.getCell(currPos.col+colOffset);
    }
    
    //
    // ヘッダ名セル群を取得する。
    //
    private TableHeaderName getTableHeaderName(CellWrapper tableName, boolean isYAxis, Map spannedFirstCell2CellRangeAddressMap) {
        // Naming cells run from the table name cell downward for the x header and rightward for
        // the y header. The order is an optional "cell value", a required "header label", then
        // optional reference and documentation cells in either order, with lastCell ending at the
        // final one.
        TableHeaderName headerName = new TableHeaderName();
        
        //引数に指定されたセルの次のセルを取得する。次のセルからヘッダ名(label/ref/no……。)のセルを取得する。
        Cell firstCellOfHeaderName = getNextCell(tableName, isYAxis); //結合セルの最初のセルを取得する。
        if (firstCellOfHeaderName == null) {
            return null;
        }
        String cellValue = Utility.getCellValueAsString(firstCellOfHeaderName);
        
        if (isCellFormatHeaderNameMatched(cellValue)) {
            //セルのフォーマット軸(「cell value」)の場合の処理。
            headerName.cell_format = new CellWrapper(firstCellOfHeaderName); //CellWrapperを新規作成する。
            // A "cell value" cell must be followed by "header label"; without it, no header is
            // recognised on this axis.
            Cell c = getNextCell(headerName.cell_format, isYAxis);
            if (c == null) {
                return null;
            }
            if(isLabelHeaderNameMatched(Utility.getCellValueAsString(c)) == false) {
                //「cell value」の次のセルに「header label」が無いのはエラーとみなす。
                return null;
            }
            headerName.label = new CellWrapper(c, spannedFirstCell2CellRangeAddressMap);
            // lastCell takes the last cell of a merged label, so the body and axis-marker
            // positions account for the merged height or width.
            headerName.lastCell = headerName.label.getLastCell(isYAxis);
        } else if (isLabelHeaderNameMatched(cellValue)){
            //ラベル軸(「header label」)の場合の処理。
            headerName.label = new CellWrapper(firstCellOfHeaderName, spannedFirstCell2CellRangeAddressMap); //CellWrapperを新規作成する。
            headerName.lastCell = headerName.label.getLastCell(isYAxis);
        } else {
            return null;
        }
        
        //nextCell=「reference」「no」のセル群を取得する。
        Cell nextCell = getNextCell(headerName.label, isYAxis);
        if (nextCell == null) {
            return headerName;
        }
        String cvOfNC = Utility.getCellValueAsString(nextCell);
        if (isReferenceHeaderNameMatched(cvOfNC)) {
            headerName.ref = new CellWrapper(nextCell);
            headerName.lastCell = headerName.ref.getCell();
            nextCell = getNextCell(headerName.ref, isYAxis);
            if (nextCell != null && isNoHeaderNameMatched(Utility.getCellValueAsString(nextCell))) {
                headerName.no = new CellWrapper(nextCell);
                headerName.lastCell = headerName.no.getCell();
            }
        } else if (isNoHeaderNameMatched(cvOfNC)) {
            headerName.no = new CellWrapper(nextCell);
            headerName.lastCell = headerName.no.getCell();
            nextCell = getNextCell(headerName.no, isYAxis);
            if (nextCell != null && isReferenceHeaderNameMatched(Utility.getCellValueAsString(nextCell))) {
                headerName.ref = new CellWrapper(nextCell);
                headerName.lastCell = headerName.ref.getCell();
            }
        }
        
        return headerName;
    }
    
    /**
     * 同じ行で、値が指定のString値と一致するセルを取得する。
     * @param sheet ワークシート。
     * @param rowIndex 行番号。
     * @param cellValue 探す値。
     * @return 見つかったセル。
     */
    private Cell getFirstCellInRow(Sheet sheet, int rowIndex, String cellValue)
    {
    	// Scans the given row left to right and returns the first cell whose text equals the
    	// value, or null when none matches.
    	Row row = sheet.getRow(rowIndex);
        int firstColNum = row.getFirstCellNum(); //座標0からの列数。
        int lastColNum = row.getLastCellNum(); //座標0からの列数。
    	int currColNum = firstColNum;
    	while (currColNum < lastColNum) {
    		Cell cell = row.getCell(currColNum);
            if (cell == null) { //セルのオブジェクトがnullの可能性があるのでnullチェックを行う。
            	currColNum++;
            	continue;
            }
            String cv = Utility.getCellValueAsString(cell); //セルの値。
            if (cellValue.equals(cv)) {	//指定の値なら返す。
            	return cell;
            }
            currColNum++;
        }
        return null;
    }
    
    /**
     * 同じ列で、値が指定のString値と一致するセルを取得する。
     * @param sheet ワークシート。
     * @param colIndex 列番号。
     * @param cellValue 探す値。
     * @return 見つかったセル。
     */
    private Cell getFirstCellInColumn(Sheet sheet, int colIndex, String cellValue)
    {
        // Scans one column from the top of the sheet, not from the table, and returns the first
        // match; the last row is left out by the exclusive bound.
        int firstRowNum = sheet.getFirstRowNum(); //座標0(一行目)からの行数。
        int lastRowNum = sheet.getLastRowNum(); //座標0(一行目)からの行数。
    	int currRowNum = firstRowNum;
    	while (currRowNum < lastRowNum) {
    		Row row = sheet.getRow(currRowNum);
    		if (row == null) {
    			currRowNum++;
    			continue;
    		}
    		Cell cell = row.getCell(colIndex);
            if (cell == null) { //セルのオブジェクトがnullの可能性があるのでnullチェックを行う。
            	currRowNum++;
            	continue;
            }
            String cv = Utility.getCellValueAsString(cell); //セルの値。
            if (cellValue.equals(cv)) {	//指定の値なら返す。
            	return cell;
            }
            currRowNum++;
        }
    	return null;
    }
    
    /**
     * テンプレートに記述されたxヘッダを保持するDimensionHeaderNameを取得する。
     * @param headerName テーブルヘッダ名。
     * @return DimensionHeaderName。
     */
    private CellWrapper getDimensionHeaderNameX(TableHeaderInfo headerName) {
    	//y方向(y-axis)のヘッダがある場合。
        Cell y_axisCell = null;
    	// Example: y naming cells in B3 to D3 make D the column searched for "x-axis", so the x
    	// dimension rows below that marker line up with the body, whose first column is E.
    	if (headerName.tableHeaderName_Y != null) {
            y_axisCell = headerName.tableHeaderName_Y.lastCell;
    	} 
    	//y方向(y-axis)のヘッダがない場合。
    	else {
            y_axisCell = headerName.tableName.getCell();
    	}
    	int colIndex = y_axisCell.getColumnIndex();
    	//y-axisセルと同一の列から「x-axis」のセルを探す。
    	Cell dr = getFirstCellInColumn(y_axisCell.getSheet(), colIndex, "x-axis");
    	if (dr == null) {
    		return null;
    	}
        return new CellWrapper(dr);
    }
    
    /**
     * テンプレートに記述されたzヘッダを保持するDimensionHeaderNameを取得する。
     * @param headerName テーブルヘッダ名。
     * @return DimensionHeaderName。
     */
    private CellWrapper getDimensionHeaderNameZ(TableHeaderInfo headerName) {
    	//y方向(y-axis)のヘッダがある場合。
        Cell y_axisCell = null;
    	if (headerName.tableHeaderName_Y != null) {
            y_axisCell = headerName.tableHeaderName_Y.lastCell;
    	} 
    	//y方向(y-axis)のヘッダがない場合。
    	else {
            y_axisCell = headerName.tableName.getCell();
    	}
    	// One column right of the y header's last naming cell is the body's first column, and that
    	// column holds the "z-axis" marker.
    	int colIndex = y_axisCell.getColumnIndex()+1;	//y-axisセルに一列加算。
    	//y-axisセルの右隣の列から「z-axis」のセルを探す。
    	Cell dr = getFirstCellInColumn(y_axisCell.getSheet(), colIndex, "z-axis");
    	if (dr == null) {
    		return null;
    	}
        return new CellWrapper(dr);
    }
    
    /**
     * テンプレートに記述されたyヘッダを保持するDimensionHeaderNameを取得する。
     * @param headerName テーブルヘッダ名。
     * @return DimensionHeaderName。
     */
    private CellWrapper getDimensionHeaderNameY(TableHeaderInfo headerName) {
    	//x方向(x-axis)のヘッダがある場合。
        Cell x_axisCell = null;
    	if (headerName.tableHeaderName_X != null) {
            x_axisCell = headerName.tableHeaderName_X.lastCell;
    	} 
    	//x方向(x-axis)のヘッダがない場合。
    	else {
            x_axisCell = headerName.tableName.getCell();
    	}
        // The "y-axis" marker shares the row of the x header's last naming cell, so its dimension
        // columns list members downward starting at the first body row.
        int rowIndex = x_axisCell.getRowIndex(); //row index of x-axis cell.
    	//x-axisセルと同一の行から「y-axis」のセルを探す。
        Cell dc = getFirstCellInRow(x_axisCell.getSheet(), rowIndex, "y-axis");
    	if (dc == null) {
    		return null;
    	}
        return new CellWrapper(dc);
    }
    
    /**
     * 現在のセルに対して隣のセルを取得する。
     * @param currCell 現在のセル。
     * @param downward true:下方向。false:右方向。
     * @return 隣のセル。
     */
    private Cell getNextCell(Cell currCell, boolean downward) {
    	// Moves exactly one cell down or right, with no account taken of merged regions.
    	int currRow = currCell.getRowIndex();
    	int currCol = currCell.getColumnIndex();
    	int nextRow = currRow;
    	int nextCol = currCol;
    	if (downward == true) {
    		nextRow = currRow + 1;
    	} else {
    		nextCol = currCol + 1;
    	}
    	return Utility.getCell(currCell.getSheet(), nextRow, nextCol);
    }
    
    /**
     * y軸(y方向)のテーブルヘッダを取得する。子オブジェクトを持たないテーブルヘッダを生成する。子オブジェクトは別途追加する。
     * @param labelCell ラベルがセットされるセル、もしくはnull。
     * @param parentHeader 親テーブルヘッダ。
     * @param headerNames ヘッダ名セル群。
     * @return テーブルヘッダ。
     */
    private TableHeader createTableHeaderY_single(Cell labelCell, TableHeader parentHeader, TableHeaderName headerNames) {
    	// The ref, documentation and format cells sit in the label's row and in the column of each
    	// naming cell; a label at B10 with the reference naming cell at D3 takes D10 as its
    	// reference.
    	TableHeader tableHeader = new TableHeader();
    	tableHeader.parent = parentHeader;
    	if (labelCell != null) {
    		tableHeader.label = new CellWrapper(labelCell);
    		if (headerNames.ref != null) {
    			Cell cell = headerNames.ref.getCell();
    	        int y = labelCell.getRowIndex();
    	        int x = cell.getColumnIndex();
    			Cell cell1 = Utility.getCell(cell.getSheet(), y, x);
    			tableHeader.ref = new CellWrapper(cell1);
    		}
    		if (headerNames.no != null) {
    			Cell cell = headerNames.no.getCell();
    	        int y = labelCell.getRowIndex();
    	        int x = cell.getColumnIndex();
    			Cell cell1 = Utility.getCell(cell.getSheet(), y, x);
    			tableHeader.no = new CellWrapper(cell1);
    		}
    		if (headerNames.cell_format != null) {
    			Cell cell = headerNames.cell_format.getCell();
    	        int y = labelCell.getRowIndex();
    	        int x = cell.getColumnIndex();
    			Cell cell1 = Utility.getCell(cell.getSheet(), y, x);
    			tableHeader.cell_format = new CellWrapper(cell1);
    		}
    		//y軸に関しては、抽象ヘッダを判定するために、セルの左右の枠線を調べる。 
    		CellStyle cs = labelCell.getCellStyle();
    		// A y label counts as abstract when no border separates it from the next cell: neither
    		// its right border nor the left border of the cell to its right is set. A missing cell to
    		// its right has no border either.
    		if (cs.getBorderRight() == CellStyle.BORDER_NONE) {
    			Cell cell = getNextCell(labelCell, false);
    			CellStyle cs2 = (cell == null) ? null : cell.getCellStyle();
    			if (cs2 == null || cs2.getBorderLeft() == CellStyle.BORDER_NONE) {
        			tableHeader.isAbstract = true;
    			}
    		}
    	}
    	return tableHeader;
    }
    
    /**    
     * y軸(y方向)のルートテーブルヘッダ(とすべての子孫テーブルヘッダ)を取得する。<br/>
     * <pre>
     * TERMINOLOGY
     *     ルートテーブルヘッダ : root table header
     * </pre>
     * @param headerName テーブルヘッダ名。
     * @return ルートテーブルヘッダ。
     * @throws Exception 例外を処理した。
     */
    private TableHeader getRootTableHeaderY_single(TableHeaderInfo headerName, List tableHeaderList) throws Exception {
    	// Labels are read downward in the label column, starting one row below the x header. Only
    	// left-aligned indentation counts, so other alignments act as depth 0. Indents 0,1,1,2,0
    	// put the second and third labels under the first, the fourth under the third, and the
    	// fifth back at the top.
    	TableHeader topHeader = createTableHeaderY_single(null, null, headerName.tableHeaderName_Y);
        int colIndex = headerName.tableHeaderName_Y.label.getPos().col;
        Cell x_axisCell = null;
    	if (headerName.tableHeaderName_X != null) {
            x_axisCell = headerName.tableHeaderName_X.lastCell;
    	} else {
            x_axisCell = headerName.tableName.getCell();
    	}
    	int rowIndex = x_axisCell.getRowIndex()+1;
        Cell targetCell = Utility.getCell(x_axisCell.getSheet(), rowIndex, colIndex);
        int beforeIndentation = 0;
        TableHeader beforeTableHeaderY = null;
        TableHeader currParentTableHeaderY = topHeader;
        List parentList = new ArrayList();
    	TableHeader tableHeaderY;
    	CellStyle cs = targetCell.getCellStyle();
        if(cs.getAlignment() == CellStyle.ALIGN_LEFT) {
            // Seeding from the first cell ensures that cell is never treated as deeper than its
            // predecessor.
            beforeIndentation = cs.getIndention();
        }
    	do {
    		//セルのインデントで処理を行う。
        	int currIndentation = 0;
        	CellStyle cs2 = targetCell.getCellStyle();
            if(cs2.getAlignment() == CellStyle.ALIGN_LEFT) {
            	currIndentation = cs2.getIndention();
            }
            if (currIndentation > beforeIndentation) {
                if ((currIndentation - beforeIndentation) > 1) {
                    // A jump of more than one level has no intermediate parent to hang from, so
                    // parsing stops with an exception.
                    throw new Exception("Left indent of next cell is greater than 1. current=" + beforeIndentation
                            + ", next=" + currIndentation);
                }
                // The current parent is saved on the stack and the previous label becomes the new
                // parent for the deeper one.
                parentList.add(currParentTableHeaderY);
                currParentTableHeaderY = beforeTableHeaderY;
            } else if (currIndentation < beforeIndentation) {
                int move = beforeIndentation - currIndentation;
                for (int i = 0; i < move; i++) {
                    // Each level of decrease pops one saved parent; a label indented less than the
                    // first label would need a pop from an empty stack, and remove then throws.
                    currParentTableHeaderY = (TableHeader)parentList.remove(parentList.size() - 1);
                }
            }

            //y軸の各（子）テーブルヘッダ作成。
            tableHeaderY = createTableHeaderY_single(targetCell, currParentTableHeaderY, headerName.tableHeaderName_Y);
            tableHeaderList.add(tableHeaderY); //結果リストに要素追加。
            currParentTableHeaderY.appendChild(tableHeaderY); //親テーブルヘッダに対して、新規作成された子テーブルヘッダを追加する。

            beforeIndentation = currIndentation;
            beforeTableHeaderY = tableHeaderY;

            //次のセルを取得する。
            targetCell = getNextCell(targetCell, true);
        }
        while (targetCell != null && "".equals(Utility.getCellValueAsString(targetCell)) == false); //targetCellが空になるまで実行する。
        
    	return topHeader;
    }
    
    /**
     * x軸(x方向)のテーブルヘッダを取得する。子オブジェクトを持たないテーブルヘッダを生成する。子オブジェクトは別途追加する。
     * @param labelCell ラベルがセットされるセル、もしくはnull。
     * @param parentHeader 親テーブルヘッダ。
     * @param headerNames ヘッダ名セル群。
     * @return テーブルヘッダ。
     */
    private TableHeader createTableHeaderX_single(Cell labelCell, TableHeader parentHeader, TableHeaderName headerNames) {
    	TableHeader tableHeader = new TableHeader();
    	tableHeader.parent = parentHeader;
    	if (labelCell != null) {
    		tableHeader.label = new CellWrapper(labelCell);
    		if (headerNames.ref != null) {
    			Cell cell = headerNames.ref.getCell();
    	        int y = cell.getRowIndex();
    	        int x = labelCell.getColumnIndex();
    			Cell cell1 = Utility.getCell(cell.getSheet(), y, x);
    			tableHeader.ref = new CellWrapper(cell1);
    		}
    		if (headerNames.no != null) {
    			Cell cell = headerNames.no.getCell();
    	        int y = cell.getRowIndex();
    	        int x = labelCell.getColumnIndex();
    			Cell cell1 = Utility.getCell(cell.getSheet(), y, x);
    			tableHeader.no = new CellWrapper(cell1);
    		}
    		if (headerNames.cell_format != null) {
    			Cell cell = headerNames.cell_format.getCell();
    	        int y = cell.getRowIndex();
    	        int x = labelCell.getColumnIndex();
    			Cell cell1 = Utility.getCell(cell.getSheet(), y, x);
    			tableHeader.cell_format = new CellWrapper(cell1);
    		}
    	}
    	return tableHeader;
    }
    
    
    /**    
     * x軸(x方向)のルートテーブルヘッダ(とすべての子孫テーブルヘッダ)を取得する。<br/>
     * <pre>
     * TERMINOLOGY
     *     ルートテーブルヘッダ : root table header
     * </pre>
     * @param headerName ヘッダ名セル群。
     * @return ルートテーブルヘッダ。
     */
    private TableHeader getRootTableHeaderX_single(TableHeaderInfo headerName, List tableHeaderList) {
    	// Single-row x headers are flat: every label from the first body column rightward, up to
    	// the first empty cell, becomes a direct child of the unlabelled root.
    	TableHeader topHeader = createTableHeaderX_single(null, null, headerName.tableHeaderName_X);
        int rowIndex = headerName.tableHeaderName_X.label.getPos().row;
        Cell y_axisCell = null;
    	if (headerName.tableHeaderName_Y != null) {
            y_axisCell = headerName.tableHeaderName_Y.lastCell;
    	} else {
            y_axisCell = headerName.tableName.getCell();
    	}
    	int colIndex = y_axisCell.getColumnIndex()+1;
        Cell targetCell = Utility.getCell(y_axisCell.getSheet(), rowIndex, colIndex);
        TableHeader currParentTableHeaderX = topHeader;
    	TableHeader tableHeaderX;
    	do {
	    	//x軸の各（子）テーブルヘッダ作成。
	    	tableHeaderX = createTableHeaderX_single(targetCell, currParentTableHeaderX, headerName.tableHeaderName_X);
	    	tableHeaderList.add(tableHeaderX);	//結果リストに要素追加。
	    	currParentTableHeaderX.appendChild(tableHeaderX);	//親テーブルヘッダに対して、新規作成された子テーブルヘッダーを追加する。
	        //次のセルを取得する。
	        targetCell = getNextCell(targetCell, false);
    	} while(targetCell != null && "".equals(Utility.getCellValueAsString(targetCell)) == false);	//targetCellが空になるまで実行する。
    	
    	return topHeader;
    }
    
    /**
     * x軸(x方向、複数行ヘッダ)(第一世代)のテーブルヘッダを取得する。（テーブルヘッダとその親テーブルヘッダを結合する。）
     * @param headerName ヘッダ名セル群。
     * @param cell 現在のセル。
     * @param parentHeader 親テーブルヘッダ。
     * @param headerList 結果のテーブルヘッダリスト(要素数は第一世代の横ヘッダ個数)。
     * @return 第一世代の横ヘッダ個数。
     */
    private int getTableHeadersX_first(TableHeaderInfo headerName, Map spannedFirstCell2CellRangeAddressMap, Cell cell, TableHeader parentHeader, List headerList) {
        // One list entry is made per body column; a label merged over N columns is appended N
        // times, so A merged over two columns then B gives [A, A, B] and a result of 3.
        do {
        	TableHeader currTableHeaderX = new TableHeader();
        	currTableHeaderX.label = new CellWrapper(cell, spannedFirstCell2CellRangeAddressMap);
        	headerList.add(currTableHeaderX);
        	currTableHeaderX.parent = parentHeader;
        	parentHeader.appendChild(currTableHeaderX);
        	if (currTableHeaderX.label.isColSpan() == true) {
        		int span = currTableHeaderX.label.span.col;
        		int j = 0;
            	while (j < span-1) {
            		cell = getNextCell(cell, false); //次のセルを取得する。
            		headerList.add(currTableHeaderX);
            		j++;
            	}
        	}
        	cell = getNextCell(cell, false); //次のセルを取得する。
        }
        while (cell != null && "".equals(Utility.getCellValueAsString(cell)) == false); //targetCellが空になるまで実行する。
        return headerList.size();
    }

    /**
     * x軸(x方向、複数行ヘッダ)(第２世代以降)のテーブルヘッダを取得する。（テーブルヘッダとその親テーブルヘッダを結合する。）
     * @param headerName ヘッダ名セル群。
     * @param cell 現在のセル。
     * @param parentHeaders 親世代のテーブルヘッダリスト。
     * @return 第２世代のテーブルヘッダリスト。
     */
    private List getTableHeadersX_second(TableHeaderInfo headerName, Map spannedFirstCell2CellRangeAddressMap, Cell cell, List parentHeaders) {
    	// The result has the parent list's length. Empty cells become null placeholders, and each
    	// new header takes the parent at its own column position; with parents [A, A, B] and cells
    	// a1, a2, empty, the result is [a1, a2, null].
    	int parentSize = parentHeaders.size();
    	List currHeaders = new ArrayList(parentSize);
        while (currHeaders.size() != parentSize) {
            if ("".equals(Utility.getCellValueAsString(cell)) == true) {
                currHeaders.add(null);  // 空のセルだが、結合セルの判断をするためnullをセット。
                cell = getNextCell(cell, false); //次のセルを取得する。
                continue;
            }
        	TableHeader currTableHeaderX = new TableHeader();
        	currTableHeaderX.label = new CellWrapper(cell, spannedFirstCell2CellRangeAddressMap);
        	currHeaders.add(currTableHeaderX);
        	TableHeader parentHeader = (TableHeader)parentHeaders.get(currHeaders.size()-1);
        	currTableHeaderX.parent = parentHeader;
        	parentHeader.appendChild(currTableHeaderX);
        	if (currTableHeaderX.label.isColSpan() == true) {
        		int span = currTableHeaderX.label.span.col;
        		int j = 0;
            	while (j < span-1) {
            		cell = getNextCell(cell, false); //次のセルを取得する。
            		currHeaders.add(currTableHeaderX);
            		j++;
            	}
        	}
        	cell = getNextCell(cell, false); //次のセルを取得する。
        }
        
        return currHeaders;
    }
    
    /**
     * x軸(x方向、複数行ヘッダ)のテーブルヘッダの注記、metaタグを設定する。
     * @param col 列番号。
     * @param currTableHeaderX テーブルヘッダ。
     * @param headerName ヘッダ名セル群。
     */
    private void setTableHeaderX_multi(int col, TableHeader currTableHeaderX, TableHeaderName headerName) {
		// Each given cell's row is combined with the given column, so one leaf column gets its own
		// reference, documentation and format cells.
		if (headerName.ref != null) {
			Cell cell = headerName.ref.getCell();
	        int y = cell.getRowIndex();
			Cell cell1 = Utility.getCell(cell.getSheet(), y, col);
			currTableHeaderX.ref = new CellWrapper(cell1);
		}
		if (headerName.no != null) {
			Cell cell = headerName.no.getCell();
	        int y = cell.getRowIndex();
			Cell cell1 = Utility.getCell(cell.getSheet(), y, col);
			currTableHeaderX.no = new CellWrapper(cell1);
		}
		if (headerName.cell_format != null) {
			Cell cell = headerName.cell_format.getCell();
	        int y = cell.getRowIndex();
			Cell cell1 = Utility.getCell(cell.getSheet(), y, col);
			currTableHeaderX.cell_format = new CellWrapper(cell1);
		}
    }
    
    /**    
     * x軸(x方向、複数行ヘッダ)のルートテーブルヘッダ(とすべての子孫テーブルヘッダ)を取得する。<br/>
     * @param headerName ヘッダ名セル群。
     * @return ルートテーブルヘッダ。
     */
    private TableHeader getRootTableHeaderX_multi(TableHeaderInfo headerName, Map spannedFirstCell2CellRangeAddressMap, List tableHeaderList) {
        // The number of generations equals the row span of the x "header label" naming cell. Each
        // generation starts at the same column and one row lower than the one before.
        int rowIndex = headerName.tableHeaderName_X.label.getPos().row;
        Cell y_axisCell = null;
    	if (headerName.tableHeaderName_Y != null) {
            y_axisCell = headerName.tableHeaderName_Y.lastCell;
    	} else {
            y_axisCell = headerName.tableName.getCell();
    	}
    	int colIndex = y_axisCell.getColumnIndex()+1;
        Cell targetCell = Utility.getCell(y_axisCell.getSheet(), rowIndex, colIndex);
        TableHeader headerParent = new TableHeader();
        List parentHeaderList = new ArrayList(); //第一世代のルートテーブルヘッダ配列。
        int firstSize = getTableHeadersX_first(headerName, spannedFirstCell2CellRangeAddressMap, targetCell, headerParent, parentHeaderList);
        List tableHeaderXListList = new ArrayList();
        tableHeaderXListList.add(parentHeaderList); //第１世代のルートテーブルヘッダの配列セット。
        int rowSpan = headerName.tableHeaderName_X.label.getSpan().row;
        for (int i = 1; i < rowSpan; i++) {
        	List currTableHeaderXList = getTableHeadersX_second(headerName, spannedFirstCell2CellRangeAddressMap, Utility.getCell(y_axisCell.getSheet(), rowIndex+i, colIndex), parentHeaderList);
        	tableHeaderXListList.add(currTableHeaderXList); //第２世代以降のテーブルヘッダの配列セット。
        	parentHeaderList = currTableHeaderXList;
        }
        int listCount = tableHeaderXListList.size();
        //第一世代以降のheaderListを設定する。
        for (int g = 0; g < listCount; g++) {
        	List buffList = new ArrayList();
        	List ivList = (List)tableHeaderXListList.get(g);
        	for (int j = 0; j < firstSize; j++) {
	        	TableHeader hv = (TableHeader)ivList.get(j);
	        	// The flat list starts as generation 0, and each later generation overwrites every
	        	// position where it has a header, so the list ends holding the deepest header of
	        	// each column.
	        	if (g == 0) {	//第一世代のみ設定。
	        		tableHeaderList.add(hv);
	        	} else {	//第二世代以降は設定できるならただの置き換え
	        		if (hv != null) {
		        		TableHeader replaced = (TableHeader)tableHeaderList.set(j, hv);
		        		if (buffList.contains(replaced) == false) {
		        			buffList.add(replaced);
		        		}
	        		}
	        	}
        	}
        	// 置き換えられてリストに残らないものはabstractをtrueにする。また、位置がずれたものは自親第一子でないとする。
        	if (g > 0) {
	        	int bNum = buffList.size();
	        	for (int c = 0; c < bNum; c++) {
	        		TableHeader headerX = (TableHeader)buffList.get(c);
	        		if (tableHeaderList.contains(headerX) == false) {
	        			headerX.isAbstract = true;
	        		} else {
	        			//親子がずれているなら自親第一子でないとする。
	        			int i1 = ((List)tableHeaderXListList.get(g-1)).indexOf(headerX);
	        			int i2 = tableHeaderList.indexOf(headerX);
	        			if (i1 != i2) {
	        				headerX.isParentFirst = false;
	        			}
	        		}
	        	}
        	}
        }
        // After merging, each leaf column gets its own reference, documentation and format cells
        // at column colIndex + j.
        for (int j = 0; j < firstSize; j++) {
        	setTableHeaderX_multi(colIndex + j, (TableHeader)tableHeaderList.get(j), headerName.tableHeaderName_X);
        }
        
        return headerParent;
    }
    
    /**
     * y軸(y方向、複数行ヘッダ)(第一世代)のテーブルヘッダを取得する。（テーブルヘッダとその親テーブルヘッダを結合する。）
     * @param headerName ヘッダ名セル群。
     * @param cell 現在のセル。
     * @param parentHeader 親テーブルヘッダ。
     * @param headerList 結果のテーブルヘッダリスト(要素数は第一世代の縦ヘッダ個数)。
     * @return 第一世代の縦ヘッダ個数。
     */
    private int getTableHeadersY_first(TableHeaderInfo headerName, Map spannedFirstCell2CellRangeAddressMap, Cell cell, TableHeader parentHeader, List headerList) {
        // This mirrors the x version going downward: a label merged over N rows fills N list
        // entries, one per body row.
        do {
        	TableHeader currTableHeaderY = new TableHeader();
        	currTableHeaderY.label = new CellWrapper(cell, spannedFirstCell2CellRangeAddressMap);
        	headerList.add(currTableHeaderY);
        	currTableHeaderY.parent = parentHeader;
        	parentHeader.appendChild(currTableHeaderY);
        	if (currTableHeaderY.label.isRowSpan() == true) {
        		int span = currTableHeaderY.label.span.row;
        		int j = 0;
            	while (j < span-1) {
            		cell = getNextCell(cell, true); //次のセルを取得する。
            		headerList.add(currTableHeaderY);
            		j++;
            	}
        	}
        	cell = getNextCell(cell, true); //次のセルを取得する。
        }
        while (cell != null && "".equals(Utility.getCellValueAsString(cell)) == false); //targetCellが空になるまで実行する。
        return headerList.size();
    }

    /**
     * y軸(y方向、複数行ヘッダ)(第２世代以降)のテーブルヘッダを取得する。（テーブルヘッダとその親テーブルヘッダを結合する。）
     * @param headerName ヘッダ名セル群。
     * @param cell 現在のセル。
     * @param parentHeaders 親世代のテーブルヘッダリスト。
     * @return 第２世代のテーブルヘッダリスト。
     */
    private List getTableHeadersY_second(TableHeaderInfo headerName, Map spannedFirstCell2CellRangeAddressMap, Cell cell, List parentHeaders) {
    	// This mirrors the x version going downward, with null placeholders and parents taken by
    	// row position.
    	int parentSize = parentHeaders.size();
    	List currHeaders = new ArrayList(parentSize);
        while (currHeaders.size() != parentSize) {
            if ("".equals(Utility.getCellValueAsString(cell)) == true) {
                currHeaders.add(null);  // 空のセルだが、結合セルの判断をするためnullをセット。
                cell = getNextCell(cell, true); //次のセルを取得する。
                continue;
            }
        	TableHeader currTableHeaderY = new TableHeader();
        	currTableHeaderY.label = new CellWrapper(cell, spannedFirstCell2CellRangeAddressMap);
        	currHeaders.add(currTableHeaderY);
        	TableHeader parentHeader = (TableHeader)parentHeaders.get(currHeaders.size()-1);
        	currTableHeaderY.parent = parentHeader;
        	parentHeader.appendChild(currTableHeaderY);
        	if (currTableHeaderY.label.isRowSpan() == true) {
        		int span = currTableHeaderY.label.span.row;
        		int j = 0;
            	while (j < span-1) {
            		cell = getNextCell(cell, true); //次のセルを取得する。
            		currHeaders.add(currTableHeaderY);
            		j++;
            	}
        	}
        	cell = getNextCell(cell, true); //次のセルを取得する。
        }
        
        return currHeaders;
    }
    
    /**
     * y軸(y方向、複数行ヘッダ)のテーブルヘッダの注記、metaタグを設定する。
     * @param row 行番号。
     * @param currTableHeaderY テーブルヘッダ。
     * @param headerName ヘッダ名セル群。
     */
    private void setTableHeaderY_multi(int row, TableHeader currTableHeaderY, TableHeaderName headerName) {
		// Each given cell's column is combined with the given row, so one leaf row gets its own
		// reference, documentation and format cells.
		if (headerName.ref != null) {
			Cell cell = headerName.ref.getCell();
	        int x = cell.getColumnIndex();
			Cell cell1 = Utility.getCell(cell.getSheet(), row, x);
			currTableHeaderY.ref = new CellWrapper(cell1);
		}
		if (headerName.no != null) {
			Cell cell = headerName.no.getCell();
	        int x = cell.getColumnIndex();
			Cell cell1 = Utility.getCell(cell.getSheet(), row, x);
			currTableHeaderY.no = new CellWrapper(cell1);
		}
		if (headerName.cell_format != null) {
			Cell cell = headerName.cell_format.getCell();
	        int x = cell.getColumnIndex();
			Cell cell1 = Utility.getCell(cell.getSheet(), row, x);
			currTableHeaderY.cell_format = new CellWrapper(cell1);
		}
    }
    
    /**    
     * y軸(y方向、複数行ヘッダ)のルートテーブルヘッダ(とすべての子孫テーブルヘッダ)を取得する。<br/>
     * @param headerName ヘッダ名セル群。
     * @return ルートテーブルヘッダ。
     */
    private TableHeader getRootTableHeaderY_multi(TableHeaderInfo headerName, Map spannedFirstCell2CellRangeAddressMap, List tableHeaderList) {
        // The number of generations equals the column span of the y "header label" naming cell;
        // each generation sits one column further right.
        int colIndex = headerName.tableHeaderName_Y.label.getPos().col;
        Cell x_axisCell = null;
    	if (headerName.tableHeaderName_X != null) {
            x_axisCell = headerName.tableHeaderName_X.lastCell;
    	} else {
            x_axisCell = headerName.tableName.getCell();
    	}
    	int rowIndex = x_axisCell.getRowIndex()+1;
        Cell targetCell = Utility.getCell(x_axisCell.getSheet(), rowIndex, colIndex);
        TableHeader headerParent = new TableHeader();
        List parentHeaderList = new ArrayList(); //第一世代のルートテーブルヘッダ配列。
        int firstSize = getTableHeadersY_first(headerName, spannedFirstCell2CellRangeAddressMap, targetCell, headerParent, parentHeaderList);
        List tableHeaderYListList = new ArrayList();
        tableHeaderYListList.add(parentHeaderList); //第１世代のルートテーブルヘッダの配列セット。
        int colSpan = headerName.tableHeaderName_Y.label.getSpan().col;
        for (int i = 1; i < colSpan; i++) {
        	List currTableHeaderYList = getTableHeadersY_second(headerName, spannedFirstCell2CellRangeAddressMap, Utility.getCell(x_axisCell.getSheet(), rowIndex, colIndex+i), parentHeaderList);
        	tableHeaderYListList.add(currTableHeaderYList); //第２世代以降のテーブルヘッダの配列セット。
        	parentHeaderList = currTableHeaderYList;
        }
        int listCount = tableHeaderYListList.size();
        //第一世代以降のheaderListを設定する。
        for (int g = 0; g < listCount; g++) {
        	List buffList = new ArrayList();
        	List ivList = (List)tableHeaderYListList.get(g);
        	for (int j = 0; j < firstSize; j++) {
	        	TableHeader hv = (TableHeader)ivList.get(j);
	        	if (g == 0) {	//第一世代のみ設定。
	        		tableHeaderList.add(hv);
	        	} else {	//第二世代以降は設定できるならただの置き換え
	        		if (hv != null) {
		        		TableHeader replaced = (TableHeader)tableHeaderList.set(j, hv);
		        		if (buffList.contains(replaced) == false) {
		        			buffList.add(replaced);
		        		}
	        		}
	        	}
        	}
        	// 置き換えられてリストに残らないものはabstractをtrueにする。また、位置がずれたものは自親第一子でないとする。
        	if (g > 0) {
	        	int bNum = buffList.size();
	        	for (int c = 0; c < bNum; c++) {
	        		TableHeader headerY = (TableHeader)buffList.get(c);
	        		if (tableHeaderList.contains(headerY) == false) {
	        			headerY.isAbstract = true;
	        		} else {
	        			//親子がずれているなら自親第一子でないとする。
	        			int i1 = ((List)tableHeaderYListList.get(g-1)).indexOf(headerY);
	        			int i2 = tableHeaderList.indexOf(headerY);
	        			if (i1 != i2) {
	        				headerY.isParentFirst = false;
	        			}
	        		}
	        	}
        	}
        }
        // Each leaf row gets its own reference, documentation and format cells at row rowIndex +
        // j.
        for (int j = 0; j < firstSize; j++) {
        	setTableHeaderY_multi(rowIndex + j, (TableHeader)tableHeaderList.get(j), headerName.tableHeaderName_Y);
        }
        
        return headerParent;
    }

    /*
     * x-axisセルの下方向のディメンション−メンバ情報、およびフィルタ軸・サブアスペクト情報を保持。
     * (x-axisセルから下方向の情報。)
     * @param info テーブル情報。
     * @param rootCell x-axisセル。
     * @param tHeaderXSize テーブルヘッダX数。
     */
    private void setDimensionMemberInfoX(TableInfo info, Cell rootCell, int tHeaderXSize) {
        // Rows under the x-axis marker are read in order. An "Explicit-" or "Primary-" row gives
        // one member per x header, a filter-axis row gives parameters until an empty cell, and an
        // aspect row gives one value per x header; any other text or an empty cell ends the scan.
        Cell cell = null;
        Map dim_id_map = new LinkedHashMap();
        List filterNodeInfos = new ArrayList();
        List aspectInfos = new ArrayList();

        //x-axisセルから下方向の情報。
        cell = getNextCell(rootCell, true);
        while (cell != null) {
            String dim_id = Utility.getCellValueAsString(cell);
            if ("".equals(dim_id) == true) {
                break;
            }
            //ディメンション軸の場合。
            if (isDimensionName(dim_id)) {
                dim_id = normalizeDimenionName(dim_id);
                Cell cc = getNextCell(cell, false);
                List dim_mem_List = new ArrayList(tHeaderXSize);
                // Exactly tHeaderXSize entries are made, with missing cells giving an empty member
                // id, so position i always matches x header i.
                while (dim_mem_List.size() != tHeaderXSize) {
                    String mid = "";
                    if (cc != null) {
                        mid = Utility.getCellValueAsString(cc);
                    }
                    DimensionMemberInfo dmInfo = new DimensionMemberInfo(dim_id, mid);
                    dim_mem_List.add(dmInfo);
                    // The next member sits at the marker column plus one plus the count so far;
                    // after the first member at column c+1, the second is read from c+2.
                    cc = Utility.getCell(cell.getSheet(), cell.getRowIndex(), cell.getColumnIndex() + 1 + dim_mem_List.size());
                }
                //dim_id_mapにディメンションごとの情報を作成してセットする。
                DimensionItemInfo diInfo = new DimensionItemInfo(dim_id);
                // The map keeps row order, which is the order getDimensionMemberInfos returns
                // members for each header.
                dim_id_map.put(diInfo, dim_mem_List);
                
            } else if (FilterAxisInfo.isFilterAxisName(dim_id)){
                Cell cc = getNextCell(cell, false);
                List paramList = new ArrayList();
                while (cc != null) {
                    String param = "";
                    param = Utility.getCellValueAsString(cc);
                    if ("".equals(param) == true) {
                        break;
                    }
                    paramList.add(param);
                    cc = getNextCell(cc, false);
                }
                FilterAxisInfo nodeInfo = new FilterAxisInfo(dim_id, paramList);
                filterNodeInfos.add(nodeInfo);
                
            } else if (AspectInfo.isAspectName(dim_id)){
            	//サブアスペクトを保持する。
            	Cell cc = getNextCell(cell, false);	//右方向のセル。
            	List memberList = new ArrayList(tHeaderXSize);
            	//X抽象性に依存するサブアスペクト情報を保持。
                while (memberList.size() != tHeaderXSize) {
                    String subAspectValue = "";
                    if (cc != null) {
                        subAspectValue = Utility.getCellValueAsString(cc);
                    }
                    SubAspectInfo saInfo = new SubAspectInfo(dim_id, subAspectValue);
                    memberList.add(saInfo);
                    // Same positional stepping as for members, so aspect value i pairs with x
                    // header i.
                    cc = Utility.getCell(cell.getSheet(), cell.getRowIndex(), cell.getColumnIndex() + 1 + memberList.size());
                }
                AspectInfo aInfo = new AspectInfo(dim_id, memberList);
                aspectInfos.add(aInfo);
            } else {	//保持する情報がこれ以上ない場合。
                break;
            }
            cell = getNextCell(cell, true);
        }
        info.dimMemInfoMap_X = dim_id_map;
        info.filterNodeInfos_X = filterNodeInfos;
        info.aspectInfos_X = aspectInfos;
    }


    /*
     * y-axisセルの右方向のディメンション−メンバ情報、およびフィルタ軸・サブアスペクト情報を保持。
     * (y-axisセルから右方向の情報。)
     * @param info テーブル情報。
     * @param rootCell y-axisセル。
     * @param tHeaderYSize テーブルヘッダY数。
     */
    private void setDimensionMemberInfoY(TableInfo info, Cell rootCell, int tHeaderYSize) {
        // This mirrors setDimensionMemberInfoX with the axes swapped: entries are read to the
        // right of the y-axis marker, and values run downward, one per y header.
        Cell cell = null;
        Map dim_id_map = new LinkedHashMap();
        List filterNodeInfos = new ArrayList();
        List aspectInfos = new ArrayList();

        //y-axisセルから右方向の情報。
        cell = getNextCell(rootCell, false);
        while (cell != null) {
            String dim_id = Utility.getCellValueAsString(cell);
            if ("".equals(dim_id) == true) {    //空文字なら終了する。
                break;
            }
            //DimensionMember情報に一致した場合。
            if (isDimensionName(dim_id)) {
                dim_id = normalizeDimenionName(dim_id);
                Cell cc = getNextCell(cell, true);  //y方向へ。
                List dim_mem_List = new ArrayList(tHeaderYSize);

                while (dim_mem_List.size() != tHeaderYSize) {
                    String mid = "";
                    if (cc != null) {
                        mid = Utility.getCellValueAsString(cc);
                    }
                    DimensionMemberInfo dmInfo = new DimensionMemberInfo(dim_id, mid);
                    dim_mem_List.add(dmInfo);
                    // The row for the next member is the marker row plus one plus the count so
                    // far, matching body rows in order.
                    cc = Utility.getCell(cell.getSheet(), cell.getRowIndex() + 1 + dim_mem_List.size(), cell.getColumnIndex()); //y方向へ一つ行く。
                }

                //dim_id_mapにディメンションごとの情報を作成してセットする。
                DimensionItemInfo diInfo = new DimensionItemInfo(dim_id);
                dim_id_map.put(diInfo, dim_mem_List);
                
            } else if (FilterAxisInfo.isFilterAxisName(dim_id)){
                Cell cc = getNextCell(cell, true);  //y方向へ。
                List paramList = new ArrayList();
                while (cc != null) {
                    String param = "";
                    param = Utility.getCellValueAsString(cc);
                    if ("".equals(param) == true) {
                        break;
                    }
                    paramList.add(param);
                    cc = getNextCell(cc, true);
                }
                FilterAxisInfo nodeInfo = new FilterAxisInfo(dim_id, paramList);
                filterNodeInfos.add(nodeInfo);
                
            } else if (AspectInfo.isAspectName(dim_id)){
            	//サブアスペクトを保持する。
            	Cell cc = getNextCell(cell, true);	//下方向のセル。（Ｘ軸では右方向）
            	List memberList = new ArrayList(tHeaderYSize);
            	//Y抽象性に依存するサブアスペクト情報を保持。
                while (memberList.size() != tHeaderYSize) {
                    String subAspectValue = "";
                    if (cc != null) {
                        subAspectValue = Utility.getCellValueAsString(cc);
                    }
                    SubAspectInfo saInfo = new SubAspectInfo(dim_id, subAspectValue);
                    memberList.add(saInfo);
                    cc = Utility.getCell(cell.getSheet(), cell.getRowIndex() + 1 + memberList.size(), cell.getColumnIndex()); //y方向へ一つ行く。
                }
                AspectInfo aInfo = new AspectInfo(dim_id, memberList);
                aspectInfos.add(aInfo);
            } else {	//保持する情報がこれ以上ない場合。
                break;
            }
            cell = getNextCell(cell, false);
        }
        info.dimMemInfoMap_Y = dim_id_map;
        info.filterNodeInfos_Y = filterNodeInfos;
        info.aspectInfos_Y = aspectInfos;
    }

    /**
     * z-axisセルの下方向のディメンション−メンバ情報、およびフィルタ軸情報を保持。
     * (z-axisセルから下方向の情報。)
     * @param info テーブル情報。
     * @param rootCell z-axisセル。
     */
    private void setDimensionMemberInfoZ(TableInfo info, Cell rootCell) {
        Cell cell = null;
        Map dim_id_map = new LinkedHashMap();
        List filterNodeInfos = new ArrayList();
        List aspectInfos = new ArrayList();

        //z-axisセルから下方向の情報。
        cell = getNextCell(rootCell, true);
        while (cell != null) {
            String dim_id = Utility.getCellValueAsString(cell);
            if ("".equals(dim_id) == true) {    //空文字なら終了する。
                break;
            }
            //DimensionMember情報に一致した場合。
            if (isDimensionName(dim_id)) {
                dim_id = normalizeDimenionName(dim_id);
                Cell cc = getNextCell(cell, false);  //x方向へ。
                List dim_mem_List = new ArrayList();

                // z members have no header count to match, so reading stops at the first empty
                // cell or at the edge of the row.
                while (true)
                {
                    String mid = Utility.getCellValueAsString(cc);
                    if ("".equals(mid) == true) {
                        break;
                    }
                    DimensionMemberInfo dmInfo = new DimensionMemberInfo(dim_id, mid);
                    dim_mem_List.add(dmInfo);
                    
                    //次を参照する。
                    cc = getNextCell(cc, false); //x方向へ一つ進む。
                    if (cc == null) {
                    	break;
                    }
                }

                //dim_id_mapにディメンションごとの情報を作成してセットする。
                DimensionItemInfo diInfo = new DimensionItemInfo(dim_id);
                dim_id_map.put(diInfo, dim_mem_List);
                
            } else if (FilterAxisInfo.isFilterAxisName(dim_id)){
                Cell cc = getNextCell(cell, false);  //x方向へ。
                List paramList = new ArrayList();
                while (cc != null) {
                    String param = Utility.getCellValueAsString(cc);
                    if ("".equals(param) == true) {
                        break;
                    }
                    paramList.add(param);
                    cc = getNextCell(cc, false);
                }
                FilterAxisInfo nodeInfo = new FilterAxisInfo(dim_id, paramList);
                filterNodeInfos.add(nodeInfo);
                
            } else {	//保持する情報がこれ以上ない場合。z抽象軸にアスペクトは不要。
                break;
            }
            cell = getNextCell(cell, true);
        }
        info.dimMemInfoMap_Z = dim_id_map;
        info.filterNodeInfos_Z = filterNodeInfos;
    }

    
    
    /**
     * ヘッダ部でない、データ部(テーブル要素部)を作成する。
     * @param headerName ヘッダ名セル群とテーブルヘッダの個数。
     * @return テーブルボディ。
     */
    private TableBody getTableBody(TableHeaderInfo headerName){
        // The body starts one row below the x header's last naming cell and one column right of
        // the y header's last one, and spans the y count by the x count; with top-left D6, 2 rows
        // and 3 columns it covers D6:F7.
        Cell y_axisCell = null;
    	if (headerName.tableHeaderName_Y != null) {
            y_axisCell = headerName.tableHeaderName_Y.lastCell;
    	} else {
            y_axisCell = headerName.tableName.getCell(); //結合セルの最初のセルを取得する。
    	}
    	int colIndex = y_axisCell.getColumnIndex()+1; //右隣のセル。
        
    	Cell x_axisCell = null;
    	if (headerName.tableHeaderName_X != null) {
            x_axisCell = headerName.tableHeaderName_X.lastCell;
    	} else {
            x_axisCell = headerName.tableName.getCell(); //結合セルの最初のセルを取得する。
    	}
    	int rowIndex = x_axisCell.getRowIndex()+1; //下隣のセル。

        Sheet sheet = x_axisCell.getSheet();
        
        Cell currCell = Utility.getCell(sheet, rowIndex, colIndex);
        TableBody tBody = new TableBody(headerName.tableHeaderSize_X, headerName.tableHeaderSize_Y);
        tBody.tableRows = new ArrayList(headerName.tableHeaderSize_Y);
        tBody.notAllTableCells = new ArrayList();
        tBody.cellLeftTop = currCell;
        
        int firstRowNum = rowIndex;
        int y = firstRowNum;
        while (y - firstRowNum < headerName.tableHeaderSize_Y) {
            int firstColNum = colIndex;
            int x = firstColNum;
            TableRow tRow = new TableRow(tBody);
            tRow.tableCells = new ArrayList(headerName.tableHeaderSize_X);
            tBody.tableRows.add(tRow);
            while (x - firstColNum < headerName.tableHeaderSize_X) {
                currCell = Utility.getCell(sheet, y, x);
                String value = "";
                if (currCell != null) {
                    // A missing cell is read as an empty string, so every row still holds exactly
                    // tableHeaderSize_X cells.
                    value = Utility.getCellValueAsString(currCell);
                }
                TableCell tbc = new TableCell(value, tRow);
                tRow.tableCells.add(tbc);
                // A cell holding exactly "-" is flagged and also collected in notAllTableCells.
                if ("-".equals(value) == true) {
                    tbc.isNotAllSpecified = true;
                    if (tBody.notAllTableCells == null) {
                        tBody.notAllTableCells = new ArrayList();
                    }
                    tBody.notAllTableCells.add(tbc);
                }
                x++;
            }
            y++;
        }
        
        return tBody;
    }
    
    /**
     * タクソノミより、指定の名前空間・名前のElementDeclを探し、もし見つからなければ、nullを戻す。
     * @param taxonomySet タクソノミセット。
     * @param namespace 名前空間。
     * @param name 名前。
     * @return ElementDecl。
     */
    private ElementDecl getMatchedElementDecl(TaxonomySet taxonomySet, String namespace, String name) {
        return taxonomySet.getElementDecl(namespace, name);
    }
    
    /**
     * ディメンションタクソノミより、指定の名前のElementDeclを探し、もし見つからなければ、nullを戻す。
     * @param dimTaxonomy ディメンションタクソノミ。
     * @param name 名前。
     * @return ElementDecl。
     */
    private ElementDecl getMatchedElementDecl(DimensionalTaxonomy dimTaxonomy, String name) {
        // Dimension items are matched by local element name only, ignoring namespace; the first
        // match in list order wins.
        DimensionItemList dimItemList = dimTaxonomy.getDimensionItemSet().getDimensionItems();
        int size = dimItemList.size();
        for (int i = 0; i < size; i++) {
            ElementDecl eDecl = dimItemList.get(i).getElementDecl();
            if (eDecl.getName().equals(name)) {
                return eDecl;
            }
        }
        return null;
    }
    
    /**
     * 表題dimensionに合致するメンバ要素DomainMemberInfoを取得する。
     * @param explicitDimensionItem actually dimension-item.
     * @param memberName actually member-id.
     * @param rootDomainMembers タクソノミが保持するルートドメインメンバー。
     * @return DomainMemberInfo。
     */
    private DomainMemberInfo getMatchedDomainMember(ExplicitDimensionItem explicitDimensionItem, String memberName, RootDomainMemberSet rootDomainMembers)
    {
    	// Search order: each domain of the dimension depth-first, collecting leaves on the way;
    	// then other occurrences of each leaf's element elsewhere in the root domain member set;
    	// finally the dimension's default member. Null means no step matched.
    	DimensionDomainRelationshipList dimDomRels = explicitDimensionItem.getDimensionDomainRelationships();
    	int size = dimDomRels.size();
        List leafDomainMembers = new ArrayList();	//リーフ要素リストを渡す。
    	for (int i = 0; i < size; i++) {
    		DomainMember dMember = dimDomRels.get(i).getDomainMember();
            DomainMember member = traverseDomainMember(dMember, memberName, leafDomainMembers);
            if (member != null) {
            	return new DomainMemberInfo(member);
            }
    	}
        //ドメインメンバとして一致しない場合、リーフ要素と同じ要素を持つ他のドメインメンバについて調べる。
        if (leafDomainMembers.size() > 0) {
            int sizeXby = leafDomainMembers.size();
        	for (int j = 0; j < sizeXby; j++) {
        		DomainMember notNestedXByDomM = (DomainMember)leafDomainMembers.get(j);
        		DomainMemberList ndDomRels = rootDomainMembers.getDomainMembers(notNestedXByDomM.getElementDecl());
        		int ndSize = ndDomRels.size();
        		for (int k = 0; k < ndSize; k++) {
        			DomainMember ndDomM = ndDomRels.get(k);
        			// The identity test skips the leaf node already searched. Passing null stops
        			// further leaf collection during this second step.
        			if (ndDomM != notNestedXByDomM) {
		        		DomainMember sub_nMember = traverseDomainMember(ndDomM, memberName, null);
		                if (sub_nMember != null) {
		                	return new DomainMemberInfo(sub_nMember);
		                }
        			}
        		}
        	}
        }
        //次にdefaultを調べる。
    	DimensionDefaultRelationship defaultDimRel = explicitDimensionItem.getDimensionDefaultRelationship();
    	if (defaultDimRel != null) { //defaultなら。
    		ElementDecl defaultRoot = defaultDimRel.getDefaultDomainMemberDecl();
            if (hasMatchedLabel(defaultRoot, memberName) == true) { //defaultの名前が一致するなら。
            	return new DomainMemberInfo(defaultRoot);
            }
    	}
        
        return null;    //見つからなかった。
    }
    
    /**
     * メンバ要素(表題dimensionに合致する要素)を取得する。
     * @param domainMember ドメインメンバー。
     * @param memberName メンバー要素のラベル文字列・ID。
     * @param leafDomainMembers リーフ要素リスト。
     * @return メンバ要素。
     */
    private DomainMember traverseDomainMember(DomainMember domainMember, String memberName, List leafDomainMembers)
    {
        // Preorder search: the node is tested before its children, and the first match found in
        // child order is returned.
        ElementDecl eDecl = domainMember.getElementDecl();
        if (hasMatchedLabel(eDecl, memberName) == true) {
            return domainMember;    //見つかった。
        }
        
        DomainMemberList children = domainMember.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            DomainMember child = children.get(i);
            DomainMember md = traverseDomainMember(child, memberName, leafDomainMembers);
            if (md != null) {
                return md;
            }
        }
        //見つからなかったならリーフ要素リストに渡したドメインメンバリストに加える。
        if (size == 0 && leafDomainMembers != null) {
        	if (leafDomainMembers.contains(domainMember) == false) {
        		leafDomainMembers.add(domainMember);
        	}
        }
        
        return null;    //見つからなかった。
    }
    
    /**
     * タクソノミより、ベース項目（＝primary item)を取得する。
     * @param taxonomySet タクソノミセット。
     * @param baseName ベース項目の文字列。
     * @return BaseItemInfo。
     */
    public static BaseItemInfo getMatchedBaseItem(TaxonomySet taxonomySet, String baseName) {
        // Each root definition link is searched depth-first in list order, and the first element
        // whose label or name matches becomes the base item.
        LinkList dstRootList = taxonomySet.getRootDefinitionLinks();
        int size = dstRootList.size();
        for (int i = 0; i < size; i++) {
            DefinitionLink dstRoot = (DefinitionLink)dstRootList.get(i);
            ElementDecl base = traverseDefinitionLink(dstRoot, baseName);
            if (base != null) {
                return new BaseItemInfo(base);
            }
        }
        
        return null;
    }
    
    //
    //definition-linkから基底項目を再帰的に検索し、発見できなければnullを返す。
    //
    private static ElementDecl traverseDefinitionLink(DefinitionLink link, String baseName) {
        ElementDecl eDecl = (ElementDecl)link.getAnchor();
        if (hasMatchedLabel(eDecl, baseName) == true) {
            return eDecl;
        }
        // Children come from the library's relationship-resolving and ordering filter, so the
        // search follows the resolved relationship order.
        LinkModelList lml = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
        int sizeLml = lml.size();
        for (int j = 0; j < sizeLml; j++) {
            RelationLinkModel rlModel = (RelationLinkModel)lml.get(j);
            DefinitionLink child = (DefinitionLink)rlModel.getChildRelationLink();
            ElementDecl base2 = traverseDefinitionLink(child, baseName);
            if (base2 != null) {
                return base2;
            }
        }
        return null;
    }
    
    //
    // 指定のラベル(もしくは要素名)の一致を判定する。
    //
    private static boolean hasMatchedLabel(ElementDecl eDecl, String labelString) {
        // When a label exists its text is compared, and the element name is used only when it has
        // none; an element named Assets with label "Total assets" matches only "Total assets".
        Label labelOfE = eDecl.getLabel(null, null);
        String labelString2 = eDecl.getName();
        if (labelOfE != null) {
            labelString2 = labelOfE.getLabelElementsAsString();
        }
        
        return labelString.equals(labelString2);
    }
    
    /**
     * ディメンション名（＝ディメンションアイテムの要素のid）、もしくはベース項目名か否かを判定する。
     * @param s 文字列。
     * @return true:ディメンション名、もしくはベース項目名。
     */
    private boolean isDimensionName(String s) {
        // Both dimension rows and primary-item rows start with one of the two prefixes; any other
        // text, or null, is not a dimension name.
        if (s == null) {
            return false;
        }
        //「Explicit-」ならディメンション項目とみなす。
        if (s.startsWith(DIMENSION_NAME_PREFIX)) {
            return true;
        }
        //「Primary-」ならベース項目とみなす。
        return s.startsWith(PRIMARY_BASE_NAME_PEFIX);
    }
    
    /**
     * ディメンション名（＝ディメンションアイテムの要素のid）を正規化する。すなわち、接頭辞「Explicit-」「Primary-」を除去する。
     * @param s 文字列。
     * @return ディメンション名。
     */
    private String normalizeDimenionName(String s) {
        // "Explicit-Region" becomes "Region" and "Primary-Sales" becomes "Sales"; a string with
        // neither prefix, including null, is returned unchanged.
        if (s == null) {
            return s;
        }
        //「Explicit-」なら接頭辞を除去。
        if (s.startsWith(DIMENSION_NAME_PREFIX)) {
            return s.substring(DIMENSION_NAME_PREFIX.length());
        }
        //「Primary-」なら接頭辞を除去。
        if (s.startsWith(PRIMARY_BASE_NAME_PEFIX)) {
            return s.substring(PRIMARY_BASE_NAME_PEFIX.length());
        }
        
        return s;
    }

    
    
    //
    // テーブルヘッダ木(ヘッダXまたはヘッダY)をダンプする。
    //
    private void dumpTableHeaderTree(TableHeader parentHeader, int level)
    {
        // Debug output: each child is printed with four spaces of indent per level, and the tree
        // is walked depth-first.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++) {
            sb.append("    ");
        }
        String prefix = sb.toString();
        
        Iterator cit = parentHeader.iteratorChild();
        while (cit.hasNext()) {
            TableHeader th = (TableHeader)cit.next();
            String value = th.dumpValue();
            System.out.println(prefix + value);
            if (th.hasChildren() == true) {
                dumpTableHeaderTree(th, level+1);
            }
        }
    }
    
    //
    // テーブルヘッダ配列(ヘッダXまたはヘッダY)をダンプする。
    //
    private void dumpTableHeaderList(List aList)
    {
        // Debug output: one line per header, in list order.
        Iterator iter = aList.iterator();
        while (iter.hasNext()) {
            TableHeader th = (TableHeader)iter.next();
            String value = th.dumpValue();
            System.out.println(value);
        }
    }
    
    //
    // ディメンションIDごとのディメンションメンバ情報をダンプする。
    //
    private void dumpDimensionMemberInfoMap(Map dim_mem_map)
    {
        // Debug output: one line per dimension, its id, a bar, then its member ids joined by
        // commas, including empty ones.
        Iterator entries = dim_mem_map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            DimensionItemInfo key = (DimensionItemInfo)entry.getKey();
            List value = (List)entry.getValue();
            int sizeMemberList = value.size();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < sizeMemberList; i++) {
                DimensionMemberInfo dmInfo = (DimensionMemberInfo)value.get(i);
                buffer.append(dmInfo.memId);
                if (i < sizeMemberList -1) {
                	buffer.append(",");
                }
            }
            System.out.print(key.dimId);
            System.out.print("|");
            System.out.println(buffer.toString());
        }
    }
    
    //
    // 「−」セルを含むセル参照位置のリストをダンプする。
    //
    private void dumpNotAllTableCells(TableBody tableBody)
    {
        // Debug output: the count, then each "-" cell position as [row:col].
        int size = tableBody.notAllTableCells.size();
        System.out.print("  num=" + size + "  ");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            TableCell tc = (TableCell)tableBody.notAllTableCells.get(i);
            CellPos pos = tc.getPos();
            sb.append("[").append(pos.row).append(":").append(pos.col).append("]");
            if (i < size-1) {
                sb.append(",");
            }
        }
        System.out.println(sb.toString());
    }
    
    //
    // ディメンション名、ディメンションメンバーの存在を確認する。
    // 同時に、存在する場合のdimensionItem及びdomainMemberを取得する。
    // @param dimInstance ディメンションインスタンス。
    // @param dim_mem_map ディメンションメンバ情報のマップ。
    // @return true:存在する。false:存在しない。
    //
    private boolean checkDimensionMemberList(DimensionalInstance dimInstance, Map dim_mem_map) {
        // Every entry is checked even after a failure, so all problems are reported; the result is
        // false if any dimension, dimension item, domain member or base item was not found.
        boolean res = true;
        DimensionalTaxonomy dimensionalTaxonomy = dimInstance.getDimensionalTaxonomy();
        
        Iterator iterDMM = dim_mem_map.entrySet().iterator();
        while (iterDMM.hasNext()) {
        	Map.Entry entry = (Map.Entry)iterDMM.next();
        	DimensionItemInfo itemInfo = (DimensionItemInfo)entry.getKey();
        	//base_name以外のdimension_nameに対する処理
            if (itemInfo.isBaseItem() == false) {
                // dimension要素の取得。
            	ElementDecl dimensionDecl = getMatchedElementDecl(dimensionalTaxonomy, itemInfo.dimId);
            	itemInfo.dimElemDecl = dimensionDecl;
                if (dimensionDecl == null) {
                    //エラーメッセージを出す。
                    if (errorHandler != null) {
                        BusinessTemplateException ex = new BusinessTemplateException("  dimension="
                                + itemInfo.dimId + " -> element declaration isn't found.");
                        errorHandler.warning(ex);
                    }
                    res = false;
                    continue;
                }
                // dimension-item要素の取得。
                DimensionItemList dimItemList = dimensionalTaxonomy.getDimensionItemSet().getExplicitDimensionItems();	//ExplicitDimensionItemのdimension-item。
                int sizeDim = dimItemList.size();
                List dimensions = new ArrayList();
                for (int i = 0; i < sizeDim; i++) {
                	ExplicitDimensionItem item = (ExplicitDimensionItem)dimItemList.get(i);
                    if (dimensionDecl == item.getElementDecl()) {
                    	dimensions.add(item);
                    	ElementDecl defaultDomainMemberDecl = item.getDefaultDomainMemberDecl();
                    	//default-dimensionの要素を取得しておく。
                    	if (defaultDomainMemberDecl != null) {
                    		itemInfo.defElemDecl = defaultDomainMemberDecl;
                    	}
                	}
                }
                if (dimensions.size() == 0) {
                    //エラーメッセージを出す。
                    if (errorHandler != null) {
                        BusinessTemplateException ex = new BusinessTemplateException("  dimension="
                                + itemInfo.dimId + " -> dimension item isn't found.");
                        errorHandler.warning(ex);
                    }
                    res = false;
                    continue;
                }
                RootDomainMemberSet rootDomainMembers = dimensionalTaxonomy.getRootDomainMemberSet();
                
                List memList = (List)entry.getValue();
                int sizeMem = memList.size();
                int sizeDimList = dimensions.size();
                for (int i = 0; i < sizeMem; i++) {
                    DimensionMemberInfo memInfo = (DimensionMemberInfo)memList.get(i);
                    // dimension-item情報のセット。
                    memInfo.dimItemInfo = itemInfo;
                    //memberIDが有る場合に対するチェック－開始。
                    if (memInfo.isAvailable() == true) {
                        // dimension-memberの取得。
                        int k = 0;
                        while (k < sizeDimList) {
                        	ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem)dimensions.get(k);    //表題dimensionとなるdimension-item要素とする。
                        	DomainMemberInfo dmInfo = getMatchedDomainMember(explicitDimensionItem, memInfo.memId, rootDomainMembers);
                        	// The result is stored on every attempt, so after trying every item
                        	// without success the field is left as null.
                        	memInfo.domMemInfo = dmInfo;
                            if (dmInfo != null) {
                                break;
                            }
                            k++;
                        }
                        //memberが見つからなかった場合。
                        if (k == sizeDimList) {
                            if (errorHandler != null) {
                                BusinessTemplateException ex = new BusinessTemplateException("  dimension="
                                        + itemInfo.dimId + ", member=" + memInfo.memId
                                        + " -> domain member isn't found.");
                                errorHandler.warning(ex);
                            }
                            res = false;
                        }
                    }//memberIDが有る場合に対するチェック－終わり。
                }
                continue;
            }
            
            //以下はbase_nameに対する処理。
            List memList = (List)entry.getValue();
            // Primary-item rows resolve each member id as a base item through the definition links
            // of the taxonomy set.
            int sizeMem = memList.size();
            for (int i = 0; i < sizeMem; i++) {
                DimensionMemberInfo memInfo = (DimensionMemberInfo)memList.get(i);
                if (memInfo.isAvailable() == true) {
                    // ベース項目（Primary Item）の取得。
                    BaseItemInfo baseItemInfo = getMatchedBaseItem(dimensionalTaxonomy.getTaxonomySet(), memInfo.memId);
                    memInfo.baseItemInfo = baseItemInfo;
                    if (baseItemInfo == null) {
                        if (errorHandler != null) {
                            BusinessTemplateException ex = new BusinessTemplateException("    base="
                                    + memInfo.memId + " -> base item isn't found.");
                            errorHandler.warning(ex);
                        }
                        res = false;
                    }
                }
            }
        }//while(iterDMM.hasNext())終わり。
        
        return res;
    }
    
    //
    // Axis（XまたはY）が同一かつ同じ位置のTableHeaderに、DimensionMemberInfoを設定する(リンクさせる)。
    //
    private void setDimensionMember(List tableHeaderList, Map dim_mem_map) {
        // Header i gets entry i of every dimension list, since each list was sized to the header
        // count. For three columns with Region members [R1, empty, R3], column 2 gets no Region
        // member.
        int size = tableHeaderList.size();
        for (int i = 0; i < size; i++) {
            TableHeader th = (TableHeader)tableHeaderList.get(i);
            List memList = getDimensionMemberInfos(dim_mem_map, i);
            th.dimMemInfos = memList;	// ヘッダ(th)への同一軸のディメンションメンバー複数リンク。
        }
    }

    //
    // dim_mem_mapから、指定の番号からDimensionMemberInfoを取得し新たにリストにセットする。
    //
    private List getDimensionMemberInfos(Map dim_mem_map, int index) {
        List desList = new ArrayList();
        Collection collection = dim_mem_map.values();
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            List lValue = (List)iter.next();
            DimensionMemberInfo dmInfo = (DimensionMemberInfo)lValue.get(index);
            // Only members for which isAvailable is true are linked, so a header may end up with
            // fewer members than there are dimensions.
            if (dmInfo.isAvailable() == true) {
                desList.add(dmInfo);
            }
        }
        return desList;
    }
    
    //
    // Axis（XまたはY）が同一かつ同じ位置のTableHeaderに、SubAspectInfoを設定する。
    //
    private void setSubAspectInfo(List tableHeaderList, List aspectInfos) {
        int size = tableHeaderList.size();
        for (int i = 0; i < size; i++) {
            TableHeader th = (TableHeader)tableHeaderList.get(i);
            List memList = getSubAspectInfos(aspectInfos, i);
            th.subAspectInfos = memList;
        }
    }
    
    //
    // Aspect情報から、指定の番号からSubAspectInfoを取得し新たにリストにセットする。
    //
    private List getSubAspectInfos(List asps, int index) {
        // Takes entry index from each aspect's list and keeps it only when available, in the order
        // the aspect rows appear.
        List desList = new ArrayList();
        int asps_size = asps.size();	//見出しASPECTの数
        for (int i = 0; i < asps_size; i++) {
        	AspectInfo aspInfo = (AspectInfo)asps.get(i);
            SubAspectInfo subAsp = (SubAspectInfo)aspInfo.members.get(index);
            if (subAsp.isAvailable() == true) {
                desList.add(subAsp);
            }
        }
        
        return desList;
    }
    
    /**
     * ディメンション−メンバの選択ケースの組み合わせを展開し、z軸のテーブルヘッダを作成する。
     * 
     * @param dim_mem_map ディメンション情報のマップ。
     * @return TableHeaderリスト。
     */
    private List expandDimMemInfoMap_Z(Map dim_mem_map) {
    	// Builds the cross product of the z dimensions' member lists. [a, b] with [x, y, z] gives
    	// six tuples: (a,x), (a,y), (a,z), (b,x), and so on. No dimensions, or an empty member
    	// list, gives no tuples.
    	List valueListList = new ArrayList();
        Collection collection = dim_mem_map.values();
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            List lValue = (List)iter.next();
        	valueListList.add(lValue);
        }
    	List allTuples = new ArrayList();
        if (valueListList.size() > 0) expandDimMemInfoMap_Z_sub(0, valueListList, new DimensionMemberInfo[valueListList.size()], allTuples);
        
        List headerZList = new ArrayList();
        int size = allTuples.size();
        for (int i = 0; i < size; i++) {
        	List tuple = (List)allTuples.get(i);
        	TableHeader tableHeaderZ = new TableHeader();
        	tableHeaderZ.dimMemInfos = tuple;
            headerZList.add(tableHeaderZ);
        }
        return headerZList;
    }

    // 「expandDimMemInfoMap_Z」から呼ばれる直列な再帰メソッド。
	private void expandDimMemInfoMap_Z_sub(final int depth, final List valueListList, DimensionMemberInfo[] stack, List allTuples)
	{
        // One shared stack holds the choices for the earlier depths. Each tuple is copied into a
        // new list, so later overwrites of the stack do not alter tuples already stored.
        boolean isLast = (depth == valueListList.size() - 1);
        List aList = (List)valueListList.get(depth);
		int size = aList.size();
		for (int i = 0; i < size; i++)
		{
			DimensionMemberInfo dmInfo = (DimensionMemberInfo)aList.get(i);
			if (isLast != true)
			{
				stack[depth] = dmInfo;
		        expandDimMemInfoMap_Z_sub(depth + 1, valueListList, stack, allTuples);
			}
			else
			{
				List aTuple = new ArrayList();
				for (int k = 0; k < depth; k++)
				{
			        aTuple.add(stack[k]);
				}
		        aTuple.add(dmInfo);
		        allTuples.add(aTuple);
			}
		}
	}

    
    //
    // フィルタ軸に適合する引数を、解析しセットする。
    //
    private void setFilterInfo(DimensionalInstance dimInstance, TableInfo info, FilterAxisInfo filterInfo) {
        // Only the typed-dimension filter type has handling; for any other type the filter keeps
        // no extra data.
        int nodeSymbol = FilterAxisInfo.extractFilterType(filterInfo.name);
        
        switch(nodeSymbol)
        {
        case FilterAxisInfo.TYPED_DIMENSION_FILTER:
        	// フィルタ（filter/typedDimension）のディメンション要素をセットする。
        	setTypedDimensionFilterInfo(dimInstance, filterInfo);
        	
			break;
        }
    }
    
    //
    // typedDimension フィルタのディメンション要素をセットする。
    //
    private void setTypedDimensionFilterInfo(DimensionalInstance dimInstance, FilterAxisInfo filterInfo)
    {
        // The dimension id comes from the filter name and is resolved by local name. The first
        // parameter becomes the filter value, or null when there are none, and the namespace and
        // name are taken from the declaration.
        String dim_id = FilterAxisInfo.extractFilterValue(filterInfo.name);
        ElementDecl dimensionDecl = getMatchedElementDecl(dimInstance.getDimensionalTaxonomy(), dim_id);
        if (dimensionDecl == null) {
            //エラーメッセージを出す。
            if (errorHandler != null) {
                BusinessTemplateException ex = new BusinessTemplateException("[FilterAxis/Typed Dimension Filter]"
                        + " dimension=" + dim_id + " -> element declaration isn't found.");
                errorHandler.warning(ex);
            }
            return;
        }
        String value = null;
        if (filterInfo.members.size() > 0) {
        	value = (String)filterInfo.members.get(0);
        }
        TypedDimensionFilterInfo info = new TypedDimensionFilterInfo(dimensionDecl.getNamespace(), dimensionDecl.getName(), value);
        filterInfo.filterInfo = info;
    }
}
