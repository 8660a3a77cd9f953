/*
 * Deletes the messages held in the activity's pendingMsgs map from the local database in the
 * background, then removes them from the on-screen list. onPreExecute shows a loading dialog kept
 * in chatComponent. doInBackground collects each map value whose database delete affected at least
 * one row. onPostExecute prunes msgList, refreshes the adapter and leaves selection mode only if
 * some delete succeeded, and it dismisses the dialog in every case.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class DeleteMessagesTask  extends AsyncTask
{

    final MultiUserChatActivity activity;
    /**
     * Filled on the background thread and read only in onPostExecute, which AsyncTask runs after
     * doInBackground has finished.
     */
    private final List deletedMsgs = new ArrayList();
    protected final Object doInBackground(Object aobj[])
    {
        boolean anyDeleted = false;
        Iterator iterator = activity.pendingMsgs.entrySet().iterator();
        // The database file is named after the local user, so user u1 opens u1.db.
        ChatDatabase chatdatabase = new ChatDatabase(activity.context, MultiUserChatActivity.localUserName + ".db");
        while(iterator.hasNext())
        {
            Map.Entry entry1 = (Map.Entry)iterator.next();
            // only drop the message from the list once it was deleted from the database
            if(chatdatabase.deleteMessageById(ChatUtils.getUsernameFromJid(activity.roomJid), Long.valueOf((String)entry1.getKey()).longValue()) > 0)
            {
                deletedMsgs.add(entry1.getValue());
                anyDeleted = true;
            }
        }
        chatdatabase.close();

        return Boolean.valueOf(anyDeleted);
    }

    protected final void onPostExecute(Object obj)
    {
        if(((Boolean)obj).booleanValue())
        {
        	for(Object msg : deletedMsgs)
        	{
        		// Removal goes through indexOf, which uses equals, so the values in pendingMsgs
        		// must match entries in msgList.
        		activity.msgList.remove(activity.msgList.indexOf(msg));
        	}
        	activity.messageAdapter.notifyDataSetChanged();
        	activity.exitSelectMode();
        }
        activity.chatComponent.dismiss();
        super.onPostExecute(obj);
    }

    DeleteMessagesTask(MultiUserChatActivity multiUserChatActivity)
    {
        activity = multiUserChatActivity;
    }

    protected final void onPreExecute()
    {
        activity.chatComponent = new LoadingDialog(activity.context, "\u6B63\u5728\u5220\u9664...");
        activity.chatComponent.show();
        super.onPreExecute();
    }
}
