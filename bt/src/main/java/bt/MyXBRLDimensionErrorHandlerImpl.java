/*
 * Each dimension processor warning, error and fatal error is printed to standard error, tagged by
 * level and followed by the exception's message; nothing is thrown, so even a fatal report does
 * not stop processing.
 */
package bt;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;

/**
 * ディメンションプロセッサのエラーハンドラ (標準エラー出力に書き、例外は投げない)
 */
public class MyXBRLDimensionErrorHandlerImpl implements XBRLDimensionErrorHandler
{
	public void warning(XBRLDimensionException e)
	{
		System.err.println("[DIMENSION WARNING] " + e.getMessage());
	}

	public void error(XBRLDimensionException e)
	{
		System.err.println("[DIMENSION ERROR] " + e.getMessage());
	}

	public void fatalError(XBRLDimensionException e)
	{
		System.err.println("[DIMENSION FATAL ERROR] " + e.getMessage());
	}
}
