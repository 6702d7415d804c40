package bt;

/**
 * ビジネステンプレート処理のエラーハンドラ
 */
public interface BusinessTemplateErrorHandler
{
	/** エラーを通知する */
	public void error(BusinessTemplateException e);

	/** 致命的エラーを通知する (呼び出し側が処理を中止する) */
	public void fatalError(BusinessTemplateException e);

	/** 警告を通知する */
	public void warning(BusinessTemplateException e);

	/** メッセージを通知する */
	public void message(String message);
}
