/*
 * Closes the scan-result popup, then loads the stored URL in the current web view, the same steps
 * as LoadUrlAltListener.
 */
package lorvilix.usion.activity;

import android.view.View;

final class LoadUrlListener implements View.OnClickListener {

	final String url;

	final HomeActivity activity;

	LoadUrlListener(HomeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		activity.scanResultPopup.dismiss();
		activity.currentWebView.loadUrl(url);
	}

}
