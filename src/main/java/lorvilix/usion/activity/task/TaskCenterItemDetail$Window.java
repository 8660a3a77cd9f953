package lorvilix.usion.activity.task;

import android.webkit.JavascriptInterface;

final class TaskCenterItemDetail$Window {
	@JavascriptInterface
	public final void getHtml(String html) {
		System.out.println("html:"+html);
	}
	
	@JavascriptInterface
	public final void onBack() {
		// JavaScript calls arrive on a background thread, so each callback posts its work to the
		// UI thread.
		detail.runOnUiThread(new FinishWithResultRunnable(this));
	}

	/**
	 * @param server_url   服务器地址
	 * @param user_id	 用户id
	 * @param flow_no   流程id
	 */
	@JavascriptInterface
	public final void quit(String server_url, String user_id, String flow_no) {
		// Only flow_no and user_id are passed on; server_url is not used.
		detail.runOnUiThread(new JsCallbackRunnable(this,flow_no,user_id));
	}

	@JavascriptInterface
	public final void close(String server_url, String user_id, String flow_no) {
		detail.runOnUiThread(new FinishWindowRunnable(this));
	}
	final TaskCenterItemDetail detail;
	TaskCenterItemDetail$Window(TaskCenterItemDetail detail) {
		this.detail = detail;
	}
}
