/*
 * Shows only a dialog, with no content view of its own. The retry button starts XmppService when
 * NetworkUtil reports a network, and otherwise shows a toast. The other button opens the wireless
 * settings. Each button and cancelling the dialog finish the activity, so it never stays behind as
 * an empty screen.
 */
package lorvilix.usion.xmppmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import lorvilix.usion.util.NetworkUtil;
import lorvilix.usion.util.ToastUtil;

/**
 * Opened by XmppService when the connection dropped and no network is left: offers the network
 * settings, or to connect again once a network is back.
 */
public class ReconnectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle("网络连接已断开")
				.setMessage("邮信与服务器的连接已断开，请检查网络设置")
				.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The check runs at click time, so a network that came back while the
						// dialog was open counts.
						if (NetworkUtil.isNetworkAvailable(ReconnectionActivity.this)) {
							startService(new Intent(ReconnectionActivity.this, XmppService.class));
						} else {
							ToastUtil.show(ReconnectionActivity.this, "当前没有可用的网络");
						}
						finish();
					}
				})
				.setNegativeButton("网络设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
