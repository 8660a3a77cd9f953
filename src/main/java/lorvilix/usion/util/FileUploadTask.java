/*
 * Built by MessageSender when the upload reply says the file already exists on the server, so only
 * the dispatch IQ is needed. onPostExecute runs on the main thread and uses MessageSender's static
 * dbHelper and context, which must already be set by initialize.
 */
package lorvilix.usion.util;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider;

/**
 * Sends the file dispatch off the main thread. On success it marks the stored message complete and
 * broadcasts "lorvilix.wesion.chat.filestatus.update".
 */
public final class FileUploadTask extends AsyncTask<Void, Void, Boolean> {
	final MessageSender sender;
	FileUploadProvider.FileUploadRevIQ uploadIQ;
	public FileUploadTask(MessageSender sender, FileUploadProvider.FileUploadRevIQ uploadIQ) {
		this.sender = sender;
		this.uploadIQ = uploadIQ;
	}
	/**
	 * Only IllegalStateException, thrown by sendFileDispatch when the connection is down, turns
	 * into false. Other exceptions propagate.
	 */
	private Boolean dispatchFile() {
		try {
			MessageSender.sendFileDispatch(uploadIQ.getFileUploadPath());
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			return false;
		}
		return true;
	}
	@Override
	protected Boolean doInBackground(Void... args) {
		Boolean successful = dispatchFile();
		return successful;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			// The upload target and upload URL were overwritten by the sender with the destination
			// JID and the local message ID, so they identify the stored row.
			String remote = ChatUtils.getUsernameFromJid(uploadIQ.getUploadTarget());
			String messageID = uploadIQ.getUploadUrl();
			
			Msg uploadedMsg = MessageSender.dbHelper.getMessageByMessageId(messageID);
			if (uploadedMsg != null) {
				uploadedMsg.setStatus(Msg.STATUS[0]);
				uploadedMsg.setProgress(100.0);
				uploadedMsg.setFileUUID(uploadIQ.getFileUploadPath());
				// The row's message ID is replaced by the file upload path. upsertMessage is given
				// the old ID as messageID.
				uploadedMsg.setMessageID(uploadIQ.getFileUploadPath());
				MessageSender.dbHelper.upsertMessage(uploadedMsg, remote, messageID);
				
				Intent intent = new Intent();
				intent.setAction("lorvilix.wesion.chat.filestatus.update");
				intent.putExtra("msg", uploadedMsg);
				MessageSender.context.sendBroadcast(intent);
			}
		}
		super.onPostExecute(result);
	}
}
