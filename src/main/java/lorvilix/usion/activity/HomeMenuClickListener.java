/*
 * Handles taps on the home menu grid by position. A tap may open another activity, run script in
 * the current WebView, reload it, or show the exit confirmation. Positions with no case, such as
 * 6, only close the popup.
 */
package lorvilix.usion.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lorvilix.usion.activity.task.TaskCenterListActivity;

final class HomeMenuClickListener implements AdapterView.OnItemClickListener {
    private final HomeActivity activity;

    HomeMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        switch (position) {
            case 0:// 设置
                Toast.makeText(activity, "设置", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, TaskCenterListActivity.class);
                // The activity's storedText goes to the task center as the "cookie" extra.
                intent.putExtra("cookie", activity.storedText);
                activity.startActivity(intent);
                break;
            case 1:// 页面加载源码
                // Calls the page's esionPTA.showTheHTMLCode function, which only works on pages
                // that define that object.
                activity.currentWebView.loadUrl("javascript:esionPTA.showTheHTMLCode()");
                break;
            case 2:// 关于
                // The toast text ends with the WebView's user-agent string.
                Toast.makeText(activity, "关于"+activity.currentWebView.getSettings().getUserAgentString(), Toast.LENGTH_SHORT).show();
                break;
            case 3:// 刷新
                activity.currentWebView.reload();
                break;
            case 4:// 扫描
                intent = new Intent();
                intent.setClass(activity, ScannerActivity.class);
                // The activity's result handler recognises the scanner's reply by request code 1.
                activity.startActivityForResult(intent, 1);
                break;
            case 5:// 下载列表
                activity.startActivity(new Intent(activity, DownloadListFilePickerActivity.class));

                break;
            case 7: // 退出
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出提示");
                builder.setMessage("您确定要退出e迅浏览器吗？");
                // "确定" is on the negative button with DismissAndRefreshListener, and "取消" is on
                // the positive button with DismissConfirmListener. The listeners decide the
                // outcome, not the button roles.
                builder.setNegativeButton("确定", new DismissAndRefreshListener(activity));
                builder.setPositiveButton("取消", new DismissConfirmListener(activity));
                AlertDialog alertDialog = builder.create();
                // Back and outside touches cannot close the dialog; key events go to
                // SearchKeyListener instead.
                alertDialog.setCancelable(false);
                alertDialog.setOnKeyListener(new SearchKeyListener(activity));
                alertDialog.show();
                break;
        }
        // Runs after every position, including positions no case handles.
        activity.menuPopup.dismiss();
    }
}
