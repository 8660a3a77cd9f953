/*
 * Handles a click in the window list: hides the current WebView, makes the clicked child of
 * webViewContainer current and visible, and, for a window that has a URL or has loaded, finds its
 * TitleBar to set the back-button icon from load progress. It then installs a gallery touch
 * listener, closes the windows popup and refreshes the navigation buttons.
 */
package lorvilix.usion.activity;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import lorvilix.usion.R;
import lorvilix.usion.core.Global;

import com.lorvilix.view.TitleBar;
import com.lorvilix.view.TitleBarWebView;

final class TabClickListener implements AdapterView.OnItemClickListener
{
    final HomeActivity activity;

    TabClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.activity.currentWebView.setVisibility(View.INVISIBLE);
        // position indexes webViewContainer directly, so list order must match child order, and
        // each child must be a TitleBarWebView.
        this.activity.currentWebView = (TitleBarWebView)this.activity.webViewContainer.getChildAt(position);
        this.activity.lastWebView = this.activity.currentWebView;
        this.activity.lastWebView.setVisibility(View.VISIBLE);
        if (this.activity.currentWebView.getUrl() != null || this.activity.currentWebView.isLoaded()) {
            TitleBar titleBar = null;
            // On API 19 and later the activity's own title bar is used and filled with this
            // window's title and URL; older versions keep the bar inside the WebView.
            if (Build.VERSION.SDK_INT >= 19) {
                titleBar = this.activity.titleBar;
                titleBar.getSearchEdit().setText(this.activity.currentWebView.getTitle());
                titleBar.getUrlEdit().setText(this.activity.currentWebView.getUrl());
            }
            else if (Build.VERSION.SDK_INT >= 16) {
                // On API 16 to 18 the bar is the first child of a FrameLayout inside the WebView;
                // if several FrameLayouts exist, the last one wins.
                for (int i = 0; i < this.activity.currentWebView.getChildCount(); ++i) {
                    final View child = this.activity.currentWebView.getChildAt(i);
                    if (child instanceof FrameLayout) {
                        titleBar = (TitleBar)((FrameLayout)child).getChildAt(0);
                    }
                }
                // When Global.showTitleBar is off, the embedded bar is hidden.
                if (!Global.showTitleBar && titleBar != null) {
                    titleBar.setVisibility(View.GONE);
                }
            }
            else {
                // Below API 16 the TitleBar is a direct child of the WebView.
                for (int j = 0; j < this.activity.currentWebView.getChildCount(); ++j) {
                    final View child2 = this.activity.currentWebView.getChildAt(j);
                    if (child2 instanceof TitleBar) {
                        titleBar = (TitleBar)child2;
                    }
                }
            }
            // With no bar found, the method returns here and skips the gallery listener, popup
            // dismissal and nav-button update.
            if (titleBar == null) {
                return;
            }
            // A nonzero progress value means a load is under way, so the back button shows the
            // loading image and progressing is set.
            if (titleBar.getProgressBar().getProgress() != 0) {
                this.activity.backButton.setImageResource(R.drawable.smile_clingfish);
                this.activity.progressing = true;
            }
            else {
                this.activity.backButton.setImageResource(R.drawable.select_back);
            }
        }
        // A new GalleryTouchBlockListener built from this listener replaces windowGallery's touch
        // listener.
        this.activity.windowGallery.setOnTouchListener((View.OnTouchListener)new GalleryTouchBlockListener(this));
        this.activity.windowsPopup.dismiss();
        this.activity.updateNavButtons();
    }
}
