/*
 * Checks DumpExcel.main, which takes a workbook path and an output folder and writes one CSV file
 * per sheet, named after the sheet. The first case builds a three-by-three sheet holding a merged
 * cell, an indented cell and a boxed cell, plus a one-cell second sheet, then pins the exact text
 * of each CSV line, including span and border marks. The second case shows that a single argument
 * only prints the usage line to standard error.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DumpExcelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesOneCsvPerSheetWithIndentSpanAndBorderMarks() throws Exception
	{
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFSheet sheet = book.createSheet("Main");
		CellStyle indented = book.createCellStyle();
		indented.setAlignment(CellStyle.ALIGN_LEFT);
		indented.setIndention((short)2);
		CellStyle boxed = book.createCellStyle();
		boxed.setBorderTop(CellStyle.BORDER_THIN);
		boxed.setBorderLeft(CellStyle.BORDER_THIN);
		boxed.setBorderRight(CellStyle.BORDER_THIN);
		boxed.setBorderBottom(CellStyle.BORDER_THIN);
		for(int r = 0; r < 3; r++)
		{
			Row row = sheet.createRow(r);
			for(int c = 0; c < 3; c++)
			{
				// Every cell gets an empty value, so each row dumps three fields and the styled
				// cells have neighbours on each side.
				row.createCell(c).setCellValue("");
			}
		}
		sheet.getRow(1).getCell(1).setCellValue("Total");
		sheet.getRow(1).getCell(1).setCellStyle(indented);
		sheet.getRow(0).getCell(0).setCellValue("Head,er");
		// Merging columns 0 and 1 of row 0 makes A1 the top-left of a span of one row and two
		// columns, printed as [1:2].
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
		sheet.getRow(2).getCell(2).setCellValue("Boxed");
		sheet.getRow(2).getCell(2).setCellStyle(boxed);
		book.createSheet("Second").createRow(0).createCell(0).setCellValue("only");
		File xlsx = tmp.newFile("book.xlsx");
		FileOutputStream out = new FileOutputStream(xlsx);
		book.write(out);
		// The stream is closed so the workbook is complete on disk before DumpExcel reads it.
		out.close();

		File dir = tmp.newFolder("out");
		DumpExcel.main(new String[] { xlsx.getPath(), dir.getPath() });

		List<String> main = Files.readAllLines(new File(dir, "Main.csv").toPath());
		assertEquals(3, main.size());
		// A merged top-left cell shows its span; the comma in its value turns into "|".
		assertTrue(main.get(0), main.get(0).startsWith("Head|er[1:2][RB],"));
		// The left-aligned indent of 2 gives four spaces; a side marks only where a neighbour exists.
		assertEquals("[TRB],    Total[TLRB],[TL],", main.get(1));
		// A boxed cell has no marks, and its neighbours lose the marks on the boxed side.
		assertEquals("[TR],[TL],Boxed,", main.get(2));
		// A single cell still ends with a comma, like every field.
		assertEquals("only,", Files.readAllLines(new File(dir, "Second.csv").toPath()).get(0));
	}

	@Test
	public void printsUsageWithOneArgument()
	{
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		// Standard error is restored in finally, even if main throws.
		System.setErr(new PrintStream(err));
		try
		{
			DumpExcel.main(new String[] { "book.xlsx" });
		}
		finally
		{
			System.setErr(old);
		}
		// trim drops the line ending, so only the usage text is compared.
		assertEquals("DumpExcel <input_filename> <output_folder>", err.toString().trim());
	}
}
