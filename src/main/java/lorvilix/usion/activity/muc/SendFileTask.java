/*
 * Sends one file message to the group peer in the background through
 * MultiUserChatActivity.sendNewFileMessage. Then, on the UI thread, it refreshes the message list
 * and scrolls to its end. The index constructor supplies a number that is used as the label in
 * place of the file name.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import java.io.File;

final class SendFileTask extends AsyncTask {
	
	final MultiUserChatActivity activity;
	
	String filePath;
	
	int index = -1;
	
	String peer;
	
	public SendFileTask(final MultiUserChatActivity activity, final String filePath, final String peer) {
		this.activity = activity;
		this.filePath = filePath;
		this.peer = peer;
	}
	
	public SendFileTask(final MultiUserChatActivity activity, final String filePath, final String peer, final int index) {
		this.activity = activity;
		this.filePath = filePath;
		this.peer = peer;
		this.index = index;
	}
	
	@Override
	protected final Object doInBackground(final Object[] params) {
		final File file = new File(filePath);
		// Without an index the file name is used as the label, otherwise the index followed by a quote mark
		String name = -1 == index ? file.getName() : index + "\"";
		MultiUserChatActivity.sendNewFileMessage(activity, filePath, peer, name);
		return null;
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		// doInBackground returns null, so successful is null here and is only passed on to the
		// superclass.
		final Boolean successful = (Boolean) result;
		super.onPostExecute(successful);
		activity.messageAdapter.notifyDataSetChanged();
		activity.mucMessageList.setSelection(activity.msgList.size());
		activity.scrollToBottomDelayed();
	}
	
}
