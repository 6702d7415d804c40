/*
 * Each business template error, fatal error, warning and message is printed as one line on
 * standard error with a bracketed level tag; none of the methods throws.
 */
package bt;

/**
 * Error handler that prints every report to standard error.
 */
public class MyBusinessTemplateErrorHandlerImpl implements BusinessTemplateErrorHandler
{
	public void error(BusinessTemplateException e)
	{
		System.err.println("[ERROR] " + e.getMessage());
	}

	/**
	 * Only prints; the interface leaves stopping after a fatal error to the caller.
	 */
	public void fatalError(BusinessTemplateException e)
	{
		System.err.println("[FATAL ERROR] " + e.getMessage());
	}

	public void warning(BusinessTemplateException e)
	{
		System.err.println("[WARNING] " + e.getMessage());
	}

	public void message(String message)
	{
		System.err.println("[MESSAGE] " + message);
	}
}
