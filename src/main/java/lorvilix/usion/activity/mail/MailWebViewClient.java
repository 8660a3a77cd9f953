/*
 * WebViewClient for the mail body. The progress bar is shown when a page starts and hidden when it
 * finishes. Every link the page tries to follow returns true from shouldOverrideUrlLoading and is
 * opened through MailOpsHelper.openWebView instead of in this view. After each finished load a
 * script waits 500 ms, then passes the offsetHeight of the fdmailContent element to the page's
 * HTMLOUT getContentWidth function.
 */
package lorvilix.usion.activity.mail;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * 负责管理邮件内容显示
 */
final class MailWebViewClient extends WebViewClient {
    MailWebViewClient(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
        // showcaseView is assigned here and never cleared in this class, so later page loads skip
        // building the menu guide.
        if (activity.showcaseView == null) {// 首次加载完成时显示菜单引导
            ViewTarget target = new ViewTarget(R.id.menuLayout, activity);
            final com.github.amlcurran.showcaseview.ShowcaseViewBuilder builder = new com.github.amlcurran.showcaseview.ShowcaseViewBuilder(activity);
            activity.showcaseView = builder.setTarget(target)
                    .setBlocksTouches(false)
                    .hideOnTouchOutside(false)
                    .setImageAtOwnSize(R.drawable.hint_web_menu_guide)
                    .singleShot(4L)
                    .build();
            activity.showcaseView.moveToTarget();
            activity.showcaseView.show();
        }
        // 延迟获取内容高度
        view.loadUrl("javascript:window.setTimeout(function(){window.HTMLOUT.getContentWidth(document.getElementById('fdmailContent').offsetHeight);},500);");
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String urlLink) {
        MailOpsHelper.openWebView(activity.activityContext, urlLink);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    final MailDetailActivity activity;
}
