package lorvilix.usion.activity;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.XMPPException;

/**
 * Uploads the cached picture as the user's avatar, then reloads it.
 */
final class AvatarUpdateRunnable implements Runnable {

	public AvatarUpdateRunnable(SettingFragment paramSettingFragment, LoadingDialog paramLoadingDialog) {
		this.fragment = paramSettingFragment;
		this.dialog = paramLoadingDialog;
	}

	public final void run() {
		try {
			File file = new File(fragment.cachePicture);
			XmppService.changeAvatar(XmppConnection.getConnection(), file);
			XmppService.loadAvatar(fragment.getActivity(), fragment.userName);
			return;
		} catch (XMPPException localXMPPException) {
			localXMPPException.printStackTrace();
			return;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			return;
		} finally {
			// Runs on every path, including failures and unchecked exceptions, so the loading
			// dialog is always dismissed.
			dialog.dismiss();
		}
	}

	final LoadingDialog dialog;
	final SettingFragment fragment;
}
