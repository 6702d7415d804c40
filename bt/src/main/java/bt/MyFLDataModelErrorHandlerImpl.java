package bt;

import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelErrorHandler;

/**
 * Error handler of the formula data model processor that prints every report to standard error.
 */
public class MyFLDataModelErrorHandlerImpl implements FLDataModelErrorHandler
{
	public void warning(String message)
	{
		System.err.println("[FORMULA WARNING] " + message);
	}

	public void error(String message)
	{
		System.err.println("[FORMULA ERROR] " + message);
	}

	public void fatalError(String message)
	{
		System.err.println("[FORMULA FATAL ERROR] " + message);
	}
}
