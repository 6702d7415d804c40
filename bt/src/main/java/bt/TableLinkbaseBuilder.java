/*
 * Turns parsed business-template table descriptions into a table linkbase model and can write the
 * results to disk as files. The public createTableLink either reads the template itself or takes a
 * ready BusinessTemplateInfo, then builds a layout-model builder over its dimensional instance.
 * For each table group it creates one schema and one linkbase, and createLinkbase then adds one
 * table per TableInfo and fills its X, Y and Z axes with breakdowns. Rule-node breakdowns come
 * from TableHeader trees, Z breakdowns from member maps, and keyed breakdowns from filter nodes
 * that hold typed-dimension filters. The static save and finalize helpers each configure a
 * separate XBRLProcessor with nearly the same property set.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLSchemaImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableLinkImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * Table Linkbaseを作成する
 *
 */
public class TableLinkbaseBuilder {

  private static final String TABLE_LINKBASE_NAMESPACE      = "http://xbrl.org/PWD/2013-05-17/table";
  private static final String TABLE_LINKBASE_PREFIX         = "table";
  private static final String TABLE_LINKBASE_SCHEMA_URI     = "http://xbrl.org/PWD/2013-05-17/table.xsd";
  /**
   * Namespace followed by a space and the schema URI, the pair form that a schemaLocation
   * attribute expects; createLinkbase joins this pair with the generic-label pair into one
   * attribute value.
   */
  private static final String TABLE_LINKBASE_SCHEMA_LOCATION= TABLE_LINKBASE_NAMESPACE + " " + TABLE_LINKBASE_SCHEMA_URI;
  /**
   * The generic-label namespace and its prefix are registered on every linkbase, so that table
   * titles and header texts can be written as generic label resources.
   */
  private static final String GENERIC_LABEL_NAMESPACE       = "http://xbrl.org/2008/label";
  private static final String GENERIC_LABEL_PREFIX          = "label";
  private static final String GENERIC_LABEL_SCHEMA_URI      = "http://www.xbrl.org/2008/generic-label.xsd";
  private static final String GENERIC_LABEL_SCHEMA_LOCATION = GENERIC_LABEL_NAMESPACE + " " + GENERIC_LABEL_SCHEMA_URI;

  /**
   * Optional; while it is null, createTableLink sends no per-table text message.
   */
  private BusinessTemplateErrorHandler errorHandler = null;

  /**
   * エラーハンドラを設定する
   */
  public void setErrorHandler(BusinessTemplateErrorHandler handler) {
    this.errorHandler = handler;
  }

  /**
   * エラーハンドラを返す
   * @return  BusinessTemplateErrorHandler
   */
  public BusinessTemplateErrorHandler getErrorHandler() {
    return errorHandler;
  }

  /**
   * Optional; while it is null, no progress percentages are reported.
   */
  private BusinessTemplateProgressEventHandler eventHandler = null;

  /**
   * 進捗イベントハンドラを設定する
   */
  public void setProgressEventHandler(BusinessTemplateProgressEventHandler handler) {
    this.eventHandler = handler;
  }

  /**
   * 進捗イベントハンドラを返す
   * @return  BusinessTemplateProgressEventHandler
   */
  public BusinessTemplateProgressEventHandler getProgressEventHandler() {
    return eventHandler;
  }

  /**
   * Table Linkbaseを作成し、それをInstance'(GNLDimensionalInstance)'に追加する
   */
  public TaxonomySet createTableLink(
          String businessTemplateFileName, String taxonomyUri,
          XBRLEntityResolver entityResolver,
          boolean saveLinkbaseFlag, String outputDirectory,
          String entrySchemaFileName
          ) throws Exception {

    // Business Templateを読み込む
    BusinessTemplateReader reader = new BusinessTemplateReader();
    // The reader parses the template against the taxonomy. It returns the table groups (tblInfos)
    // and the dimensional instance (dimIns) that the overload below consumes. outputDirectory is
    // used by both the reader and the overload.
    BusinessTemplateInfo businessTemplateInfo = reader.parse(
            businessTemplateFileName, taxonomyUri,
            entityResolver,
            outputDirectory,
            entrySchemaFileName
    );
    // The same outputDirectory becomes the base against which every schema and linkbase path is
    // resolved.
    return createTableLink(businessTemplateInfo, saveLinkbaseFlag, outputDirectory);
  }
  
  /**
   * Table Linkbaseを作成し、それをInstance'(GNLDimensionalInstance)'に追加する
   */
  public TaxonomySet createTableLink(
          BusinessTemplateInfo businessTemplateInfo,
          boolean saveLinkbaseFlag, String outputDirectory
          ) throws Exception {

    // TableLinkbaseBuilderFactoryのインスタンスを生成する
    TableLinkbaseLayoutModelBuilderFactory factory = TableLinkbaseLayoutModelBuilderFactory.newInstance();

    // エラーハンドラ
    factory.setErrorHandler(new MyTLProcessErrorHandlerImpl());

    // XBRLProcessorを生成する
    XBRLProcessor xbrlProcessor = new XBRLProcessor();
    // An XBRLProcessorException thrown while setting any of these properties is caught and
    // ignored, and the properties after the one that threw are then not set.
    try {
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link"			 , "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location"	 , "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
      // merge-included-schema is set to no here and in saveLinkbase, but not in saveXMLSchema or
      // finalizeTaxonomySet.
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema"		 , "no");
    } catch(XBRLProcessorException xbrlex) {}

    // エラーハンドラ
    xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());

    // XBRLProcessorを設定する
    factory.setXBRLProcessor(xbrlProcessor);

    // TableLinkbaseLayoutModelBuilderを取得する
    TableLinkbaseLayoutModelBuilderImpl builder
    	= (TableLinkbaseLayoutModelBuilderImpl)factory.createTableLinkbaseLayoutModelBuilder(businessTemplateInfo.dimIns);
    
    // Resource情報を取得する
    builder.getResourceInformations();
    // getResourceInformations is called only for its effect, and its return value is not kept. The
    // single table link fetched here is shared by every table group in the loop below.
    TLTableLink linkModel = builder.getTableLink();

    // Taxonomyを取得する
    TaxonomySet taxonomy = businessTemplateInfo.dimIns.getInstance().getTaxonomySet();
    
    // 全てのTableに対して
    int tableSize = businessTemplateInfo.tblInfos.size();
    // Each entry of tblInfos is a List of TableInfo that share one schema and one linkbase. The
    // first element supplies the shared settings, such as the prefix, namespace, role and file
    // names.
    for (int index = 0 ; index < tableSize ; index++){
      // Tableを取得する
      List tableInfoList = (List)businessTemplateInfo.tblInfos.get(index);

      // Propertyを取得する
      TableInfo property = (TableInfo)tableInfoList.get(0);
      // 進捗を通知する
      if (this.errorHandler != null) {
        // The message names the group by the prefix of its first table.
        this.errorHandler.message("Create & Save table linkbase (" + property.tableProperty.prefix + ").");
      }
      // 進捗を通知する
      if (this.eventHandler != null) {
    	// The multiply comes before the integer division, so with 3 tables the steps report 33,
    	// 66 and 100, and the last step always reports 100.
    	int progressValue = 100 * (index + 1) / tableSize;
        // The progress text matches the error-handler message, so both handlers describe the same
        // group.
        this.eventHandler.process(progressValue, "Create & Save table linkbase (" + property.tableProperty.prefix + ").");
      }
      // Schemaを作成する
      TLSchema schemaModel = createSchema(tableInfoList, linkModel, outputDirectory);
      // Linkbaseを作成する
      TLLinkbase linkbaseModel = createLinkbase(tableInfoList, schemaModel, linkModel, outputDirectory);
      // When saving, the schema goes first and the linkbase second. Each one has its directory
      // created, is saved through the builder with a null Result, and is then normalized in place
      // at its system id. getXWandXMLSchema is called only for its effect, and its result is
      // discarded.
      if(saveLinkbaseFlag){
        // ディレクトリを作成する
        Utility.createDirectory(schemaModel.getSystemId());
        ((TLSchemaImpl)schemaModel).getXWandXMLSchema();
        // Schemaを保存する
        builder.saveSchema(schemaModel,null);

        // Rewrites the file that was just saved, at the canonical path that createSchema set.
        Utility.normalizeXmlFile(schemaModel.getSystemId());
      }
      if(saveLinkbaseFlag){
        // ディレクトリを作成する
        Utility.createDirectory(linkbaseModel.getSystemId());
        // Linkbaseを保存する
        builder.saveLinkbase(linkbaseModel,null);
        // Normalization works on the linkbase path that createLinkbase set.
        Utility.normalizeXmlFile(linkbaseModel.getSystemId());
      }
    }

    // The entry schema is written only when at least one group was processed and saving was
    // requested; an empty tblInfos writes no file at all. It is looked up with the same
    // entry-point constant under which createSchema registered each table schema.
    if (tableSize > 0 && saveLinkbaseFlag == true) {
      // Taxonomy Schemaを保存する
      String entryURI = BusinessTemplateReader.ENTRY_POINT_SCHEMA_NAMESPACE;
      XMLSchema taxonomySchema = taxonomy.getXMLSchema(entryURI);
      saveXMLSchema(taxonomySchema, null);
      Utility.normalizeXmlFile(taxonomySchema.getSystemId());
    }

    // The taxonomy set of the dimensional instance is returned whether or not any files were
    // written.
    return taxonomy;
  }
  
  /**
   * Taxonomy SchemaをFileに保存する
   */
  static public void saveXMLSchema(XMLSchema xmlSchema, Result result) throws Exception {

    // A fresh processor is configured for each call, so these static helpers share no state with
    // createTableLink or with each other.
    XBRLProcessor xbrlProcessor = new XBRLProcessor();

    try {
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link"          , "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location"   , "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
    } catch (XBRLProcessorException xbrlex) {}

    xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());

    // With a null Result, the directory for the schema's system id is created before saving, which
    // is the case createTableLink uses. A supplied Result skips directory creation.
    if (result == null) {
      // ディレクトリを作成する
      Utility.createDirectory(xmlSchema.getSystemId());
    }
    
    // XML Schemaを出力する
    xbrlProcessor.saveXMLSchema(xmlSchema, result);
  }
  
  /**
   * LinkbaseをFileに保存する
   */
  static public void saveLinkbase(Linkbase linkbase, Result result) throws Exception {

    // Configured with the same four properties as createTableLink, including merge-included-schema
    // set to no.
    XBRLProcessor xbrlProcessor = new XBRLProcessor();
    try {
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link"			 , "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location"	 , "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema"		 , "no");
    } catch(XBRLProcessorException xbrlex) {}

    xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());

    // As in saveXMLSchema, the directory is created only when no Result is supplied.
    if (result == null) {
      // ディレクトリを作成する
      Utility.createDirectory(linkbase.getSystemId());
    }

    // Linkbaseを出力する
    xbrlProcessor.saveLinkbase(linkbase, result);
  }

  /**
   * Taxonomy Setの構築を行う（スキーマ定義の参照の解決、label linkの構築等）
   *
   * @param taxonomySet  TaxonomySet
   */
  static public void finalizeTaxonomySet(TaxonomySet taxonomySet) throws Exception {

    // Uses the same three properties as saveXMLSchema, without merge-included-schema.
    XBRLProcessor xbrlProcessor = new XBRLProcessor();

    try {
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link"          , "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
      xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location"   , "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");
    } catch (XBRLProcessorException xbrlex) {}

    xbrlProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());

    // Taxonomy Setの構築を行う（スキーマ定義の参照の解決、label linkの構築等）
    xbrlProcessor.finalizeTaxonomySet(taxonomySet);
  }

  //////////////////////////////////////////////////
  // Private methods
  //////////////////////////////////////////////////
  /**
   * Schemaを作成する
   */
  private TLSchema createSchema(List tableInfoList, TLTableLink linkModel, String outputDirectory) throws Exception {
    // Only the first TableInfo of the group is read, because all tables in the group go into this
    // one schema.
    TableInfo tableInfo = (TableInfo)tableInfoList.get(0);

    // SchemaModelを作成する
    TLSchema schemaModel = linkModel.createSchema();

    // SytemIdを設定する
    String schemaSystemId = new File(outputDirectory, tableInfo.tableProperty.getSchemaSystemId()).getCanonicalPath();
    // The table property's file name is resolved against outputDirectory and then made canonical,
    // so the stored system id is an absolute path. An IOException from getCanonicalPath propagates
    // to the caller.
    schemaModel.setSystemId(schemaSystemId);
    // 名前空間を設定する
    String nsURI = tableInfo.tableProperty.namespace;
    schemaModel.setTargetNamespace(nsURI);
    // Binds the table namespace to the group's prefix, the same prefix that createTableLink shows
    // in its progress messages.
    schemaModel.putNamespacePrefix(nsURI, tableInfo.tableProperty.prefix);

    // 拡張リンクのRoleを追加する
    String roleURI = tableInfo.tableProperty.begRoleUri;
    // The role id is begRoleId with "_role" appended; for example, a begRoleId of "T01" gives
    // "T01_role".
    String roleID = tableInfo.tableProperty.begRoleId + "_role";
    String elemNS = "http://xbrl.org/2008/generic";
    String elemLocalName = "link";
    // The role type is declared as usable on gen:link, so the generic namespace needs a prefix
    // before setRoleType writes that element name.
    schemaModel.putNamespacePrefix(elemNS,"gen");
    schemaModel.setRoleType(roleURI, roleID, elemNS, elemLocalName, tableInfo.tableProperty.begRoleDef);

    // Entry URIを取得する
    String entryURI = BusinessTemplateReader.ENTRY_POINT_SCHEMA_NAMESPACE;

    // Schemaを追加する
    linkModel.addSchema(entryURI, schemaModel);

    // The schema has already been added to the link model under the entry-point namespace
    // constant, the same constant that createTableLink later uses to fetch the entry schema for
    // saving.
    return schemaModel;
  }

  /**
   * Linkbaseを作成する
   */
  private TLLinkbase createLinkbase(List tableInfoList, TLSchema schemaModel, TLTableLink linkModel, String outputDirectory) throws Exception {
    // As in createSchema, the first TableInfo supplies the file name and role for the whole group.
    TableInfo tableInfo = (TableInfo)tableInfoList.get(0);

    // LinkbaseModelを作成する
    TLLinkbase linkbaseModel = linkModel.createLinkbase();
    // SytemIdを設定する
    String linkbaseSystemId = new File(outputDirectory, tableInfo.tableProperty.getTableLinkbaseSystemId()).getCanonicalPath();
    // Resolved and made canonical against outputDirectory in the same way as the schema path.
    linkbaseModel.setSystemId(linkbaseSystemId);
    // SchemaLocationを設定する
    String schemaLocation = GENERIC_LABEL_SCHEMA_LOCATION + " " + TABLE_LINKBASE_SCHEMA_LOCATION;
    // Two namespace–location pairs separated by a space, generic labels first and table second.
    linkbaseModel.setSchemaLocation(schemaLocation);
    // Namespace Prefixを設定する
    linkbaseModel.putNamespacePrefix(GENERIC_LABEL_NAMESPACE, GENERIC_LABEL_PREFIX);
    linkbaseModel.putNamespacePrefix(TABLE_LINKBASE_NAMESPACE, TABLE_LINKBASE_PREFIX);

    // Linkbaseを設定する
    schemaModel.addLinkbase(linkbaseModel);

    // Link Declを作成する
    TLLinkDecl linkDeclModel = linkModel.createLinkDecl(linkbaseModel);
    // Linkbase Element AttributeのRole(Link Declのrole)を設定する
    linkDeclModel.setRole(tableInfo.tableProperty.begRoleUri);
    // Link Declを設定する
    linkbaseModel.addLinkDecl(linkDeclModel);

    // Tableを作成する
    for (int index = 0, size=tableInfoList.size() ; index < size ; index++) {
      // Every TableInfo in the group, the first one included, becomes its own table inside the
      // same generic link and linkbase.
      TableInfo property = (TableInfo)tableInfoList.get(index);
      // Tableを作成する
      TLTable tableModel = linkModel.createTable(linkbaseModel, linkDeclModel);

      // Aspect Modelを設定する
      tableModel.setAspectModel("dimensional");

      // 構築中のTableにTitleがある場合は, Generic Labelを設定し, 識別子を構築中のTableに割り当てる
      String tableTitle = property.tableTitle;
      // A title that is null or empty adds no label. Otherwise the label is created, finalized and
      // then attached to the table with the standard label role and English as its language.
      if ((tableTitle != null) && ("".equals(tableTitle) == false)) {
    	String language = "en";
    	String labelRole = "http://www.xbrl.org/2008/role/label";
        GNLLabel labelModel = this.createGenericLabel(tableTitle, language, linkModel, linkbaseModel, linkDeclModel);
        linkModel.finalize(linkbaseModel, linkDeclModel, labelModel);
        tableModel.addGenericLabel(linkbaseModel, linkDeclModel, labelRole, labelModel);
      }

      // X Axis(Concept Axis)つくる
      List breakdown_x = null;

      // BreakdownModelを作成し、それを構成するRule Nodeも作成し、(X, Y, Z共通の処理)
      if(property.rootTableHeader_X != null){
        // On each axis, the header-tree or member-map breakdown is added first, followed by one
        // keyed breakdown per filter info, so the breakdown order on an axis follows this code
        // order.
        tableModel.addBreakdown(linkbaseModel, linkDeclModel, createBreakdown(property.rootTableHeader_X,linkModel, linkbaseModel, linkDeclModel), TLAxisType.X);
      }
      // BreakdownModelを作成する(Keyedの部分)
      if(property.filterNodeInfos_X != null){
        // Each FilterAxisInfo yields a separate breakdown with a single filter node as its root.
        int filtNodeSize = property.filterNodeInfos_X.size();
        for (int k = 0; k < filtNodeSize; k++) {
        	FilterAxisInfo filterInfo = (FilterAxisInfo)property.filterNodeInfos_X.get(k);        
            tableModel.addBreakdown(linkbaseModel, linkDeclModel, createBreakdown(filterInfo,linkModel, linkbaseModel, linkDeclModel),TLAxisType.X);
        }
      }

      // Y Axis(Member Axis)つくる
      List breakdown_y = null;

      // BreakdownModelを作成し、それを構成するRule Nodeも作成し、(X, Y, Z共通の処理)
      if(property.rootTableHeader_Y != null){
        // The Y axis is built the same way as X, from its own header tree and filter list.
        tableModel.addBreakdown(linkbaseModel, linkDeclModel, createBreakdown(property.rootTableHeader_Y,linkModel, linkbaseModel, linkDeclModel), TLAxisType.Y);
      }
      // BreakdownModelを作成する(Keyedの部分)
      if(property.filterNodeInfos_Y != null){
        int filtNodeSize = property.filterNodeInfos_Y.size();
        for (int k = 0; k < filtNodeSize; k++) {
          	FilterAxisInfo filterInfo = (FilterAxisInfo)property.filterNodeInfos_Y.get(k);        
              tableModel.addBreakdown(linkbaseModel, linkDeclModel, createBreakdown(filterInfo,linkModel, linkbaseModel, linkDeclModel),TLAxisType.Y);
          }
      }

      // Z Axis(Parameter Axis)つくる
      List breakdown_z = null;

      // BreakdownModelを作成し、それを構成するRule Nodeも作成し、(X, Y, Z共通の処理)
      if(property.dimMemInfoMap_Z != null){
          // The Z axis uses the map-based overload, so every member becomes a root node of its own
          // instead of coming from a header tree.
          tableModel.addBreakdown(linkbaseModel, linkDeclModel, createBreakdown(property.dimMemInfoMap_Z,linkModel, linkbaseModel, linkDeclModel), TLAxisType.Z);
      }
    	
      // Breakdown(Axis)を作成する(Keyedの部分)
      if(property.filterNodeInfos_Z != null){
        // Keyed Z breakdowns come after the member breakdown, just as on X and Y.
        int filtNodeSize = property.filterNodeInfos_Z.size();
        for (int k = 0; k < filtNodeSize; k++) {
        	FilterAxisInfo filterInfo = (FilterAxisInfo)property.filterNodeInfos_Z.get(k);        
            tableModel.addBreakdown(linkbaseModel, linkDeclModel, createBreakdown(filterInfo,linkModel, linkbaseModel, linkDeclModel),TLAxisType.Z);
        }
      }

      // Table要素を識別するための固有の識別子をLinkbase Elementに設定する
      linkModel.finalize(linkbaseModel, linkDeclModel, tableModel);
    }

    // The returned linkbase already holds every table of the group.
    return linkbaseModel;
  }

  /**
   * Breakdownを作成する
   */
  private TLBreakdown createBreakdown(TableHeader thRoot, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel)
          throws Exception {
	  
    // Breakdown要素を作成する
    TLBreakdown breakdownModel = ((TLTableLinkImpl) linkModel).createBreakdown(linkbaseModel, linkDeclModel);
    
    // Each direct child of thRoot becomes one root rule node; thRoot itself gets no node and its
    // own properties are never read.
    Iterator iter = thRoot.iteratorChild();
    while (iter.hasNext()) {
      TableHeader th = (TableHeader) iter.next();

      TLRuleNode ruleNodeModel = linkModel.createRuleNode(linkbaseModel, linkDeclModel);
      setProperty(th, ruleNodeModel, linkModel, linkbaseModel, linkDeclModel);

      // The subtree is built before this node is finalized and added, so nodes are completed
      // bottom-up. A header with no children yields a single rule node.
      createRuleNodeTree_children(th, ruleNodeModel, linkModel, linkbaseModel, linkDeclModel);
      linkModel.finalize(linkbaseModel, linkDeclModel, ruleNodeModel);
      breakdownModel.addRootNode(linkbaseModel, linkDeclModel, ruleNodeModel);
    }
    // Breakdown要素を識別するための固有の識別子をLinkbase Elementに設定する
    linkModel.finalize(linkbaseModel, linkDeclModel, breakdownModel);

    return breakdownModel;
  }

  /**
   * Depth-first recursion: for each child header it builds a node, sets its properties, recurses
   * into that header's children, then finalizes the node and adds it as a child of
   * parentRuleNodeModel. The recursion is as deep as the header tree.
   */
  private void createRuleNodeTree_children(TableHeader parent, TLRuleNode parentRuleNodeModel, TLTableLink linkModel,
          TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    Iterator iter = parent.iteratorChild();
    while (iter.hasNext()) {
      TableHeader th = (TableHeader) iter.next();

      TLRuleNode ruleNodeModel = linkModel.createRuleNode(linkbaseModel, linkDeclModel);
      setProperty(th, ruleNodeModel, linkModel, linkbaseModel, linkDeclModel);

      createRuleNodeTree_children(th, ruleNodeModel, linkModel, linkbaseModel, linkDeclModel);
      linkModel.finalize(linkbaseModel, linkDeclModel, ruleNodeModel);
      parentRuleNodeModel.addChildAxis(linkbaseModel, linkDeclModel, ruleNodeModel);
    }
  }

  /**
   * Rule Nodeのプロパティを設定する
   */
  private void setProperty(TableHeader th, TLRuleNode ruleNodeModel, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    // Rule Nodeに(abstract, isParentFirst)の設定を行う
    ruleNodeModel.setAbstract(new BooleanValue(th.isAbstract));
    // The parent-first flag maps to one of two orders, with no default case.
    ruleNodeModel.setParentChildOrder(this.getParentChildOrder(th.isParentFirst));
	  
    // Cell Formatが空でなければ値として設定する
    if (th.cell_format != null){   // Cell情報ありの場合
        // A null cell_format or an empty value leaves the node's value unset.
        String cellFormat = th.cell_format.getValue();
        if (!"".equals(cellFormat)) {
            ruleNodeModel.setValue(cellFormat);
        }
    }

    // AspectRuleを追加する
    setAspectRule(th.dimMemInfos, ruleNodeModel, linkModel, linkbaseModel);

    // AspectRuleを追加する
    setAspectRule2(th.subAspectInfos, ruleNodeModel, linkModel, linkbaseModel);

    // Generic Labelを追加する
    this.setGenericLabel(th, ruleNodeModel, linkModel, linkbaseModel, linkDeclModel);
  }

  /**
   * Parent First情報からParent Child Orderを返す
   * @param isParentFirst Parent First情報
   * @return Parent Child Order
   */
  private TLParentChildOrder getParentChildOrder(boolean isParentFirst) {
	
    TLParentChildOrder parentChildOrder;
	
    // true gives PARENT_FIRST and false gives CHILDREN_FIRST.
    if (isParentFirst) {
      parentChildOrder = TLParentChildOrder.PARENT_FIRST;
    } else {
      parentChildOrder = TLParentChildOrder.CHILDREN_FIRST;
    }
    return parentChildOrder;
  }

  /**
   * Aspect Ruleを設定する
   */
  private void setAspectRule(List dimMemInfos, TLRuleNode ruleNodeModel, TLTableLink linkModel, TLLinkbase linkbaseModel) {
    // A null list throws NullPointerException at size(), and an empty list adds nothing. Each
    // entry adds exactly one aspect: a concept aspect when isBaseItem is true, and otherwise an
    // explicit-dimension aspect that pairs the dimension with its member.
    int size = dimMemInfos.size();
    for (int index = 0 ; index < size ; index++) {
      DimensionMemberInfo dimMemInfo = (DimensionMemberInfo) dimMemInfos.get(index);
      FLAspect aspectModel;
      if (dimMemInfo.isBaseItem()) {
        // ConceptRuleを作成し、それを設定する
        aspectModel = this.createConceptRule(dimMemInfo.getMember(), linkModel, linkbaseModel);
      } else {
        // ExplicitDimensionRuleを作成し、それを設定する
        aspectModel = this.createExplicitDimensionRule(dimMemInfo.getDimension() , dimMemInfo.getMember(), linkModel, linkbaseModel);				
      }
      // Aspects are added in list order, one per entry.
      ruleNodeModel.addAspect(aspectModel);			
    }
  }

  /**
   * ConceptRuleを作成する
   */
  private FLAspectConcept createConceptRule(ElementDecl elemDecl, TLTableLink linkModel, TLLinkbase linkbaseModel) {
    // The concept's namespace is bound on the linkbase before its QName is stored, so the prefix
    // is available when the QName is written.
    FLAspectConcept aspectModel = linkModel.createAspectConcept();
    // 名前空間とPrefixを設定する
    this.putNamespacePrefix(elemDecl.getNamespace(), elemDecl.getPrefix(), linkbaseModel);
    aspectModel.setQNameInfo(linkModel.createQNameType(elemDecl.getNamespace(), elemDecl.getName()));
    return aspectModel;
  }

  /**
   * ExplicitDimensionRuleを作成する
   */
  private FLAspectExplicitDimension createExplicitDimensionRule(
          ElementDecl dimDecl, ElementDecl memDecl,
          TLTableLink linkModel, TLLinkbase linkbaseModel) {
    FLAspectExplicitDimension aspectModel = linkModel.createAspectExplicitDimension();

    // Dimension Ruleを設定する
    this.putNamespacePrefix(memDecl.getNamespace(), memDecl.getPrefix(), linkbaseModel);
    FLExplicitDimensionRuleMember dimensionRuleModel = linkModel.createExplicitDimensionRuleMember();
    dimensionRuleModel.setQNameInfo(linkModel.createQNameType(memDecl.getNamespace(), memDecl.getName()));
    aspectModel.setDimensionRule(dimensionRuleModel);

    // Dimensionを設定する
    this.putNamespacePrefix(dimDecl.getNamespace(), dimDecl.getPrefix(), linkbaseModel);
    // The dimension is stored as a plain QNameValue, while the member is wrapped in a rule-member
    // model.
    aspectModel.setDimension(new QNameValue(dimDecl.getNamespace(), dimDecl.getName()));

    return aspectModel;
  }

  /**
   * Namespace-Prefixの対を Linkbase に追加する
   */
  private void putNamespacePrefix(String namespace, String prefix, TLLinkbase linkbaseModel) { 
    // An existing binding wins: a namespace that is already mapped keeps its first prefix, and a
    // null prefix is never registered.
    if ((linkbaseModel.getNamespacePrefix(namespace) == null) && (prefix != null)) {
      linkbaseModel.putNamespacePrefix(namespace, prefix);
    }
  }

  /**
   * Aspect Ruleを設定する2
   */
  private void setAspectRule2(List subAspectInfos, TLRuleNode ruleNodeModel, TLTableLink linkModel, TLLinkbase linkbaseModel){

    // A sub-aspect whose type is neither 0 nor 2 adds no aspect; the later entries still do.
    for (int j = 0, size = subAspectInfos.size(); j < size; j++) {
      SubAspectInfo subAspect = (SubAspectInfo)subAspectInfos.get(j);

      // The sub-aspect name carries both the aspect type and a value part, which AspectInfo splits
      // with extractAspectType and extractAspectValue.
      int aspectType = AspectInfo.extractAspectType(subAspect.name);

      FLAspect aspectModel;
      switch (aspectType) {
        case 0: // Concept
          // For a concept, the value part of the name and subAspect.value are passed to
          // getElementDecl as its name and type arguments.
          ElementDecl elemDecl = getElementDecl(linkbaseModel, AspectInfo.extractAspectValue(subAspect.name), subAspect.value);
          // ConceptRuleを作成し、それを設定する
          aspectModel = this.createConceptRule(elemDecl, linkModel, linkbaseModel);
          break;

        case 2: // Period
          // For a period, the value part of the name selects instant or duration, and
          // subAspect.value carries the date or date pair.
          aspectModel = this.createPeriodRule(AspectInfo.extractAspectValue(subAspect.name), subAspect.value, linkModel, linkbaseModel);
          break;

        default:
          // continue skips addAspect, so no unassigned aspect is ever added.
          continue;
      }
      ruleNodeModel.addAspect(aspectModel);
    }
  }

  /**
   * Period Ruleを生成する
   */
  private FLAspectPeriod  createPeriodRule(String aspectName, String aspectValue, TLTableLink linkModel, GNLLinkbase linkbaseModel) {

    // The period aspect is returned even without a rule when aspectName is neither instant nor
    // duration, or when a duration value lacks a comma with text on both sides.
    FLAspectPeriod aspectModel = linkModel.createAspectPeriod();
    if("instant".equals(aspectName)){
    	aspectModel.setPeriodRule(linkModel.createPeriodRuleInstant(this.convertDateString2DateType(linkbaseModel,aspectValue)));
    } else if("duration".equals(aspectName)){
      // Example: "2012/01/01,2012/12/31" has its comma at index 10, giving start "2012/01/01" and
      // end "2012/12/31". Values such as ",x" or "x," fail the position test, and in "a,b,c" only
      // the first comma splits, giving end "b,c".
      int pos = aspectValue.indexOf(",");
      if( pos > 0 && pos < aspectValue.length()-1){
    	  aspectModel.setPeriodRule(linkModel.createPeriodRuleDuration(
    	  this.convertDateString2DateType(linkbaseModel,aspectValue.substring(0, pos)),
    	  this.convertDateString2DateType(linkbaseModel,aspectValue.substring(pos+1))
        ));
      }
    }
    return aspectModel;
  }

  /**
   * Get ElementDecl from name
   */
  private ElementDecl getElementDecl(GNLLinkbase linkbaseModel, String name, String type){
    // The model is cast to its implementation to reach the underlying linkbase, and the element is
    // then looked up in that linkbase's owning taxonomy set.
    Linkbase linkbase = ((GNLLinkbaseImpl)linkbaseModel ).getXWandLinkbase();
    return linkbase.getOwnerTaxonomySet().getElementDecl(name, type);	  
  }

  /**
   * <p>Convert date type value EX:2012/12/01 => xsd:date('2012/12/01')</p>
   */
  private String convertDateString2DateType(GNLLinkbase linkbaseModel, String datevalue) {
    // The XML Schema namespace prefix is looked up on the underlying linkbase. When no prefix is
    // bound, xsd is registered, so later calls reuse that binding.
    Linkbase linkbase = ((GNLLinkbaseImpl)linkbaseModel ).getXWandLinkbase();

    String prefix = linkbase.getNamespacePrefix("http://www.w3.org/2001/XMLSchema");
    if(prefix == null) {
      prefix = "xsd";
      linkbase.putNamespacePrefix("http://www.w3.org/2001/XMLSchema" , prefix);
    }

    String ret = "date('"+ datevalue +"')";

    // When the bound prefix is empty, the expression stays unprefixed, for example
    // date('2012/12/01').
    if(!"".equals(prefix)){
      ret = prefix + ":" + ret;
    }
    return ret;
  }

  /**
   * Breakdownを作成する
   */
  private TLBreakdown createBreakdown(Map rootDimensions, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws GNLDataModelException {
    // Breakdown要素を作成する
    TLBreakdown breakdownModel = ((TLTableLinkImpl)linkModel).createBreakdown(linkbaseModel, linkDeclModel);

    // Each map value lists the members of one Z dimension; each member becomes one root rule node
    // with its one aspect. Root order follows the map's iteration order.
    Iterator iterRootDim = rootDimensions.values().iterator();
    // Empty member lists add no root node, so a map whose lists are all empty yields a breakdown
    // with no root nodes.
    while (iterRootDim.hasNext()) {
      List dimensions = (List)iterRootDim.next();
      for (int m = 0; m < dimensions.size(); m++) {
      TLRuleNode ruleNodeModel = linkModel.createRuleNode(linkbaseModel, linkDeclModel);
      // subList(m, m + 1) passes a one-element view, so setAspectRule adds only that member; a
      // list of three members gives three root nodes.
      this.setAspectRule(dimensions.subList(m, m + 1), ruleNodeModel, linkModel, linkbaseModel);

      // Rule Nodeを識別するための固有の識別子をLinkbase Elementに設定する
      linkModel.finalize(linkbaseModel, linkDeclModel, ruleNodeModel);
      // BreakdownにRoot Nodeを追加する
      breakdownModel.addRootNode(linkbaseModel, linkDeclModel, ruleNodeModel);
      }
    }
    // Breakdown要素を識別するための固有の識別子をLinkbase Elementに設定する
    linkModel.finalize(linkbaseModel, linkDeclModel, breakdownModel);
    // The breakdown is finalized only after all of its root nodes have been added.
    return breakdownModel;
  }

  /**
   * Rule NodeのTreeを構築する
   */
  private TLRuleNode createRuleNodeTree(Map childDimensions, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel)
          throws GNLDataModelException {
    // Builds one parent node that carries no aspects, with one child per map value. Unlike the Z
    // breakdown, each child carries every aspect in its list. Children are finalized before they
    // are attached, and the parent is finalized last.
    TLRuleNode parentRuleNodeModel = linkModel.createRuleNode(linkbaseModel, linkDeclModel);

      Iterator iterDim = childDimensions.values().iterator();
      while (iterDim.hasNext()) {
        List dimensions = (List)iterDim.next();

        TLRuleNode childRuleNodeModel = linkModel.createRuleNode(linkbaseModel, linkDeclModel);
        this.setAspectRule(dimensions, childRuleNodeModel, linkModel, linkbaseModel);
        linkModel.finalize(linkbaseModel, linkDeclModel, childRuleNodeModel);
        parentRuleNodeModel.addChildAxis(linkbaseModel, linkDeclModel, childRuleNodeModel);
      }
    // Rule Nodeを識別するための固有の識別子をLinkbase Elementに設定する
    linkModel.finalize(linkbaseModel, linkDeclModel, parentRuleNodeModel);
    return parentRuleNodeModel;
  }

  /**
   * Generic Labelを設定する
   */
  private void setGenericLabel(TableHeader th, TLRuleNode ruleNodeModel, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
	  
    // Each non-empty field among label, ref and no adds one English generic label, in that order,
    // so a node can carry up to three labels. label and ref use the standard label role, and no
    // uses the documentation role.
    if(th.label != null){  
    	
      String value = th.label.getValue();
      if(!"".equals(value)){
        // label の言語
    	String language = "en";
        // label  role
        String labelRole = "http://www.xbrl.org/2008/role/label";
        // Generic Labelを作成する
        GNLLabel labelModel = this.createGenericLabel(value, language, linkModel, linkbaseModel, linkDeclModel);
        // Generic Labelを識別するための固有の識別子をLinkbase Elementに設定する
        linkModel.finalize(linkbaseModel, linkDeclModel, labelModel);
        // Rule NodeにGeneric Labelを追加する
        ruleNodeModel.addGenericLabel(linkbaseModel, linkDeclModel, labelRole, labelModel);
      }
    }
	  
    // ref text is attached with the same standard label role as the header label, so the two are
    // told apart only by their order.
    if (th.ref != null){   // ref 情報ありの場合
      String refString = th.ref.getValue();
      if (!"".equals(refString)) {
        // label の言語
    	String language = "en";
        // label  role
        String labelRole = "http://www.xbrl.org/2008/role/label";
        // Generic Labelを作成する
        GNLLabel labelModel = this.createGenericLabel(refString, language, linkModel, linkbaseModel, linkDeclModel);
        // Generic Labelを識別するための固有の識別子をLinkbase Elementに設定する
        linkModel.finalize(linkbaseModel, linkDeclModel, labelModel);
        // Rule NodeにGeneric Labelを追加する
        ruleNodeModel.addGenericLabel(linkbaseModel, linkDeclModel, labelRole, labelModel);
      }
    }
    
    // The no field is the only text that goes under the documentation role.
    if (th.no != null){   // no 情報ありの場合
      String noString = th.no.getValue();
      if (!"".equals(noString)) {
        // label の言語
    	String language = "en";
        // label  role
        String labelRole = "http://www.xbrl.org/2008/role/documentation";
        // Generic Labelを作成する
        GNLLabel labelModel = this.createGenericLabel(noString, language, linkModel, linkbaseModel, linkDeclModel);
        // Generic Labelを識別するための固有の識別子をLinkbase Elementに設定する
        linkModel.finalize(linkbaseModel, linkDeclModel, labelModel);
        // Rule NodeにGeneric Labelを追加する
        ruleNodeModel.addGenericLabel(linkbaseModel, linkDeclModel, labelRole, labelModel);
      }
    }


  }

  /**
   * Generic Labelを作成する
   */
  private GNLLabel createGenericLabel(String label, String language, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    // A new DOM document is made for each label to own the fragment. The text goes in as a single
    // text node, so any markup characters in it remain literal text rather than being parsed as
    // elements.
    GNLLabel labelModel = linkModel.createGenericLabel(linkbaseModel, linkDeclModel);
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    Document txnModel = builder.newDocument();		
    DocumentFragment docFragment = txnModel.createDocumentFragment();
  	
    docFragment.appendChild(txnModel.createTextNode(label));
    labelModel.setLabelElements(docFragment);
    labelModel.setLanguage(language);
    return labelModel;
  }

  /////////////////////////////////////////
  // For Filter Axis
  /////////////////////////////////////////

  /**
   * Breakdownを作成する
   */
  private TLBreakdown createBreakdown(FilterAxisInfo filterInfo, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    // Breakdown要素を作成する
    TLBreakdown breakdownModel = ((TLTableLinkImpl)linkModel).createBreakdown(linkbaseModel, linkDeclModel);
    // Filter Nodeを設定する
    TLFilterNode filterNodeModel = createFilterAxis(filterInfo, linkModel, linkbaseModel, linkDeclModel);
    // A keyed breakdown always has exactly one root, the filter node, even when that node ends up
    // with no filter.
    breakdownModel.addRootNode(linkbaseModel, linkDeclModel, filterNodeModel);
    // Breakdown要素を識別するための固有の識別子をLinkbase Elementに設定する
    linkModel.finalize(linkbaseModel, linkDeclModel, breakdownModel);
    return breakdownModel;
  }

  /**
   * Formula Filterと表の階層構造を持つFilter Ruleを構築する
   */
  private TLFilterNode createFilterAxis(FilterAxisInfo filterInfo, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    // The filter, if any, is attached before the filter node is finalized.
    TLFilterNode filterNodeModel = linkModel.createFilterNode(linkbaseModel, linkDeclModel);
    createFilterAxis_children(filterInfo, filterNodeModel, linkModel, linkbaseModel, linkDeclModel);
    linkModel.finalize(linkbaseModel, linkDeclModel, filterNodeModel);
    return filterNodeModel;
  }

  private void createFilterAxis_children(FilterAxisInfo filterInfo, TLFilterNode filterNodeModel, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {

    FLFilter filterModel = createFilter(filterInfo, linkModel, linkbaseModel, linkDeclModel);
    // With no filter built, the filter node is left empty but is still finalized and used as the
    // breakdown root.
    if (filterModel == null) {
      return;
    }

    // Every filter is attached with the same pair of flags, false followed by true.
    filterNodeModel.addFilter(linkbaseModel, linkDeclModel, filterModel, new BooleanValue(false), new BooleanValue(true));
  }

  /**
   * Formula Filterを作成する
   */
  private FLFilter createFilter(FilterAxisInfo filterInfo, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    // Formula Filterを作成する
    FLFilter filterModel = null;
    // Typed dimension is the only filter type handled here.
    int filterType = filterInfo.getFilterType();
    // Only a typed-dimension filter with a dimension the reader found builds a filter; anything else
    // returns null.
    if (filterType == FilterAxisInfo.TYPED_DIMENSION_FILTER && filterInfo.filterInfo != null) { // Typed Dimension Filter
      // The cast relies on the filter type matching the kind of object that the reader stored in
      // filterInfo.
      TypedDimensionFilterInfo typedDimensionFilterInfo = (TypedDimensionFilterInfo)filterInfo.filterInfo;
      filterModel = this.createTypedDimensionFilter(typedDimensionFilterInfo, linkModel, linkbaseModel, linkDeclModel);
    }
    return filterModel;
  }

  /**
   * Typed Dimension Filterを作成する
   */
  private FLTypedDimensionFilter createTypedDimensionFilter(TypedDimensionFilterInfo filterInfo, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
    // Typed Dimension Filter Elementを作成する
    FLTypedDimensionFilter filterModel = linkModel.createTypedDimensionFilter(linkbaseModel, linkDeclModel);
    // プロパティを設定する
    setProperty(filterInfo, filterModel, linkModel, linkbaseModel, linkDeclModel);
    // Filter要素を識別するための固有の識別子をLinkbase Elementに設定する
    linkModel.finalize(linkbaseModel, linkDeclModel, filterModel);
    // The filter is finalized after its test and dimension are set, and before the filter node
    // takes it.
    return filterModel;
  }

  /**
   * Copies the test expression as given, then builds the dimension QName from its namespace and
   * local name.
   */
  private void setProperty(TypedDimensionFilterInfo filterInfo, FLTypedDimensionFilter filterModel, TLTableLink linkModel, TLLinkbase linkbaseModel, TLLinkDecl linkDeclModel) throws Exception {
	  
    // Test式を設定する
    filterModel.setTest(filterInfo.test);
	  
    // Dimensionを設定する
    FLQNameType qnameInfo = linkModel.createQNameType(filterInfo.dimension_ns, filterInfo.dimension_ln);
    FLQNameModel dimenstionModel = linkModel.createQNameModel();
    dimenstionModel.setQNameInfo(qnameInfo);
	// The dimension is wrapped in a QName model rather than set as a plain QNameValue, as it is
	// for explicit-dimension aspects.
	filterModel.setDimension(dimenstionModel);
  }
}
