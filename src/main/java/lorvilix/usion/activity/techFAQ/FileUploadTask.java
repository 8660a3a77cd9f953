/*
 * Runs the file dispatch for a finished upload on a worker thread, then, on the UI thread, marks
 * the matching chat message as sent. The reply revIq carries the upload path and target. If it has
 * an upload URL, messages in the open chat whose id is that URL are updated and their rows
 * refreshed. Otherwise, the stored message found by revIq.getFileSize() is updated and broadcast.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.RawMessageSender;

// Dispatches an uploaded file and marks the matching message as sent
final class FileUploadTask extends AsyncTask {
    final TechChatActivity activity;
    FileUploadProvider.FileUploadRevIQ revIq;
    RawMessageSender uploader;

    public FileUploadTask(TechChatActivity activity, FileUploadProvider.FileUploadRevIQ revIq) {
        this.activity = activity;
        this.revIq = revIq;
        this.uploader = RawMessageSender.init(activity.context, activity.database);
    }

    private Boolean upload() {
        try {
            RawMessageSender.sendFileDispatch(this.revIq.getFileUploadPath());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return upload();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean uploaded = (Boolean) obj;
        // On a failed dispatch no message is changed.
        if (uploaded.booleanValue()) {
            String usernameFromJid = ChatUtils.getUsernameFromJid(this.revIq.getUploadTarget());
            String uploadUrl = this.revIq.getUploadUrl();
            int i;
            if (uploadUrl != null) {
                // Every message is scanned from newest to oldest, and each one whose id equals the
                // URL is updated, not just the first. The upsert gets the message, now carrying
                // the upload path as its id, plus the old URL id. The row is then refreshed under
                // the new id.
                for (i = this.activity.messages.size() - 1; i >= 0; i--) {
                    if (uploadUrl.equals(this.activity.messages.get(i).getMessageID())) {
                        this.activity.messages.get(i).setStatus(Msg.STATUS[0]);
                        this.activity.messages.get(i).setProgress(100.0d);
                        this.activity.messages.get(i).setFileUUID(this.revIq.getFileUploadPath());
                        this.activity.messages.get(i).setMessageID(this.revIq.getFileUploadPath());
                        this.activity.database.upsertTechniqueMessage(this.activity.messages.get(i), usernameFromJid, uploadUrl);
                        this.activity.refreshItemById(this.activity.messageList, this.activity.messages.get(i).getMessageID());
                    }
                }
            } else {
                // A missing message is skipped. A found one is not refreshed in a row; it is
                // broadcast under "msg" with its new status.
                Msg messageById = this.activity.database.getMessageById(this.revIq.getFileSize());
                if (messageById != null) {
                    messageById.setStatus(Msg.STATUS[0]);
                    messageById.setProgress(100.0d);
                    messageById.setFileUUID(this.revIq.getFileUploadPath());
                    messageById.setMessageID(this.revIq.getFileUploadPath());
                    this.activity.database.upsertTechniqueMessage(messageById, usernameFromJid, messageById.getMessageID());
                    Intent intent = new Intent();
                    intent.setAction("lorvilix.wesion.chat.filestatus.update");
                    intent.putExtra("msg", messageById);
                    this.activity.sendBroadcast(intent);
                }
            }
        }
        super.onPostExecute(uploaded);
    }
}
