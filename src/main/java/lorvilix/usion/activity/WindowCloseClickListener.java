/*
 * Closes the browser window behind a thumbnail by passing the WebView at the same index in
 * webViewContainer to chromeClient.onCloseWindow.
 */
package lorvilix.usion.activity;

import android.view.View;

import com.lorvilix.view.TitleBarWebView;

final class WindowCloseClickListener implements View.OnClickListener {
    final WindowThumbnailAdapter adapter;
    final int position;

    WindowCloseClickListener(WindowThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is fixed when the row is built, so it points at the right WebView only
        // while the container's child order is unchanged.
        TitleBarWebView webView = (TitleBarWebView) adapter.activity.webViewContainer.getChildAt(position);
        adapter.activity.chromeClient.onCloseWindow(webView);
    }
}
