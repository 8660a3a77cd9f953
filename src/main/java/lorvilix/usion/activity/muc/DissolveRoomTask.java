/*
 * Dissolves the room in the background behind a loading dialog. It destroys the room on the XMPP
 * server, drops it from the local database, and reports on the UI thread, closing the screen on
 * success.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.XMPPException;

final class DissolveRoomTask extends AsyncTask {
	DissolveRoomTask(final MucRoomSettingActivity activity) {
		this.activity = activity;
	}

	private Boolean dissolveRoom() {
		// If destroy throws, the local delete is skipped, so the room is removed locally only
		// after the server accepts. Only XMPPException is turned into false.
		try {
			// 销毁房间
			XmppService.instance.getMultiUserChat(
					this.activity.roomId, MucRoomManager
							.getInstance().getRoomDirectory(
									this.activity.context)).destroy(null, null);

			// 不用持有该房间的信息
			this.activity.database.deleteRoom(this.activity.roomId);
			return true;
		} catch (XMPPException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return dissolveRoom();
	}

	@Override
	protected final void onPostExecute(Object result) {
		boolean ret = (Boolean) result;

		this.progressDialog.dismiss();

		if (ret) {
			Toast.makeText(this.activity.context, "成功解散该群",
					Toast.LENGTH_LONG).show();
			// 11 is the same result code that RemoveUserTask sets when the user leaves, so the
			// caller sees both as the room being gone.
			this.activity.setResult(0x0B);
			this.activity.finish();
		} else {
			Toast.makeText(this.activity.context, "解散该群失败",
					Toast.LENGTH_LONG).show();
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = new LoadingDialog(this.activity.context, "请稍等...");
		this.progressDialog.show();
		super.onPreExecute();
	}

	final MucRoomSettingActivity activity;

	LoadingDialog progressDialog;
}
