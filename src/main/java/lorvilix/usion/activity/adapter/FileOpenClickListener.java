/*
 * Acts on a file message by its status: starts its download, opens the downloaded file, or tells
 * the user a download is already running.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.io.File;

final class FileOpenClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	
	FileOpenClickListener(SingleChatMessageAdapter owner, Msg message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		// STATUS[3] or STATUS[2]: marks the message STATUS[4] and saves it first, so a second
		// click lands in the toast branch instead of requesting another download.
		if (Msg.STATUS[3].equals(message.getStatus())
				|| Msg.STATUS[2].equals(message.getStatus())) {
			message.setStatus(Msg.STATUS[4]);
			ChatDatabase db = new ChatDatabase(owner.context, ChatUtils.getUserJid(owner.context) + ".db");
			final String name = ChatUtils.getUsernameFromJid(message.getSender());
			db.updateMessage(message, name);
			Intent downloadintent = new Intent(
					"lorvilix.wesion.muc.downloadfile");
			downloadintent.putExtra("isAccept", true);
			downloadintent.putExtra("msg", message);
			owner.context.sendBroadcast(downloadintent);
			// Redraws the list so the row shows its new status.
			owner.notifyDataSetChanged();
		} else if (Msg.STATUS[0].equals(message.getStatus())) {
			File file = new File(message.getFilePath());
	        final String fileName = file.getName().toLowerCase();
	        // Takes the text after the last dot, e.g. Report.PDF becomes pdf; a name with no dot
	        // gives the whole lower-cased name. An unknown extension leaves the type null, which
	        // is passed on as is.
	        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
	        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	        owner.openFile(file, type);
		} else if (Msg.STATUS[4].equals(message.getStatus())) {
			Toast.makeText(owner.context, "正在下载,请稍等..", Toast.LENGTH_SHORT).show();
		}
	}

}
