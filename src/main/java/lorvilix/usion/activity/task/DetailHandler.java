/*
 * Drives the detail activity's load and re-login states on its handler thread by message code.
 * Code 0 loads the detail URL and flow data, 1 hides the page and starts ReloginThread, and 2
 * shows a toast and closes the screen. ReloginThread posts 0 or 2 to the detail's uiHandler, and
 * DetailWebViewClient posts 1 when a login page appears.
 */
package lorvilix.usion.activity.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvilix.image.ToastUtil;

final class DetailHandler extends Handler {

    final TaskCenterItemDetail detail;

    DetailHandler(final TaskCenterItemDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (detail.url != null) {
                    detail.webView.loadUrl(detail.url);
                    detail.progressBar.setVisibility(View.VISIBLE);
                    detail.loadingText.setVisibility(View.VISIBLE);
                    detail.webView.setVisibility(View.VISIBLE);
                    detail.loadingText.setText("正在加载");
                    detail.firstLoad = true;
                }
                // loadFlowData runs even when url is null, so the flow data still loads without a
                // page.
                detail.loadFlowData();
                break;
            case 1:
                // relogin
                detail.firstLoad = false;
                detail.progressBar.setVisibility(View.VISIBLE);
                detail.loadingText.setVisibility(View.VISIBLE);
                detail.webView.setVisibility(View.GONE);
                detail.loadingText.setText("您的用户已经掉线，正在为您重新登录...");
                (new ReloginThread(this)).start();
                // Loading stops after the thread starts, and the page stays hidden until message 0
                // loads the URL again.
                detail.webView.stopLoading();
                break;
            case 2:
                ToastUtil.show(detail.context, "登陆失败，请重新进入邮信！");
                detail.finish();
                break;
            default:
                break;
        }

    }
}
