/*
 * Dialog button handler that loads urls[2] into the current WebView; the array needs at least
 * three entries, or the click throws.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class LoadDownloadUrlListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;
    final String[] urls;

    LoadDownloadUrlListener(final HomeActivity activity, final String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.currentWebView.loadUrl(this.urls[2]);
    }
}
