/*
 * Dialog callback that shows a non-cancelable loading dialog and starts a new thread running
 * LogoutRunnable, which is given the dialog to dismiss when logout finishes.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;

final class LogoutCallback implements DialogCallback {

	LogoutCallback(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public final void onAction() {
		LoadingDialog dialog = new LoadingDialog(fragment.getActivity(), R.string.changing_please);
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new LogoutRunnable(this, dialog)).start();
	}

	final SettingFragment fragment;
}
