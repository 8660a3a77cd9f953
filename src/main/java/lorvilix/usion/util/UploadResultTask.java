/*
 * Completes a file send when no bytes need to be uploaded. In the background it dispatches the
 * file id taken from the slot. Back on the main thread, if the dispatch succeeded, it marks the
 * row found by the slot's row id as sent at 100%, with that id as file UUID and message id, then
 * saves and broadcasts the row. A failed dispatch leaves the row unchanged.
 */
package lorvilix.usion.util;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;

final class UploadResultTask extends AsyncTask
{
	/**
	 * The server's slot, with its upload target and row id filled in by RawMessageSender before
	 * this task is created.
	 */
	FileUploadRevIQ result;
    final RawMessageSender sender;
	

    public UploadResultTask(RawMessageSender messageSender, FileUploadRevIQ uploadResult)
    {
    	super();
    	sender = messageSender;
        result = uploadResult;
    }

    private Boolean upload()
    {
        try
        {
           // The slot's getFileUploadPath value is used as the file id; onPostExecute stores that
           // same value on the row.
           RawMessageSender.sendFileDispatch(result.getFileUploadPath());
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
            // A dispatch attempted while disconnected reports false, so onPostExecute skips the
            // row update.
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    protected final Object doInBackground(Object params[])
    {
        return upload();
    }

    protected final void onPostExecute(Object output)
    {
        Boolean uploaded = (Boolean)output;
        if(uploaded.booleanValue())
        {
            // The bare user name of the upload target is the key under which the row is saved.
            String receiver = ChatUtils.getUsernameFromJid(result.getUploadTarget());
            result.getUploadUrl();
            // getFileSize holds the local row id set by RawMessageSender, not a byte count.
            Msg msg = RawMessageSender.storage.getMessageById(result.getFileSize());
            // A row deleted in the meantime is skipped, and nothing is broadcast for it.
            if(msg != null)
            {
                msg.setStatus(Msg.STATUS[0]);
                msg.setProgress(100D);
                msg.setFileUUID(result.getFileUploadPath());
                msg.setMessageID(result.getFileUploadPath());
                RawMessageSender.storage.updateMessage(msg, receiver);
                Intent intent = new Intent();
                intent.setAction("lorvilix.wesion.chat.filestatus.update");
                intent.putExtra("msg", msg);
                RawMessageSender.context.sendBroadcast(intent);
            }
        }
        super.onPostExecute(uploaded);
    }
}
