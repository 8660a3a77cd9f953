/*
 * A reduced menu handler: only position 5 does anything, running the page's
 * esionPTA.showTheHTMLCode in the current WebView. Every tap closes menuPopup.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HomeMenuDismissListener implements AdapterView.OnItemClickListener {
    private final HomeActivity activity;

    HomeMenuDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        Intent intent = new Intent();
        switch (position) {
            // Position 5 here does what position 1 does in HomeMenuClickListener.
            case 5:// 页面加载源码
                activity.currentWebView.loadUrl("javascript:esionPTA.showTheHTMLCode()");
                break;
        }
        activity.menuPopup.dismiss();
    }
}
