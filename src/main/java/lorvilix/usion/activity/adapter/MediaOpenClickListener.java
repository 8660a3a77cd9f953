/*
 * Acts on a media message by its status: starts its download, opens it in the pager activity, or
 * tells the user a download is running.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class MediaOpenClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;

	MediaOpenClickListener(SingleChatMessageAdapter owner, Msg message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		// STATUS[3] or STATUS[2]: the message is set to STATUS[4] and saved before the broadcast,
		// so repeat clicks only show the toast.
		if (Msg.STATUS[3].equals(message.getStatus())
				|| Msg.STATUS[2].equals(message.getStatus())) {
			message.setStatus(Msg.STATUS[4]);
			// The database file is named after the current user's JID plus .db, and the sender's
			// user name is passed with the update.
			ChatDatabase db = new ChatDatabase(owner.context, ChatUtils.getUserJid(owner.context) + ".db");
			final String name = ChatUtils.getUsernameFromJid(message.getSender());
			db.updateMessage(message, name);
			Intent downloadintent = new Intent(
					"lorvilix.wesion.muc.downloadfile");
			downloadintent.putExtra("isAccept", true);
			downloadintent.putExtra("msg", message);
			owner.context.sendBroadcast(downloadintent);
			owner.notifyDataSetChanged();
		} else if (Msg.STATUS[0].equals(message.getStatus())) {
			Intent intent = new Intent(owner.context, ImageVideoPagerActivity.class);
			// Passes the message and the adapter's user name to the pager.
			intent.putExtra("lorvilix.usion.DATA", message);
			intent.putExtra("lorvilix.usion.ID", owner.userName);
			owner.context.startActivity(intent);
		} else if (Msg.STATUS[4].equals(message.getStatus())) {
			Toast.makeText(owner.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
		}
	}

}
