package lorvilix.usion.activity.task;

import android.webkit.JavascriptInterface;

final class TaskCenterItemDetail$Module {
	final TaskCenterItemDetail detail;

	TaskCenterItemDetail$Module(TaskCenterItemDetail detail) {
		this.detail = detail;
	}

	/**
	 * @param server_url   服务器地址
	 * @param user_id	 用户id
	 * @param flow_no   流程id
	 */
	@JavascriptInterface
	   public final void flowMonitor(String server_url, String user_id, String flow_no) {
		// JavaScript calls arrive on a WebView background thread, so the work is posted to the UI
		// thread. The arguments are not passed on.
		detail.runOnUiThread(new OpenFlowRunnable(this));
	}
}
