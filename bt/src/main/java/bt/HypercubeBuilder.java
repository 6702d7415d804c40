/*
 * Builds XBRL Dimensions hypercubes for each table read from a business template. The string entry
 * point parses the template, builds the table linkbase, and then hands the resulting taxonomy set
 * to the per-table pass. For each table, createHypercube_sub2 adds hypercube and abstract element
 * declarations and their labels, then calls completeHypercube once per body cell. Each cell gets
 * its own role type and definition extended link, holding an all arc and, when flagged, a notAll
 * arc, with hypercube-dimension, dimension-domain and domain-member arcs below them. Every arc is
 * recorded twice: as xlink link information, and in the taxonomy set's DefinitionLink tree
 * (abstract, then hypercube, then dimension, then member).
 */
package bt;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HypercubeBuilder
{
    public static final String HYPERCUBE_MERGE_ROW = "hypercube_merge_row";
    public static final String HYPERCUBE_MERGE_COL = "hypercube_merge_col";

  /**
   * Both handlers start null and are passed as they are to the reader and table builder; this
   * class checks them for null before each use.
   */
  private BusinessTemplateErrorHandler errorHandler = null;
  private BusinessTemplateProgressEventHandler eventHandler = null;

  private static final String DIMENSIONAL_TAXONOMY_NAMESPACE = "http://xbrl.org/2005/xbrldt";
  private static final String DIMENSIONAL_TAXONOMY_PREFIX    = "xbrldt";

  private static final String XBRL21_INSTANCE_NAMESPACE = "http://www.xbrl.org/2003/instance";

  public HypercubeBuilder()
  {
  }

  public void setErrorHandler(BusinessTemplateErrorHandler errorHandler)
  {
    this.errorHandler = errorHandler;
  }

  public BusinessTemplateErrorHandler getErrorHandler()
  {
    return errorHandler;
  }

  public void setProgressEventHandler(BusinessTemplateProgressEventHandler eventHandler)
  {
    this.eventHandler = eventHandler;
  }

  public BusinessTemplateProgressEventHandler getProgressEventHandler()
  {
    return eventHandler;
  }

  /**
   * The order matters: the reader must produce the template info first, and the table linkbase
   * builder creates the taxonomy set that the hypercube pass then extends in place and returns.
   */
  public TaxonomySet createHypercube(String excelTemplateFile, String taxonomyUri, XBRLEntityResolver entityResolver, boolean saveLinkbase, String writeDir, String entrySchemaFileName, String rootDir_for_the_saved_linkbase)
    throws Exception
  {
    BusinessTemplateReader reader1 = new BusinessTemplateReader();
    reader1.setErrorHandler(errorHandler);
    reader1.setProgressEventHandler(eventHandler);
    BusinessTemplateInfo btInfo = reader1.parse(excelTemplateFile, taxonomyUri, entityResolver, writeDir, entrySchemaFileName);

    TableLinkbaseBuilder tblBuilder = new TableLinkbaseBuilder();
    tblBuilder.setErrorHandler(errorHandler);
    tblBuilder.setProgressEventHandler(eventHandler);

    TaxonomySet taxonomySet = tblBuilder.createTableLink(btInfo, saveLinkbase, writeDir);
    taxonomySet = createHypercube(btInfo, taxonomySet, saveLinkbase, writeDir, rootDir_for_the_saved_linkbase);
    return taxonomySet;
  }

  public TaxonomySet createHypercube(BusinessTemplateInfo btInfo, TaxonomySet taxonomySet, boolean saveLinkbase, String writeDir, String rootDir_for_the_saved_linkbase)
    throws Exception
  {
    // Each entry of tblInfos is itself a list of TableInfo. Only single-entry lists get a
    // hypercube; any other size is passed over, but its index still counts toward progress, so
    // three groups with a two-entry middle one report 33 and then 100.
    int size1 = btInfo.tblInfos.size();
    for (int i = 0; i < size1; ++i) {
      List tblB = (List)btInfo.tblInfos.get(i);
      if (tblB.size() == 1) {
        TableInfo tblInfo = (TableInfo)tblB.get(0);
                if (this.errorHandler != null)
                    this.errorHandler.message("Create & Save hypercube (" + tblInfo.tableProperty.prefix + ").");
                if (this.eventHandler != null) {
                    // Progress multiplies before the integer division. With 3 tables it reports
                    // 33, 66, 100.
                    this.eventHandler.process(100 * (i + 1) / size1, "Create & Save hypercube (" + tblInfo.tableProperty.prefix + ").");
                }
                createHypercube_sub2(taxonomySet, tblInfo, saveLinkbase, writeDir, rootDir_for_the_saved_linkbase);
      }
    }

    return taxonomySet;
  }

  private void createHypercube_sub2(TaxonomySet taxonomySet, TableInfo tableInfo, boolean saveLinkbase, String writeDir, String rootDir_for_the_saved_linkbase) throws Exception
  {
    // The schema lookup also attaches the dimensions and instance schemas, which the hypercube and
    // abstract declarations below refer to through their substitution groups.
    XMLSchema xmlSchema = getXMLSchema(taxonomySet, tableInfo.tableProperty, writeDir);
    String hypercubeNameBase = "Hypercube";
    String hypercubeNameBase_notAll = null;
    String prefix = tableInfo.tableProperty.prefix;

    // With prefix "abc" the declarations get ids "abc_Hypercube", "abc_Hypercube_notAll" and
    // "abc_AbstractItem", while their element names stay "Hypercube" and so on. One hypercube
    // serves every cell of the table; each cell tells them apart by its own role.
    ElementDecl elemDecl_hypercube = setHypercubeElementDecl(xmlSchema, hypercubeNameBase, prefix);
    // This stays null when the table lists no notAll cells. completeHypercube reads it only for
    // cells whose isNotAllSpecified is set, so such cells need a non-empty notAllTableCells list.
    ElementDecl elemDecl_hypercube_notAll = null;
    List notAllTableCells = tableInfo.tableBody.notAllTableCells;
    if ((notAllTableCells != null) && (notAllTableCells.size() > 0)) {
      hypercubeNameBase_notAll = hypercubeNameBase + "_notAll";
      elemDecl_hypercube_notAll = setHypercubeElementDecl(xmlSchema, hypercubeNameBase_notAll, prefix);
    }

    // The canonical path is what getLinkbase compares against existing system ids by exact string
    // match, so the same file resolves to the same linkbase on repeated calls.
    String uri = new File(writeDir, tableInfo.tableProperty.getLabelLinkbaseSystemId()).getCanonicalPath();
    Linkbase labelLinkbase = getLinkbase(taxonomySet, xmlSchema, (short)4, uri);
    setHypercubeStandardLabel(taxonomySet, labelLinkbase, elemDecl_hypercube);
    if (elemDecl_hypercube_notAll != null) {
      setHypercubeStandardLabel(taxonomySet, labelLinkbase, elemDecl_hypercube_notAll);
    }

    ElementDecl elemDecl_Abstract = setAbstractItemElementDecl(xmlSchema, "AbstractItem", prefix);
    setHypercubeStandardLabel(taxonomySet, labelLinkbase, elemDecl_Abstract);

    uri = new File(writeDir, tableInfo.tableProperty.getDefinitionLinkbaseSystemId()).getCanonicalPath();
    // Type 3 is the type this class pairs with the definition linkbase file, and getLinkbase
    // declares the xbrldt prefix only for that type.
    Linkbase linkbase = getLinkbase(taxonomySet, xmlSchema, (short)3, uri);

    int y_size = tableInfo.tableBody.tableBodySize_Y;
    int x_size = tableInfo.tableBody.tableBodySize_X;
    for (int y = 0; y < y_size; ++y) {
      for (int i = 0; i < x_size; ++i) {
        TableCell cell = tableInfo.tableBody.getTableCell(y, i);
        // A cell flagged isNotAllSpecified also gets a notAll arc to the notAll hypercube, which
        // excludes the cell's own dimension members.
        completeHypercube(taxonomySet, xmlSchema, linkbase, elemDecl_hypercube, cell.isNotAllSpecified, elemDecl_hypercube_notAll, elemDecl_Abstract, tableInfo, y, i);
      }
    }

    // The schema is written before the linkbases, and each saved file's system id is then passed
    // to Utility.normalizeXmlFile. Without saveLinkbase, everything stays in the in-memory
    // taxonomy set only.
    if (saveLinkbase) {
      TableLinkbaseBuilder.saveXMLSchema(xmlSchema, null);
      Utility.normalizeXmlFile(xmlSchema.getSystemId());
    }

    if (saveLinkbase) {
        TableLinkbaseBuilder.saveLinkbase(labelLinkbase, null);
        Utility.normalizeXmlFile(labelLinkbase.getSystemId());
        TableLinkbaseBuilder.saveLinkbase(linkbase, null);
        Utility.normalizeXmlFile(linkbase.getSystemId());
    }
  }

  /**
   * The abstract item sits in the instance item substitution group with a duration period, and
   * serves as the root of every cell's all and domain-member arcs.
   */
  private ElementDecl setAbstractItemElementDecl(XMLSchema xmlSchema, String itemName, String prefix)
  {
    String id = prefix + "_" + itemName;

    ElementDecl elemDecl = xmlSchema.createElementDeclOfStringItem(itemName, id, "duration");
    elemDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
    elemDecl.setAbstract(true);
    xmlSchema.addElementDecl(elemDecl);
    return elemDecl;
  }

  /**
   * Finds the table's schema by namespace, or creates it at writeDir plus the table's schema
   * system id and makes the first primary schema import it. The dimensions and instance schemas
   * must already be loaded in the taxonomy set, since their prefixes are read from them without a
   * null check.
   */
  private XMLSchema getXMLSchema(TaxonomySet taxonomySet, TableProperty tableProperty, String writeDir)
    throws Exception
  {
    String namespace = tableProperty.namespace;
    XMLSchema xmlSchema = taxonomySet.getXMLSchema(namespace);
    if (xmlSchema == null) {
      String systemId = tableProperty.getSchemaSystemId();
      systemId = new File(writeDir, systemId).getCanonicalPath();
      xmlSchema = taxonomySet.createXMLSchema(systemId, namespace);
      xmlSchema.putNamespacePrefix(namespace, tableProperty.prefix);
      ((XMLSchema)taxonomySet.getPrimarySchemas().get(0)).addBaseSchema(xmlSchema);
    }
    XMLSchema dimensionalXMLSchema = taxonomySet.getXMLSchema("http://xbrl.org/2005/xbrldt");
    xmlSchema.addBaseSchema(dimensionalXMLSchema);
    xmlSchema.putNamespacePrefix("http://xbrl.org/2005/xbrldt", dimensionalXMLSchema.getNamespacePrefix("http://xbrl.org/2005/xbrldt"));

    XMLSchema xbrlInstanceXMLSchema = taxonomySet.getXMLSchema("http://www.xbrl.org/2003/instance");
    xmlSchema.addBaseSchema(xbrlInstanceXMLSchema);
    xmlSchema.putNamespacePrefix("http://www.xbrl.org/2003/instance", xbrlInstanceXMLSchema.getNamespacePrefix("http://www.xbrl.org/2003/instance"));

    return xmlSchema;
  }

  /**
   * Does a linear search of the schema's linkbases of the given type for an exact system id match,
   * resetting to null after each miss so that null means not found; only then does it create and
   * register a new one.
   */
  private Linkbase getLinkbase(TaxonomySet taxonomySet, XMLSchema xmlSchema, short linkbaseType, String systemId)
  {
    XBRLDocumentList xbrlDocs = xmlSchema.getLinkbases(linkbaseType);
    Linkbase linkbase = null;
    int size = xbrlDocs.size();
    for (int i = 0; i < size; ++i) {
      linkbase = (Linkbase)xbrlDocs.get(i);
      if (linkbase.getSystemId().equals(systemId))
        break;
      linkbase = null;
    }

    if (linkbase == null) {
      linkbase = taxonomySet.createLinkbase(systemId);
      if (linkbaseType == 3) {
        // Definition arcs built later carry xbrldt attributes (contextElement, closed,
        // targetRole), so the new definition linkbase needs this prefix declared.
        linkbase.putNamespacePrefix("http://xbrl.org/2005/xbrldt", "xbrldt");
      }
      xmlSchema.addLinkbase(linkbaseType, linkbase);
    }
    return linkbase;
  }

  /**
   * The declaration is abstract and nillable, with a duration period, in the xbrldt hypercubeItem
   * substitution group, which makes it usable as the target of all and notAll arcs.
   */
  private ElementDecl setHypercubeElementDecl(XMLSchema xmlSchema, String itemName, String prefix)
  {
    String id = prefix + "_" + itemName;
    ElementDecl elemDecl = xmlSchema.createElementDeclOfStringItem(itemName, id, "duration");
    elemDecl.setSubstitutionGroup("http://xbrl.org/2005/xbrldt", "hypercubeItem");
    elemDecl.setAbstract(true);
    elemDecl.setNillable(true);
    xmlSchema.addElementDecl(elemDecl);
    return elemDecl;
  }

  /**
   * Builds the role URI as begRoleUri plus "/" plus roleName: for "hc_r2c5" it is
   * "<begRoleUri>/hc_r2c5", with the definition "Hypercube: <begRoleDef> (hc_r2c5)". The role id
   * is roleName, so cell names must differ within one schema, which the row and column indexes and
   * the "_notAll" suffix ensure. The role is declared usable only on definitionLink.
   */
  private String setHypercubeRoleType(XMLSchema xmlSchema, String begRoleUri, String begRoleDef, String roleName)
  {
    String uri = begRoleUri + "/" + roleName;

    RoleType roleType = xmlSchema.createRoleType(uri);
    roleType.setId(roleName);
    String value = "Hypercube: " + begRoleDef + " (" + roleName + ")";
    Definition roleTypeDef = xmlSchema.createDefinition();
    roleTypeDef.setValue(value);
    roleType.setDefinition(roleTypeDef);
    roleType.addUsedOn(xmlSchema.createUsedOn("{http://www.xbrl.org/2003/linkbase}definitionLink"));
    xmlSchema.addRoleType(roleType);

    return uri;
  }

  /**
   * Reuses the label linkbase's extended link with the standard link role, or creates one if none
   * exists. It then adds an English label whose text is the element name. For id "abc_Hypercube",
   * the locator labels are "decl_abc_Hypercube" and "label_abc_Hypercube".
   */
  private void setHypercubeStandardLabel(TaxonomySet taxonomySet, Linkbase linkbase, ElementDecl elemDecl)
  {
    String linkRole = "http://www.xbrl.org/2003/role/link";
    XLinkDecl labelXLinkDecl = null;
    XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
    int size = xlinkDeclList.size();
    for (int i = 0; i < size; ++i) {
      labelXLinkDecl = xlinkDeclList.get(i);
      if ("http://www.xbrl.org/2003/role/link".equals(labelXLinkDecl.getRole())) {
        break;
      }
      labelXLinkDecl = null;
    }

    if (labelXLinkDecl == null) {
      labelXLinkDecl = linkbase.createXLinkDecl();
      labelXLinkDecl.setRole(linkRole);
      linkbase.addXLinkDecl(labelXLinkDecl);
    }

    // The label is registered both in the xlink declaration and in the taxonomy set's LabelLink
    // model; both are needed for it to show in the saved file and in the object model.
    LabelLink labelLink = (LabelLink)taxonomySet.getResourceLink((short)4);

    Label hypercubeLabel = taxonomySet.createLabel();
    hypercubeLabel.setLanguage("en");
    hypercubeLabel.setLabelElementsAsString(elemDecl.getName());
    labelLink.addLabel(elemDecl, hypercubeLabel);

    String arcRole = "http://www.xbrl.org/2003/arcrole/concept-label";

    LabelArc labelArc = labelXLinkDecl.createLabelArc(arcRole);

    String fromXlinkLabel = elemDecl.getId();
    LabelLocator labelFromLocator = labelXLinkDecl.createLabelLocator("decl_" + fromXlinkLabel);
    LabelLocator labelToLocator = labelXLinkDecl.createLabelLocator("label_" + fromXlinkLabel);
    labelToLocator.setRole("http://www.xbrl.org/2003/role/label");

    LinkInformation linkInfo = labelXLinkDecl.createLinkInformation(labelFromLocator, labelToLocator, labelArc);
    labelXLinkDecl.addLinkInformation(linkInfo);

    labelLink.addLinkInformation(elemDecl, hypercubeLabel, linkInfo);
  }

  /**
   * For y=2, x=5 the cell is named "hc_r2c5", and all its arcs go into a new extended link whose
   * role is the one made for that name. The Z dimensions are added identically to every cell,
   * while the X and Y headers are picked by the cell's column and row.
   */
  private void completeHypercube(TaxonomySet taxonomySet, XMLSchema xmlSchema, Linkbase linkbase, ElementDecl elemDecl_hypercube, boolean isNotAllSpecified, ElementDecl elemDecl_hypercube_notAll, ElementDecl elemDecl_Abstract, TableInfo tableInfo, int y, int x)
  {
    String y_idx = Integer.toString(y);
    String x_idx = Integer.toString(x);

    String hypercubeName = "hc_r" + y_idx + "c" + x_idx;
    String begRoleUri = setHypercubeRoleType(xmlSchema, tableInfo.tableProperty.begRoleUri, tableInfo.tableProperty.begRoleDef, hypercubeName);

    XLinkDecl xlinkDecl = linkbase.createXLinkDecl();
    xlinkDecl.setRole(begRoleUri);
    linkbase.addXLinkDecl(xlinkDecl);

    // The abstract and hypercube links are created on the first cell only. The identity checks
    // keep later cells from adding the abstract as a root twice or the hypercube as its child
    // twice.
    DefinitionLink link_Abstract = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, elemDecl_Abstract);
    if (link_Abstract == null) {
      link_Abstract = taxonomySet.createDefinitionLink(elemDecl_Abstract);
    }
    if (!(isLinkIncluded(taxonomySet.getRootDefinitionLinks(), link_Abstract))) {
      taxonomySet.addRootDefinitionLink(link_Abstract);
    }

    DefinitionLink link_Hypercube = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, elemDecl_hypercube);
    if (link_Hypercube == null) {
      link_Hypercube = taxonomySet.createDefinitionLink(elemDecl_hypercube);
    }
    if (!(isLinkIncluded(link_Abstract.getChildren(), link_Hypercube))) {
      link_Abstract.addChild(link_Hypercube);
    }

    String arcRole = "http://xbrl.org/int/dim/arcrole/all";
    DefinitionArc defArc = xlinkDecl.createDefinitionArc(arcRole);

    // The locator labels come out as "hc_r2c5_abstract_base_AbstractItem" and "hc_r2c5_Hypercube".
    // They only need to be unique within this cell's extended link.
    DefinitionLocator locator = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, "abstract_base", elemDecl_Abstract.getName()));
    DefinitionLocator locator2 = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, null, elemDecl_hypercube.getName()));
    LinkInformation linkInfo = xlinkDecl.createLinkInformation(locator, locator2, defArc);
    xlinkDecl.addLinkInformation(linkInfo);

    link_Abstract.addLinkInformation(link_Hypercube, linkInfo);

    UserAttrList userAttrs = defArc.getUserAttrs();
    // A closed hypercube on the scenario means that only the dimension members listed under it are
    // allowed in that context element.
    userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", "scenario");
    userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "closed", "true");

    // The X header list is indexed by the column and the Y list by the row, so each header list
    // must have at least as many entries as the body has columns or rows.
    if (tableInfo.tableHeaders_X.size() > 0) {
      setDimensionMember2HypercubeForXY(taxonomySet, xmlSchema, xlinkDecl, hypercubeName, tableInfo.tableHeaders_X, x, link_Abstract, locator, link_Hypercube, locator2);
    }
    if (tableInfo.tableHeaders_Y.size() > 0) {
      setDimensionMember2HypercubeForXY(taxonomySet, xmlSchema, xlinkDecl, hypercubeName, tableInfo.tableHeaders_Y, y, link_Abstract, locator, link_Hypercube, locator2);
    }
    if (tableInfo.dimMemInfoMap_Z != null) {
      setDimensionMember2HypercubeForZ(taxonomySet, xmlSchema, xlinkDecl, hypercubeName, tableInfo.dimMemInfoMap_Z, link_Abstract, locator, link_Hypercube, locator2);
    }

    if (isNotAllSpecified) {
      String hypercubeName_notAll = hypercubeName + "_notAll";
      // The notAll hypercube gets its own role and extended link. The notAll arc itself sits in
      // the cell's main link, next to the all arc, and starts from the same abstract locator.
      String begRoleUri_notAll = setHypercubeRoleType(xmlSchema, tableInfo.tableProperty.begRoleUri, tableInfo.tableProperty.begRoleDef, hypercubeName_notAll);

      XLinkDecl xlinkDecl_notAll = linkbase.createXLinkDecl();
      xlinkDecl_notAll.setRole(begRoleUri_notAll);
      linkbase.addXLinkDecl(xlinkDecl_notAll);

      DefinitionLink link_Hypercube_notAll = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, elemDecl_hypercube_notAll);
      if (link_Hypercube_notAll == null) {
        link_Hypercube_notAll = taxonomySet.createDefinitionLink(elemDecl_hypercube_notAll);
      }
      if (!(isLinkIncluded(link_Abstract.getChildren(), link_Hypercube_notAll))) {
        link_Abstract.addChild(link_Hypercube_notAll);
      }

      arcRole = "http://xbrl.org/int/dim/arcrole/notAll";
      DefinitionArc defArc_notAll = xlinkDecl.createDefinitionArc(arcRole);

      DefinitionLocator locator2_notAll = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, null, elemDecl_hypercube_notAll.getName()));
      LinkInformation linkInfo_notAll = xlinkDecl.createLinkInformation(locator, locator2_notAll, defArc_notAll);
      xlinkDecl.addLinkInformation(linkInfo_notAll);

      link_Abstract.addLinkInformation(link_Hypercube_notAll, linkInfo_notAll);

      userAttrs = defArc_notAll.getUserAttrs();
      userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", "scenario");
      userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "closed", "true");
      // targetRole makes dimensional traversal continue in the notAll extended link, where the
      // dimension arcs for the notAll hypercube are written below.
      userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "targetRole", begRoleUri_notAll);

      // This locator lives in the notAll link and is labelled "hc_r2c5_notAll_Hypercube_notAll",
      // separate from "hc_r2c5_Hypercube_notAll" used by the arc in the main link.
      DefinitionLocator locator_notAll = xlinkDecl_notAll.createDefinitionLocator(getLocatorLabel(hypercubeName_notAll, null, elemDecl_hypercube_notAll.getName()));
      // The notAll variants leave out base items, so the excluded hypercube carries only
      // dimensions and their members.
      if (tableInfo.tableHeaders_X.size() > 0) {
        setDimensionMember2HypercubeForXY_notAll(taxonomySet, xmlSchema, xlinkDecl_notAll, hypercubeName_notAll, tableInfo.tableHeaders_X, x, link_Hypercube_notAll, locator_notAll);
      }
      if (tableInfo.tableHeaders_Y.size() > 0) {
        setDimensionMember2HypercubeForXY_notAll(taxonomySet, xmlSchema, xlinkDecl_notAll, hypercubeName_notAll, tableInfo.tableHeaders_Y, y, link_Hypercube_notAll, locator_notAll);
      }
      if (tableInfo.dimMemInfoMap_Z != null)
        setDimensionMember2HypercubeForZ_notAll(taxonomySet, xmlSchema, xlinkDecl_notAll, hypercubeName_notAll, tableInfo.dimMemInfoMap_Z, link_Hypercube_notAll, locator_notAll);
    }
  }

  /**
   * Same as completeHypercube, but for a merged block of y_sub rows and x_sub columns, without
   * notAll handling. A span above 1 is written as start plus "-" plus start plus span: y=3,
   * y_sub=2, x=1, x_sub=1 gives "hc_r3-5c1".
   */
  private void completeHypercube2(TaxonomySet taxonomySet, XMLSchema xmlSchema, Linkbase linkbase, ElementDecl elemDecl_hypercube, ElementDecl elemDecl_Abstract, TableInfo tableInfo, int y, int x, int y_sub, int x_sub)
  {
    String y_idx_s = Integer.toString(y);
    if (y_sub > 1) {
      y_idx_s = y_idx_s + "-" + Integer.toString(y + y_sub);
    }

    String x_idx_s = Integer.toString(x);
    if (x_sub > 1) {
      x_idx_s = x_idx_s + "-" + Integer.toString(x + x_sub);
    }

    String hypercubeName = "hc_r" + y_idx_s + "c" + x_idx_s;

    String begRoleUri = setHypercubeRoleType(xmlSchema, tableInfo.tableProperty.begRoleUri, tableInfo.tableProperty.begRoleDef, hypercubeName);

    XLinkDecl xlinkDecl = linkbase.createXLinkDecl();
    xlinkDecl.setRole(begRoleUri);
    linkbase.addXLinkDecl(xlinkDecl);

    DefinitionLink link_Abstract = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, elemDecl_Abstract);
    if (link_Abstract == null) {
      link_Abstract = taxonomySet.createDefinitionLink(elemDecl_Abstract);
    }
    if (!(isLinkIncluded(taxonomySet.getRootDefinitionLinks(), link_Abstract))) {
      taxonomySet.addRootDefinitionLink(link_Abstract);
    }

    DefinitionLink link_Hypercube = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, elemDecl_hypercube);
    if (link_Hypercube == null) {
      link_Hypercube = taxonomySet.createDefinitionLink(elemDecl_hypercube);
    }
    if (!(isLinkIncluded(link_Abstract.getChildren(), link_Hypercube))) {
      link_Abstract.addChild(link_Hypercube);
    }

    String arcRole = "http://xbrl.org/int/dim/arcrole/all";
    DefinitionArc defArc = xlinkDecl.createDefinitionArc(arcRole);

    DefinitionLocator locator = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, "abstract_base", elemDecl_Abstract.getName()));
    DefinitionLocator locator2 = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, null, elemDecl_hypercube.getName()));
    LinkInformation linkInfo = xlinkDecl.createLinkInformation(locator, locator2, defArc);
    xlinkDecl.addLinkInformation(linkInfo);

    link_Abstract.addLinkInformation(link_Hypercube, linkInfo);

    UserAttrList userAttrs = defArc.getUserAttrs();
    userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", "scenario");
    userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "closed", "true");

    if (tableInfo.tableHeaders_X.size() > 0) {
      // The merged variant collects members over every header in the span, not just the first one.
      setDimensionMember2HypercubeForXY2(taxonomySet, xmlSchema, xlinkDecl, hypercubeName, tableInfo.tableHeaders_X, x, x_sub, link_Abstract, locator, link_Hypercube, locator2);
    }

    if (tableInfo.tableHeaders_Y.size() > 0) {
      setDimensionMember2HypercubeForXY2(taxonomySet, xmlSchema, xlinkDecl, hypercubeName, tableInfo.tableHeaders_Y, y, y_sub, link_Abstract, locator, link_Hypercube, locator2);
    }

    if (tableInfo.dimMemInfoMap_Z != null) {
      setDimensionMember2HypercubeForZ(taxonomySet, xmlSchema, xlinkDecl, hypercubeName, tableInfo.dimMemInfoMap_Z, link_Abstract, locator, link_Hypercube, locator2);
    }

  }

  /**
   * Each base item gets a domain-member arc from the abstract locator, labelled like
   * "hc_r2c5_base_<name>". Its schema becomes a base of the table schema when it is not one
   * already.
   */
  private void setBaseItem2AbstractItem(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, ElementDecl[] members, DefinitionLink link_Abstract, Locator locator, String hypercubeName)
  {
    for (ElementDecl member : members) {
      XMLSchema memberSchema = taxonomySet.getXMLSchema(member.getNamespace());
      if (!(isBaseSchema(xmlSchema, memberSchema))) {
        xmlSchema.addBaseSchema(memberSchema);
      }

      // Unlike the abstract and hypercube links, the member's definition link is only looked up,
      // never created, so each base item is expected to anchor one already.
      DefinitionLink link_member = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, member);
      if (!(isLinkIncluded(link_Abstract.getChildren(), link_member))) {
        link_Abstract.addChild(link_member);
      }

      String arcRole = "http://xbrl.org/int/dim/arcrole/domain-member";
      DefinitionArc defArc = xlinkDecl.createDefinitionArc(arcRole);

      DefinitionLocator memberLocator = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, "base", member.getName()));
      LinkInformation linkInfo = xlinkDecl.createLinkInformation(locator, memberLocator, defArc);
      xlinkDecl.addLinkInformation(linkInfo);

      link_Abstract.addLinkInformation(link_member, linkInfo);
    }
  }

  /**
   * Writes one hypercube-dimension arc from the hypercube locator to the dimension, then one
   * dimension-domain arc from the dimension to each member. Each member is linked directly as a
   * domain of the dimension. Locator labels look like "hc_r2c5_dim_D" and "hc_r2c5_mem_D_M".
   */
  private void setDimensionMember2Hypercube_sub(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, ElementDecl dimension, ElementDecl[] members, DefinitionLink link_Hypercube, Locator hypercubeLocator, String hypercubeName)
  {
    XMLSchema dimensionSchema = taxonomySet.getXMLSchema(dimension.getNamespace());
    if (!(isBaseSchema(xmlSchema, dimensionSchema))) {
      xmlSchema.addBaseSchema(dimensionSchema);
    }

    // As with base items, the dimension's and members' definition links are looked up here, not
    // created.
    DefinitionLink link_dimension = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, dimension);
    if (!(isLinkIncluded(link_Hypercube.getChildren(), link_dimension))) {
      link_Hypercube.addChild(link_dimension);
    }

    String arcRole = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    DefinitionArc defArc = xlinkDecl.createDefinitionArc(arcRole);

    DefinitionLocator dimensionLocator = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, "dim", dimension.getName()));
    LinkInformation linkInfo = xlinkDecl.createLinkInformation(hypercubeLocator, dimensionLocator, defArc);
    xlinkDecl.addLinkInformation(linkInfo);

    link_Hypercube.addLinkInformation(link_dimension, linkInfo);

    for (ElementDecl member : members) {
      XMLSchema memberSchema = taxonomySet.getXMLSchema(member.getNamespace());
      if (!(isBaseSchema(xmlSchema, memberSchema))) {
        xmlSchema.addBaseSchema(memberSchema);
      }

      DefinitionLink link_member = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short)3, member);
      if (!(isLinkIncluded(link_dimension.getChildren(), link_member))) {
        link_dimension.addChild(link_member);
      }

      arcRole = "http://xbrl.org/int/dim/arcrole/dimension-domain";
      defArc = xlinkDecl.createDefinitionArc(arcRole);

      DefinitionLocator memberLocator = xlinkDecl.createDefinitionLocator(getLocatorLabel(hypercubeName, "mem_" + dimension.getName(), member.getName()));
      linkInfo = xlinkDecl.createLinkInformation(dimensionLocator, memberLocator, defArc);
      xlinkDecl.addLinkInformation(linkInfo);

      link_dimension.addLinkInformation(link_member, linkInfo);
    }
  }

  /**
   * Each DimensionMemberInfo of the chosen header is handled on its own, as a one-element array.
   * Base items hang off the abstract item, and all other entries become one dimension with one
   * member under the hypercube.
   */
  private void setDimensionMember2HypercubeForXY(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, String hypercubeName, List xyHeaders, int xy_begIdx, DefinitionLink link_Abstract, Locator locator, DefinitionLink link_Hypercube, Locator locator2)
  {
    TableHeader xyHeader = (TableHeader)xyHeaders.get(xy_begIdx);
    List<DimensionMemberInfo> dimensionMemberInfos = (List<DimensionMemberInfo>)xyHeader.dimMemInfos;
    for (DimensionMemberInfo dimMemInfo : dimensionMemberInfos)
    {
      if (dimMemInfo.isBaseItem())
        setBaseItem2AbstractItem(taxonomySet, xmlSchema, xlinkDecl, new ElementDecl[] { dimMemInfo.getMember() }, link_Abstract, locator, hypercubeName);
      else
        setDimensionMember2Hypercube_sub(taxonomySet, xmlSchema, xlinkDecl, dimMemInfo.getDimension(), new ElementDecl[] { dimMemInfo.getMember() }, link_Hypercube, locator2, hypercubeName);
    }
  }

  /**
   * Base items are skipped here because the notAll hypercube is linked without any domain-member
   * arcs.
   */
  private void setDimensionMember2HypercubeForXY_notAll(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, String hypercubeName, List xyHeaders, int xy_begIdx, DefinitionLink link_Hypercube, Locator locator2)
  {
    TableHeader xyHeader = (TableHeader)xyHeaders.get(xy_begIdx);
    List<DimensionMemberInfo> dimensionMemberInfos = (List<DimensionMemberInfo>)xyHeader.dimMemInfos;
    for (DimensionMemberInfo dimMemInfo : dimensionMemberInfos) {
      if (dimMemInfo.isBaseItem())
        continue;
      setDimensionMember2Hypercube_sub(taxonomySet, xmlSchema, xlinkDecl, dimMemInfo.getDimension(), new ElementDecl[] { dimMemInfo.getMember() }, link_Hypercube, locator2, hypercubeName);
    }
  }

  /**
   * Keys are DimensionItemInfo and values are lists of DimensionMemberInfo. All members of a key
   * go into one call, so a Z dimension gets a single hypercube-dimension arc with one
   * dimension-domain arc per member, in list order. The order of entries follows the map's own
   * iteration.
   */
  private void setDimensionMember2HypercubeForZ(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, String hypercubeName, Map dimMemInfoMap_Z, DefinitionLink link_Abstract, Locator locator, DefinitionLink link_Hypercube, Locator locator2)
  {
    Iterator itr = dimMemInfoMap_Z.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = (Map.Entry)itr.next();
      List dimensionMemberInfos = (List)entry.getValue();
      int size3 = dimensionMemberInfos.size();
      ElementDecl[] members = new ElementDecl[size3];
      for (int j = 0; j < size3; ++j) {
        members[j] = ((DimensionMemberInfo)dimensionMemberInfos.get(j)).getMember();
      }

      DimensionItemInfo dimItemInfo = (DimensionItemInfo)entry.getKey();
      if (dimItemInfo.isBaseItem())
        setBaseItem2AbstractItem(taxonomySet, xmlSchema, xlinkDecl, members, link_Abstract, locator, hypercubeName);
      else
        setDimensionMember2Hypercube_sub(taxonomySet, xmlSchema, xlinkDecl, dimItemInfo.dimElemDecl, members, link_Hypercube, locator2, hypercubeName);
    }
  }

  /**
   * Same grouping as the Z method above, with base-item keys dropped for the notAll hypercube.
   */
  private void setDimensionMember2HypercubeForZ_notAll(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, String hypercubeName, Map dimMemInfoMap_Z, DefinitionLink link_Hypercube, Locator locator2)
  {
    Iterator itr = dimMemInfoMap_Z.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = (Map.Entry)itr.next();
      List dimensionMemberInfos = (List)entry.getValue();
      int size3 = dimensionMemberInfos.size();
      ElementDecl[] members = new ElementDecl[size3];
      for (int j = 0; j < size3; ++j) {
        members[j] = ((DimensionMemberInfo)dimensionMemberInfos.get(j)).getMember();
      }

      DimensionItemInfo dimItemInfo = (DimensionItemInfo)entry.getKey();
      if (!(dimItemInfo.isBaseItem()))
        setDimensionMember2Hypercube_sub(taxonomySet, xmlSchema, xlinkDecl, dimItemInfo.dimElemDecl, members, link_Hypercube, locator2, hypercubeName);
    }
  }

  /**
   * Merges headers before emitting arcs. Base items are deduplicated with equals, and members are
   * grouped per dimension in first-seen order. If headers 0 and 1 both name dimension D with
   * members M1 and M2, D gets one hypercube-dimension arc and two dimension-domain arcs.
   */
  private void setDimensionMember2HypercubeForXY2(TaxonomySet taxonomySet, XMLSchema xmlSchema, XLinkDecl xlinkDecl, String hypercubeName, List xyHeaders, int xy_begIdx, int xy_sub, DefinitionLink link_Abstract, Locator locator, DefinitionLink link_Hypercube, Locator locator2)
  {
    List baseItem_List = new ArrayList();

    Map dim_member_Map = new HashMap();

    // collect base items and dimension members over the merged header range
    for (int i = 0; i < xy_sub; ++i) {
      // This walks xy_sub consecutive headers starting at xy_begIdx. A count of 0 collects
      // nothing.
      TableHeader xyHeader = (TableHeader)xyHeaders.get(xy_begIdx + i);
      List<DimensionMemberInfo> dimensionMemberInfos = (List<DimensionMemberInfo>)xyHeader.dimMemInfos;
      for (DimensionMemberInfo dimMemInfo : dimensionMemberInfos) {
        if (dimMemInfo.isBaseItem()) {
          ElementDecl e = dimMemInfo.getMember();
          if (!(baseItem_List.contains(e)))
          {
            baseItem_List.add(e);
          }
        } else {
          ElementDecl d = dimMemInfo.getDimension();
          List members = (List)dim_member_Map.get(d);
          if (members == null) {
            members = new ArrayList();
            dim_member_Map.put(d, members);
          }
          ElementDecl m = dimMemInfo.getMember();
          if (!(members.contains(m))) {
            members.add(m);
          }
        }
      }
    }

    int size2 = baseItem_List.size();
    for (int i = 0; i < size2; ++i) {
      ElementDecl base = (ElementDecl)baseItem_List.get(i);
      setBaseItem2AbstractItem(taxonomySet, xmlSchema, xlinkDecl, new ElementDecl[] { base }, link_Abstract, locator, hypercubeName);
    }

    // Dimensions come out in HashMap iteration order, not header order; only the member order
    // within each dimension is kept.
    Iterator itr = dim_member_Map.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = (Map.Entry)itr.next();
      ElementDecl d = (ElementDecl)entry.getKey();
      List members = (List)entry.getValue();
      setDimensionMember2Hypercube_sub(taxonomySet, xmlSchema, xlinkDecl, d, (ElementDecl[])members.toArray(new ElementDecl[0]), link_Hypercube, locator2, hypercubeName);
    }
  }

  /**
   * Compares by reference, not by equals, so the same schema object must be passed for a match.
   */
  private boolean isBaseSchema(XMLSchema xmlSchema, XMLSchema baseSchema) {
    boolean ret = false;
    XBRLDocumentList baseXSDs = xmlSchema.getBaseSchemas();
    int size = baseXSDs.size();
    for (int i = 0; i < size; ++i) {
      if (baseXSDs.get(i) == baseSchema) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * Compares by reference, so a link counts as included only if the exact same object is already
   * in the list; an empty list gives false.
   */
  private boolean isLinkIncluded(LinkList linkList, Link link) {
    boolean ret = false;
    int size = linkList.size();
    for (int i = 0; i < size; ++i) {
      if (linkList.get(i) == link) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * Joins the parts with underscores and leaves out a null or empty type: ("hc_r0c0", null,
   * "Hypercube") gives "hc_r0c0_Hypercube", and ("hc_r0c0", "dim", "D") gives "hc_r0c0_dim_D".
   */
  private String getLocatorLabel(String hypercubeName, String type, String memberName)
  {
    String ret = hypercubeName;

    if ((type != null) && (type.length() > 0)) {
      ret = ret + "_" + type;
    }

    return ret + "_" + memberName;
  }
}
