/*
 * Builds an Excel workbook that lays out every table of an XBRL table linkbase as an empty
 * template sheet, plus a TABLES sheet listing each table's prefix, namespace, schema file and
 * role. The process methods load or receive an instance, build its dimensional form and a table
 * layout builder, then handle each table of the first table resource in turn. For each table,
 * initBTTable resets the per-table fields, and the analyze methods walk the Y, X and Z breakdown
 * trees into BTRow and BTCol cell models. writeWorksheet then turns those models into labelled,
 * bordered and merged cells, optionally framed with concept and explicit-member information for
 * each axis. Every write method moves the shared row_no/col_no cursor, so the call order inside
 * writeWorksheet determines where everything lands.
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
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BusinessTemplateWriter {
  /**
   * Optional; when null, status messages and the warnings raised in setBTAddInfo are dropped. main
   * installs a handler before calling process.
   */
  private BusinessTemplateErrorHandler errorHandler = null;
  /**
   * Optional receiver of the progress calls made in process; when null they are skipped.
   */
  private BusinessTemplateProgressEventHandler eventHandler = null;
  /**
   * Per-table state filled by analyzeTable and read by the write methods. initBTTable replaces all
   * of it before each table, so nothing carries over from one sheet to the next.
   */
  private String btTable_title;
  private BTTableY btTable_y;
  private BTTableX btTable_x;
  private BTTableZ btTable_z;
  /**
   * Concept and explicit-member information gathered from each axis's aspects by the setBTAddInfo
   * methods; they are filled only when the frame is displayed.
   */
  private BTAddInfo btAddInfo_y;
  private BTAddInfo btAddInfo_x;
  private BTAddInfo btAddInfo_z;
  /**
   * Write cursor shared by every write method. Each method starts at the current row_no/col_no and
   * leaves them where the next step expects, so writeWorksheet's call order matters.
   */
  private int row_no;
  private int col_no;
  
  public static void main(String args[]) throws Exception {
    // Five positional arguments are required. The two flags go through Boolean.parseBoolean, so
    // any text other than "true" (in any letter case) counts as false.
    if (args.length < 5) {
      System.err.println("usage: java BusinessTemplateWriter <input_file> <urimap_file> <output_file> <indenting_y> <display_frame>.");
      System.exit(1);
    }
    
    try {
      BusinessTemplateWriter btWriter = new BusinessTemplateWriter();
      btWriter.setErrorHandler(new MyBusinessTemplateErrorHandlerImpl());
      btWriter.process(args[0], args[1], args[2], Boolean.parseBoolean(args[3]), Boolean.parseBoolean(args[4]));
    }
    catch (Throwable t) {
      // Any failure, including the BusinessTemplateException thrown for a taxonomy without a table
      // linkbase, is printed here and not rethrown.
      t.printStackTrace();
    }
  }
  
  public void setErrorHandler(BusinessTemplateErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }
  
  public BusinessTemplateErrorHandler getErrorHandler() {
    return errorHandler;
  }

  public void setProgressEventHandler(BusinessTemplateProgressEventHandler eventHandler) {
    this.eventHandler = eventHandler;
  }
  
  public BusinessTemplateProgressEventHandler getProgressEventHandler() {
    return eventHandler;
  }
  
  /**
   * Resets every per-table field to a new empty model and the cursor to the sheet's top-left cell.
   * process calls it at the start of each table, before analysis and writing.
   */
  private void initBTTable() {
    btTable_title = null;
    btTable_y = new BTTableY();
    btTable_x = new BTTableX();
    btTable_z = new BTTableZ();
    btAddInfo_y = new BTAddInfo();
    btAddInfo_x = new BTAddInfo();
    btAddInfo_z = new BTAddInfo();
    row_no = 0;
    col_no = 0;
  }
  
  /**
   * Output business template report. 
   * @param taxonomySetUrl
   * @param uriMapFileName
   * @param resultUrl
   * @param indentingY
   * @param displayFrame
   * @throws Exception
   */
  public void process(String taxonomySetUrl, String uriMapFileName, String resultUrl, boolean indentingY, boolean displayFrame) throws Exception {
    if (errorHandler != null)
      errorHandler.message("Load taxonomy set.");
    if (eventHandler != null)
      eventHandler.process(5, "Load taxonomy set.");
    XBRLProcessor xProcessor = new XBRLProcessor();
    // Done before loadTaxonomySet, so that whatever setup the table builder factory applies is in
    // place for that load.
    TableLinkbaseLayoutModelBuilderFactory.setUpXBRLProcessor(xProcessor);
    xProcessor.setErrorHandler(new MyXBRLErrorHandlerImpl());
    // Entity references met while loading are resolved through the map read from uriMapFileName.
    xProcessor.setEntityResolver(new XBRLEntityResolverImplUseURIMap(uriMapFileName));
    TaxonomySet taxonomySet = 
        xProcessor.loadTaxonomySet(new StreamSource(taxonomySetUrl));
    // An instance with no facts of its own is enough, since the report reads only the taxonomy
    // side: the taxonomy set, the dimensional taxonomy and the table definitions.
    Instance xInstance = xProcessor.newInstance(taxonomySet);
    process(xInstance, resultUrl, indentingY, displayFrame);
  }

  /**
   * Output business template report. (set indenting y as true and display frame as true)
   * @param xInstance
   * @param resultUrl
   * @throws Exception
   */
  public void process(Instance xInstance, String resultUrl) throws Exception {
    process(xInstance, resultUrl, true, true);
  }
  
  /**
   * Output business template report.
   * @param xInstance
   * @param resultUrl
   * @param indentingY
   * @param displayFrame
   * @throws Exception
   */
  public void process(Instance xInstance, String resultUrl, boolean indentingY, boolean displayFrame) throws Exception {
    // Index of the last TABLES column to autosize. That sheet has seven columns, 0 through 6, so
    // the loop below includes this bound.
    final int MAX_COL_NUM = 6;

    TaxonomySet taxonomySet = xInstance.getTaxonomySet();

    if (errorHandler != null)
      errorHandler.message("Create dimensional taxonomy.");
    if (eventHandler != null)
      eventHandler.process(10, "Create dimensional taxonomy.");
    XBRLDimensionProcessor xdProcessor = new XBRLDimensionProcessor();
    xdProcessor.setErrorHandler(new MyXBRLDimensionErrorHandlerImpl());
    // The dimensional taxonomy of this instance is later used to resolve dimensions and domain
    // members for the axis information in the frame.
    DimensionalInstance xdInstance = xdProcessor.createDimensionalInstance(xInstance);
    
    if (errorHandler != null)
      errorHandler.message("Create table linkbase.");
    if (eventHandler != null)
      eventHandler.process(15, "Create table linkbase.");
    TableLinkbaseLayoutModelBuilderFactory builderFactory = TableLinkbaseLayoutModelBuilderFactory.newInstance();
    TableLinkbaseLayoutModelBuilder builder = builderFactory.createTableLinkbaseLayoutModelBuilder(xdInstance);
    // With no table resource there is nothing to lay out, so the run stops with an exception
    // before any workbook is created or written.
    if (builder.getResourceInformations().size() < 1) {
      throw new BusinessTemplateException("Business Template Report is unavailable because Table Linkbase is not defined.");
    }
    // Only the first resource information is used. Its generic link supplies the list of tables in
    // that link, and each of those tables becomes one sheet.
    TLTableImpl tableImpl = (TLTableImpl)((TableResourceInformationImpl)builder.getResourceInformations().get(0)).getGNLResource();
    GNLLinkObjectList tables = ((TLTableLink)tableImpl.getGNLGenericLink()).getTables();
    
    XSSFWorkbook wb = new XSSFWorkbook();

    taxonomySet.getPrimarySchemas();
    int tableNum = tables.size();
    // Maps each base prefix to the sheet names already made from it, so tables that share a prefix
    // get different names: prefix "abc" yields "abc", then "abc_2", then "abc_3".
    Map tableRoleIds = new HashMap();
    for (int tableNo = 0; tableNo < tableNum; tableNo++) {
      // Must run first for each table, because the analyze and write steps add to the per-table
      // models and move the shared cursor from the top-left cell.
      initBTTable();

      TLTable table = (TLTable)tables.get(tableNo);
      TableProperty tableProp = getTableProperty(table, tableNo + 1, taxonomySet);
      String roleId_postfix = tableProp.prefix;
      List sameRoleIdList;
      if (tableRoleIds.containsKey(tableProp.prefix)) {
        sameRoleIdList = (List)tableRoleIds.get(tableProp.prefix);
        // The suffix is one more than the number of names already recorded for this prefix; with
        // one earlier table it is _2.
        roleId_postfix = tableProp.prefix + "_" + (sameRoleIdList.size()+1);
      }
      else {
        sameRoleIdList = new ArrayList();
      }
      sameRoleIdList.add(roleId_postfix);
      tableRoleIds.put(tableProp.prefix, sameRoleIdList);
      // The call for tableNo 0 creates the TABLES sheet, so it runs before any table sheet exists
      // and makes TABLES the first sheet. Its prefix names the sheet.
      tableProp.prefix = tableProp.begRoleId = roleId_postfix;
      writeTableProperty(wb, tableProp, tableNo);

      if (errorHandler != null)
        errorHandler.message("Create worksheet (" + roleId_postfix +  ").");
      if (eventHandler != null)
        eventHandler.process(20, "Create worksheet (" + roleId_postfix +  ").");
      XSSFSheet sheet = wb.createSheet(roleId_postfix);
      // Analysis fills the row, column and Z models and their counts, which writeWorksheet reads
      // as loop bounds, so it must run before writing.
      analyzeTable(table, indentingY);
      writeWorksheet(sheet, indentingY, displayFrame, xdInstance.getDimensionalTaxonomy());
    }
 
    // adjust column width
    XSSFSheet sheet = wb.getSheet("TABLES");
    // Sized after the loop, once every table has added its row to the TABLES sheet.
    for (int colNo = 0; colNo <= MAX_COL_NUM; colNo++)
      sheet.autoSizeColumn(colNo);
    
    // output the workbook to a file
    if (errorHandler != null)
      errorHandler.message("Save workbook.");
    if (eventHandler != null)
      eventHandler.process(25, "Save workbook.");
    // The stream is closed in finally even if writing fails. FileOutputStream creates the file at
    // resultUrl or overwrites it.
    FileOutputStream out = new FileOutputStream(resultUrl);
    try {
      wb.write(out);
    } finally {
      out.close();
    }
    
  }
  
  /**
   * Builds the per-table models in three passes: Y nodes into btTable_y rows, X nodes into
   * btTable_x columns, and Z nodes into btTable_z rows. Each pass also sets the counts the writers
   * use as loop bounds.
   */
  private void analyzeTable(
      TLTable table,
      boolean indentingY) {
    // The title may be null; writeBTTableTitle then writes no title row.
    btTable_title = table.getLabel(null, null, null, null);

    // analyze axis list (Y)
    analyzeRootAxisListY(table, indentingY);
    // Only the non-indented layout can place several cells in one row, so only it needs padding.
    // The indented layout has exactly one cell per row and one label column.
    if (!indentingY)
      normalizeBTRowsY();
    else {
      btTable_y.max_col_num = 1;
      btTable_y.total_row_num = btTable_y.btRows.size();
    }

    // analyze axis list (X)
    analyzeRootAxisListX(table);
    normalizeBTColsX();

    // analyze axis list (Z)
    analyzeRootAxisListZ(table);
    // Z rows also hold one cell each, so the Z model is one column wide and has one row per
    // non-root Z node.
    btTable_z.max_col_num = 1;
    btTable_z.total_row_num = btTable_z.btRows.size();
  }
  
  /**
   * Each Y breakdown that is a rule node is the root of a tree whose descendants become rows; the
   * root itself makes no row. Breakdowns of other kinds are skipped, and each root starts with an
   * empty ancestor path.
   */
  private void analyzeRootAxisListY(
      TLTable table,
      boolean indentingY) {
    GNLLinkObjectList breakdowns = table.getBreakdowns(TLAxisType.Y);
    int ruleNum = breakdowns.size();
    for (int ruleNo = 0; ruleNo < ruleNum; ruleNo++) {
      GNLLinkObject breakdown = breakdowns.get(ruleNo);
      if (breakdown instanceof TLRuleNode) {
        analyzeRuleNodeY((TLRuleNode)breakdown, null, ruleNo, new ArrayList(), indentingY);
      }
    }
  }
  
  /**
   * Depth-first walk of one Y rule node tree that appends rows to btTable_y. ruleNodePath holds
   * the non-root ancestors of the node being visited; it is shared across the recursion and
   * restored after each node.
   */
  private void analyzeRuleNodeY(
      TLRuleNode ruleNode,
      TLRuleNode parentRuleNode,
      int ruleNo,
      List ruleNodePath,
      boolean indentingY) {
    BooleanValue absAttr = getAbsAttr(ruleNode);
    TLParentChildOrder parentChildOrder = ruleNode.getParentChildOrder();
    GNLLinkObjectList childRuleNodes = ruleNode.getChildAxes();
    int childRuleNum = childRuleNodes.size();
    // A root node (no parent) adds neither a row nor a path entry; it only passes its children
    // down.
    if (parentRuleNode != null) {
      BTRow btRow = null;
      // Indented layout: one row per node, with an indent equal to the node's depth below the
      // root. The root's children get indent 0, and their children indent 1.
      if (indentingY) {
        btRow = new BTRow(ruleNodePath.size());
        btTable_y.btRows.add(btRow);
      }
      else {
        // Non-indented layout: a node that is not its parent's first child always begins a new
        // row.
        if (ruleNo > 0) {
          btRow = new BTRow(ruleNodePath);
          btTable_y.btRows.add(btRow);
        }
        else {
          // A first child directly under the root also begins a new row, since it has no parent
          // row to continue.
          if (ruleNodePath.size() == 0) {
            btRow = new BTRow(ruleNodePath);
            btTable_y.btRows.add(btRow);
          }
          else {
            // A first child of a non-abstract, parent-first parent begins a new row, because that
            // parent already fills a row of its own. Any other first child continues its parent's
            // row, one cell further along.
            BooleanValue parentAbsAttr = getAbsAttr(parentRuleNode);
            TLParentChildOrder parentParentChildOrder = parentRuleNode.getParentChildOrder();
            if (!parentAbsAttr.booleanValue() && parentParentChildOrder == TLParentChildOrder.PARENT_FIRST) {
              btRow = new BTRow(ruleNodePath);
              btTable_y.btRows.add(btRow);
            }
            else {
              // No row is added between the parent's cell and its first child's visit, so the last
              // row is the one holding the parent's cell.
              int rowSize = btTable_y.btRows.size();
              btRow = (BTRow)btTable_y.btRows.get(rowSize-1);
            }
          }
        }
      }
      BTCell btCell = new BTCell(ruleNode, parentRuleNode, TLAxisType.Y);
      btRow.btCells.add(btCell);
      // Pushed after the cell is placed, so this node's children see it as an ancestor and are
      // indented one level deeper.
      ruleNodePath.add(ruleNode);
    }
    
    // traverse child rule nodes
    for (int childRuleNo = 0; childRuleNo < childRuleNum; childRuleNo++) {
      GNLLinkObject childAxis = childRuleNodes.get(childRuleNo);
      if (childAxis instanceof TLRuleNode) {
        analyzeRuleNodeY((TLRuleNode)childAxis, ruleNode, childRuleNo, ruleNodePath, indentingY);
      }
    }

    if (parentRuleNode != null) {
      // Removes the node again, so its later siblings see the same path this node saw.
      ruleNodePath.remove(ruleNode);
      // A non-abstract, children-first node with children gets an extra row after all its
      // descendants, holding its own cell again. Example: children-first P under the root with
      // children C1 and C2 gets cells P and C1 in its first row, C2 in a second row, and P in a
      // third.
      if (childRuleNum > 0 && !indentingY && !absAttr.booleanValue() && parentChildOrder == TLParentChildOrder.CHILDREN_FIRST) {
        BTRow btRow = new BTRow(ruleNodePath);
        btTable_y.btRows.add(btRow);
        BTCell btCell = new BTCell(ruleNode, parentRuleNode, TLAxisType.Y);
        btRow.btCells.add(btCell);
      }
    }
  }

  /**
   * Sets total_row_num. When no row is empty, it pads shorter rows to the widest row's width by
   * appending cells built from each row's last cell. Example: widths 1, 3 and 2 give max_col_num
   * 3, so the first row gains two cells and the third row one.
   */
  private void normalizeBTRowsY() {
    int rowNum = btTable_y.btRows.size();
    btTable_y.total_row_num = rowNum;
    if (rowNum == 0)
      return;

    int max_col_num = 0;
    for (int rowNo = 0; rowNo < rowNum; rowNo++) {
      BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
      int colNum = btRow.btCells.size();
      // A row with no cells stops normalization here: max_col_num is left unchanged and no row is
      // padded.
      if (colNum == 0)
        return;
      if (colNum > max_col_num)
        max_col_num = colNum;
    }
    if (max_col_num == 0)
      return;
    
    btTable_y.max_col_num = max_col_num;
    for (int rowNo = 0; rowNo < rowNum; rowNo++) {
      BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
      int colNum = btRow.btCells.size();
      if (colNum < max_col_num) {
        // colNum is at least 1 here, because the first loop returned on any empty row.
        BTCell btCell = (BTCell)btRow.btCells.get(colNum-1);
        for (int colNo = colNum; colNo < max_col_num; colNo++) {
          // After padding, writeBTRowsY can read cells 0 to max_col_num - 1 in every row.
          BTCell noBTCell = new BTCell(btCell);
          btRow.btCells.add(noBTCell);
        }
      }
    }
  }
  
  /**
   * Lays out one sheet from the analyzed models. With the frame on, the order is: Z information at
   * the top, the title, the frame heading, the X headers, the Y rows, the frame's column 0, X
   * information below, and Y information to the right.
   */
  private void writeWorksheet(
      XSSFSheet sheet,
      boolean indentingY,
      boolean displayFrame,
      DimensionalTaxonomy taxonomy) {
    // LEADING_COL_NUM reserves column 0 for the frame's axis labels. TRAILING_COL_NUM leaves one
    // empty column between the data area and the Y information.
    final int LEADING_COL_NUM = 1;
    final int TRAILING_COL_NUM = 1;
    
    int leading_col_num = 0;
    int y_startRow = 0;
    if (displayFrame) {
      setBTAddInfoZ(taxonomy);
      leading_col_num = LEADING_COL_NUM;
      // The Z block starts in the first X column: one leading column plus the Y label columns. For
      // example, two Y label columns give 1 + 2 = 3.
      col_no = leading_col_num + (btTable_y.total_row_num > 0 ? btTable_y.max_col_num : 0);
      // Written from row 0, so the Z rows come above the title, and row_no stays past them for the
      // next steps.
      writeBTAddInfoZ(sheet);

      col_no = 0;
      writeBTTableTitle(sheet);

      // The returned row is the first one below the frame heading. writeBTTableFrameY later fills
      // column 0 downward from there.
      y_startRow = writeBTTableFrameX(sheet);
    }
    
    // write BTCols (X)
    col_no = leading_col_num;
    // Y label columns exist only when there are Y rows. With none, the X columns start right after
    // the leading column.
    if (btTable_y.total_row_num > 0)
      col_no += btTable_y.max_col_num;
    // writeBTColsX moves row_no only past the optional cell value row, not past its label rows.
    // The next statement therefore adds max_row_num to reach the first Y row.
    writeBTColsX(sheet);
    
    // write BTRows (Y)
    row_no += btTable_x.max_row_num;
    col_no = leading_col_num;
    // The last X label row. Y information is written from this row, so its headings sit beside the
    // X labels and its values line up with the Y rows.
    int row_no_base = row_no - 1;
    if (indentingY)
      writeBTRowsY_indenting(sheet);
    else
      writeBTRowsY(sheet);
    
    if (displayFrame) {
      writeBTTableFrameY(sheet, y_startRow);

      setBTAddInfoX(taxonomy);
      // One empty row separates the Y rows from the X information.
      row_no++;
      // One column left of the first X column, so the section labels sit there and each X column's
      // values fall directly beneath it. For example, leading 1 with two Y columns puts labels in
      // column 2 and values from column 3.
      col_no = leading_col_num - 1;
      if (btTable_y.total_row_num > 0)
        col_no += btTable_y.max_col_num;
      writeBTAddInfoX(sheet);
  
      setBTAddInfoY(taxonomy);
      row_no = row_no_base;
      // Column just past the data area and the trailing gap. For example, 1 + 2 + 4 + 1 = 8 with
      // two Y label columns and four X columns.
      col_no = leading_col_num + btTable_y.max_col_num + btTable_x.total_col_num + TRAILING_COL_NUM;
      writeBTAddInfoY(sheet);
    } else {
      // Without the frame, the sheet ends at the last X column.
      col_no += (btTable_y.total_row_num > 0 ? btTable_y.max_col_num : 0) + btTable_x.total_col_num;
    }
    
    // adjust column width
    for (int colNo = 0; colNo < col_no; colNo++)
      sheet.autoSizeColumn(colNo);
  }
  
  /**
   * Writes a two-cell title row at the cursor and then skips one more row, so a blank row comes
   * before the frame heading. With no title, nothing is written and the cursor is unchanged.
   */
  private void writeBTTableTitle(XSSFSheet sheet) {
    if (btTable_title != null) {
      XSSFRow row = sheet.createRow(row_no++);
      XSSFCell cell = row.createCell(col_no++);
      cell.setCellValue("Table Title");
      // New styles and a new font are created on every call; both belong to the workbook, so each
      // sheet adds its own.
      XSSFWorkbook wb = sheet.getWorkbook();
      CellStyle cellStyle = wb.createCellStyle();
      cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
      cellStyle.setBorderTop(CellStyle.BORDER_THIN);
      cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
      cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
      cellStyle.setBorderRight(CellStyle.BORDER_THIN);
      Font f = wb.createFont();
      f.setBoldweight(Font.BOLDWEIGHT_BOLD);
      cellStyle.setFont(f);
      cell.setCellStyle(cellStyle);

      CellStyle cellStyle1 = wb.createCellStyle();
      cellStyle1.setBorderTop(CellStyle.BORDER_THIN);
      cellStyle1.setBorderBottom(CellStyle.BORDER_THIN);
      cellStyle1.setBorderLeft(CellStyle.BORDER_THIN);
      cellStyle1.setBorderRight(CellStyle.BORDER_THIN);
      XSSFCell cell1 = row.createCell(col_no++);
      cell1.setCellValue(btTable_title);
      cell1.setCellStyle(cellStyle1);
      row_no++;
      col_no = 0;
    }
  }
  
  /**
   * Writes the frame heading row at row_no: "Table" in column 0, "header label" over the Y label
   * columns and "columns" over the X columns. Each span wider than one cell is merged, and the
   * method returns the row below.
   */
  private int writeBTTableFrameX(XSSFSheet sheet) {
    // table header
    XSSFWorkbook wb = sheet.getWorkbook();
    CellStyle cellStyle = wb.createCellStyle();
    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
    Font f = wb.createFont();
    f.setBoldweight(Font.BOLDWEIGHT_BOLD);
    cellStyle.setFont(f);
    XSSFRow row = sheet.createRow(row_no);
    XSSFCell cell0 = row.createCell(col_no++);
    cell0.setCellValue("Table");
    cell0.setCellStyle(cellStyle);
    
    // write header label
    int colNo = 0;
    if (btTable_y.total_row_num > 0) {
      // col_no is 1 here after the "Table" cell, which matches the leading column used by the data
      // area.
      for (colNo = 0; colNo < btTable_y.max_col_num; colNo++) {
        XSSFCell cell = row.createCell(col_no+colNo);
        cell.setCellValue("header label");
        cell.setCellStyle(cellStyle);
      }
      if (btTable_y.max_col_num> 1) {
        // Cells other than the first are blanked before merging, so only the first cell's text
        // remains. With max_col_num 3 starting at column 1, the region covers columns 1 to 3.
        clearMergedCellValue(sheet, row_no, row_no, col_no, col_no+colNo-1);
        sheet.addMergedRegion(new CellRangeAddress(row_no, row_no, col_no, col_no+colNo-1));
      }
      col_no += colNo;
    }

    // write x-label
    for (colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
      XSSFCell cell = row.createCell(col_no+colNo);
      cell.setCellValue("columns");
      cell.setCellStyle(cellStyle);
    }
    // colNo holds the count left by the loop. For example, four X columns starting at column 3
    // merge columns 3 to 6.
    if (btTable_x.total_col_num > 1) {
      clearMergedCellValue(sheet, row_no, row_no, col_no, col_no+colNo-1);
      sheet.addMergedRegion(new CellRangeAddress(row_no, row_no, col_no, col_no+colNo-1));
    }
    
    col_no = 0;
    row_no++;
    
    // The caller keeps this as y_startRow; it is also the row where writeBTColsX writes first.
    return row_no;
  }
  
  /**
   * Fills column 0 downwards from row y_startRow: "cell value" beside the value row if there is
   * one, "header label" across the X label rows, and "rows" across the Y rows. Uses getRow, so it
   * must run after the header rows and Y rows are written. Leaves row_no just below the last Y
   * row.
   */
  private void writeBTTableFrameY(XSSFSheet sheet, int y_startRow) {
    XSSFWorkbook wb = sheet.getWorkbook();
    CellStyle cellStyle = wb.createCellStyle();
    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
    Font f = wb.createFont();
    f.setBoldweight(Font.BOLDWEIGHT_BOLD);
    cellStyle.setFont(f);

    // write cell value & header label
    row_no = y_startRow;
    col_no = 0;
    XSSFCell cell;
    int rowNo;
    // The cell value row exists only when writeBTColsX wrote one, so this check uses the same flag
    // to keep the two in step.
    if (btTable_x.isCellValueSpecified) {
      XSSFRow row = sheet.getRow(row_no++);
      cell = row.createCell(col_no);
      cell.setCellValue("cell value");
      cell.setCellStyle(cellStyle);
    }
    for (rowNo = 0; rowNo < btTable_x.max_row_num; rowNo++) {
      XSSFRow row = sheet.getRow(row_no+rowNo);
      cell = row.createCell(col_no);
      cell.setCellValue("header label");
      cell.setCellStyle(cellStyle);
    }
    // rowNo equals max_row_num after the loop, so the merge spans exactly the X label rows.
    if (btTable_x.max_row_num > 1) {
      clearMergedCellValue(sheet, row_no, row_no+rowNo-1, col_no, col_no);
      sheet.addMergedRegion(new CellRangeAddress(row_no, row_no+rowNo-1, col_no, col_no));
    }
    row_no += rowNo;
    
    // write y-axis label
    for (rowNo = 0; rowNo < btTable_y.total_row_num; rowNo++) {
      // POI's getRow returns null for a row not yet created, so the Y rows must already be written
      // before this loop runs.
      XSSFRow row = sheet.getRow(row_no+rowNo);
      cell = row.createCell(col_no);
      cell.setCellValue("rows");
      cell.setCellStyle(cellStyle);
    }
    if (btTable_y.total_row_num > 1) {
      clearMergedCellValue(sheet, row_no, row_no+rowNo-1, col_no, col_no);
      sheet.addMergedRegion(new CellRangeAddress(row_no, row_no+rowNo-1, col_no, col_no));
    }
    row_no += rowNo;
    
    col_no = 0;
  }
  
  /**
   * Writes one row per Y node, with its label in the single label column and an empty bordered
   * data cell for each X column. Indentation comes from the depth that analyzeRuleNodeY recorded.
   */
  private void writeBTRowsY_indenting(XSSFSheet sheet) {
    XSSFWorkbook wb = sheet.getWorkbook();
    for (int rowNo = 0; rowNo < btTable_y.total_row_num; rowNo++) {
      BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
      XSSFRow row = sheet.createRow(row_no+rowNo);
      
      BTCell btCell = (BTCell)btRow.btCells.get(0);
      XSSFCell cell = row.createCell(col_no);
      String label = btCell.ruleNode.getLabel(null, null, null, null);
      cell.setCellValue(label);
      CellStyle cellStyle = wb.createCellStyle();
      // The indent level equals the node's depth under its breakdown root.
      cellStyle.setIndention((short)btRow.indent);
      cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
      cellStyle.setBorderTop(CellStyle.BORDER_THIN);
      cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
      cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
      BooleanValue absAttr = getAbsAttr(btCell.ruleNode);
      // Abstract nodes are drawn bold italic, vertically centred and without a right border.
      // Non-abstract nodes get a full box.
      if (!absAttr.booleanValue()) {
        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
      }
      else {
        cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        Font f = wb.createFont();
        f.setBoldweight(Font.BOLDWEIGHT_BOLD);
        f.setItalic(true);
        cellStyle.setFont(f);
      }
      cell.setCellStyle(cellStyle);

      for (int colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
        // Data cells start after the label columns; in this layout max_col_num is 1.
        XSSFCell cell0 = row.createCell(col_no+btTable_y.max_col_num+colNo);
        cell0.setCellValue("");
        CellStyle cellStyle1 = wb.createCellStyle();
        cellStyle1.setBorderTop(CellStyle.BORDER_THIN);
        cellStyle1.setBorderBottom(CellStyle.BORDER_THIN);
        // Non-abstract rows box each data cell. Abstract rows keep only top and bottom borders
        // plus a right border on the last X column, so the row reads as one band across the data
        // area.
        if (!absAttr.booleanValue()) {
          cellStyle1.setBorderLeft(CellStyle.BORDER_THIN);
          cellStyle1.setBorderRight(CellStyle.BORDER_THIN);
        }
        else if (colNo == btTable_x.total_col_num-1) {
          cellStyle1.setBorderRight(CellStyle.BORDER_THIN);
        }
        cell0.setCellStyle(cellStyle1);
      }
    }
  }
  
  /**
   * Writes the non-indented Y grid: label cells for all max_col_num cells of each row, then empty
   * data cells for the X columns. Two passes then join runs of the same rule node, first down each
   * label column and then across each row.
   */
  private void writeBTRowsY(XSSFSheet sheet) {
    XSSFWorkbook wb = sheet.getWorkbook();
    for (int rowNo = 0; rowNo < btTable_y.total_row_num; rowNo++) {
      BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
      XSSFRow row = sheet.createRow(row_no+rowNo);
      
      // Relies on normalizeBTRowsY having padded every row to max_col_num cells.
      for (int colNo = 0; colNo < btTable_y.max_col_num; colNo++) {
        BTCell btCell = (BTCell)btRow.btCells.get(colNo);
        TLRuleNode ruleNode = btCell.ruleNode;
        XSSFCell cell = row.createCell(col_no+colNo);
        String label = ruleNode.getLabel(null, null, null, null);
        cell.setCellValue(label);
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setIndention((short)btRow.indent);
        cellStyle.setAlignment(CellStyle.ALIGN_LEFT);
        cellStyle.setBorderTop(CellStyle.BORDER_THIN);
        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        BooleanValue absAttr = getAbsAttr(btCell.ruleNode);
        if (absAttr.booleanValue()) {
          cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
          Font f = wb.createFont();
          f.setBoldweight(Font.BOLDWEIGHT_BOLD);
          f.setItalic(true);
          cellStyle.setFont(f);
        }
        cell.setCellStyle(cellStyle);
      }

      for (int colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
        XSSFCell cell = row.createCell(col_no+btTable_y.max_col_num+colNo);
        cell.setCellValue("");
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setBorderTop(CellStyle.BORDER_THIN);
        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        cell.setCellStyle(cellStyle);
      }
    }
    
    // merge cells (Y)
    for (int colNo = 0; colNo < btTable_y.max_col_num; colNo++) {
      // A run is a stretch of consecutive rows whose cell in this column holds the same rule node
      // object. prevRuleNode starts as null, so the first row only opens a run.
      TLRuleNode prevRuleNode = null;
      int beg_rowNo = 0;
      int rowNo;
      for (rowNo = 0; rowNo < btTable_y.total_row_num; rowNo++) {
        BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
        BTCell btCell = (BTCell)btRow.btCells.get(colNo);
        TLRuleNode currentRuleNode = btCell.ruleNode;
        // A change of node closes the run from beg_rowNo to rowNo - 1, and runs of one row need
        // nothing. Example: nodes A, A, B close A's run at rowNo 2, with a length of 2.
        if (currentRuleNode != prevRuleNode) {
          if (rowNo - beg_rowNo > 1) {
            BTRow rowWithSameRuleNode = (BTRow)btTable_y.btRows.get(beg_rowNo);
            BTCell cellWithSameRuleNode = (BTCell)rowWithSameRuleNode.btCells.get(colNo);
            BooleanValue absAttr = getAbsAttr(cellWithSameRuleNode.ruleNode);
            // An abstract run becomes one merged cell. A non-abstract run keeps separate cells but
            // loses its repeated text and inner horizontal borders, so it looks joined.
            if (absAttr.booleanValue()) {
              clearMergedCellValue(sheet, row_no+beg_rowNo, row_no+rowNo-1, col_no+colNo, col_no+colNo);
              sheet.addMergedRegion(new CellRangeAddress(row_no+beg_rowNo, row_no+rowNo-1, col_no+colNo, col_no+colNo));
            }
            else {
              for (int rn = beg_rowNo; rn < rowNo; rn++) {
                XSSFRow row = sheet.getRow(row_no+rn);
                XSSFCell cell = row.getCell(col_no+colNo);
                // Each label cell got its own CellStyle above, so editing the style fetched here
                // changes only this cell.
                CellStyle cellStyle = cell.getCellStyle();
                if (rn > beg_rowNo) {
                  cell.setCellValue("");
                  cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                }
                if (rn < rowNo-1) {
                  cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                }
                cell.setCellStyle(cellStyle);
              }
            }
          }
          beg_rowNo = rowNo;
        }
        else {
          // The last row never meets a change, so a run still open there is closed here, including
          // that row. Example: nodes A, B, B close B's run over rows 1 to 2.
          if (rowNo == btTable_y.total_row_num - 1 && rowNo - beg_rowNo > 0) {
            BTRow rowWithSameRuleNode = (BTRow)btTable_y.btRows.get(beg_rowNo);
            BTCell cellWithSameRuleNode = (BTCell)rowWithSameRuleNode.btCells.get(colNo);
            BooleanValue absAttr = getAbsAttr(cellWithSameRuleNode.ruleNode);
            if (absAttr.booleanValue()) {
              clearMergedCellValue(sheet, row_no+beg_rowNo, row_no+rowNo, col_no+colNo, col_no+colNo);
              sheet.addMergedRegion(new CellRangeAddress(row_no+beg_rowNo, row_no+rowNo, col_no+colNo, col_no+colNo));
            }
            else {
              for (int rn = beg_rowNo; rn <= rowNo; rn++) {
                XSSFRow row = sheet.getRow(row_no+rn);
                XSSFCell cell = row.getCell(col_no+colNo);
                CellStyle cellStyle = cell.getCellStyle();
                if (rn > beg_rowNo) {
                  cell.setCellValue("");
                  cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                }
                if (rn < rowNo) {
                  cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                }
                cell.setCellStyle(cellStyle);
              }
            }
          }
        }
        prevRuleNode = currentRuleNode;
      }
    }

    // merge cells (X)
 
    for (int rowNo = 0; rowNo < btTable_y.total_row_num; rowNo++) {
      BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
      TLRuleNode prevRuleNode = null;
      int beg_colNo = 0;
      int colNo;
      for (colNo = 0; colNo < btTable_y.max_col_num; colNo++) {
        BTCell btCell = (BTCell)btRow.btCells.get(colNo);
        TLRuleNode currentRuleNode = btCell.ruleNode;
        if (currentRuleNode != prevRuleNode) {
          // Same run rule as the vertical pass, applied across columns: two or more equal nodes
          // ending just before colNo.
          if (colNo - beg_colNo > 1) {
            BTCell cellWithSameRuleNode = (BTCell)btRow.btCells.get(beg_colNo);
            BooleanValue absAttr = getAbsAttr(cellWithSameRuleNode.ruleNode);
            clearMergedCellValue(sheet, row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo-1);
            if (!absAttr.booleanValue()) {
              sheet.addMergedRegion(new CellRangeAddress(row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo-1));
            }
          }
          beg_colNo = colNo;
        }
        else {
          // Closes a run that reaches the last label column, including that column.
          if (colNo == btTable_y.max_col_num - 1 && colNo - beg_colNo > 0) {
            BTCell cellWithSameRuleNode = (BTCell)btRow.btCells.get(beg_colNo);
            BooleanValue absAttr = getAbsAttr(cellWithSameRuleNode.ruleNode);
            clearMergedCellValue(sheet, row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo);
            if (!absAttr.booleanValue()) {
              sheet.addMergedRegion(new CellRangeAddress(row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo));
            }
          }
        }
        prevRuleNode = currentRuleNode;
      }
    }
  }
  
  /**
   * Same as for Y: each rule-node breakdown on X is a root whose descendants become columns. Other
   * breakdowns are skipped, and each root starts with an empty path.
   */
  private void analyzeRootAxisListX(TLTable table) {
    GNLLinkObjectList breakdowns = table.getBreakdowns(TLAxisType.X);
    int ruleNum = breakdowns.size();
    for (int ruleNo = 0; ruleNo < ruleNum; ruleNo++) {
      GNLLinkObject breakdown = breakdowns.get(ruleNo);
      if (breakdown instanceof TLRuleNode) {
        analyzeRuleNodeX((TLRuleNode)breakdown, null, ruleNo, new ArrayList());
      }
    }
  }
  
  /**
   * Builds btTable_x columns with the same placement rules as the non-indented Y walk. Later
   * siblings and children of the root start new columns, as does the first child of a
   * non-abstract, parent-first parent. Any other first child extends its parent's column downward.
   */
  private void analyzeRuleNodeX(
      TLRuleNode ruleNode,
      TLRuleNode parentRuleNode,
      int ruleNo,
      List ruleNodePath) {
    BooleanValue absAttr = getAbsAttr(ruleNode);
    TLParentChildOrder parentChildOrder = ruleNode.getParentChildOrder();
    GNLLinkObjectList childRuleNodes = ruleNode.getChildAxes();
    int childRuleNum = childRuleNodes.size();
    if (parentRuleNode != null) {
      BTCol btCol = null;
      if (ruleNo > 0) {
        btCol = new BTCol(ruleNodePath);
        btTable_x.btCols.add(btCol);
      }
      else {
        if (ruleNodePath.size() == 0) {
          btCol = new BTCol(ruleNodePath);
          btTable_x.btCols.add(btCol);
        }
        else {
          BooleanValue parentAbsAttr = getAbsAttr(parentRuleNode);
          TLParentChildOrder parentParentChildOrder = parentRuleNode.getParentChildOrder();
          if (!parentAbsAttr.booleanValue() && parentParentChildOrder == TLParentChildOrder.PARENT_FIRST) {
            btCol = new BTCol(ruleNodePath);
            btTable_x.btCols.add(btCol);
          }
          else {
            int colSize = btTable_x.btCols.size();
            btCol = (BTCol)btTable_x.btCols.get(colSize-1);
          }
        }
      }
      
      BTCell btCell = new BTCell(ruleNode, parentRuleNode, TLAxisType.X);
      btCol.btCells.add(btCell);

      // A non-empty value on any node makes writeBTColsX add the cell value row above the X
      // labels.
      String value = ruleNode.getValue();
      if (value != null && value.length() > 0) {
        btTable_x.isCellValueSpecified = true;
      }
      ruleNodePath.add(ruleNode);
    }
    
    // traverse child rule nodes
    for (int childRuleNo = 0; childRuleNo < childRuleNum; childRuleNo++) {
      GNLLinkObject childAxis = childRuleNodes.get(childRuleNo);
      if (childAxis instanceof TLRuleNode) {
        analyzeRuleNodeX((TLRuleNode)childAxis, ruleNode, childRuleNo, ruleNodePath);
      }
    }

    if (parentRuleNode != null) {
      ruleNodePath.remove(ruleNode);
      // A non-abstract, children-first node with children gets a column of its own after its
      // descendants, which also counts toward the value flag.
      if (childRuleNum > 0 && !absAttr.booleanValue() && parentChildOrder == TLParentChildOrder.CHILDREN_FIRST) {
        BTCol btCol = new BTCol(ruleNodePath);
        btTable_x.btCols.add(btCol);
        BTCell btCell = new BTCell(ruleNode, parentRuleNode, TLAxisType.X);
        btCol.btCells.add(btCell);
        String value = ruleNode.getValue();
        if (value != null && value.length() > 0) {
          btTable_x.isCellValueSpecified = true;
        }
      }
    }
  }
  
  /**
   * Mirror of normalizeBTRowsY for columns. It sets total_col_num and, if no column is empty, pads
   * each column to max_row_num cells using cells built from its bottom cell.
   */
  private void normalizeBTColsX() {
    int colNum = btTable_x.btCols.size();
    btTable_x.total_col_num = colNum;
    if (colNum == 0)
      return;
    
    int max_row_num = 0;
    for (int colNo = 0; colNo < colNum; colNo++) {
      BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
      int rowNum = btCol.btCells.size();
      // An empty column leaves max_row_num unchanged and skips padding.
      if (rowNum == 0)
        return;
      if (rowNum > max_row_num)
        max_row_num = rowNum;
    }
    if (max_row_num == 0)
      return;
    
    btTable_x.max_row_num = max_row_num;
    for (int colNo = 0; colNo < colNum; colNo++) {
      BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
      int rowNum = btCol.btCells.size();
      if (rowNum < max_row_num) {
        BTCell btCell = (BTCell)btCol.btCells.get(rowNum-1);
        for (int rowNo = rowNum; rowNo < max_row_num; rowNo++) {
          BTCell noBTCell = new BTCell(btCell);
          btCol.btCells.add(noBTCell);
        }
      }
    }
  }
  
  /**
   * Writes the X header block at row_no, starting at col_no: an optional cell value row, then
   * max_row_num label rows, then merges down each column and across each row. Only the value row
   * advances row_no.
   */
  private void writeBTColsX(XSSFSheet sheet) {
    XSSFWorkbook wb = sheet.getWorkbook();
    
    // write cell value (X)
    if (btTable_x.isCellValueSpecified) {
      XSSFRow row = sheet.createRow(row_no++);
      for (int colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
        BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
        // The value comes from each column's bottom cell, at max_row_num - 1 after padding. A
        // missing value is written as an empty string.
        BTCell btCell = (BTCell)btCol.btCells.get(btTable_x.max_row_num-1);
        TLRuleNode ruleNode = btCell.ruleNode;
  
        XSSFCell cell = row.createCell(col_no+colNo);
        String value = ruleNode.getValue();
        if (value == null)
          value = "";
        cell.setCellValue(value);
        
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setBorderTop(CellStyle.BORDER_THIN);
        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        cell.setCellStyle(cellStyle);
      }
    }
    
    // write x-label
    for (int rowNo = 0; rowNo < btTable_x.max_row_num; rowNo++) {
      XSSFRow row = sheet.createRow(row_no+rowNo);
      for (int colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
        BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
        BTCell btCell = (BTCell)btCol.btCells.get(rowNo);
        TLRuleNode ruleNode = btCell.ruleNode;
  
        XSSFCell cell = row.createCell(col_no+colNo);
        String label = ruleNode.getLabel(null, null, null, null);
        cell.setCellValue(label);
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setBorderTop(CellStyle.BORDER_THIN);
        cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
        cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        cellStyle.setBorderRight(CellStyle.BORDER_THIN);
        BooleanValue absAttr = getAbsAttr(btCell.ruleNode);
        // Abstract nodes are shown bold italic; every label cell keeps a full box until the merge
        // passes below.
        if (absAttr.booleanValue()) {
          Font f = wb.createFont();
          f.setBoldweight(Font.BOLDWEIGHT_BOLD);
          f.setItalic(true);
          cellStyle.setFont(f);
        }
        cell.setCellStyle(cellStyle);
      }
    }
    
    // merge cells
    for (int colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
      // Vertical pass over each column. Runs are found as in writeBTRowsY, but whether a run is
      // merged depends on its head node, as decided below.
      BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
      TLRuleNode prevRuleNode = null;
      int beg_rowNo = 0;
      int rowNo;
      for (rowNo = 0; rowNo < btTable_x.max_row_num; rowNo++) {
        BTCell btCell = (BTCell)btCol.btCells.get(rowNo);
        TLRuleNode currentRuleNode = btCell.ruleNode;
        if (currentRuleNode != prevRuleNode) {
          if (rowNo - beg_rowNo > 1) {
            BTCell cellHead = (BTCell)btCol.btCells.get(beg_rowNo);
            // An abstract head always merges. A children-first head merges in the first column, or
            // when the node at rowNo differs from the left column's node at the run's first row.
            // Any other order merges in the last column, or when the node at rowNo differs from
            // the right column's node there.
            boolean needMerge = false;
            BooleanValue absAttr = getAbsAttr(cellHead.ruleNode);
            if (absAttr.booleanValue())
              needMerge = true;
            else if (cellHead.ruleNode.getParentChildOrder() == TLParentChildOrder.CHILDREN_FIRST) {
              if (colNo == 0)
                needMerge = true;
              else {
                BTCol leftCol = (BTCol)btTable_x.btCols.get(colNo-1);
                BTCell leftCellHead = (BTCell)leftCol.btCells.get(beg_rowNo);
                if (currentRuleNode != leftCellHead.ruleNode)
                  needMerge = true;
              }
            }
            else {
              if (colNo == btTable_x.total_col_num - 1)
                needMerge = true;
              else {
                BTCol rightCol = (BTCol)btTable_x.btCols.get(colNo+1);
                BTCell rightCellHead = (BTCell)rightCol.btCells.get(beg_rowNo);
                if (currentRuleNode != rightCellHead.ruleNode)
                  needMerge = true;
              }
            }
            if (needMerge) {
              clearMergedCellValue(sheet, row_no+beg_rowNo, row_no+rowNo-1, col_no+colNo, col_no+colNo);
              sheet.addMergedRegion(new CellRangeAddress(row_no+beg_rowNo, row_no+rowNo-1, col_no+colNo, col_no+colNo));
            }
            else {
              // When not merged, only the run's first cell keeps its text, and the borders between
              // the run's cells are removed through each cell's own style.
              for (int rn = beg_rowNo; rn < rowNo; rn++) {
                XSSFRow row = sheet.getRow(row_no+rn);
                XSSFCell cell = row.getCell(col_no+colNo);
                CellStyle cellStyle = cell.getCellStyle();
                if (rn > beg_rowNo) {
                  cell.setCellValue("");
                  cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                }
                if (rn < rowNo-1) {
                  cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                }
                cell.setCellStyle(cellStyle);
              }
            }
          }
          beg_rowNo = rowNo;
        }
        else {
          // Closes a run that reaches the last label row, applying the same merge decision with
          // rowNo included.
          if (rowNo == btTable_x.max_row_num - 1 && rowNo - beg_rowNo > 0) {
            BTCell cellHead = (BTCell)btCol.btCells.get(beg_rowNo);
            boolean needMerge = false;
            BooleanValue absAttr = getAbsAttr(cellHead.ruleNode);
            if (absAttr.booleanValue())
              needMerge = true;
            else if (cellHead.ruleNode.getParentChildOrder() == TLParentChildOrder.CHILDREN_FIRST) {
              if (colNo == 0)
                needMerge = true;
              else {
                BTCol leftCol = (BTCol)btTable_x.btCols.get(colNo-1);
                BTCell leftCellHead = (BTCell)leftCol.btCells.get(beg_rowNo);
                if (currentRuleNode != leftCellHead.ruleNode)
                  needMerge = true;
              }
            }
            else {
              if (colNo == btTable_x.total_col_num - 1)
                needMerge = true;
              else {
                BTCol rightCol = (BTCol)btTable_x.btCols.get(colNo+1);
                BTCell rightCellHead = (BTCell)rightCol.btCells.get(beg_rowNo);
                if (currentRuleNode != rightCellHead.ruleNode)
                  needMerge = true;
              }
            }
            if (needMerge) {
              clearMergedCellValue(sheet, row_no+beg_rowNo, row_no+rowNo, col_no+colNo, col_no+colNo);
              sheet.addMergedRegion(new CellRangeAddress(row_no+beg_rowNo, row_no+rowNo, col_no+colNo, col_no+colNo));
            }
            else {
              for (int rn = beg_rowNo; rn <= rowNo; rn++) {
                XSSFRow row = sheet.getRow(row_no+rn);
                XSSFCell cell = row.getCell(col_no+colNo);
                CellStyle cellStyle = cell.getCellStyle();
                if (rn > beg_rowNo) {
                  cell.setCellValue("");
                  cellStyle.setBorderTop(CellStyle.BORDER_NONE);
                }
                if (rn < rowNo) {
                  cellStyle.setBorderBottom(CellStyle.BORDER_NONE);
                }
                cell.setCellStyle(cellStyle);
              }
            }
          }
        }
        prevRuleNode = currentRuleNode;
      }
    }

    // Horizontal pass: runs of equal nodes across a label row are always blanked and merged,
    // whatever the abstract flag, unlike the Y rows.
    for (int rowNo = 0; rowNo < btTable_x.max_row_num; rowNo++) {
      TLRuleNode prevRuleNode = null;
      int beg_colNo = 0;
      int colNo;
      for (colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
        BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
        BTCell btCell = (BTCell)btCol.btCells.get(rowNo);
        TLRuleNode currentRuleNode = btCell.ruleNode;
        if (currentRuleNode != prevRuleNode) {
          if (colNo - beg_colNo > 1) {
            clearMergedCellValue(sheet, row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo-1);
            sheet.addMergedRegion(new CellRangeAddress(row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo-1));
          }
          beg_colNo = colNo;
        }
        else {
          // Closes a run that reaches the last X column, including that column.
          if (colNo == btTable_x.total_col_num - 1 && colNo - beg_colNo > 0) {
            clearMergedCellValue(sheet, row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo);
            sheet.addMergedRegion(new CellRangeAddress(row_no+rowNo, row_no+rowNo, col_no+beg_colNo, col_no+colNo));
          }
        }
        prevRuleNode = currentRuleNode;
      }
    }
  }

  /**
   * Gathers information for each X column from the aspects of its bottom cell's node, including
   * those inherited from ancestors. It is stored by column index so the values line up with the X
   * columns.
   */
  private void setBTAddInfoX(DimensionalTaxonomy taxonomy) {
    for (int colNo = 0; colNo < btTable_x.total_col_num; colNo++) {
      BTCol btCol = (BTCol)btTable_x.btCols.get(colNo);
      BTCell btCell = (BTCell)btCol.btCells.get(btTable_x.max_row_num-1);
      FLAspectList aspects = btCell.ruleNode.getAspectsWithAncestors();
      setBTAddInfo(aspects, taxonomy, btAddInfo_x, colNo, btTable_x.total_col_num);
    }
  }

  /**
   * Uses each row's rightmost label cell; in the indented layout that is the row's only cell,
   * since max_col_num is 1.
   */
  private void setBTAddInfoY(DimensionalTaxonomy taxonomy) {
    for (int rowNo = 0; rowNo < btTable_y.total_row_num; rowNo++) {
      BTRow btRow = (BTRow)btTable_y.btRows.get(rowNo);
      BTCell btCell = (BTCell)btRow.btCells.get(btTable_y.max_col_num-1);
      FLAspectList aspects = btCell.ruleNode.getAspectsWithAncestors();
      setBTAddInfo(aspects, taxonomy, btAddInfo_y, rowNo, btTable_y.total_row_num);
    }
  }

  /**
   * Reads one axis position's aspects and records, at index axisNo, the concept declaration for a
   * concept aspect. For each explicit dimension whose member is a QName, it records the domain
   * member's declaration. Other aspect forms are ignored, and failed lookups are warned through
   * errorHandler when set, leaving that slot null.
   */
  private void setBTAddInfo(
      FLAspectList aspects,
      DimensionalTaxonomy taxonomy,
      BTAddInfo btAddInfo,
      int axisNo, int axisTotalNum) {
    int aspectNum = aspects.size();
    for (int aspectNo = 0; aspectNo < aspectNum; aspectNo++) {
      FLAspect aspect = aspects.get(aspectNo);
      short aspectRuleType = aspect.getAspectRuleType();
      // 0: concept aspect, 5: dimension aspect
      if (aspectRuleType == 0) {
        FLAspectConcept aspectConcept = (FLAspectConcept)aspect;
        FLQNameInfo qNameInfo = aspectConcept.getQNameInfo();
        // Only the QName form of a concept is resolved; the FLQNameType cast below depends on this
        // check.
        if (qNameInfo.getInfoType() == 0) {
          FLQNameType qNameType = (FLQNameType)qNameInfo;
          QNameValue baseItemQName = qNameType.getQNameValue();
          BaseItemInfo baseItemInfo = getMatchedBaseItem(
              taxonomy.getTaxonomySet(), baseItemQName);
          if (baseItemInfo != null) {
            // The list is created on first use with one null per axis position, so set(axisNo)
            // stays in range and unresolved positions print as empty cells.
            if (btAddInfo.primaryBases == null) {
              btAddInfo.primaryBases = new ArrayList();
              for (int i = 0; i < axisTotalNum; i++)
                btAddInfo.primaryBases.add(null);
            }
            // A later concept aspect for the same position overwrites an earlier one.
            btAddInfo.primaryBases.set(axisNo, baseItemInfo.elemDecl);
          }
        }
      }
      else if (aspectRuleType == 5) {
        FLAspectDimension aspectDimension = (FLAspectDimension)aspect;
        // explicit dimension with a member rule given as a QName
        if (aspectDimension.getDimensionType() == 0) {
          FLAspectExplicitDimension aspectExplicitDimension = (FLAspectExplicitDimension)aspectDimension;
          FLExplicitDimensionRule explicitDimensionRule = aspectExplicitDimension.getDimensionRule();
          if (explicitDimensionRule.getDimensionRuleType() == 0) {
            FLExplicitDimensionRuleMember memberRule = (FLExplicitDimensionRuleMember)explicitDimensionRule;
            FLQNameInfo memberRuleQNameInfo = memberRule.getQNameInfo();
            if (memberRuleQNameInfo.getInfoType() == 0) {
              QNameValue explicitDimensionQName = aspectDimension.getDimensionQNameValue();
              QNameValue dimensionRuleMemberQName = ((FLQNameType)memberRuleQNameInfo).getQNameValue();
              // Resolved against all dimension items, not only explicit ones. On failure the
              // aspect is warned about and skipped.
              ElementDecl dimensionElemDecl = 
                  getMatchedElementDecl(taxonomy, explicitDimensionQName);
              if (dimensionElemDecl == null) {
                if (errorHandler != null) {
                BusinessTemplateException bte = 
                    new BusinessTemplateException("dimension={" +
                        explicitDimensionQName.getNamespaceURI() + "}" +
                        explicitDimensionQName.getLocalName() + " -> element declaration isn't found.");
                errorHandler.warning(bte);
                }
              }
              else {
                DimensionItemList dimensionItems = 
                    taxonomy.getDimensionItemSet().getExplicitDimensionItems();
                int explicitDimensionItemNum = dimensionItems.size();
                List topElemDimensionItems = new ArrayList();
                // Collects every explicit dimension item whose declaration is the same object as
                // the resolved one.
                for (int edNo = 0; edNo < explicitDimensionItemNum; edNo++) {
                  ExplicitDimensionItem explicitDimension =
                      (ExplicitDimensionItem)dimensionItems.get(edNo);
                  if (dimensionElemDecl == explicitDimension.getElementDecl())
                    topElemDimensionItems.add(explicitDimension);
                }
                if (topElemDimensionItems.size() == 0) {
                  if (errorHandler != null) {
                  BusinessTemplateException bte = 
                      new BusinessTemplateException("dimension={" +
                          explicitDimensionQName.getNamespaceURI() + "}" +
                          explicitDimensionQName.getLocalName() + " -> dimension item isn't found.");
                  errorHandler.warning(bte);
                  }
                }
                else {
                  RootDomainMemberSet rootDomainMemberSet =
                      taxonomy.getRootDomainMemberSet();
                  int topElemDimensionItemNum = topElemDimensionItems.size();
                  ElementDecl domainMemberElemDecl = null;
                  // The first item whose domain trees hold the member wins, and later items are
                  // not searched.
                  for (int tedNo = 0; tedNo < topElemDimensionItemNum; tedNo++) {
                    ExplicitDimensionItem topElemDimensionItem =
                        (ExplicitDimensionItem)topElemDimensionItems.get(tedNo);
                    DomainMemberInfo dmInfo = 
                        getMatchedDomainMember(topElemDimensionItem, dimensionRuleMemberQName, rootDomainMemberSet);
                    if (dmInfo != null) {
                      domainMemberElemDecl = dmInfo.getElementDecl();
                      break;
                    }
                  }
                  if (domainMemberElemDecl == null) {
                    if (errorHandler != null) {
                    BusinessTemplateException bte = 
                        new BusinessTemplateException("dimension={" +
                            explicitDimensionQName.getNamespaceURI() + "}" +
                            explicitDimensionQName.getLocalName() + ", member={" +
                            dimensionRuleMemberQName.getNamespaceURI() + "}" +
                            dimensionRuleMemberQName.getLocalName() + " -> domain member isn't found.");
                    errorHandler.warning(bte);
                    }
                  }
                  else {
                    // Keyed by the dimension's declaration; each value is a list with one slot per
                    // axis position, and each key becomes one output line.
                    if (btAddInfo.expDimMemsMap == null) {
                      btAddInfo.expDimMemsMap = new HashMap();
                    }
                    List membersList = (List)btAddInfo.expDimMemsMap.get(dimensionElemDecl);
                    if (membersList == null) {
                      membersList = new ArrayList(axisTotalNum);
                      for (int i = 0; i < axisTotalNum; i++)
                        membersList.add(null);
                      btAddInfo.expDimMemsMap.put(dimensionElemDecl, membersList);
                    }
                    membersList.set(axisNo, domainMemberElemDecl);
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Both the local name and the namespace must equal the QName's parts as strings.
   */
  private boolean isQNameMatched(ElementDecl elemDecl, QNameValue qNameValue) {
    String ld = elemDecl.getName();
    String ns = elemDecl.getNamespace();
    return ld.equals(qNameValue.getLocalName()) && ns.equals(qNameValue.getNamespaceURI());
  }
  
  /**
   * Linear scan that returns the first dimension item's declaration matching the QName, or null.
   */
  private ElementDecl getMatchedElementDecl(
      DimensionalTaxonomy taxonomy, QNameValue qNameValue) {
    DimensionItemList dimensionItems =
        taxonomy.getDimensionItemSet().getDimensionItems();
    int dimensionItemNum = dimensionItems.size();
    for (int diNo = 0; diNo < dimensionItemNum; diNo++) {
      ElementDecl elemDecl = dimensionItems.get(diNo).getElementDecl();
      if (isQNameMatched(elemDecl, qNameValue))
        return elemDecl;
    }
    return null;
  }

  /**
   * Searches for the member in three steps. First, depth-first through each domain tree of the
   * dimension item. Second, through other trees registered for the declaration of any leaf seen
   * without a match. Third, against the dimension's default member. Returns null when all three
   * fail.
   */
  private DomainMemberInfo getMatchedDomainMember(
      ExplicitDimensionItem dimensionItem,
      QNameValue qNameValue,
      RootDomainMemberSet rootDomainMemberSet) {
    DimensionDomainRelationshipList relations = dimensionItem.getDimensionDomainRelationships();
    int relationNum = relations.size();
    // Filled by the first step with leaves reached without a match, each at most once, for use in
    // the second step.
    ArrayList unMatchedLeafMembersList = new ArrayList();
    for (int relationNo = 0; relationNo < relationNum; relationNo++) {
      DomainMember rootDomainMember = relations.get(relationNo).getDomainMember();
      DomainMember matchedDomainMember0 =
          traverseDomainMember(rootDomainMember, qNameValue, unMatchedLeafMembersList);
      if (matchedDomainMember0 != null) {
        return new DomainMemberInfo(matchedDomainMember0);
      }
    }
    if (unMatchedLeafMembersList.size() > 0) {
      int leafMemberNum = unMatchedLeafMembersList.size();
      for (int memberNo = 0; memberNo < leafMemberNum; memberNo++) {
        DomainMember leafDomainMember = (DomainMember)unMatchedLeafMembersList.get(memberNo);
        // Root domain members registered in the set for the leaf's declaration.
        DomainMemberList rootMemberSet = 
            rootDomainMemberSet.getDomainMembers(leafDomainMember.getElementDecl());
        int rootMemberSetNum = rootMemberSet.size();
        for (int rmsNo = 0; rmsNo < rootMemberSetNum; rmsNo++) {
          DomainMember rootDomainMember = rootMemberSet.get(rmsNo);
          // The leaf itself was already checked and has no children, so it is skipped.
          if (rootDomainMember == leafDomainMember)
            continue;
          // null turns off leaf collection, so this step does not reach into a further set of
          // trees.
          DomainMember matchedDomainMember1 = 
              traverseDomainMember(rootDomainMember, qNameValue, null);
          if (matchedDomainMember1 != null)
            return new DomainMemberInfo(matchedDomainMember1);
        }
      }
    }
    DimensionDefaultRelationship dimensionDefaultRelation = dimensionItem.getDimensionDefaultRelationship();
    if (dimensionDefaultRelation != null) {
      ElementDecl defaultDMElemDecl = dimensionDefaultRelation.getDefaultDomainMemberDecl();
      // The default is matched by declaration alone and wrapped directly from it.
      if (isQNameMatched(defaultDMElemDecl, qNameValue))
        return new DomainMemberInfo(defaultDMElemDecl);
    }
    return null;
  }
  
  /**
   * Pre-order depth-first search for the first member whose declaration matches the QName. Leaves
   * passed without a match are added to collectLeafMembers when it is not null. The search stops
   * at the first match, so the list is complete only when nothing matches.
   */
  private DomainMember traverseDomainMember(
      DomainMember domainMember, QNameValue qNameValue, List collectLeafMembers) {
    ElementDecl elemDecl = domainMember.getElementDecl();
    if (isQNameMatched(elemDecl, qNameValue))
      return domainMember;

    DomainMemberList childDomainMembers = domainMember.getChildren();
    int childDomainMemberNum = childDomainMembers.size();
    for (int childDMNo = 0; childDMNo < childDomainMemberNum; childDMNo++) {
      DomainMember childDomainMember = childDomainMembers.get(childDMNo);
      DomainMember matchedDomainMember = traverseDomainMember(childDomainMember, qNameValue, collectLeafMembers);
      if (matchedDomainMember != null)
        return matchedDomainMember;
    }
    if (childDomainMemberNum == 0) {
      if (collectLeafMembers != null && !collectLeafMembers.contains(domainMember))
        collectLeafMembers.add(domainMember);
    }
    return null;
  }

  /**
   * Direct lookup of the concept declaration by namespace and local name in the taxonomy set;
   * returns null when it is absent.
   */
  private BaseItemInfo getMatchedBaseItem(TaxonomySet taxonomySet, QNameValue qNameValue) {
    String namespaceURI = qNameValue.getNamespaceURI();
    String localName = qNameValue.getLocalName();
    ElementDecl elemDecl = taxonomySet.getElementDecl(namespaceURI, localName);
    if (elemDecl != null) {
      return new BaseItemInfo(elemDecl);
    }
    return null;
  }
  
  /**
   * Depth-first search of a definition link tree for the first element matching the QName. It
   * checks the anchor first, then each child relation in the order the RESOLVING_AND_ORDERING
   * filter returns.
   */
  private ElementDecl traverseDefinitionLink(
      DefinitionLink definitionLink, QNameValue qNameValue) {
    ElementDecl elemDecl = (ElementDecl)definitionLink.getAnchor();
    if (isQNameMatched(elemDecl, qNameValue))
      return elemDecl;
    
    LinkModelList childLinkModels = definitionLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
    int modelNum = childLinkModels.size();
    for (int modelNo = 0; modelNo < modelNum; modelNo++) {
      RelationLinkModel linkModel = (RelationLinkModel)childLinkModels.get(modelNo);
      DefinitionLink childDefinitionLink = (DefinitionLink)linkModel.getChildRelationLink();
      ElementDecl childElemDecl = traverseDefinitionLink(childDefinitionLink, qNameValue);
      if (childElemDecl != null)
        return childElemDecl;
    }
    return null;
  }

  /**
   * Returns the label text for the given role and language, falling back to the element's local
   * name when no label is found. All callers here pass null for both.
   */
  private static String getLabel(ElementDecl elemDecl, String roleURI, String language) {
    Label label = elemDecl.getLabel(roleURI, language);
    if (label != null)
      return label.getLabelElementsAsString();
    else
      return elemDecl.getName();
  }
  
  /**
   * Writes the X information below the table: an "x-axis" title row, a "Primary-Base" row, then
   * one "Explicit-" row per dimension. Each row's values sit one per X column to the right of its
   * label. Nothing is written when neither kind was collected, and row_no ends below the last row.
   */
  private void writeBTAddInfoX(XSSFSheet sheet) {
    if (btAddInfo_x.primaryBases == null &&
        btAddInfo_x.expDimMemsMap == null)
      return;
    
    int leading_col_no = col_no;
    // section title
    XSSFRow row = sheet.createRow(row_no++);
    XSSFCell cell = row.createCell(col_no);
    cell.setCellValue("x-axis");
    XSSFWorkbook wb = sheet.getWorkbook();
    CellStyle cellStyle = wb.createCellStyle();
    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
    Font f = wb.createFont();
    f.setBoldweight(Font.BOLDWEIGHT_BOLD);
    cellStyle.setFont(f);
    cell.setCellStyle(cellStyle);
    
    CellStyle cellStyle1 = wb.createCellStyle();
    cellStyle1.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle1.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle1.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle1.setBorderRight(CellStyle.BORDER_THIN);

    if (btAddInfo_x.primaryBases != null) {
      // create primary bases
      row = sheet.createRow(row_no++);
      
      cell = row.createCell(col_no++);
      cell.setCellValue("Primary-Base");
      cell.setCellStyle(cellStyle);

      int colNum = btAddInfo_x.primaryBases.size();
      for (int colNo = 0; colNo < colNum; colNo++) {
        ElementDecl elemDecl = (ElementDecl)btAddInfo_x.primaryBases.get(colNo);
        XSSFCell cell1 = row.createCell(col_no+colNo);
        String label = "";
        if (elemDecl != null)
          label = getLabel(elemDecl, null, null);
        cell1.setCellValue(label);
        cell1.setCellStyle(cellStyle1);
      }
      // Restores the label column so the next row starts in the same place.
      col_no = leading_col_no;
    }
    
    if (btAddInfo_x.expDimMemsMap != null) {
      // create explicit dimensions/members info
      Set entrySet = btAddInfo_x.expDimMemsMap.entrySet();
      // HashMap iteration order is unspecified, so the order of the explicit rows does not follow
      // axis or aspect order.
      Iterator it = entrySet.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        ElementDecl elemDecl = (ElementDecl)entry.getKey();

        row = sheet.createRow(row_no++);

        cell = row.createCell(col_no++);
        String label = "";
        if (elemDecl != null)
          label = elemDecl.getName();
        // The row heading uses the dimension's local name, while member cells use labels through
        // getLabel.
        cell.setCellValue("Explicit-" + label);
        cell.setCellStyle(cellStyle);

        List list = (List)entry.getValue();
        int colNum = list.size();
        for (int colNo = 0; colNo < colNum; colNo++) {
          ElementDecl elemDecl1 = (ElementDecl)list.get(colNo);
          XSSFCell cell1 = row.createCell(col_no+colNo);
          label = "";
          if (elemDecl1 != null) {
            label = getLabel(elemDecl1, null, null);
          }
          cell1.setCellValue(label);
          cell1.setCellStyle(cellStyle1);
        }
        col_no = leading_col_no;
      }
    }
  }

  /**
   * Writes the Y information to the right of the table as columns. The "y-axis" title and each
   * heading share the last X label row, and each heading's values run down the Y rows, one per
   * row. Rows are fetched with getRow, so they must already exist.
   */
  private void writeBTAddInfoY(XSSFSheet sheet) {
    if (btAddInfo_y.primaryBases == null &&
        btAddInfo_y.expDimMemsMap == null)
      return;
    
    int leading_row_no = row_no;
    // section title
    XSSFRow row = sheet.getRow(row_no);
    XSSFCell cell = row.createCell(col_no++);
    cell.setCellValue("y-axis");
    XSSFWorkbook wb = sheet.getWorkbook();
    CellStyle cellStyle = wb.createCellStyle();
    cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
    Font f = wb.createFont();
    f.setBoldweight(Font.BOLDWEIGHT_BOLD);
    cellStyle.setFont(f);
    cell.setCellStyle(cellStyle);
    
    CellStyle cellStyle1 = wb.createCellStyle();
    cellStyle1.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle1.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle1.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle1.setBorderRight(CellStyle.BORDER_THIN);

    if (btAddInfo_y.primaryBases != null) {
      // create primary bases
      cell = row.createCell(col_no);
      cell.setCellValue("Primary-Base");
      cell.setCellStyle(cellStyle);

      // Values start one row below the headings, which is the first Y row.
      row_no++;
      int rowNum = btAddInfo_y.primaryBases.size();
      for (int rowNo = 0; rowNo < rowNum; rowNo++) {
        ElementDecl elemDecl = (ElementDecl)btAddInfo_y.primaryBases.get(rowNo);
        XSSFRow row1 = sheet.getRow(row_no++);
        XSSFCell cell1 = row1.createCell(col_no);
        String label = "";
        if (elemDecl != null) {
          label = getLabel(elemDecl, null, null);
        }
        cell1.setCellValue(label);
        cell1.setCellStyle(cellStyle1);
      }
      // Each block takes one column. row_no is restored, so the next block starts on the heading
      // row, one column to the right.
      col_no++;
      row_no = leading_row_no;
    }

    if (btAddInfo_y.expDimMemsMap != null) {
      // create explicit dimensions/members info
      Set entrySet = btAddInfo_y.expDimMemsMap.entrySet();
      Iterator it = entrySet.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        ElementDecl elemDecl = (ElementDecl)entry.getKey();

        row = sheet.getRow(row_no++);
        cell = row.createCell(col_no);
        String label = "";
        if (elemDecl != null)
          label = elemDecl.getName();
        cell.setCellValue("Explicit-" + label);
        cell.setCellStyle(cellStyle);

        List list = (List)entry.getValue();
        int rowNum = list.size();
        for (int rowNo = 0; rowNo < rowNum; rowNo++) {
          ElementDecl elemDecl1 = (ElementDecl)list.get(rowNo);
          row = sheet.getRow(row_no++);
          XSSFCell cell1 = row.createCell(col_no);
          label = "";
          if (elemDecl1 != null) {
            label = getLabel(elemDecl1, null, null);
          }
          cell1.setCellValue(label);
          cell1.setCellStyle(cellStyle1);
        }
        col_no++;
        row_no = leading_row_no;
      }
    }
  }
  
  /**
   * Same as for Y: each rule-node breakdown on Z is a root whose descendants become rows, and
   * other breakdowns are skipped.
   */
  private void analyzeRootAxisListZ(TLTable table) {
    GNLLinkObjectList breakdowns = table.getBreakdowns(TLAxisType.Z);
    int ruleNum = breakdowns.size();
    for (int ruleNo = 0; ruleNo < ruleNum; ruleNo++) {
      GNLLinkObject breakdown = breakdowns.get(ruleNo);
      if (breakdown instanceof TLRuleNode) {
        analyzeRuleNodeZ((TLRuleNode)breakdown, null, ruleNo, new ArrayList());
      }
    }
  }
  
  /**
   * Every non-root Z node gets its own one-cell row, in pre-order, with an indent equal to its
   * depth. Unlike X and Y, abstract and order attributes do not affect placement.
   */
  private void analyzeRuleNodeZ(
      TLRuleNode ruleNode,
      TLRuleNode parentRuleNode,
      int ruleNo,
      List ruleNodePath) {
    getAbsAttr(ruleNode);
    ruleNode.getParentChildOrder();
    GNLLinkObjectList childRuleNodes = ruleNode.getChildAxes();
    int childRuleNum = childRuleNodes.size();
    if (parentRuleNode != null) {
      BTRow btRow = new BTRow(ruleNodePath.size());
      btTable_z.btRows.add(btRow);
      
      BTCell btCell = new BTCell(ruleNode, parentRuleNode, TLAxisType.Z);
      btRow.btCells.add(btCell);
      ruleNodePath.add(ruleNode);
    }
    
    // traverse child rule nodes
    for (int childRuleNo = 0; childRuleNo < childRuleNum; childRuleNo++) {
      GNLLinkObject childAxis = childRuleNodes.get(childRuleNo);
      if (childAxis instanceof TLRuleNode) {
        analyzeRuleNodeZ((TLRuleNode)childAxis, ruleNode, childRuleNo, ruleNodePath);
      }
    }

    if (parentRuleNode != null) {
      ruleNodePath.remove(ruleNode);
    }
  }

  /**
   * Collects Z information per Z row from that row's single cell, indexed by row. writeBTAddInfoZ
   * then lays these positions out as columns.
   */
  private void setBTAddInfoZ(DimensionalTaxonomy taxonomy) {
    int rowNum = btTable_z.btRows.size();
    for (int rowNo = 0; rowNo < rowNum; rowNo++) {
      BTRow btRow = (BTRow)btTable_z.btRows.get(rowNo);
      BTCell btCell = (BTCell)btRow.btCells.get(btRow.btCells.size()-1);
      FLAspectList aspects = btCell.ruleNode.getAspectsWithAncestors();
      setBTAddInfo(aspects, taxonomy, btAddInfo_z, rowNo, btTable_z.total_row_num);
    }
  }
  
  /**
   * Same layout as writeBTAddInfoX but at the top of the sheet, under a "z-axis" title whose cell
   * is not centred. There is one value column per Z node, starting right of the label column.
   */
  private void writeBTAddInfoZ(XSSFSheet sheet) {
    if (btAddInfo_z.primaryBases == null &&
        btAddInfo_z.expDimMemsMap == null)
      return;
    
    int leading_col_no = col_no;
    // section title
    XSSFRow row = sheet.createRow(row_no++);
    XSSFCell cell = row.createCell(col_no);
    cell.setCellValue("z-axis");
    XSSFWorkbook wb = sheet.getWorkbook();
    CellStyle cellStyle = wb.createCellStyle();
    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle.setBorderRight(CellStyle.BORDER_THIN);
    Font f = wb.createFont();
    f.setBoldweight(Font.BOLDWEIGHT_BOLD);
    cellStyle.setFont(f);
    cell.setCellStyle(cellStyle);
    
    CellStyle cellStyle1 = wb.createCellStyle();
    cellStyle1.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle1.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle1.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle1.setBorderRight(CellStyle.BORDER_THIN);

    if (btAddInfo_z.primaryBases != null) {
      // create primary bases
      row = sheet.createRow(row_no++);
      
      cell = row.createCell(col_no++);
      cell.setCellValue("Primary-Base");
      cell.setCellStyle(cellStyle);

      int colNum = btAddInfo_z.primaryBases.size();
      for (int colNo = 0; colNo < colNum; colNo++) {
        ElementDecl elemDecl = (ElementDecl)btAddInfo_z.primaryBases.get(colNo);
        XSSFCell cell1 = row.createCell(col_no+colNo);
        String label = "";
        if (elemDecl != null)
          label = getLabel(elemDecl, null, null);
        cell1.setCellValue(label);
        cell1.setCellStyle(cellStyle1);
      }
      col_no = leading_col_no;
    }
    
    if (btAddInfo_z.expDimMemsMap != null) {
      // create explicit dimensions/members info
      Set entrySet = btAddInfo_z.expDimMemsMap.entrySet();
      Iterator it = entrySet.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        ElementDecl elemDecl = (ElementDecl)entry.getKey();

        row = sheet.createRow(row_no++);

        cell = row.createCell(col_no++);
        String label = "";
        if (elemDecl != null)
          label = elemDecl.getName();
        cell.setCellValue("Explicit-" + label);
        cell.setCellStyle(cellStyle);

        List list = (List)entry.getValue();
        int colNum = list.size();
        for (int colNo = 0; colNo < colNum; colNo++) {
          ElementDecl elemDecl1 = (ElementDecl)list.get(colNo);
          XSSFCell cell1 = row.createCell(col_no+colNo);
          label = "";
          if (elemDecl1 != null) {
            label = getLabel(elemDecl1, null, null);
          }
          cell1.setCellValue(label);
          cell1.setCellStyle(cellStyle1);
        }
        col_no = leading_col_no;
      }
    }
  }
  
  /**
   * Derives the TABLES row for a table from the role of the link that holds it. A custom role
   * supplies the owning schema's namespace, prefix and file name; otherwise the prefix and
   * definition fall back to forms built from tableNum, which is 1-based.
   */
  private TableProperty getTableProperty(TLTable table, int tableNum, TaxonomySet taxonomySet) throws Exception {
    TableProperty tableProp = new TableProperty();
    
    String begRoleUri = table.getDefinitionLocatorOwnerLinkDecl().getRole();
    Definition begRoleDef = null;
    XMLSchema ownerSchema = null;
    // The standard link role has no role type. For any other role, its first role type supplies
    // the definition and the owning schema.
    if (!begRoleUri.equals("http://www.xbrl.org/2003/role/link")) {
      RoleType roleType = taxonomySet.getRoleTypesByRoleURI(begRoleUri).get(0);
      begRoleDef = roleType.getDefinition();
      ownerSchema = roleType.getOwnerXMLSchema();
    }
    if (ownerSchema != null) {
      tableProp.namespace = ownerSchema.getTargetNamespace();
      // The prefix is the one the schema declares for its own target namespace. If that is null,
      // the fallback below applies.
      tableProp.prefix = ownerSchema.getNamespacePrefix(tableProp.namespace);

      String schemaStr = ownerSchema.getSystemId();
      File schemaFile = new File(schemaStr);
      // A system id that is not an existing file path is parsed as a URI; File(URI) accepts only
      // absolute file: URIs.
      if (!schemaFile.isFile())
        schemaFile = new File(new URI(schemaStr));
      String schemaFilePath = schemaFile.getCanonicalPath();
      XMLSchema importingSchema = getImportingSchema(ownerSchema, taxonomySet);
      if (importingSchema != null) {
        schemaStr = importingSchema.getSystemId();
        schemaFile = new File(schemaStr);
        if (!schemaFile.isFile())
          schemaFile = new File(new URI(schemaStr));
        // Makes the path relative to the importing schema's directory when it lies under it. For
        // example, importer /a/entry.xsd and schema /a/tab/t1.xsd give tab/t1.xsd; otherwise the
        // absolute path is kept.
        String schemaDirPath = schemaFile.getParentFile().getCanonicalPath() + File.separator;
        if (schemaFilePath.startsWith(schemaDirPath))
          schemaFilePath = schemaFilePath.substring(schemaDirPath.length());
      }
      tableProp.filename = schemaFilePath;
    }
    // Fallback prefix t1, t2 and so on from the table's position; process may still add a suffix.
    if (tableProp.prefix == null) {
      tableProp.prefix = "t" + tableNum;
    }
    tableProp.begRoleUri = begRoleUri;
    // process overwrites begRoleId with the final sheet name, which may carry a suffix.
    tableProp.begRoleId = tableProp.prefix;
    if (begRoleDef != null)
      tableProp.begRoleDef = begRoleDef.getValue();
    else
      tableProp.begRoleDef = "Table " + tableNum;
    return tableProp;
  }
  
  /**
   * Adds one row to the TABLES sheet, creating the sheet and its header row for the first table.
   * Row tableNo + 1 holds table tableNo, so the header keeps row 0.
   */
  private void writeTableProperty(XSSFWorkbook wb, TableProperty tableProp, int tableNo) {
    XSSFSheet sheet = null;
    XSSFRow row = null;
    XSSFCell cell = null;
    // Only table 0 creates the sheet, and later calls fetch it by name, so the first call must
    // have tableNo 0.
    if (tableNo == 0) {
      CellStyle cellStyle0 = wb.createCellStyle();
      cellStyle0.setAlignment(CellStyle.ALIGN_CENTER);
      cellStyle0.setBorderTop(CellStyle.BORDER_THIN);
      cellStyle0.setBorderBottom(CellStyle.BORDER_THIN);
      cellStyle0.setBorderLeft(CellStyle.BORDER_THIN);
      cellStyle0.setBorderRight(CellStyle.BORDER_THIN);
      Font f = wb.createFont();
      f.setBoldweight(Font.BOLDWEIGHT_BOLD);
      cellStyle0.setFont(f);

      sheet = wb.createSheet("TABLES");
      row = sheet.createRow(tableNo);
      cell = row.createCell(0);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("Number");
      cell = row.createCell(1);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("Prefix");
      cell = row.createCell(2);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("Namespace");
      cell = row.createCell(3);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("File name");
      cell = row.createCell(4);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("RoleURI beginning");
      cell = row.createCell(5);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("Role ID beginning");
      cell = row.createCell(6);
      cell.setCellStyle(cellStyle0);
      cell.setCellValue("Role definition beginning");
      
    }
    CellStyle cellStyle = wb.createCellStyle();
    cellStyle.setBorderTop(CellStyle.BORDER_THIN);
    cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
    cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
    cellStyle.setBorderRight(CellStyle.BORDER_THIN);

    sheet = wb.getSheet("TABLES");
    row = sheet.createRow(tableNo+1);
    
    cell = row.createCell(0);
    cell.setCellStyle(cellStyle);
    // Written as a numeric cell holding the 1-based table number.
    cell.setCellValue((tableNo+1));
    
    cell = row.createCell(1);
    cell.setCellStyle(cellStyle);
    cell.setCellValue(tableProp.prefix);
    
    cell = row.createCell(2);
    cell.setCellStyle(cellStyle);
    cell.setCellValue(tableProp.namespace);
    
    cell = row.createCell(3);
    cell.setCellStyle(cellStyle);
    cell.setCellValue(tableProp.filename);
    
    cell = row.createCell(4);
    cell.setCellStyle(cellStyle);
    cell.setCellValue(tableProp.begRoleUri);

    cell = row.createCell(5);
    cell.setCellStyle(cellStyle);
    cell.setCellValue(tableProp.begRoleId);
    
    cell = row.createCell(6);
    cell.setCellStyle(cellStyle);
    cell.setCellValue(tableProp.begRoleDef);
  }
  
  /**
   * Returns the first schema in the set that lists checkSchema among its base schemas, compared by
   * identity. It returns null when none does, and the caller then keeps the absolute path.
   */
  private XMLSchema getImportingSchema(XMLSchema checkSchema, TaxonomySet taxonomySet) {
    XBRLDocumentList schemas = taxonomySet.getAllSchemas();
    int schemaNum = schemas.size();
    for (int schemaNo = 0; schemaNo < schemaNum; schemaNo++) {
      XMLSchema schema = (XMLSchema)schemas.get(schemaNo);
      XBRLDocumentList importedSchemas = schema.getBaseSchemas();
      int importedSchemaNum = importedSchemas.size();
      for (int importedSchemaNo = 0; importedSchemaNo < importedSchemaNum; importedSchemaNo++) {
        XMLSchema importedSchema = (XMLSchema)importedSchemas.get(importedSchemaNo);
        if (checkSchema == importedSchema)
          return schema;
      }
    }
    return null;
  }
  
  /**
   * Blanks every cell in the inclusive rectangle except the top-left one, so only that text shows
   * once the region is merged. Every row and cell in the rectangle must already exist, because
   * getRow and getCell return null otherwise.
   */
  private void clearMergedCellValue(XSSFSheet sheet, int beg_rowNo, int end_rowNo, int beg_colNo, int end_colNo) {
    for (int rowNo = beg_rowNo; rowNo <= end_rowNo; rowNo++) {
      XSSFRow row = sheet.getRow(rowNo);
      for (int colNo = beg_colNo; colNo <= end_colNo; colNo++) {
        if (rowNo != beg_rowNo || colNo != beg_colNo) {
          XSSFCell cell = row.getCell(colNo);
          cell.setCellValue("");
        }
      }
    }
  }

  /**
   * An absent abstract attribute counts as false, so callers can call booleanValue directly.
   */
  private BooleanValue getAbsAttr(TLClosedDefinitionNode ruleNode) {
    BooleanValue absAttr = ruleNode.isAbstract();
    if (absAttr == null)
      absAttr = new BooleanValue(false);
    return absAttr;
  }
}
