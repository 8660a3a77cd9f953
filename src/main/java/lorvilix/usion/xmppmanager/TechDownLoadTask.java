package lorvilix.usion.xmppmanager;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

class TechDownLoadTask extends AsyncTask<Msg, String, Void>
{
	final XmppService service;

	TechDownLoadTask(XmppService service)
	{
		this.service = service;
	}

	@Override
	protected Void doInBackground(Msg... params)
	{
		// The database file is named after the user's JID and is opened anew for each task.
		ChatDatabase db = new ChatDatabase(service, ChatUtils.getUserJid(service.getApplicationContext()) + ".db");
		Msg message = params[0];
		// The status is stored and broadcast before the transfer starts, so listeners see it
		// change first. Only the first message passed in is handled.
		message.setStatus(Msg.STATUS[4]);
		db.updateMessage(message, ChatUtils.getUsernameFromJid(message.getSender()));
		Intent intent = new Intent();
		intent.setAction("lorvilix.wesion.chat.filestatus.update");
		intent.putExtra("msg", message);
		service.sendBroadcast(intent);
		String url = message.getFileUrl();
		String savePath = message.getFilePath();
		long fileSize = message.getFileSize();
		service.techDownLoad(url, savePath, fileSize, message.getSender(),
				message, db);
		return null;
	}
}
