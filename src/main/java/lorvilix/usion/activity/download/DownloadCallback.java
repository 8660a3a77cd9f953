/*
 * DownloadTask calls these hooks on its worker thread, so implementations post their UI changes to
 * the main thread.
 */
package lorvilix.usion.activity.download;

public interface DownloadCallback {
	public void onSuccess();
	public void onFailure();
	public void onCancel();
}
