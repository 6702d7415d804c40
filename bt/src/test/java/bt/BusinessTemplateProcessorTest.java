/*
 * Runs BusinessTemplateProcessor.process end to end on a template that TemplateFixture saves to a
 * temporary folder, then checks which files reach the output folder. With the fourth argument
 * true, the sheet's table schema, its def, formula, label and table linkbases and the entry schema
 * are written; with false, the folder stays empty. A template without its TABLES sheet must raise
 * BusinessTemplateException, print the same message tagged as a fatal error to standard error, and
 * write nothing.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BusinessTemplateProcessorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sorting through a TreeSet makes the listing independent of the order File.list returns, so
	 * it can be compared with a fixed string.
	 */
	private static String files(File dir)
	{
		return new TreeSet<String>(Arrays.asList(dir.list())).toString();
	}

	@Test
	public void processWritesEveryFileOfTheSheetAndTheEntrySchema() throws Exception
	{
		TemplateFixture fixture = new TemplateFixture();
		fixture.addAssertionList(2, TemplateFixture.FREE_ROW,
			new String[][] {{"rule-id"}, {"expression"}},
			new String[][] {{"VR1", "=D9=C8+D8"}});
		File template = fixture.save(tmp.newFolder("in"));
		File out = new File(tmp.getRoot(), "out");

		// The output folder is not created beforehand, so process must create it for the listing
		// below to succeed.
		new BusinessTemplateProcessor().process(template.getPath(), TemplateFixture.taxonomyPath(), "data/urimap.txt", true, out.getPath(), "entry.xsd", "x");

		assertEquals("[entry.xsd, t1-def.xml, t1-formula.xml, t1-label.xml, t1-table.xml, t1.xsd]", files(out));
		String formula = new String(Files.readAllBytes(new File(out, "t1-formula.xml").toPath()), "UTF-8");
		// The spreadsheet formula =D9=C8+D8 loses its leading = and each cell reference becomes a
		// variable, giving $D9=$C8+$D8.
		assertTrue(formula, formula.contains("test=\"$D9=$C8+$D8\""));
		String table = new String(Files.readAllBytes(new File(out, "t1-table.xml").toPath()), "UTF-8");
		assertTrue(table.contains(">Example table<"));
	}

	@Test
	public void saveFlagFalseWritesNothing() throws Exception
	{
		File template = new TemplateFixture().save(tmp.newFolder("in"));
		File out = tmp.newFolder("out");
		new BusinessTemplateProcessor().process(template.getPath(), TemplateFixture.taxonomyPath(), "data/urimap.txt", false, out.getPath(), "entry.xsd", "x");
		assertEquals("[]", files(out));
	}

	@Test
	public void templateWithoutTablesSheetEndsInTheFatalErrorAndWritesNothing() throws Exception
	{
		TemplateFixture fixture = new TemplateFixture();
		fixture.book.removeSheetAt(fixture.book.getSheetIndex("TABLES"));
		File template = fixture.save(tmp.newFolder("in"));
		File out = tmp.newFolder("out");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		// Standard error goes to an autoflushing buffer and is restored in finally, so later tests
		// print normally even if the assertion fails.
		System.setErr(new PrintStream(err, true));
		try
		{
			new BusinessTemplateProcessor().process(template.getPath(), TemplateFixture.taxonomyPath(), "data/urimap.txt", true, out.getPath(), "entry.xsd", "x");
			fail("no exception");
		}
		catch(BusinessTemplateException e)
		{
			assertEquals("Table property sheet (TABLES) isn't found.", e.getMessage());
		}
		finally
		{
			System.setErr(old);
		}
		assertTrue(err.toString(), err.toString().contains("[FATAL ERROR] Table property sheet (TABLES) isn't found."));
		// Even with the save flag set, the fatal error leaves the output folder empty.
		assertEquals("[]", files(out));
	}
}
