/*
 * Each XBRL processor warning, error and fatal error is printed to standard error with a level tag
 * and the exception's message; nothing is thrown, so processing continues after any report.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * XBRLプロセッサのエラーハンドラ (標準エラー出力に書き、例外は投げない)
 */
public class MyXBRLErrorHandlerImpl implements XBRLErrorHandler
{
	public void warning(XBRLProcessorException e)
	{
		System.err.println("[XBRL WARNING] " + e.getMessage());
	}

	public void error(XBRLProcessorException e)
	{
		System.err.println("[XBRL ERROR] " + e.getMessage());
	}

	public void fatalError(XBRLProcessorException e)
	{
		System.err.println("[XBRL FATAL ERROR] " + e.getMessage());
	}
}
