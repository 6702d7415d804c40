package bt;

/**
 * ビジネステンプレート処理の進捗イベントハンドラ
 */
public interface BusinessTemplateProgressEventHandler
{
	/**
	 * 進捗を通知する
	 * @param percentComplete	完了した割合(%)
	 * @param message			処理内容
	 */
	public void process(int percentComplete, String message);
}
