/*
 * Logs the user out. It clears the logged-in flag, auto-login, the saved name preference and the
 * proxy account names, marks the application uninitialized and cancels the time tick alarm. It
 * then detaches XmppService listeners, stops the background services, closes the XMPP connection,
 * opens LoginActivity and finishes the current activity. It runs on the thread started by
 * LogoutCallback and dismisses the dialog that callback showed.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import lorvilix.usion.activity.track.LocationService;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.TimeTickAlarm;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.fdmail.service.MailService;
import com.lorvilix.image.AccountPreferences;

final class LogoutRunnable implements Runnable {
	LogoutRunnable(LogoutCallback owner, LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void run() {
		ChatUtils.setLoggedIn(owner.fragment.getActivity(), false);
		SharedPreferences.Editor editor = owner.fragment.preferences.edit();
		editor.putBoolean("AUTOLOGIN", false);
		editor.apply();
		// commit() writes synchronously, so the saved name is gone before LoginActivity starts.
		owner.fragment.getActivity().getSharedPreferences("Wesion_M", 32768).edit().remove("NAME").commit();
		AccountPreferences.clearProxyUsername(owner.fragment.getActivity());
		AccountPreferences.clearProxyName(owner.fragment.getActivity());
		UsionApplication.initialized = false;
		TimeTickAlarm.cancelTimeTick(owner.fragment.getActivity());
		// The service instance may not exist, so listeners are removed only when it does, and
		// before the service is stopped and the connection closed.
		if(XmppService.instance != null) {
			XmppService.instance.removeListeners();
		}
		// 停止xmppservice和定位更新服务
		owner.fragment.getActivity().stopService(new Intent(owner.fragment.getActivity(), XmppService.class));
		owner.fragment.getActivity().stopService(new Intent(owner.fragment.getActivity(), LocationService.class));
		XmppConnection.closeConnection();

		// 停止邮件服务
		owner.fragment.getActivity().stopService(new Intent(owner.fragment.getActivity(), MailService.class));
		owner.fragment.getActivity().stopService(new Intent(owner.fragment.getActivity(), LocationService.class));
		Intent intent = new Intent(owner.fragment.getActivity(), LoginActivity.class);
		owner.fragment.getActivity().startActivity(intent);
		owner.fragment.getActivity().finish();
		// The dialog is dismissed last, after the new activity has been launched.
		dialog.dismiss();
	}

	final LoadingDialog dialog;
	final LogoutCallback owner;
}
