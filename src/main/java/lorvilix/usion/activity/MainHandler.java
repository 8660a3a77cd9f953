/*
 * Reacts to three message codes on the activity's looper: 0 loads startUrl into the current
 * WebView and closes the loading dialog, 1 shows a re-login dialog, hides the WebView and starts a
 * ConnectionCheckThread, and 2 reports login failure and finishes the activity. Other codes are
 * ignored.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import lorvilix.usion.component.LoadingDialog;

import com.lorvilix.image.ToastUtil;

final class MainHandler extends Handler
{
    final HomeActivity activity;

    MainHandler(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                // With no startUrl, code 0 does nothing at all, and any loading dialog stays open.
                if (this.activity.startUrl != null) {
                    if (this.activity.currentWebView != null) {
                        this.activity.currentWebView.loadUrl(this.activity.startUrl);
                        this.activity.currentWebView.setVisibility(View.VISIBLE);
                    }
                    // The dialog is closed even when there is no current WebView; failures while
                    // dismissing are swallowed.
                    try {
                        // 关闭加载对话框
                        if (this.activity.progressDialog != null) {
                            if (this.activity.progressDialog.isShowing()) {
                                this.activity.progressDialog.dismiss();
                            }
                        }
                    } catch (final Exception ex2) {
                    }
                    return;
                }
                break;
            }
            case 1: {
                // 显示"正在重新登陆.."
                try {
                    if (this.activity.currentWebView != null) {
                        // Any earlier dialog is closed and its reference dropped before a new one
                        // is shown, so only one loading dialog is held.
                        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                            this.activity.progressDialog.dismiss();
                        }
                        this.activity.progressDialog = null;
                        this.activity.progressDialog = new LoadingDialog(this.activity.context, "正在重新登陆..");
                        this.activity.progressDialog.show();
                        this.activity.currentWebView.setVisibility(View.GONE);
                    }
                } catch (final Exception ex3) {
                }
                // The re-login thread starts even when there is no WebView or the dialog setup
                // threw; it reports its outcome to uiRefreshHandler as 0 or 2.
                new ConnectionCheckThread(this).start();
                if (this.activity.currentWebView != null) {
                    // Stops any page load in the now hidden WebView while the re-login runs.
                    this.activity.currentWebView.stopLoading();
                }
                return;
            }
            case 2: {
                // 登陆失败，提示并关闭
                ToastUtil.show(this.activity.context, "登陆失败，请重新进入邮信！");
                this.activity.finish();
                return;
            }
            default:
                return;
        }
    }
}
