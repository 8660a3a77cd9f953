/*
 * Tracks the window gallery's selection: stores the selected WebView as lastWebView, moves the
 * indicator, and labels the window with its URL and a numbered title.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvilix.view.TitleBarWebView;

final class TabSelectedListener implements AdapterView.OnItemSelectedListener {

    final HomeActivity activity;

    TabSelectedListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView adapterView, final View view, final int position, final long n) {
        this.activity.lastWebView = (TitleBarWebView)this.activity.webViewContainer.getChildAt(position);
        this.activity.windowIndicator.setCurrentIndex(position);
        final String url = this.activity.lastWebView.getUrl();
        final String title = this.activity.lastWebView.getTitle();
        // A WebView with no URL yet shows about:blank and the home label; the number is position
        // plus one, so position 2 gives "3、首页".
        if (url == null) {
            this.activity.windowNameLabel.setText("about:blank");
            this.activity.newWindowLabel.setText(position + 1 + "、首页");
        }
        else {
            this.activity.windowNameLabel.setText(url);
            this.activity.newWindowLabel.setText(position + 1 + "、" + title);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
