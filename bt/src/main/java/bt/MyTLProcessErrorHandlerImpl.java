package bt;

import com.belnonex.xml.xbrl.table.builder.TLProcessErrorHandler;

/**
 * Error handler of the table linkbase builder that prints every report to standard error.
 */
public class MyTLProcessErrorHandlerImpl implements TLProcessErrorHandler
{
	public void warning(String message)
	{
		System.err.println("[TABLE WARNING] " + message);
	}

	public void error(String message)
	{
		System.err.println("[TABLE ERROR] " + message);
	}

	public void fatalError(String message)
	{
		System.err.println("[TABLE FATAL ERROR] " + message);
	}
}
