package bt;

/**
 * ビジネステンプレート処理の例外
 */
public class BusinessTemplateException extends Exception
{
	/**
	 * コンストラクタ
	 * @param message	メッセージ
	 */
	public BusinessTemplateException(String message)
	{
		super(message);
	}
}
