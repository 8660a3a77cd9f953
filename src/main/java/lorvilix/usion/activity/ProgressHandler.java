/*
 * Drives the ApplyFragment's loading dialog through messages. A message with what 0 dismisses any
 * existing dialog, creates a fresh cancelable one, shows it and registers the fragment's login
 * receiver. A message with what 2 dismisses the dialog and clears the field. Other codes are
 * ignored.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;

import lorvilix.usion.component.LoadingDialog;

final class ProgressHandler extends Handler {

	ProgressHandler(ApplyFragment applyfragment) {
		this.fragment = applyfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (fragment.loadingDialog == null) {
				// When the fragment has no activity, no dialog is created. The show call below
				// then fails inside its own try, and the receiver is still registered.
				if (fragment.getActivity() != null)
					fragment.loadingDialog = new LoadingDialog(
							fragment.getActivity(), 0x7f060275);
			} else
				// 如果非空
				try {
					// 先把已有的对话框销毁
					// 首先dismiss取消对话框，再重新安置对话框
					fragment.loadingDialog.dismiss();
					// The field is cleared before the new dialog is built, so if construction
					// throws, the field is left null rather than holding a dismissed dialog.
					fragment.loadingDialog = null;
					fragment.loadingDialog = new LoadingDialog(
							fragment.getActivity(), 0x7f060275);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			try {
				fragment.loadingDialog.setCancelable(true);
				fragment.loadingDialog.show();
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}
			// Runs on every what-0 message, whether or not the dialog was shown.
			fragment.registerLoginReceiver();
			break;

		case 2:
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
				// Clearing the field makes the next what-0 message take the create branch.
				fragment.loadingDialog = null;
			}
			break;
		}
	}

	final ApplyFragment fragment;

}
