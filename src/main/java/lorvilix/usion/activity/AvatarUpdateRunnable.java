/*
 * Uploads the picture at the fragment's cachePicture path as the user's avatar over the current
 * XMPP connection, then reloads the avatar for the fragment's userName. On an XMPP or I/O failure
 * it posts a short failure toast to the UI thread.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.IOException;

import android.app.Activity;
import android.widget.Toast;

import org.jivesoftware.smack.XMPPException;

final class AvatarUpdateRunnable implements Runnable {

	public AvatarUpdateRunnable(SettingFragment fragment, LoadingDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public final void run() {
		try {
			File file = new File(fragment.cachePicture);
			XmppService.changeAvatar(XmppConnection.getConnection(), file);
			XmppService.loadAvatar(fragment.getActivity(), fragment.userName);
			return;
		} catch (XMPPException e) {
			e.printStackTrace();
			notifyFailure();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			notifyFailure();
			return;
		} finally {
			// Runs on success and on failure alike, so the loading dialog handed in by the caller
			// is dismissed in every case.
			dialog.dismiss();
		}
	}

	private void notifyFailure() {
		final Activity activity = fragment.getActivity();
		// The fragment may already be detached; with no activity there is nowhere to show the
		// toast, so it is skipped.
		if (activity == null) {
			return;
		}
		// Posts to the UI thread because run() may be executing on another thread, and toasts must
		// be shown from the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	final LoadingDialog dialog;
	final SettingFragment fragment;
}
