/*
 * Dispatches a file path through RawMessageSender in the background and, on success, marks the
 * related message as sent. If the IQ carries an upload URL, msgList is searched for messages whose
 * ID equals that URL. Each match gets its status, progress, file UUID and ID set from the upload
 * path, and is then saved and redrawn. Otherwise the message is loaded from the database, updated
 * by row id and broadcast as a file-status update, which MessageReceiver applies to the list. A
 * failed dispatch changes nothing.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

final class FileUploadTask extends AsyncTask {
	final MultiUserChatActivity activity;
	FileUploadProvider.FileUploadRevIQ fileIQ;
	RawMessageSender uploader;
    public FileUploadTask(MultiUserChatActivity activity,FileUploadProvider.FileUploadRevIQ fileUploadRevIQ) {
    	this.activity = activity;
        fileIQ = fileUploadRevIQ;
        uploader = RawMessageSender.init(activity.context,activity.database);
    }


    private Boolean sendFile()
    {
        try
        {
            // Only IllegalStateException is caught and mapped to false; any other exception
            // propagates out of doInBackground.
            RawMessageSender.sendFileDispatch(fileIQ.getFileUploadPath());
            return Boolean.valueOf(true);
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
        }
        return Boolean.valueOf(false);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return sendFile();
    }

    protected final void onPostExecute(Object obj)
    {
        if(((Boolean)obj).booleanValue()) {
            String s = ChatUtils.getUsernameFromJid(fileIQ.getUploadTarget());
            String uploadUrl = fileIQ.getUploadUrl();
            if (uploadUrl != null) {
                int i=activity.msgList.size()-1;
                for(;i>= 0;i--) {
                    // Matching uses the URL as the message ID, but the ID is replaced with the
                    // upload path below. Because of this, refreshItem must be called with the new
                    // ID.
                    if (uploadUrl.equals(activity.msgList.get(i).getMessageID())) {
                        activity.msgList.get(i).setStatus(Msg.STATUS[0]);
                        activity.msgList.get(i).setProgress(100);
                        activity.msgList.get(i).setFileUUID(fileIQ.getFileUploadPath());
                        activity.msgList.get(i).setMessageID(fileIQ.getFileUploadPath());
                        activity.database.upsertMessage(activity.msgList.get(i), s, uploadUrl);
                        MultiUserChatActivity.refreshItem(activity, activity.mucMessageList, activity.msgList.get(i).getMessageID());
                    }
                }
            } else {
                // The stored message is looked up by the value the IQ's getFileSize returns.
                Msg msg = activity.database.getMessageById(fileIQ.getFileSize());
                msg.setStatus(Msg.STATUS[0]);
                msg.setProgress(100);
                msg.setFileUUID(fileIQ.getFileUploadPath());
                msg.setMessageID(fileIQ.getFileUploadPath());
                activity.database.updateMessageByRowId(msg, s);

                Intent intent = new Intent();
                // MessageReceiver handles this action by matching row ids, so the broadcast Msg
                // must carry its row id.
                intent.setAction("lorvilix.wesion.chat.filestatus.update");
                intent.putExtra("msg", msg);
                activity.sendBroadcast(intent);
            }
        }
        super.onPostExecute(obj);
    }
}
