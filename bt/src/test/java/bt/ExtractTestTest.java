/*
 * Captures what ExtractTest.main prints: a cell-reference pattern with four matches, a blank line,
 * then a range pattern with its one match, eight lines in all. Splitting on \r?\n accepts either
 * line ending.
 */
package bt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExtractTestTest
{
	@Test
	public void printsTheFourCellReferencesAndTheOneRange()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out));
		try
		{
			ExtractTest.main(new String[0]);
		}
		finally
		{
			System.setOut(old);
		}
		String[] lines = out.toString().split("\\r?\\n");
		assertEquals("[A-Z]+(\\d)+", lines[0]);
		assertEquals("  BCE11|  VVM11|  O11|  P11", String.join("|", lines[1], lines[2], lines[3], lines[4]));
		assertEquals("", lines[5]);
		assertEquals("[A-Z]+(\\d)+[:][A-Z]+(\\d)+", lines[6]);
		assertEquals("  BCE11:VVM11", lines[7]);
		assertEquals(8, lines.length);
	}
}
