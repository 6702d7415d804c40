/*
 * Static helpers for reading spreadsheet cells through Apache POI, undoing percent escapes in URI
 * strings, and preparing or reformatting output XML files. Cell text comes from one shared
 * DataFormatter, so numbers and dates follow each cell's display format. The file helpers accept a
 * plain path or a file: URI, both converted by toFile. normalizeXmlFile reads a file that must
 * already exist and overwrites it in place.
 */
package bt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 共通処理
 */
public class Utility
{
	/** セルの表示値の整形 */
	private static final DataFormatter FORMATTER = new DataFormatter();

	/**
	 * セルの表示値を返す
	 * @param cell セル (nullの場合 "")
	 * @return 表示値 (nullは返さない)
	 */
	public static String getCellValueAsString(Cell cell)
	{
		return getCellValueAsString(cell, true);
	}

	/**
	 * セルの値を文字列で返す
	 * @param cell			セル (nullの場合 "")
	 * @param displayValue	true: 表示値 (数式は計算結果), false: 数式のセルは数式そのもの(先頭の=なし)、他は表示値
	 * @return 値 (nullは返さない)
	 */
	public static String getCellValueAsString(Cell cell, boolean displayValue)
	{
		if (cell == null) {
			return "";
		}
		// Formula cells are either returned as the formula text or evaluated; every other cell
		// type goes straight to the formatter at the end.
		if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
			if (displayValue == false) {
				return cell.getCellFormula();
			}
			try {
				// A fresh evaluator is built on each call; if evaluation throws, the catch falls
				// back to the result saved in the file, chosen by its cached type.
				return FORMATTER.formatCellValue(cell, cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator());
			} catch (RuntimeException e) {
				// 計算できない数式は保存されている結果を使う。
				switch (cell.getCachedFormulaResultType()) {
				case Cell.CELL_TYPE_NUMERIC:
					// The cached number is formatted with the cell's own data format, so it reads
					// like the displayed value.
					return FORMATTER.formatRawCellContents(cell.getNumericCellValue(), cell.getCellStyle().getDataFormat(), cell.getCellStyle().getDataFormatString());
				case Cell.CELL_TYPE_BOOLEAN:
					return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
				case Cell.CELL_TYPE_STRING:
					return cell.getStringCellValue();
				// Error and blank cached results yield "", keeping the never-null contract.
				default:
					return "";
				}
			}
		}
		return FORMATTER.formatCellValue(cell);
	}

	/**
	 * シートのセルを返す
	 * @param sheet	シート
	 * @param row	行
	 * @param col	列
	 * @return セル (行またはセルがない場合 null)
	 */
	public static Cell getCell(Sheet sheet, int row, int col)
	{
		// A null sheet or a negative index gives null, the same answer as a missing row or cell.
		if (sheet == null || row < 0 || col < 0) {
			return null;
		}
		Row r = sheet.getRow(row);
		if (r == null) {
			return null;
		}
		return r.getCell(col);
	}

	/**
	 * URI文字列の %XX (UTF-8) を元の文字に戻す
	 * @param uri URI文字列
	 * @return エスケープを戻した文字列
	 */
	public static String toUnescapedURIString(String uri)
	{
		// Strings without any '%' are returned as they are, including null.
		if (uri == null || uri.indexOf('%') < 0) {
			return uri;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int n = uri.length();
		while (i < n) {
			char c = uri.charAt(i);
			// Only a complete %XX with two hex digits is decoded; a trailing or malformed '%' is
			// copied literally.
			if (c == '%' && i + 2 < n && Character.digit(uri.charAt(i + 1), 16) >= 0 && Character.digit(uri.charAt(i + 2), 16) >= 0) {
				bytes.write(Integer.parseInt(uri.substring(i + 1, i + 3), 16));
				i += 3;
				continue;
			}
			// Decoded bytes are buffered until a plain character arrives, so a character spread
			// over several %XX bytes is decoded as one UTF-8 sequence; "a%41b" gives "aAb".
			if (bytes.size() > 0) {
				sb.append(new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
				bytes.reset();
			}
			sb.append(c);
			i++;
		}
		// Flushes the bytes left when the string ends with an escape.
		if (bytes.size() > 0) {
			sb.append(new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/**
	 * ファイルを置くディレクトリ(親ディレクトリ)を作成する
	 * @param systemId ファイルのパスまたは file: URI
	 * @throws Exception 作成できなかった
	 */
	public static void createDirectory(String systemId) throws Exception
	{
		File dir = toFile(systemId).getAbsoluteFile().getParentFile();
		// mkdirs runs only when the parent is missing; if it fails, an exception names the
		// directory. The parent is null only for a filesystem root.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new Exception("Directory can't be created: " + dir);
		}
	}

	/**
	 * 保存済みのXMLファイルを字下げして書き直す
	 * @param systemId ファイルのパスまたは file: URI
	 * @throws Exception 読み書きできなかった
	 */
	public static void normalizeXmlFile(String systemId) throws Exception
	{
		File file = toFile(systemId);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(file);
		// Whitespace-only text is removed first so the transformer's new indentation is not added
		// on top of the old.
		removeIndentation(doc.getDocumentElement());
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		// The result is written back to the same file that was parsed, replacing its contents.
		t.transform(new DOMSource(doc), new StreamResult(file));
	}

	// 要素だけを含む要素の、空白だけのテキストを取り除く (書き直しで字下げが重ならないように)。
	private static void removeIndentation(Node node)
	{
		boolean hasElement = false;
		for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				hasElement = true;
				removeIndentation(c);
			}
		}
		// Elements with only text children keep their whitespace, so the value of a text-only
		// element is never trimmed.
		if (!hasElement) {
			return;
		}
		Node c = node.getFirstChild();
		while (c != null) {
			// The next sibling is saved before removal because a removed DOM node no longer links
			// to its former siblings.
			Node next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0) {
				node.removeChild(c);
			}
			c = next;
		}
	}

	// パスまたは file: URI をファイルにする。
	private static File toFile(String systemId) throws Exception
	{
		// file: URIs go through URI so escapes such as %20 become real path characters; anything
		// else is taken as a path.
		if (systemId.startsWith("file:")) {
			return new File(new URI(systemId));
		}
		return new File(systemId);
	}
}
