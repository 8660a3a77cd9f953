/*
 * Click handler that closes the scan-result popup, then loads the stored URL into whichever
 * WebView is current at the moment of the click.
 */
package lorvilix.usion.activity;

import android.view.View;

final class DismissAndLoadUrlListener implements View.OnClickListener
{
    final HomeActivity activity;
    final String url;

    DismissAndLoadUrlListener(final HomeActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    public final void onClick(final View view) {
        this.activity.scanResultPopup.dismiss();
        this.activity.currentWebView.loadUrl(this.url);
    }
}
