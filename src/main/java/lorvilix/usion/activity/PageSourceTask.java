package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

import lorvilix.usion.util.HttpUtils;

/**
 * The menu's 源代码 (esionPTA.showTheHTMLCode): the current page's address, as its address bar
 * shows it, is read on the main thread, its source fetched, and shown as text in HtmlCodeShowActivity.
 */
final class PageSourceTask extends AsyncTask<String, Void, String> implements Runnable {
	final HomeActivity activity;

	PageSourceTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				activity.currentWebView.getTitleBar().getUrlEdit().getText().toString());
	}

	@Override
	protected final String doInBackground(String... urls) {
		return urls[0].length() == 0 ? null : HttpUtils.request(urls[0], new HashMap<String, String>());
	}

	@Override
	protected final void onPostExecute(String html) {
		if (html != null) {
			activity.startActivity(new Intent(activity, HtmlCodeShowActivity.class).putExtra("html", html));
		}
	}
}
