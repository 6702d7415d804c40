/*
 * Dumps every sheet of an .xlsx workbook into its own comma-separated text file, with one output
 * line per spreadsheet row, so a template's layout can be read as text. main walks the sheets in
 * workbook order. For each present cell it joins the display value from getCellValueAsString with
 * the left indent, a "[rows:cols]" tag when the cell starts a merged region, and a tag naming the
 * sides where no line separates it from its neighbour. The merged-region map is built once per
 * sheet before the row loop, so each cell only needs one hash lookup. Lines end with CR LF.
 */
package bt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excelファイルの各シートの情報をCSVファイルに出力するクラス
 */
public class DumpExcel
{
	/**
	 * メイン
	 * @param args[0]	入力Excelファイル名
	 * @param args[1]	出力ベースフォルダ
	 */
	public static void main(String[] args)
	{
		// Both the input path and the output folder are required; any extra arguments are ignored.
		if(args.length < 2)
		{
			System.err.println("DumpExcel <input_filename> <output_folder>");
			return;
		}
		try
		{
			System.out.println("[START]");

			// ブックを取得する
			String inputFilename = args[0];
			System.out.println("input_filename=" + inputFilename);
			FileInputStream fileIn = new FileInputStream(inputFilename);
			// XSSFWorkbook reads only the .xlsx format. It holds the whole file in memory, so the
			// stream is closed once it is read, whether reading succeeds or not.
			XSSFWorkbook book;
			try
			{
				book = new XSSFWorkbook(fileIn);
			}
			finally
			{
				fileIn.close();
			}
			// The iterator yields the sheets in tab order, and each one goes to a file named after
			// the sheet.
			Iterator bookIt = book.iterator();

			while(bookIt.hasNext() == true)
			{
				System.out.println("---------- sheet ----------");

				XSSFSheet sheet = (XSSFSheet)(bookIt.next());

				// シート名を取得する
				String sheetName = sheet.getSheetName();
				System.out.println("sheet_name=" + sheetName);

				// Sheet情報のファイルを出力する
				String outputFilename = sheetName + ".csv";
				// FileWriter uses the platform default charset and replaces an existing file of
				// the same name. Any exception from here on reaches the outer catch, so the sheets
				// after it are not dumped.
				FileWriter fw = new FileWriter(new File(args[1], outputFilename));
				try
				{
					// マージセルの情報を取得する
					Map spanInfo = getSpanInfoMap(sheet);

					// セルの情報を取得する
					int firstRowNum = sheet.getFirstRowNum();
					int lastRowNum = sheet.getLastRowNum();
					// Output starts at firstRowNum, not at row 0. If the first used row is row 3,
					// the file's first line is row 3 and the earlier rows are not written.
					for(int row_i = firstRowNum; row_i <= lastRowNum; row_i++)
					{
						Row row = sheet.getRow(row_i);
						if(row == null)
						{
							// 存在しない行は空行として出力する
							fw.write("\r\n");
							continue;
						}

						// 行内で最初のセルの列番号を求める
						short firstCellNum = row.getFirstCellNum();
						// 行内で最後のセルの列番号+1を求める
						short lastCellNum = row.getLastCellNum();

						// 縦列を合わせるため、firstCellNum-1まで空のセルを出力する
						for(int cell_i = 0; cell_i < firstCellNum; cell_i++)
						{
							// Example: firstCellNum 2 writes ",," first, so the first value lands
							// in the third field, matching its column.
							fw.write(",");
						}

						// lastCellNum is one past the last cell index, so the bound is exclusive.
						// A row with no cells reports -1 for both numbers, so neither loop runs
						// and only the line break is written.
						for(int cell_i = firstCellNum; cell_i < lastCellNum; cell_i++)
						{
							// getCell returns null for a cell that was never created inside the
							// range. That slot still gets its comma so the later columns stay
							// aligned.
							Cell cell = row.getCell(cell_i);
							if(cell != null)
							{
								// セルの値を取得して、CSV用にカンマを"|"に変換する
								String cellValue = getCellValueAsString(cell).replace(",", "|");

								// インデントを取得する
								String leftPadding = getLeftIndent(cell);
								cellValue = leftPadding + cellValue;

								// マージセルの情報を取得する
								String spanInfoStr = getSpanInfo(spanInfo, cell);
								cellValue = cellValue + spanInfoStr;

								// 罫線の情報を取得する
								String borderInfo = getBorderInfo(cell, sheet);
								cellValue = cellValue + borderInfo;

								// Example field: the value "Total" with indent 1, at the top-left
								// of a 2-row by 3-column merge, with no lines above or below, is
								// written as "  Total[2:3][TB]".
								fw.write(cellValue);
							}
							// Every slot, the last one included, is followed by a comma, so each
							// non-empty line ends with a trailing comma.
							fw.write(",");
						}

						// 行の最後を出力する
						fw.write("\r\n");
					}
				}
				finally
				{
					fw.close();
				}
			}

			System.out.println("[END]");

		}
		catch(Throwable e)
		{
			// A failure prints the stack trace and ends the run; the files already written for
			// earlier sheets are left as they are.
			e.printStackTrace();
		}
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// セルの情報を取得する
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * セルの表示値を返す
	 *
	 * @param cell	Excelセル
	 * @return セル表示値
	 */
	private static String getCellValueAsString(Cell cell)
	{
		String retStr = "";

		// Each branch turns the stored value into text. A formula is evaluated first and its
		// result is then read again through this same method.
		switch(cell.getCellType())
		{
			case Cell.CELL_TYPE_STRING:
			{
				retStr = cell.getStringCellValue();
				break;
			}

			case Cell.CELL_TYPE_FORMULA:
			{
				// 数式の場合

				// 数式自身を取得する
				cell.getCellFormula();

				Workbook wb = cell.getSheet().getWorkbook();
				CreationHelper helper = wb.getCreationHelper();
				FormulaEvaluator evaluator = helper.createFormulaEvaluator();
				// evaluateInCell replaces the formula in the in-memory cell with its result. The
				// recursive call therefore sees a plain value cell and ends after one step. The
				// workbook is never saved, so the input file is unchanged.
				Cell evaluatedCell = evaluator.evaluateInCell(cell);
				retStr = getCellValueAsString(evaluatedCell);
				break;
			}
			case Cell.CELL_TYPE_NUMERIC:
			{
				// A date-formatted number becomes Date.toString(), which depends on the default
				// time zone. Other numbers use Double.toString, so 12 prints as "12.0".
				if (DateUtil.isCellDateFormatted(cell))
				{
					java.util.Date date = cell.getDateCellValue();
					retStr = date.toString();
				}
				else
				{
					retStr = Double.toString(cell.getNumericCellValue());
				}
				break;
			}
			case Cell.CELL_TYPE_BOOLEAN:
			{
				retStr = Boolean.toString(cell.getBooleanCellValue());
				break;
			}
			case Cell.CELL_TYPE_ERROR:
			{
				byte errVal = cell.getErrorCellValue();
				// For an error cell only the raw error code is kept, printed as a signed byte
				// after "ERROR:".
				retStr = "ERROR:" + Byte.toString(errVal);
				break;
			}
			case Cell.CELL_TYPE_BLANK:
			{
				// A blank cell gives a single space rather than an empty string. Any type not
				// listed gives "".
				retStr = " ";
				break;
			}
			default:
			{
				break;
			}
		}

		return retStr;
	}

	/**
	 * Indent kind information to the left is acquired.
	 */
	private static String getLeftIndent(Cell cell)
	{
		String leftPadding = "";

		// インデントを取得する
		CellStyle style = cell.getCellStyle();
		int alignment = style.getAlignment();
		// Only left alignment pads, so general alignment gets no padding even when indented.
		// An indent of 3 gives six spaces.
		if(alignment == CellStyle.ALIGN_LEFT)
		{
			// 左寄せの場合のみ考慮する
			int indent = style.getIndention();
			for(int ita_i = 0; ita_i < indent; ita_i++)
			{
				leftPadding += "  ";
			}
		}

		return leftPadding;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// セルのマージ情報を取得する
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * シート上の全セル結合情報を取得する
	 * @param sheet  	対象のシート
	 * @return 全セル結合情報のマップを返す. { key="行番号|列番号", val="CellRangeAddress" }
	 */
	private static Map getSpanInfoMap(Sheet sheet)
	{
		// Each merged region is stored only under its top-left cell, so the other cells inside a
		// merge get no span tag.
		Map ext_span = new HashMap();
		int mergedNum = sheet.getNumMergedRegions();
		for(int i = 0; i < mergedNum; i++)
		{
			CellRangeAddress ca = sheet.getMergedRegion(i);
			ext_span.put(getPosKey(ca.getFirstRow(), ca.getFirstColumn()), ca);
		}
		return ext_span;
	}

	/**
	 * セル位置情報から、セルの位置を示すキー文字列を取得する
	 */
	private static String getPosKey(int row_index, int col_index)
	{
		// The indexes are zero-based; row 4, column 2 gives "4|2". The separator keeps "1|12" and
		// "11|2" apart.
		return row_index + "|" + col_index;
	}


	/**
	 * セルの結合情報を "[行数:列数]" の文字列で取得する
	 */
	private static String getSpanInfo(Map spanInfo, Cell cell)
	{
		String rtnStr = "";

		CellRangeAddress ca = (CellRangeAddress)(spanInfo.get(getPosKey(cell.getRowIndex(), cell.getColumnIndex())));
		// セルのマージの情報を取得する
		if(ca != null)
		{
			// Example: a region from row 0, column 0 to row 1, column 2 gives rowSpan 2 and
			// colSpan 3, written as "[2:3]".
			int rowSpan = ca.getLastRow() - ca.getFirstRow() + 1;
			int colSpan = ca.getLastColumn() - ca.getFirstColumn() + 1;

			rtnStr += "["+rowSpan+":"+colSpan+"]";
		}

		return rtnStr;
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// セルの罫線情報を取得する
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 罫線情報を取得する
	 */
	private static String getBorderInfo(Cell cell, Sheet sheet)
	{
		// A side's letter is added only when neither this cell nor the neighbour on that side has
		// a border there. A side with no neighbour cell (sheet edge, missing row or missing cell)
		// adds nothing. The letters always come in the order T, L, R, B.
		String rtnBorderInfo = "";

		CellStyle cellStyle = cell.getCellStyle();

		// Top線のチェックをする
		// 自セルの上罫線が無く、かつ、上セルの下罫線も無い場合
		if(cellStyle.getBorderTop() == CellStyle.BORDER_NONE)
		{
			// Topのセルの情報を取得する
			Cell topCell = getTopCell(cell, sheet);
			if(topCell != null)
			{
				CellStyle topCellStyle = topCell.getCellStyle();
				if(topCellStyle.getBorderBottom() == CellStyle.BORDER_NONE)
				{
					rtnBorderInfo += "T";
				}
			}
		}

		// Left線のチェックをする
		// 自セルの左罫線が無く、かつ、左セルの右罫線も無い場合
		if(cellStyle.getBorderLeft() == CellStyle.BORDER_NONE)
		{
			// Leftのセルの情報を取得する
			Cell leftCell = getLeftCell(cell, sheet);
			if(leftCell != null)
			{
				CellStyle leftCellStyle = leftCell.getCellStyle();
				if(leftCellStyle.getBorderRight() == CellStyle.BORDER_NONE)
				{
					rtnBorderInfo += "L";
				}
			}
		}

		// Right線のチェックをする
		// 自セルの右罫線が無く、かつ、右セルの左罫線も無い場合
		if(cellStyle.getBorderRight() == CellStyle.BORDER_NONE)
		{
			// Rightのセルの情報を取得する
			Cell rightCell = getRightCell(cell, sheet);
			if(rightCell != null)
			{
				CellStyle rightCellStyle = rightCell.getCellStyle();
				if(rightCellStyle.getBorderLeft() == CellStyle.BORDER_NONE)
				{
					rtnBorderInfo += "R";
				}
			}
		}

		// Bottom線のチェックをする
		// 自セルの下罫線が無く、かつ、下セルの上罫線も無い場合
		if(cellStyle.getBorderBottom() == CellStyle.BORDER_NONE)
		{
			// Bottomのセルの情報を取得する
			Cell bottomCell = getBottomCell(cell, sheet);
			if(bottomCell != null)
			{
				CellStyle bottomCellStyle = bottomCell.getCellStyle();
				if(bottomCellStyle.getBorderTop() == CellStyle.BORDER_NONE)
				{
					rtnBorderInfo += "B";
				}
			}
		}

		if(rtnBorderInfo.length() > 0)
		{
			// When no side qualifies, the result stays "" and no brackets are written.
			rtnBorderInfo = "[" + rtnBorderInfo + "]";
		}
		return rtnBorderInfo;
	}

	/**
	 * 隣接セル（右）を取得する
	 */
	private static Cell getRightCell(Cell cell, Sheet sheet)
	{
		int row_i = cell.getRowIndex();
		int col_i = cell.getColumnIndex();

		// The cell's own row always exists, so only getCell can yield null here, for example past
		// the row's last cell.
		return sheet.getRow(row_i).getCell(col_i + 1);
	}

	/**
	 * 隣接セル（左）を取得する
	 */
	private static Cell getLeftCell(Cell cell, Sheet sheet)
	{
		int col_i = cell.getColumnIndex();

		if(col_i == 0)
		{
			// もう左側のセルが無いのでnull
			return null;
		}

		return sheet.getRow(cell.getRowIndex()).getCell(col_i - 1);
	}

	/**
	 * 隣接セル（上）を取得する
	 */
	private static Cell getTopCell(Cell cell, Sheet sheet)
	{
		int row_i = cell.getRowIndex();
		int col_i = cell.getColumnIndex();

		if(row_i == 0)
		{
			// もう上側のセルが無いのでnull
			return null;
		}

		Row row = sheet.getRow(row_i - 1);
		if(row == null)
		{
			// 存在しない行なので、null
			return null;
		}

		return row.getCell(col_i);
	}

	/**
	 * 隣接セル（下）を取得する
	 */
	private static Cell getBottomCell(Cell cell, Sheet sheet)
	{
		int row_i = cell.getRowIndex();
		int col_i = cell.getColumnIndex();

		// No upper bound check is needed, because past the last row getRow returns null, which is
		// handled below.
		Row row = sheet.getRow(row_i + 1);
		if(row == null)
		{
			// 存在しない行なので、null
			return null;
		}

		return row.getCell(col_i);
	}
}
