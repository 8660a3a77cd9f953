/*
 * Sends a file-dispatch for an uploaded file's path in the background, then, on success, marks the
 * matching message as sent with 100% progress and replaces its id with the upload path. When the
 * IQ carries an upload URL, in-memory messages whose id equals that URL are updated, saved and
 * redrawn directly. Otherwise a stored message is loaded, updated, saved and broadcast as a
 * filestatus.update, and MessageReceiver applies the change to the visible list by row id. A
 * failed dispatch leaves all messages unchanged.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

final class FileUploadTask extends AsyncTask {
    final ChatActivity chatActivity;
    FileUploadRevIQ fileUpload;
    RawMessageSender sender;

    public FileUploadTask(ChatActivity chatActivity1, FileUploadRevIQ fileUploadIq) {
        super();
        chatActivity = chatActivity1;
        fileUpload = fileUploadIq;
        sender = RawMessageSender.init(chatActivity1.context, chatActivity1.database);
    }

    /**
     * Returns false only when the dispatch throws IllegalStateException; other exceptions are not
     * caught here.
     */
    private Boolean upload()
    {
        boolean sent = true;
        try {
            RawMessageSender.sendFileDispatch(fileUpload.getFileUploadPath());
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            sent = false;
        }
        return sent;
    }

    protected final Object doInBackground(Object params[])
    {
        return upload();
    }

    protected final void onPostExecute(Object obj)
    {
        obj = ((Boolean) obj);
        if(((Boolean) (obj)).booleanValue())
        {
            // The username taken from the upload target is the key passed with each database
            // update below.
            String username = ChatUtils.getUsernameFromJid(fileUpload.getUploadTarget());
            String uploadUrl = fileUpload.getUploadUrl();
            if(uploadUrl != null)
            {
                // Scans from newest to oldest and does not stop at the first match, so every
                // message whose id equals the URL is updated.
                for(int i = -1 + chatActivity.messages.size(); i >= 0; i--)
                {
                    if(!uploadUrl.equals(chatActivity.messages.get(i).getMessageID()))
                        continue;
                    chatActivity.messages.get(i).setStatus(Msg.STATUS[0]);
                    chatActivity.messages.get(i).setProgress(100D);
                    chatActivity.messages.get(i).setFileUUID(fileUpload.getFileUploadPath());
                    chatActivity.messages.get(i).setMessageID(fileUpload.getFileUploadPath());
                    chatActivity.database.updateMessageByRowId(chatActivity.messages.get(i), username);
                    // The id was just replaced by the upload path, so the redraw looks the message
                    // up by its new id.
                    chatActivity.refreshMessageById(chatActivity.messageList, chatActivity.messages.get(i).getMessageID());
                }
            } else
            {
                // The stored message is fetched with the IQ's getFileSize value as the lookup key;
                // nothing happens if no message is found.
                Msg msg = chatActivity.database.getMessageById(fileUpload.getFileSize());
                if(msg != null)
                {
                    msg.setStatus(Msg.STATUS[0]);
                    msg.setProgress(100D);
                    msg.setFileUUID(fileUpload.getFileUploadPath());
                    msg.setMessageID(fileUpload.getFileUploadPath());
                    chatActivity.database.updateMessageByRowId(msg, username);
                    Intent intent = new Intent();
                    // MessageReceiver matches this broadcast on the message's row id, which comes
                    // from the database record.
                    intent.setAction("lorvilix.wesion.chat.filestatus.update");
                    intent.putExtra("msg", msg);
                    chatActivity.sendBroadcast(intent);
                }
            }
        }
        super.onPostExecute(obj);
    }
}
